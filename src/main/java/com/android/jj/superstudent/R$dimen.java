package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R$dimen {
    /**
     * Dimension IDs use type byte 0x07. These 37 fields take entry indices 0x00 through 0x24 in no
     * particular order: title_text_size is 0x00, while assembly_height, declared first, is 0x0b.
     */
    public static final int assembly_height = 0x7f07000b;
    public static final int bottom_space = 0x7f070016;
    public static final int color_button_height = 0x7f070020;
    public static final int color_picker_gradient_margin = 0x7f07001f;
    public static final int config_min_scaling_span = 0x7f070023;
    public static final int config_min_scaling_touch_major = 0x7f070024;
    public static final int dropdown_item_divider_height = 0x7f070022;
    public static final int dropdown_item_height = 0x7f070021;
    public static final int edit_width = 0x7f070006;
    public static final int expand_space = 0x7f07000f;
    public static final int forty_space = 0x7f07000d;
    public static final int frame_space = 0x7f070015;
    public static final int hint_text_size = 0x7f070004;
    public static final int is_zero = 0x7f07001d;
    public static final int item_height = 0x7f07000c;
    public static final int item_space = 0x7f070017;
    public static final int item_text_size = 0x7f070003;
    public static final int link_preview_overlay_radius = 0x7f07001e;
    public static final int line_width = 0x7f07001c;
    public static final int little_space = 0x7f07001a;
    public static final int margin_top = 0x7f070007;
    public static final int margin_top_mid = 0x7f070008;
    public static final int nine_space = 0x7f070012;
    public static final int pub_text_size = 0x7f070001;
    public static final int radio_width = 0x7f070009;
    public static final int side_distance = 0x7f070013;
    /**
     * An entry index of 0x0000 is valid, which makes 0x7f070000 the lowest dimension ID. Only a
     * whole ID of 0 means "no resource".
     */
    public static final int title_text_size = 0x7f070000;
    public static final int small_space = 0x7f070019;
    public static final int thirty_two_space = 0x7f07000e;
    public static final int two_side_distance = 0x7f070014;
    public static final int unread_text_size = 0x7f070005;
    public static final int title_height = 0x7f07000a;
    public static final int main_text_size = 0x7f070002;
    public static final int line_space = 0x7f07001b;
    public static final int four_space = 0x7f070018;
    public static final int top_space_high = 0x7f070010;
    public static final int top_space = 0x7f070011;
}
