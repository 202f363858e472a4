/*
 * Sends the edited roll number to the server together with the student's uid, real name and
 * gender, leaving the other fields null.
 */
package com.android.jj.superstudent;

import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class CreditidAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AlertRollNumFinishActivity activity;
	
	CreditidAsyncTask(AlertRollNumFinishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected HashMap doInBackground(Void... params) {

		JSONObject jsonObject = HttpDao.updateStudentInfo(
				activity.child_uid, activity.realname,
				null, activity.gender, activity.creditid,
				null);
		return jsonObject != null ? HttpHelper.toResultMap(jsonObject)
				: null;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		if (result != null) {
			String is_success = (String) result.get("success");
			String msg = (String) result.get("message");
			// On success the new number goes back to the caller; on failure the screen closes
			// without a result; with no response it stays open with no message.
			if ("true".equals(is_success)) {
				CommonUtils.showToast(activity.mContext, msg);	
				activity.returnInfo();
			}else {
				CommonUtils.showToast(activity.mContext, msg);
				activity.finish();
			}
		}

	}

}
