package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R$color {
    /**
     * Colour IDs carry type byte 0x06. The 68 fields here use entry indices 0x00 through 0x43, but
     * declaration order is not index order. For example, bg_color is 0x1b while bottom_line just
     * below it is 0x01. Always refer to a colour by its field name, never by its position in this
     * list or by arithmetic on neighbouring values.
     */
    public static final int bg_color = 0x7f06001b;
    public static final int bg_popwindow = 0x7f06001e;
    public static final int bg_white = 0x7f06001f;
    public static final int bottom_line = 0x7f060001;
    public static final int blue = 0x7f06002c;
    public static final int chat_input_shadow_color = 0x7f060028;
    public static final int color_picker_background_color = 0x7f060033;
    public static final int color_picker_border_color = 0x7f060032;
    /**
     * A drawable with the same name also exists, at 0x7f020040, and the same holds for
     * common_pressed at 0x7f020041. The type byte in the middle keeps each colour and drawable
     * pair distinct, so the colour field and the drawable field of one name are not
     * interchangeable.
     */
    public static final int common_normal = 0x7f060029;
    public static final int common_pressed = 0x7f06002a;
    public static final int contents_text = 0x7f060020;
    public static final int dark_white = 0x7f060007;
    public static final int dropdown_dark_divider_color = 0x7f060035;
    public static final int dropdown_divider_color = 0x7f060034;
    public static final int foot_grey = 0x7f060010;
    public static final int gray = 0x7f060030;
    public static final int green = 0x7f060012;
    public static final int green_center = 0x7f060013;
    public static final int grgray = 0x7f06001d;
    public static final int input_light_grey = 0x7f06002f;
    public static final int light_grey = 0x7f060023;
    public static final int list_select = 0x7f060015;
    public static final int listview_even_bg = 0x7f06003a;
    public static final int listview_odd_bg = 0x7f060039;
    public static final int more_bg = 0x7f060016;
    public static final int notify_background = 0x7f060002;
    public static final int orange = 0x7f06002b;
    public static final int possible_result_points = 0x7f06001a;
    public static final int result_view = 0x7f060019;
    public static final int skin_aio_send_button = 0x7f06003b;
    public static final int skin_bar_btn = 0x7f06003c;
    public static final int skin_chat_buble = 0x7f06003d;
    public static final int skin_chat_buble_link = 0x7f06003e;
    public static final int skin_chat_buble_link_mine = 0x7f06003f;
    public static final int skin_chat_buble_mine = 0x7f060040;
    public static final int skin_homework_submit = 0x7f060041;
    public static final int skin_input = 0x7f060042;
    public static final int skin_progressbar = 0x7f060043;
    public static final int support = 0x7f060038;
    public static final int tea_detail = 0x7f06002e;
    public static final int text_bar_grey = 0x7f06000e;
    public static final int text_black = 0x7f060008;
    public static final int text_blue = 0x7f060009;
    public static final int text_class = 0x7f06001c;
    public static final int text_content = 0x7f060021;
    public static final int text_disabled = 0x7f060036;
    public static final int text_grey = 0x7f06000a;
    public static final int text_grey2 = 0x7f06000b;
    public static final int text_hint = 0x7f06000f;
    public static final int text_menu = 0x7f060025;
    public static final int text_normal = 0x7f060004;
    public static final int text_orange = 0x7f060026;
    public static final int text_praise = 0x7f06000d;
    public static final int text_prompt_red = 0x7f060027;
    public static final int text_red = 0x7f06000c;
    public static final int text_select = 0x7f060003;
    public static final int text_white = 0x7f060005;
    public static final int title_bg = 0x7f060000;
    public static final int title_green = 0x7f060011;
    public static final int title_green_press = 0x7f060037;
    public static final int touch_footer = 0x7f060024;
    public static final int translucent = 0x7f060017;
    public static final int transparent = 0x7f060014;
    public static final int transparent_pic_selected = 0x7f060022;
    public static final int transparentsty = 0x7f06002d;
    public static final int view_results_vote = 0x7f060031;
    public static final int viewfinder_mask = 0x7f060018;
    /**
     * white (0x7f060006) and bg_white (0x7f06001f) are separate entries with separate IDs, so
     * changing one leaves the other as it is.
     */
    public static final int white = 0x7f060006;
}
