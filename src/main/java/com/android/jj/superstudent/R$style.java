package com.android.jj.superstudent;

/**
 * Style type 0x0A. The values do not follow this alphabetical field order: progress_bar holds
 * entry 0 (0x7F0A0000) and button_style holds entry 22 (0x7F0A0016). Find a style by name, not by
 * its position in this list.
 */
public final class R$style {
    public static final int ClassVote_ProgressBar = 2131361810;
    public static final int DropdownPopupWindow = 2131361798;
    public static final int ResetPasswordEditTextStyle = 2131361809;
    public static final int SelectActionMenuShare = 2131361796;
    public static final int SelectActionMenuWebSearch = 2131361797;
    public static final int SelectPopupDialog = 2131361795;
    public static final int Translucent = 2131361805;
    public static final int Transparent = 2131361806;
    public static final int UpdateDialog = 2131361807;
    public static final int baby_edit_style = 2131361801;
    public static final int baby_text_style = 2131361802;
    public static final int button_style = 2131361814;
    public static final int child_right_style = 2131361803;
    public static final int cnotice_item_style = 2131361813;
    public static final int dialog = 2131361812;
    public static final int dialog_super = 2131361793;
    public static final int edit_style = 2131361800;
    public static final int iv_right_arrow = 2131361804;
    public static final int messagebox = 2131361794;
    public static final int myDialog = 2131361808;
    public static final int progress_bar = 2131361792;
    public static final int super_dialog = 2131361799;
    public static final int text_center = 2131361811;
}
