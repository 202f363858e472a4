/*
 * Second step of registration: the user types the code sent to the phone number passed in and
 * submits it. The activity owns the state its helper tasks use: CodeAsyncTask resends the SMS
 * code, SendVoiceCodeAsyncTask requests a voice code, and RegisterAsyncTask registers the user,
 * writes uid, usern and realn back here and then calls saveChildInfo. Two 60-second countdowns,
 * MyCount for the send button and MyCounts for the voice code, gate how soon each request can be
 * repeated.
 */
package com.android.jj.superstudent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

/**
 * 获得验证码
 * 
 */
public class AuthCodeActivity extends RootActivity implements OnClickListener {
	// 上下文对象
	Context mContext = null;
	// 短信验证码倒计时
	MyCount myCountthread;
	// 语音验证码倒计时
	MyCounts myCountthreads;
	// 用户注册的手机号
	String phone;
	// 设置密码
	String password;
	private EditText et_auth_num;
	Button btn_result_send; // 发送验证码按钮
	TextView tv_result_send; // 发送不能点击倒计时
	// 新注册学生用户uid
	String uid;
	// 新注册学生的username
	String usern;
	// 新注册用户真实姓名
	String realn;
	// 获取的验证码
	String authcode;
	// 用户类型
	String usertype = "2";
	// 真实姓名
	String realname;
	// 获取语音验证码布局
	RelativeLayout voice_verification_rl;
	// 获取语音验证码
	private TextView voice_verification_code;
	/**
	 * Holds the most recently shown voice-code dialog; the dialog button handler cancels this one.
	 */
	private Dialog dialog;
	// 重新获取语音验证码
	TextView resending_voice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_code);
		mContext = this;
		initeView();
		// The send-button countdown starts right away, so resending stays locked for the first 60
		// seconds, ticking once a second.
		myCountthread = new MyCount(this, 60000, 1000);
		myCountthread.start();
		// MyCounts captures voice_verification_rl and resending_voice in its constructor, so it
		// must be built after initeView; it starts only when a voice code request succeeds.
		myCountthreads = new MyCounts(this, 60000, 1000);
	}

	/**
	 * 控件的初始化
	 */
	private void initeView() {

		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(R.string.auth_code);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView et_send_num = (TextView) findViewById(R.id.et_send_num);
		et_auth_num = (EditText) findViewById(R.id.et_auth_num);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_result_send = (Button) findViewById(R.id.btn_result_send);
		tv_result_send = (TextView) findViewById(R.id.tv_result_send);
		// 获得启动本页面的意图
		Intent it = getIntent();
		// All three extras are read with getSerializableExtra and cast to String; the phone number
		// arrives under the key username.
		phone = (String) it.getSerializableExtra("username");
		password = (String) it.getSerializableExtra("password");
		realname = (String) it.getSerializableExtra("realname");
		et_send_num.setText(String.format(
				getResources().getString(R.string.register_code_send_to_msg),
				phone));
		/**
		 * 语音验证码相关布局
		 */
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		voice_verification_code = (TextView) findViewById(R.id.voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.resending_voice);

		voice_verification_code.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		// 出入验证码按钮
		btn_submit.setOnClickListener(this);
		// 发送验证码按钮
		btn_result_send.setOnClickListener(this);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页
		case R.id.btn_back:
			finish();
			break;
		// 提交验证码
		case R.id.btn_submit:
			authcode = et_auth_num.getText().toString();
			// An empty code is rejected locally with a toast and no request is sent.
			if (!TextUtils.isEmpty(authcode)) {
				registerTask();
			} else {
				CommonUtils.showToast(mContext, R.string.auth_number);
			}
			break;
		// 点击发送验证码按钮
		case R.id.btn_result_send:
			codeTask();
			break;
		// 点击获取语音验证码
		case R.id.voice_verification_code:
			sendVoiceCodeTask();
			break;

		// Clicks on the voice-code dialog's button also land here, because createVoiceShow
		// registers this activity as its listener.
		case R.id.dialog_guide_button:
			// 隐藏Dialog提示框
			dialog.cancel();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void codeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new CodeAsyncTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.net_prompt);
		}

	}

	/**
	 * 展示获取语音验证码
	 */
	final void createVoiceShow() {
		View view = View.inflate(mContext, R.layout.dialog_show_voice_code,
				null);
		Button dialog_guide_button = (Button) view
				.findViewById(R.id.dialog_guide_button);
		// 隐藏Dialog提示框
		dialog_guide_button.setOnClickListener(this);
		useDialog(view);
	}

	/**
	 * 发送语音验证码
	 */
	private void sendVoiceCodeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new SendVoiceCodeAsyncTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.net_prompt);
		}

	}

	/**
	 * 
	 * @param view 自定义View
	 * 
	 */
	private void useDialog(View view) {
		// Uses the platform dialog theme with a transparent window background, wrap-content size
		// and centered gravity, so only the inflated view shows.
		dialog = new Dialog(AuthCodeActivity.this, android.R.style.Theme_Dialog);

		// 设置Dialog宽度及高度
		WindowManager.LayoutParams dialog_params = dialog.getWindow().getAttributes();
		dialog_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog_params.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		// 添加布局
		dialog.setContentView(view);
		// 显示Dialog提示框
		dialog.show();
	}

	/**
	 * 请求网络注册
	 */
	private void registerTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new RegisterAsyncTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.net_prompt);
		}

	}

	/**
	 * 注册成功 保存学生信息
	 */
	final void saveChildInfo() {
		// Called by RegisterAsyncTask after a successful response, once uid, usern and realn hold
		// the server's values; the phone number is stored both as the child's mobile and as the
		// login name.
		SharedPrefUtil shared = new SharedPrefUtil(mContext, "ChildInfo");
		shared.putString("child_id", uid);
		shared.putString("child_username", usern);
		shared.putString("child_realname", realn);
		shared.putString("child_mobile", phone);
		shared.commit();
		SharedPrefUtil shareds = new SharedPrefUtil(mContext, "child_login_info");
		shareds.putString("child_login_name", phone);
		shareds.commit();
	}

}
