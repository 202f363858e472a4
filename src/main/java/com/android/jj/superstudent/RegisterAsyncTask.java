/*
 * Registers the new student with the phone, password, user type, real name and entered code,
 * behind a progress dialog. The background step copies uid, username and realname from the
 * response's data object into the activity; onPostExecute then either saves them and moves on to
 * PerfectInfoActivity or shows the server's message.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AuthCodeActivity activity;
	
	RegisterAsyncTask(AuthCodeActivity activity) {
        this.activity = activity;
	}
	@Override
	protected void onPreExecute() {
		CommonUtils.showProgressDialog(activity.mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {
		try {
            HashMap result = null;
             JSONObject json = HttpDao.registerNewUser(activity.phone,
					activity.password, activity.usertype, activity.realname,
					null, activity.authcode, null, null, null, null, null, null,
					null, null);
            if (json != null) {
            	result = HttpHelper.toResultMap(json);
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // optString yields an empty string for a missing key, so these fields are not
                    // null once data exists.
                    activity.uid = data.optString("uid");
                    activity.usern = data.optString("username");
                    activity.realn = data.optString("realname");

                }
            }
            return result;
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Any exception, including one from parsing, ends with null, so only the progress dialog
		// is dismissed and no message shows.
		return null;

	}

	@Override
	protected void onPostExecute(HashMap result) {
		CommonUtils.dismissProgressDialog();
		if (result != null) {
            com.a.a.b.a(activity.mContext, "newly_added", "新增用户");
			String is_success = (String) result.get("success");
			String msg = (String) result.get("message");
			if ("true".equals(is_success)) {
                // The values written in doInBackground are visible here, since AsyncTask delivers
                // onPostExecute after the background step finishes.
                activity.saveChildInfo();
				Intent it = new Intent(activity.mContext,
						PerfectInfoActivity.class);
				activity.startActivity(it);
				activity.finish();

			} else {
				CommonUtils.showToast(activity.mContext, msg);
			}
		}
	}

}
