/*
 * Lets a confirm dialog's owner learn that the user cancelled it.
 */
package com.android.hht.superproject.dialog;

/**
 * 确认对话框的取消监听
 */
public interface CancelListener {
	void dialogCancel();
}
