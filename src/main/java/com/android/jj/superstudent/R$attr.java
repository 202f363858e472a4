package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R$attr {
    /**
     * Attributes use type byte 0x01 and hold two entries, 0x0000 and 0x0001.
     */
    public static final int select_dialog_multichoice = 0x7f010000;
    public static final int select_dialog_singlechoice = 0x7f010001;
}
