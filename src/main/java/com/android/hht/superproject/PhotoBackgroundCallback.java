/*
 * Bitmap-loading callback that wraps a loaded bitmap in a drawable and sets it as the target
 * view's background rather than its image, and does nothing on failure. PictureClickListener
 * creates a new one for each main-image load and passes itself in.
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

class PhotoBackgroundCallback extends BitmapLoadCallBack<View> {
	PhotoBackgroundCallback(PictureClickListener click) {
		super();
		this.clickListener = click;
	}

	final PictureClickListener clickListener;

	/**
	 * The container is cast, so it must be an ImageView or the cast throws.
	 */
	@Override
	public void onLoadCompleted(View container, String currentRequestUrl, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		((ImageView) container).setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
	}

}
