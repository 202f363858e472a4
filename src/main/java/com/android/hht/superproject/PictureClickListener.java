package com.android.hht.superproject;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Moves the red highlight from the current thumbnail to the clicked one, then shows that picture
 * in the main image.
 */
class PictureClickListener implements OnClickListener {
	PictureClickListener(PictureShowHelper fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold its Integer index into paths.
		int newPos = (Integer) v.getTag();
		View cview = fragment.activity.thumbLayout.getChildAt(fragment.activity.currentIndex);
		ImageView civ = (ImageView) cview.findViewById(R.id.iv_photo);
		// The old highlight is reset before currentIndex changes, because the old thumbnail is
		// found by that index.
		civ.setBackgroundColor(fragment.activity.context.getResources().getColor(R.color.bottom_line));
		fragment.activity.currentIndex = newPos;
		View view = v;
		ImageView iv = (ImageView) view.findViewById(R.id.iv_photo);
		iv.setBackgroundResource(R.drawable.rect_red_bg);
		fragment.activity.bitmapUtils.display(fragment.activity.mainImage,
				(String) fragment.activity.paths.get(fragment.activity.currentIndex), new PhotoBackgroundCallback(this));
	}

	final PictureShowHelper fragment;
}
