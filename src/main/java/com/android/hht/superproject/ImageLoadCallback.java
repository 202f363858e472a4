/*
 * Bitmap-loading callback that places a loaded bitmap into the target view as its image content. A
 * failed load leaves the view as it was. Completion casts the container, so the target view must
 * be an ImageView.
 */
package com.android.hht.superproject;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片加载回调。
 */
class ImageLoadCallback extends BitmapLoadCallBack<View>{
	ImageLoadCallback(PictureShowHelper helper){
		super();
		this.helper = helper;
	}
	final PictureShowHelper helper;
	@Override
	public void onLoadCompleted(View container, String currentRequestUrl,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			((ImageView)container).setImageBitmap(bitmap);
	}

	@Override
	public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
	}
}
