/*
 * Keeps the wheel's rows refreshed while it scrolls and snaps a row to the top once scrolling
 * stops.
 */
package com.android.hht.superproject.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class WheelScrollListener implements OnScrollListener {

	final WheelView wheelView;
	
	WheelScrollListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		wheelView.refreshItems();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// snap to the nearest item once scrolling stops
		if(scrollState == SCROLL_STATE_IDLE) {
			View firstView = wheelView.getChildAt(0);
			if(firstView != null) {
				float y = firstView.getY();
				if(y != 0) {
					// y is the first visible row's offset: with itemHeight 40, y -10 uses y
					// itself, while y -30 uses y + itemHeight = 10, aligning the next row instead.
					if(Math.abs(y) < wheelView.itemHeight / 2) {
						wheelView.smoothScrollBy(wheelView.toScrollDistance(y), 50);
					} else {
						wheelView.smoothScrollBy(wheelView.toScrollDistance(y + wheelView.itemHeight), 50);
					}
				}
			}
		}
	}

}
