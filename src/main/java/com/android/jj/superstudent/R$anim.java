package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R$anim {
    /**
     * Resource IDs pack three fields as 0xPPTTEEEE. Here 0x7f is the app package, 0x04 is the
     * animation type and 0x0000 is the entry. These are compile-time constants, so callers embed
     * the number and must be recompiled if it changes.
     */
    public static final int fade = 0x7f040000;
    public static final int fade_scale_out = 0x7f040001;
    public static final int hold = 0x7f040002;
    public static final int in_from_bottom = 0x7f040003;
    public static final int in_from_left = 0x7f040004;
    public static final int in_from_right = 0x7f040005;
    public static final int in_from_top = 0x7f040006;
    public static final int out_to_bottom = 0x7f040007;
    public static final int out_to_left = 0x7f040008;
    public static final int out_to_right = 0x7f040009;
    public static final int out_to_top = 0x7f04000a;
    public static final int popup_window_menu_enter = 0x7f04000b;
    public static final int popup_window_menu_exit = 0x7f04000c;
    public static final int rocket_left_to_right = 0x7f04000d;
    public static final int rocket_right_to_left = 0x7f04000e;
    public static final int slide_left_in = 0x7f04000f;
    public static final int slide_left_out = 0x7f040010;
    public static final int slide_right_in = 0x7f040011;
    public static final int slide_right_out = 0x7f040012;
    public static final int zoom_enter = 0x7f040013;
    public static final int zoom_exit = 0x7f040014;
}
