package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.hht.superproject.RootActivity;

import org.xwalk.core.XWalkView;

/**
 * Hosts the video homework page in an XWalkView and exposes NativeInterface to the page script.
 */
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
		// The bridge is registered before load so the page can reach NativeInterface as soon as
		// its script runs.
		mXWalkView.addJavascriptInterface(
				new VideoHomeWorkActivity$JsCallbakInterface(VideoHomeWorkActivity.this),
				"NativeInterface");
		// The hash route carries wkcid, then childuid. A missing extra becomes the text "null" in
		// the path.
		mXWalkView.load("file:///android_asset/index.html#/exam/dovwork/"
				+ wkcid + "/" + childuid, null);
		// Bridge callbacks cast mContext back to this activity, so it must stay this instance.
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

	/**
	 * Calls the page's own closePicView script function.
	 */
	public void closePicView() {
		mXWalkView.load("javascript:closePicView()", null);
	}

	/**
	 * A back key press is sent to the page's closePicView and consumed, not handled by the default
	 * activity path.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// 返回键按下时交给页面关闭图片查看
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			VideoHomeWorkActivity.this.closePicView();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
