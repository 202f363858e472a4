package com.android.jj.superstudent;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
