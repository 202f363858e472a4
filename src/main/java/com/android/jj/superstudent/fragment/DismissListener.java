/*
 * A click listener that only dismisses the dialog it was built with; the update log dialog puts it
 * on both of its buttons.
 */
package com.android.jj.superstudent.fragment;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
	private final Dialog dialog;
    final UserFragment fragment;

    DismissListener(UserFragment fragment, Dialog dialog) {
        this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
	}

}
