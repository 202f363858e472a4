/*
 * SuperPullRefreshListView calls onLoadMore when its last row comes into sight.
 */
package com.android.hht.superproject.view;

/**
 * 滑到底部加载更多的监听
 */
public interface OnLoadListener {
	void onLoadMore();
}
