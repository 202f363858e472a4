/*
 * Cached view references for one picture-grid cell, plus the position it currently shows; -1 means
 * not yet bound.
 */
package com.android.hht.superproject.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Item布局Holder
 *
 */
class ItemHolder {
	ItemHolder(PictureSelectAdapter p){
		parent=p;
		position=-1;
	}
	ImageView image;
	CheckBox checkBox;
	RelativeLayout checkArea;
	int position;
	final PictureSelectAdapter parent;
}
