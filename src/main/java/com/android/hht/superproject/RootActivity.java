package com.android.hht.superproject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 所有界面的基类: keeps the screen's context for the helpers that work on its behalf, and hands the
 * app's uncaught errors to the error exit (ExitHandler).
 */
public class RootActivity extends Activity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The app's uncaught errors end in the error exit of this screen.
		final ExitHandler exitHandler = new ExitHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				error.printStackTrace();
				exitHandler.sendEmptyMessage(0);
			}
		});
	}
}
