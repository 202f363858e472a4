/*
 * Runs a mobile-number check off the UI thread for ResetPhoneNumberActivity. doInBackground sends
 * the first parameter to HttpDao.checkmobile and turns the JSON reply into a status map with
 * HttpHelper.toStatusMap. Back on the UI thread, onPostExecute does one of two things. It either
 * returns the entered number and code as the activity's result and stores the number in the
 * ChildInfo preferences, or it shows a toast.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.HashMap;

import org.json.JSONObject;

class AsyncTaskCheckUser extends AsyncTask<String, Integer, HashMap<String, String>> {
	final ResetPhoneNumberActivity	activity;

	AsyncTaskCheckUser(ResetPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		HashMap<String, String> response = new HashMap<String, String>();
		// params[0] must be supplied; executeCheck passes the already validated phone number.
		JSONObject json = HttpDao.checkmobile(params[0]);
		response = HttpHelper.toStatusMap(json);
		return response;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		boolean canDo = result.containsKey(true);
		if (canDo) {
			Intent it = new Intent();
			it.putExtra("isFinished", true);
			// Both texts are read from the activity's fields when the task finishes, not from the
			// parameter given to execute, so edits made meanwhile are what gets returned.
			String currentNumberText = activity.et_phone_num.getText().toString();
			String codeNumberText = activity.et_validate_code.getText().toString();
			it.putExtra("currentNumber", currentNumberText);
			it.putExtra("validate", codeNumberText);
			SharedPrefUtil sp = new SharedPrefUtil(activity, "ChildInfo");
			sp.putString("child_mobile", currentNumberText);
			// The number is committed under child_mobile before finish, so later readers of
			// ChildInfo see the new value.
			sp.commit();
			activity.setResult(Activity.RESULT_OK, it);
			activity.finish();
		} else {
			CommonUtils.showToast(activity.getApplicationContext(), R.string.phone_not_exist);
		}
		super.onPostExecute(result);
	}

}
