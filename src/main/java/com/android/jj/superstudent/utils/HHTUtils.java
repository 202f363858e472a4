package com.android.jj.superstudent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class HHTUtils {

	/** The app's version name, or "" where it can't be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
