package com.android.jj.superstudent.utils;

import java.util.HashMap;

/**
 * 全局会话: one map for the whole app, shared by its screens.
 */
public class Session extends HashMap<String, Object> {

	private static final Session SESSION = new Session();

	public static Session getSession() {
		return SESSION;
	}
}
