/*
 * Bitmap-loading callback that sets a loaded bitmap as the target ImageView's background, which
 * leaves the view's own image content untouched. A failed load is ignored and the previous
 * background stays.
 */
package com.android.hht.superproject;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片加载回调，加载后设为背景。
 */
class ThumbBackgroundCallback extends BitmapLoadCallBack<View>{
	ThumbBackgroundCallback(PictureShowHelper helper){
		super();
		this.helper = helper;
	}
	final PictureShowHelper helper;
	/**
	 * The cast assumes the container is an ImageView.
	 */
	@Override
	public void onLoadCompleted(View container, String currentRequestUrl,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
	}
}
