package com.android.jj.superstudent;

import android.os.AsyncTask;

import com.android.hht.superproject.json.JsonParser;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class SendVoiceCodeAsyncTask extends AsyncTask<Void, Integer, HashMap<String, String>> {

	
	final ResetPhoneNumberActivity	activity;

	SendVoiceCodeAsyncTask(ResetPhoneNumberActivity resetphonenumberactivity) {
		activity = resetphonenumberactivity;
	}

	@Override
	protected void onPreExecute() {
		// Shown here and dismissed in onPostExecute on every path, including a null result.
		CommonUtils.showProgressDialog(activity.mContext);
	}

	@Override
	protected HashMap<String, String> doInBackground(Void... params) {
		// Same request as the text-code send, except that the third argument is "2".
		JSONObject json = HttpDao.sendmcode(activity.phone_num, "edit", "2", activity.uid);
		if (json != null) {
			return JsonParser.parseResponse(json); 
		}
		// With no response the result is null, and onPostExecute then only closes the progress
		// dialog.
		return null;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		CommonUtils.dismissProgressDialog();
		if (result != null) {
			String success = result.get("success");
			String message = result.get("message");
			if ("true".equals(success)) {
				CommonUtils.showToast(activity.mContext, message);
				// Only a successful send starts the resend countdown and opens the notice dialog.
				activity.myCountthreads.start();
				activity.createVoiceShow();
			} else {
				CommonUtils.showToast(activity.mContext, message);
			}
		}
	}
}
