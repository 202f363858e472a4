/*
 * Wraps a styled two-button dialog: the constructor inflates the layout and routes both buttons to
 * onClick, setTitle fills the title view, and showContent sets the message and then shows the
 * dialog. Each button dismisses the dialog first and then calls its listener, if one was set.
 */
package com.android.hht.superproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.R;

public class ConfirmDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private TextView titleView2, contentView;
	private Button cancelButton, confirmButton;
	private ConfirmListener confirmListener;
	private CancelListener cancelListener;

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Every view lookup runs once here, so the layout must contain all four ids or the listener
	 * calls below fail on null.
	 */
	public ConfirmDialog(Context context) {
		this.context = context;
		dialog = new Dialog(this.context, R.style.dialog_super);
		dialog.setContentView(R.layout.dialog_super);
		titleView2 = (TextView) dialog.findViewById(R.id.dialog_title);
		contentView = (TextView) dialog.findViewById(R.id.dialog_content);
		cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		confirmButton = (Button) dialog.findViewById(R.id.dialog_confrim);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setTitle(int id) {
		titleView2.setText(id);
		titleView2.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the dialog as well as setting its text, so it is the last call when building one.
	 */
	public void showContent(int id) {
		contentView.setText(id);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_cancel) {
			this.dialog.dismiss();
			if (cancelListener != null) {
				cancelListener.dialogCancel();
			}
		} else if (v.getId() == R.id.dialog_confrim) {
			this.dialog.dismiss();
			if (confirmListener != null) {
				confirmListener.dialogConfrim();
			}
		}
	}

}
