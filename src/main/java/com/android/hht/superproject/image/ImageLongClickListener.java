/*
 * Forwards a long press on the zoomable picture to the fragment's save popup.
 */
package com.android.hht.superproject.image;

import android.view.View;
import android.view.View.OnLongClickListener;

class ImageLongClickListener implements OnLongClickListener {
	final ImageFragment fragment;

	ImageLongClickListener(ImageFragment imageFragment) {
		fragment = imageFragment;
	}

	@Override
	public boolean onLongClick(View parent) {
		fragment.showMorePopup(parent);
		// False leaves the long press unconsumed.
		return false;
	}
}
