package com.android.hht.superproject.image;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the picture leaves the viewer, as Back does.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImageFragment fragment;

	PhotoTapListener(ImageFragment imageFragment) {
		fragment = imageFragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().onBackPressed();
		}
	}
}
