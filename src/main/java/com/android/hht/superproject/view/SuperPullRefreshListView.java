/*
 * While refresh is on, touch events drive a four-state machine. The header grows with the pull,
 * and a release past REFRESH_DISTANCE calls the refresh listener. Scroll callbacks show the footer
 * and ask the load listener for more, once until onLoadMoreComplete. Callers must call
 * onRefreshComplete and onLoadMoreComplete when their work ends, or no further refresh or load
 * starts.
 */
package com.android.hht.superproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表: its own header row is pulled down to refresh, and reaching the last
 * row loads more. The header is the list's first row, so item positions count from 1.
 */
public class SuperPullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A pull goes from DONE to PULL_TO_REFRESH or RELEASE_TO_REFRESH, and a release past the
	 * threshold goes to REFRESHING.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** How far the header must be pulled, in pixels, before a release refreshes. */
	private static final int REFRESH_DISTANCE = 120;

	private final TextView headView;
	private final TextView footView;
	private int state = DONE;
	/**
	 * A negative value means no pull is being tracked.
	 */
	private float startY = -1;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean loadingMore;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	public SuperPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setVisibility(View.GONE);
		// Not selectable; it is the first row, so adapter positions shift by one.
		addHeaderView(headView, null, false);
		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setText("正在加载…");
		footView.setVisibility(View.GONE);
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void onRefreshComplete() {
		state = DONE;
		headView.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While REFRESHING, touches go straight to ListView, so a second refresh cannot start
		// before onRefreshComplete.
		if (canRefresh && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when the gesture starts with the list at its top.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began scrolled starts tracking where it reaches the top.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				if (startY >= 0) {
					float distance = event.getY() - startY;
					// Upward movement leaves the state as it was.
					if (distance > 0) {
						// A 150 px pull is past 120 and gives RELEASE_TO_REFRESH, with the header
						// padded 75 px, half the pull.
						state = distance >= REFRESH_DISTANCE ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
						headView.setPadding(0, (int) distance / 2, 0, 0);
						headView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				headView.setPadding(0, 0, 0, 0);
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					headView.setText("正在刷新…");
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					// A short pull ends with no refresh and hides the header.
					onRefreshComplete();
				}
				break;
			}
		}
		// Every event still goes to ListView, so scrolling works while a pull is tracked.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Rows besides the header and the footer, all shown: the last one is in sight.
		if (canLoadMore && !loadingMore && loadListener != null && totalItemCount > 2
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the callback so that further scroll events do not ask again.
			loadingMore = true;
			footView.setVisibility(View.VISIBLE);
			loadListener.onLoadMore();
		}
	}
}
