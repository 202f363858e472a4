package com.android.hht.superproject.view;

/**
 * 更多弹窗的点击监听: told the id of the item that was tapped.
 */
public interface MoreClickListener {
	void moreClickListener(int id);
}
