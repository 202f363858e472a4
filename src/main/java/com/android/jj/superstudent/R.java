package com.android.jj.superstudent;

/**
 * 应用资源引用类
 * 
 */
public final class R {
}
