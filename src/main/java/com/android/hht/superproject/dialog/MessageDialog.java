package com.android.hht.superproject.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示对话框: a message with a title and one button that closes it.
 */
public class MessageDialog {
	private final Activity activity;

	public MessageDialog(Activity activity, int flags) {
		this.activity = activity;
	}

	public AlertDialog show(String message, String title) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
