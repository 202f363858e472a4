package com.android.jj.superstudent;

import android.os.AsyncTask;

import com.android.hht.superproject.parser.ResultParser;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AuthCodeActivity activity;

	SendVoiceCodeAsyncTask(AuthCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showProgress(activity.mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {

		// The third argument "2" marks the voice request, while the SMS path sends "1".
		JSONObject jsonObject = HttpDao.sendmcode(activity.phone, "reg", "2",
				null);
		return jsonObject != null ? ResultParser.parseResult(jsonObject)
				: null;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		CommonUtils.dismissProgress();
		if (result != null) {
			String is_success = (String) result.get("success");
			String msg = (String) result.get("message");
			// Only on success does the voice countdown start and the dialog appear. After a
			// failure the voice option stays available.
			if ("true".equals(is_success)) {
				CommonUtils.showMessage(activity.mContext, msg);
				activity.myCountthreads.start();
				// 展示提示Dialog
				activity.createVoiceShow();

			} else {
				CommonUtils.showMessage(activity.mContext, msg);
			}
		}

	}

}
