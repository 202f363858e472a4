package com.android.jj.superstudent;

import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * No progress is shown. A null response ends without any toast.
 */
class RegisterActivity$CheckAsyncTask extends AsyncTask<Void, Void, HashMap> {
	final RegisterActivity activity;

	RegisterActivity$CheckAsyncTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected HashMap doInBackground(Void... params) {
		JSONObject json = HttpDao.checkmobile(activity.username);
		return json != null ? HttpHelper.toResultMap(json) : null;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		if (result != null) {
			String success = (String) result.get("success");
			String message = (String) result.get("message");
			// The server flag is compared as the string "true". Any other value shows the returned
			// message.
			if ("true".equals(success)) {
				activity.registerTask();
			} else {
				CommonUtils.showToast(activity.mContext, message);
			}
		}
	}
}
