package com.android.jj.superstudent.im;

import com.android.jj.superstudent.utils.SuperConstants;

/**
 * 常量: where the answers made on the device (texts, recordings) are kept before upload.
 */
public class Constant {
	public static final String PPT_CACHE_DIR = SuperConstants.CACHE_DATA_PATH + "ppt/";
}
