/*
 * Click handler for a thumbnail: it moves the highlight from the previously selected thumbnail to
 * the clicked one, then loads the matching path into the main image.
 */
package com.android.hht.superproject;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class PictureClickListener implements OnClickListener {
	PictureClickListener(PictureShowHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold its Integer index into the path list.
		int newPos = (Integer) v.getTag();
		// currentIndex is read before it is overwritten below, so the old thumbnail can have its
		// highlight reset.
		View cview = helper.activity.thumbLayout.getChildAt(helper.activity.currentIndex);
		ImageView civ = (ImageView) cview.findViewById(R.id.iv_photo);
		civ.setBackgroundColor(helper.activity.context.getResources().getColor(R.color.bottom_line));
		helper.activity.currentIndex = newPos;
		ImageView iv = (ImageView) v.findViewById(R.id.iv_photo);
		iv.setBackgroundResource(R.drawable.rect_red_bg);
		helper.activity.bitmapUtils.display(helper.activity.mainImage,
				(String) helper.activity.paths.get(helper.activity.currentIndex), new PhotoBackgroundCallback(this));
	}

	final PictureShowHelper helper;
}
