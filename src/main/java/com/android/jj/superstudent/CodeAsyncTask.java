/*
 * Asks the server to resend the registration SMS code to the activity's phone, behind a progress
 * dialog. When a response arrives it restarts the send-button countdown and shows the server's
 * message whether or not the request succeeded; with no response only the dialog is dismissed.
 */
package com.android.jj.superstudent;

import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class CodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AuthCodeActivity activity;

	CodeAsyncTask(AuthCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showProgressDialog(activity.mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {
		HashMap result = null;
			JSONObject jsonObject = HttpDao
					.sendmcode(activity.phone, "reg", "1", null);
		if (jsonObject != null) {
			result = HttpHelper
					.toResultMap(jsonObject);
			activity.myCountthread.start();
		}

		return result;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		CommonUtils.dismissProgressDialog();
		if (result != null) {
			String is_success = (String) result.get("success");
			String msg = (String) result.get("message");
			if ("true".equals(is_success)) {
				CommonUtils.showToast(activity.mContext, msg);
			} else {
				CommonUtils.showToast(activity.mContext, msg);
			}
		}

	}

}
