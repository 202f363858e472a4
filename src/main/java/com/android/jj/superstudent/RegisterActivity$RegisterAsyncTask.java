package com.android.jj.superstudent;

import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class RegisterActivity$RegisterAsyncTask extends AsyncTask<Void, Void, HashMap> {
	final RegisterActivity activity;

	RegisterActivity$RegisterAsyncTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showProgressDialog(activity.mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {
		// Requests a code for the entered username. A null response gives a null map and no toast.
		JSONObject json = HttpDao.sendmcode(activity.username, "reg", "1", null);
		return json != null ? HttpHelper.toResultMap(json) : null;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		// Dismissed before the null check, so the progress never stays up after a failed request.
		CommonUtils.dismissProgressDialog();
		if (result != null) {
			String success = (String) result.get("success");
			String message = (String) result.get("message");
			if ("true".equals(success)) {
				Intent i = new Intent(activity.mContext, AuthCodeActivity.class);
				i.putExtra("username", activity.username);
				i.putExtra("password", activity.password);
				i.putExtra("realname", activity.realname);
				activity.startActivity(i);
				// Finishing means Back from AuthCodeActivity does not return to this form.
				activity.finish();
			} else {
				CommonUtils.showToast(activity.mContext, message);
			}
		}
	}
}
