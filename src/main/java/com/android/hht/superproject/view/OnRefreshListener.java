/*
 * SuperPullRefreshListView calls onRefresh when its header is released after a long enough pull.
 */
package com.android.hht.superproject.view;

/**
 * 下拉刷新的监听
 */
public interface OnRefreshListener {
	void onRefresh();
}
