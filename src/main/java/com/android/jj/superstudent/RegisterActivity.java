/*
 * Collects an account, a password and a real name, checks them locally, then runs two network
 * steps in a chain. CheckAsyncTask calls HttpDao.checkmobile for the account, and only a "true"
 * success starts RegisterAsyncTask, which calls HttpDao.sendmcode. When that also succeeds, the
 * three entered values go to AuthCodeActivity and this screen closes. Both tasks are static nested
 * classes that read username, password and realname from the activity, so registerValidate must
 * fill those fields before either task starts.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends RootActivity implements View.OnClickListener {

	private EditText regist_user;
	private EditText regist_pwd;
	private EditText regist_name;
	String username;
	String password;
	String realname;
	Context mContext = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:// 返回
			finish();
			break;
		case R.id.register_btn:// 获取验证码
			registerValidate();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		initView();
	}

	private void initView() {
		TextView middle_text_view = (TextView) findViewById(R.id.middle_text_view);
		middle_text_view.setText(R.string.register_str);
		Button backbtn = (Button) findViewById(R.id.back_img_btn);
		regist_user = (EditText) findViewById(R.id.regist_user);
		regist_pwd = (EditText) findViewById(R.id.regist_pwd);
		regist_name = (EditText) findViewById(R.id.regist_name);
		Button register_btn = (Button) findViewById(R.id.register_btn);

		backbtn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
	}

	/**
	 * Each rule is checked in order and the first that fails shows its toast and stops. For
	 * example, a valid account with a password whose CommonUtils.getLength is 5 fails the 6 to 16
	 * bound and shows modifypwd_modify_check before the name is looked at.
	 */
	private void registerValidate() {
		username = regist_user.getText().toString();
		realname = regist_name.getText().toString();
		password = regist_pwd.getText().toString();
		if (!CommonUtils.isEmpty(username)) {
			if (CommonUtils.isValidAccount(username)) {
				
				if (!CommonUtils.isEmpty(password)) {
					if (CommonUtils.getLength(password) >= 6 && CommonUtils.getLength(password) <= 16) {
						if(!CommonUtils.isEmpty(realname)){
							if(CommonUtils.getLength(realname)>=2){
								checkTask();
							}else{
								CommonUtils.showToast(mContext, R.string.register_realname_length);
							}
						}else{
							CommonUtils.showToast(mContext, R.string.register_name_hint);
						}
					}else{
						CommonUtils.showToast(mContext, R.string.modifypwd_modify_check);
					}
				}else{
					CommonUtils.showToast(mContext, R.string.modifypwd_original);
				}
			}else{
				CommonUtils.showToast(mContext, R.string.register_user_error);
			}

		} else {
			CommonUtils.showToast(mContext, R.string.register_user_hint);
		}

	}

	/**
	 * Without a network, only a toast is shown and no task is created.
	 */
	private void checkTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new CheckAsyncTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.toast_getting_network_fail);
		}
	}

	/**
	 * Package-private so CheckAsyncTask can call it from onPostExecute, on the UI thread, once the
	 * account check has passed.
	 */
	final void registerTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new RegisterAsyncTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext,R.string.error_network_unavailable);
		}
	
	}

	/**
	 * Its onPreExecute is empty, so no progress dialog appears during the account check; only the
	 * second step shows one.
	 */
	static class CheckAsyncTask extends AsyncTask<Void, Void, HashMap> {
		final RegisterActivity activity;

		CheckAsyncTask(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap doInBackground(Void... params) {
			JSONObject json = HttpDao.checkmobile(activity.username);
			// A null JSON response becomes a null result, and onPostExecute then does nothing,
			// with no toast.
			return json != null ? HttpHelper.toResultMap(json) : null;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			if (result != null) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				// Success is compared as the string "true"; any other value, including a missing
				// one, shows the server's message.
				if ("true".equals(success)) {
					activity.registerTask();
				} else {
					CommonUtils.showToast(activity.mContext, message);
				}
			}
		}
	}

	static class RegisterAsyncTask extends AsyncTask<Void, Void, HashMap> {
		final RegisterActivity activity;

		RegisterAsyncTask(RegisterActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			CommonUtils.showProgressDialog(activity.mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			JSONObject json = HttpDao.sendmcode(activity.username, "reg", "1", null);
			return json != null ? HttpHelper.toResultMap(json) : null;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			// Dismissed before the null check, so the dialog opened in onPreExecute also closes
			// when the request returned nothing.
			CommonUtils.dismissProgressDialog();
			if (result != null) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				if ("true".equals(success)) {
					// The entered values travel as extras because this activity is finished right
					// after it starts AuthCodeActivity.
					Intent i = new Intent(activity.mContext, AuthCodeActivity.class);
					i.putExtra("username", activity.username);
					i.putExtra("password", activity.password);
					i.putExtra("realname", activity.realname);
					activity.startActivity(i);
					activity.finish();
				} else {
					CommonUtils.showToast(activity.mContext, message);
				}
			}
		}
	}
}
