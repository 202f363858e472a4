package com.android.jj.superstudent;

/**
 * Raw resources use type 0x05, and entries count up from 0x7F050000 in name order. For example,
 * xwalk is 2131034132 = 0x7F050014, entry 20, the last of 21.
 */
public final class R$raw {
    public static final int beep = 2131034112;
    public static final int buzz = 2131034113;
    public static final int contacts_api = 2131034114;
    public static final int device_capabilities_api = 2131034115;
    public static final int finishfile = 2131034116;
    public static final int icudtl = 2131034117;
    public static final int in = 2131034118;
    public static final int knock = 2131034119;
    public static final int launch_screen_api = 2131034120;
    public static final int message = 2131034121;
    public static final int messaging_api = 2131034122;
    public static final int out = 2131034123;
    public static final int presentation_api = 2131034124;
    public static final int realm_properties = 2131034125;
    public static final int recvfile = 2131034126;
    public static final int rocket = 2131034127;
    public static final int send = 2131034128;
    public static final int shake = 2131034129;
    public static final int shake_sound_male = 2131034130;
    public static final int tribe = 2131034131;
    public static final int xwalk = 2131034132;
}
