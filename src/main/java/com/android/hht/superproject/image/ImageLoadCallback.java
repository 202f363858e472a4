/*
 * Receives the result of the fragment's network picture load from BitmapUtils and puts the bitmap
 * into the fragment's image view, with the same crop and zoom refresh used for local files; a
 * failed load leaves the view unchanged.
 */
package com.android.hht.superproject.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImageLoadCallback extends BitmapLoadCallBack {
	final ImageFragment fragment;

	ImageLoadCallback(ImageFragment imageFragment) {
		fragment = imageFragment;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// A fragment already destroyed has no view to show the picture in.
		if (fragment.imageView == null) {
			return;
		}
		fragment.imageView.setScaleType(ScaleType.CENTER_CROP);
		fragment.imageView.setImageBitmap(bitmap);
		// Refreshes the zoom state for the new bitmap.
		fragment.photoAttacher.update();
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}
}
