/*
 * Scroll listener for the picture grid that records the visible index range in the adapter and
 * loads 128x128 images for that range. Loading happens on the first three scroll callbacks that
 * have visible items, and after that whenever scrolling comes to rest. Grid cells are found by
 * their Integer position tag.
 */
package com.android.hht.superproject.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

class GridScrollListener implements OnScrollListener{
	final PictureSelectAdapter adapter;
	GridScrollListener(PictureSelectAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		adapter.firstVisible = firstVisibleItem;
		// For example, first 8 with 12 visible gives 19, which the next check cuts to getCount() -
		// 1 when the list is shorter.
		adapter.lastVisible = firstVisibleItem + visibleItemCount - 1;
		// The last visible item
		if (adapter.lastVisible > adapter.getCount() - 1) {
			adapter.lastVisible = adapter.getCount() - 1;
		}
		//前3次回调时直接加载可见图片。
		if (adapter.initialLoadCount < 3 && visibleItemCount > 0) {
			// Once this counter reaches 3, getView starts resetting images to the default picture,
			// so from then on only idle-state loads fill them.
			adapter.initialLoadCount++;
			for (int i = adapter.firstVisible; i <= adapter.lastVisible;i++) {
				adapter.imageLoader.loadImage((String) adapter.paths.get(i),
						(ImageView) adapter.gridView.findViewWithTag(i), 128, 128, true);
			}
		}
		else{
			return;
		}	
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚动idle的时候，才去加载可见图片。
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			for (int i = adapter.firstVisible; i <= adapter.lastVisible; i++) {
				adapter.imageLoader.loadImage((String) adapter.paths.get(i),
						(ImageView) adapter.gridView.findViewWithTag(i), 128, 128, true);
			}
		}
		
	}
}
