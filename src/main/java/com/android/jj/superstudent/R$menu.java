package com.android.jj.superstudent;

public final class R$menu {
    /**
     * The only menu resource: 0x7F0C0000, menu type 0x0C, entry 0.
     */
    public static final int select_action_menu = 2131492864;
}
