/*
 * Shows a video homework page from the app's bundled web assets in a Crosswalk view, and lets that
 * page call back into the app through an object registered as "NativeInterface". onCreate reads
 * the homework id and child id from the launching intent and builds the page route from them. It
 * then stores the activity in mContext, which every callback later uses both as its context and as
 * the activity to finish. The lifecycle overrides pass results, new intents, visibility changes
 * and teardown on to the view, while the back key goes to the page instead of closing the
 * activity.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class VideoHomeWorkActivity extends RootActivity {
	Context mContext = null;
	private XWalkView mXWalkView = null;

	String childuid;
	String wkcid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		childuid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		setContentView(R.layout.activity_video_homework);
		mXWalkView = (XWalkView) findViewById(R.id.videohwview);
		// The object is registered before load so the page's scripts can reach NativeInterface as
		// soon as they run.
		mXWalkView.addJavascriptInterface(
				new JsCallbakInterface(VideoHomeWorkActivity.this),
				"NativeInterface");
		// The hash route carries wkcid and then childuid, so wkcid "a1" and childuid "c9" give a
		// route ending in "/exam/dovwork/a1/c9". A missing extra is concatenated as the text
		// "null".
		mXWalkView.load("file:///android_asset/index.html#/exam/dovwork/"
				+ wkcid + "/" + childuid, null);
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
			// Undoes what onPause stopped: page timers run again and the view is told it is
			// visible.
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

	public void closePicView() {
		// Runs the page's closePicView function by loading a javascript: URL into the view.
		mXWalkView.load("javascript:closePicView()", null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// 返回键按下时交给页面关闭图片查看
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Every back press is consumed here, so the activity only closes when the page calls
			// finish, jumpWlist or playvedio.
			closePicView();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	public static class JsCallbakInterface {
		final VideoHomeWorkActivity activity;

		public JsCallbakInterface(VideoHomeWorkActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void finish() {
			Intent intent = new Intent();
			// The caller gets RESULT_CANCELED here, while jumpWlist returns RESULT_OK.
			this.activity.setResult(Activity.RESULT_CANCELED, intent);
			((VideoHomeWorkActivity)this.activity.mContext).finish();
		}

		@JavascriptInterface
		public String getchildinfo() {
			// Returns the stored child_id, or an empty string when none is saved.
			return new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", "");
		}

		@JavascriptInterface
		public String getwkcid() {
			return this.activity.wkcid;
		}

		@JavascriptInterface
		public void jumpWlist() {
			// The refresh flag is put in the shared Session before returning and finishing.
			Session.getSession().put("isRefreshHomeWorkList", true);
			Intent intent = new Intent();
			this.activity.setResult(Activity.RESULT_OK, intent);
			((VideoHomeWorkActivity)this.activity.mContext).finish();
		}

		@JavascriptInterface
		public void playvedio(String url, String videoId) {
			// The player starts only when the "wifi_player" option is enabled and url is
			// non-empty; otherwise the call does nothing.
			if ((CommonUtils.isOptionEnabled(this.activity.mContext, "wifi_player")) && (!TextUtils.isEmpty(url))) {
				Intent intent = new Intent(this.activity.mContext, PlayVedioActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("videoid", videoId);
				intent.putExtra("childuid", this.activity.childuid);
				intent.putExtra("wkc_id", this.activity.wkcid);
				// This screen passes workoranalysis "0" and then finishes itself, so it is no
				// longer beneath the player.
				intent.putExtra("workoranalysis", "0");
				this.activity.mContext.startActivity(intent);
				((VideoHomeWorkActivity)this.activity.mContext).finish();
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
