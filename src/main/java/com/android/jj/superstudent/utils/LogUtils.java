package com.android.jj.superstudent.utils;

import android.util.Log;

/**
 * 日志工具, written to the system log while BuildConfig.DEBUG is on.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (com.android.jj.superstudent.BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		e("LogUtils", msg);
	}

	public static void e(String tag, String msg) {
		if (com.android.jj.superstudent.BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
