/*
 * Lets a confirm dialog's owner learn that the user confirmed it.
 */
package com.android.hht.superproject.dialog;

/**
 * 确认对话框的确定监听
 */
public interface ConfirmListener {
	void dialogConfrim();
}
