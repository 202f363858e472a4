package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.hht.superproject.RootActivity;

import org.xwalk.core.XWalkView;

/**
 * Shows a homework analysis page whose route is chosen by the type extra.
 */
public class WorkanalysisActivity extends RootActivity {
	Context mContext = null;
	private XWalkView mXWalkView = null;
	String wkcid;
	private int type = 2;
	private String code;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workanalysis);
		Intent intent = getIntent();
		// type defaults to 2, which uses the default route.
		type = intent.getIntExtra("type", 2);
		code = intent.getStringExtra("code");
		uid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		mXWalkView = (XWalkView) findViewById(R.id.analysisview);
		mXWalkView.addJavascriptInterface(new WorkanalysisActivity$JsCallbakInterface(
				WorkanalysisActivity.this), "NativeInterface");
		// Types 6 and 5 load the simple routes keyed by wkcid and code. Any other type uses wkcid
		// and childuid in the path. Missing extras appear as the text "null".
		switch (type) {
		case 6:
			mXWalkView
					.load("https://statics.edu-portal.example/distpar/index.html#/exam/simplecustworkanalysis/"
							+ wkcid + "?code=" + code, null);
			break;
		case 5:
			mXWalkView
					.load("https://statics.edu-portal.example/distpar/index.html#/exam/simpleworkanalysis/"
							+ wkcid + "?code=" + code, null);
			break;
		default:
			mXWalkView
					.load("https://statics.edu-portal.example/distpar/index.html#/exam/workanalysis/"
							+ wkcid + "/" + uid, null);
			break;
		}

		// Bridge callbacks cast mContext to this activity, so it must stay this instance.
		mContext = this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mXWalkView != null) {
			mXWalkView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mXWalkView != null) {
			mXWalkView.onNewIntent(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mXWalkView != null) {
			mXWalkView.resumeTimers();
			mXWalkView.onShow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mXWalkView != null) {
			mXWalkView.pauseTimers();
			mXWalkView.onHide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mXWalkView != null) {
			mXWalkView.onDestroy();
		}
	}
}
