/*
 * Shows a homework analysis web page in a Crosswalk view and picks one of three remote routes from
 * the integer "type" extra. It registers an object named "NativeInterface" that the page calls to
 * finish, read ids, play a video, show a toast or ask for login. onCreate sets mContext last, and
 * the callbacks use it both as their context and as the activity to finish. Lifecycle overrides
 * forward results, intents, visibility changes and teardown to the view.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class WorkanalysisActivity extends RootActivity {
	Context mContext = null;
	private XWalkView mXWalkView = null;
	String wkcid;
	/**
	 * Starts at 2, a value that selects the default route.
	 */
	private int type = 2;
	private String code;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workanalysis);
		Intent intent = getIntent();
		// An absent extra also yields 2, so the default route is used.
		type = intent.getIntExtra("type", 2);
		code = intent.getStringExtra("code");
		uid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		mXWalkView = (XWalkView) findViewById(R.id.analysisview);
		mXWalkView.addJavascriptInterface(new JsCallbakInterface(
				WorkanalysisActivity.this), "NativeInterface");
		// Types 6 and 5 build the route from wkcid plus the code query, and every other value uses
		// wkcid and childuid. For example, type 5 with wkcid "w1" and code "x" gives a route
		// ending in "simpleworkanalysis/w1?code=x".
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
			// Page timers stop and the view is marked hidden while the activity is not in front.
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

	public static class JsCallbakInterface {
		final WorkanalysisActivity activity;

		public JsCallbakInterface(WorkanalysisActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void finish() {
			Intent intent = new Intent();
			// The caller gets RESULT_CANCELED here, while jumpWlist returns RESULT_OK.
			this.activity.setResult(Activity.RESULT_CANCELED, intent);
			((WorkanalysisActivity)this.activity.mContext).finish();
		}

		@JavascriptInterface
		public String getchildinfo() {
			return new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", "");
		}

		@JavascriptInterface
		public String getwkcid() {
			return this.activity.wkcid;
		}

		@JavascriptInterface
		public void jumpWlist() {
			// The shared Session flag isRefreshHomeWorkList is set before RESULT_OK is returned,
			// so a screen that reads the flag can reload its list.
			Session.getSession().put("isRefreshHomeWorkList", true);
			Intent intent = new Intent();
			this.activity.setResult(Activity.RESULT_OK, intent);
			((WorkanalysisActivity)this.activity.mContext).finish();
		}

		@JavascriptInterface
		public void playvedio(String url, String videoId) {
			// The player starts only when "wifi_player" is enabled and url is non-empty. Unlike
			// the video homework screen, this passes no childuid and does not finish, so this
			// activity stays beneath the player.
			if ((CommonUtils.isOptionEnabled(this.activity.mContext, "wifi_player")) && (!TextUtils.isEmpty(url))) {
				Intent intent = new Intent(this.activity.mContext, PlayVedioActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("videoid", videoId);
				intent.putExtra("wkc_id", this.activity.wkcid);
				this.activity.mContext.startActivity(intent);
			}
		}

		@JavascriptInterface
		public void showToast(String message) {
			Toast.makeText(this.activity.mContext, message, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void userlogin() {
			// The login screen opens only while no child_id is stored.
			if (TextUtils.isEmpty(new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", ""))) {
				Intent intent = new Intent(this.activity.mContext, LoginActivity.class);
				this.activity.startActivity(intent);
			}
		}
	}
}
