package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R$array {
    /**
     * Arrays use type byte 0x09, with entry indices 0x0000 through 0x0004.
     */
    public static final int recipient = 0x7f090000;
    public static final int recipient_paramers = 0x7f090001;
    public static final int notice_recipient = 0x7f090002;
    public static final int notice_recipient_paramers = 0x7f090003;
    public static final int xwalk_resources_list = 0x7f090004;
}
