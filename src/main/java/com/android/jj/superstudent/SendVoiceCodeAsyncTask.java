/*
 * Requests a voice code and, on success, starts the voice countdown and shows a hint dialog. Each
 * public constructor copies the context, phone, uid and countdown from its activity and wraps that
 * activity's createVoiceShow in a Runnable, so the request and result handling are shared by both
 * screens.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for a voice code: for registration from AuthCodeActivity ("reg"), for a new phone
 * number from ResetPhoneNumberActivity ("edit", with the user's uid).
 */
class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final Context mContext;
	final String phone, type, uid;
	final MyCounts myCountthreads;
	final Runnable createVoiceShow;

	SendVoiceCodeAsyncTask(final AuthCodeActivity activity) {
		// Registration sends no uid.
		this(activity.mContext, activity.phone, "reg", null, activity.myCountthreads, new Runnable() {
			public void run() {
				activity.createVoiceShow();
			}
		});
	}

	SendVoiceCodeAsyncTask(final ResetPhoneNumberActivity activity) {
		// The phone and uid are read when the task is built, so later edits on the screen do not
		// affect this request.
		this(activity.mContext, activity.phone_num, "edit",
				activity.uid, activity.myCountthreads, new Runnable() {
			public void run() {
				activity.createVoiceShow();
			}
		});
	}

	private SendVoiceCodeAsyncTask(Context context, String phone, String type, String uid,
			MyCounts myCountthreads, Runnable createVoiceShow) {
		this.mContext = context;
		this.phone = phone;
		this.type = type;
		this.uid = uid;
		this.myCountthreads = myCountthreads;
		this.createVoiceShow = createVoiceShow;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showProgressDialog(mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {

		// Passes "2" where the SMS resend passes "1".
		JSONObject jsonObject = HttpDao.sendmcode(phone, type, "2", uid);
		return jsonObject != null ? HttpHelper.toResultMap(jsonObject)
				: null;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		CommonUtils.dismissProgressDialog();
		// Without a response only the progress dialog is dismissed; the countdown and dialog start
		// only on success.
		if (result != null) {
			String is_success = (String) result.get("success");
			String msg = (String) result.get("message");
			if ("true".equals(is_success)) {
				CommonUtils.showToast(mContext, msg);
				myCountthreads.start();
				// 展示提示Dialog
				createVoiceShow.run();

			} else {
				CommonUtils.showToast(mContext, msg);
			}
		}

	}

}
