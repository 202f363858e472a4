package com.android.jj.superstudent.utils;

/**
 * A callback filed in a CallbackBundleEntity; nothing in the app calls one yet.
 */
public interface CallbackBundle {
}
