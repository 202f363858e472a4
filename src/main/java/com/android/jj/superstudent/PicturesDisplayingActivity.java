/*
 * Shows a static image page whose title bar has a back button that closes the activity.
 */
package com.android.jj.superstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;

/**
 * 图片展示
 * 
 * */
public class PicturesDisplayingActivity extends RootActivity implements android.view.View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictures_displaying);
		initView();
	}
	/***
	 * 初始化View
	 * */
	private void initView() {
		TextView title=(TextView) findViewById(R.id.super_title_tv);
		title.setText(R.string.url_title_tuImg);
		Button backbtn=(Button) findViewById(R.id.super_title_left);
		// Swaps the shared title bar's back button for this screen's own background image.
		backbtn.setBackgroundResource( R.drawable.back_physical);
		backbtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so the default branch is never reached.
		switch (v.getId()) {
		case R.id.super_title_left:
			finish();
			break;

		default:
			break;
		}
	}

}
