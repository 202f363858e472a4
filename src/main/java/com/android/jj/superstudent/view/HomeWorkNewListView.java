package com.android.jj.superstudent.view;

import android.content.Context;

/**
 * The homework list of HomeWorkNewFragment: the same list, asked for by condition, so that it
 * holds the given subject only (all subjects for null).
 */
public class HomeWorkNewListView extends HomeWorkListView {

	public HomeWorkNewListView(Context context, int type, String subjectid) {
		super(context, type, true, subjectid);
	}
}
