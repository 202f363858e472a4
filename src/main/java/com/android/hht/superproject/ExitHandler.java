package com.android.hht.superproject;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.dialog.MessageDialog;
import com.android.hht.superproject.util.CommonUtils;

/**
 * 程序出错退出的处理。
 */
class ExitHandler extends Handler {
	ExitHandler(RootActivity a){
		this.activity=a;
	}
	final RootActivity activity;
	@Override
	public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 clears login info and shows the error dialog; once the user closes it, the home
			// screen opens and this process is killed. Other codes are ignored.
			case 0:
			{
				CommonUtils.clearLoginInfo();
				new MessageDialog((Activity)activity.mContext, 129).show(activity.getResources().getString(R.string.dialog_error_exit), activity.getResources().getString(R.string.str_error)).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				Intent i = new Intent(Intent.ACTION_MAIN);
			      i.addCategory(Intent.CATEGORY_HOME);
			      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      activity.startActivity(i);
				// Runs last, because nothing in this process executes after it.
				android.os.Process.killProcess(android.os.Process.myPid());
				}
				});
				break;
			}
			default:
			{
				break;
			}
		}
		
	}
}
