package com.android.hht.superproject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 所有界面的基类: keeps the screen's context for the helpers that work on its behalf.
 */
public class RootActivity extends Activity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
