/*
 * Callback that receives the selection count and a position after each checkbox change.
 */
package com.android.hht.superproject.adapter;

/**
 * 图片选择回调。
 *
 */
public interface SelectionListener {
	public void onSelectionChanged(int currentSize,int currentPosition);
}
