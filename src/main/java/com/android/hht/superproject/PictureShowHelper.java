package com.android.hht.superproject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * The thumbnail strip of PictureShowActivity: one thumbnail a picture; a tap on one frames it in
 * red and shows that picture large.
 */
class PictureShowHelper {
	final PictureShowActivity activity;

	PictureShowHelper(PictureShowActivity activity) {
		this.activity = activity;
	}

	void showThumbs() {
		activity.thumbLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < activity.paths.size(); i++) {
			View item = inflater.inflate(R.layout.picture_show_thumb, activity.thumbLayout, false);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_photo);
			activity.bitmapUtils.display(iv, (String) activity.paths.get(i), new ThumbBackgroundCallback(this));
			item.setTag(i);
			final PictureClickListener click = new PictureClickListener(this);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.showMainImage();
					click.onClick(v);
				}
			});
			activity.thumbLayout.addView(item);
		}
	}

}
