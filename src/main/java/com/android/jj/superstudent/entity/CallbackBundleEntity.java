/*
 * Holds a CallbackBundle together with its CallbackBundleType and a string key.
 */
package com.android.jj.superstudent.entity;

import com.android.jj.superstudent.utils.CallbackBundle;

public class CallbackBundleEntity {
	public CallbackBundleType type;
	public String key;
	public CallbackBundle cb;
}
