/*
 * Lets a user reset a forgotten password using a phone number and a verification code. The send
 * button validates the number and runs CodeAsyncTask, which asks HttpDao.sendmcode for an SMS code
 * ("1"). On success it starts the 60-second MyCount timer, which locks the button and later
 * reveals the voice-code option. The voice link runs SendVoiceCodeAsyncTask with "2", starts
 * MyCounts and opens a hint dialog. The finish button validates every field and runs
 * ModifyAsyncTask, which calls HttpDao.resetpwd and closes the activity on success. The background
 * tasks read the fields phone_num, autocode and newPassword, which the click handlers set just
 * before they start a task.
 */
package com.android.jj.superstudent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends RootActivity implements
		OnClickListener {

	/** 发送验证码按钮 */
	Button btn_send;
	/** 手机号码输入框 */
	private EditText et_phone_num;
	/** 验证码输入框 */
	private EditText et_validate_code;
	/** 新密码输入框 */
	private EditText new_password;
	/** 密码确认输入框 */
	private EditText affirm;
	/** 时间计时线程 */
	MyCount myCountthread;
	/** 语音验证码倒计时 */
	MyCounts myCountthreads;
	// 获取用户输入的手机号
	String phone_num;
	// 获取验证码输入框用户输入的验证码
	String autocode;
	// 获取用户设置密码
	String newPassword;
	/** Activity运行时的上下文 */
	Context mContext = null;
	/** 语音验证码提示对话框 */
	private Dialog dialog;
	/**语音验证码 按钮*/
	private TextView voice_verification_code;
	/**重新获取语音验证码 */
	TextView resending_voice;
	/** 验证码下面的  "启用语音验证码"布局 */
	RelativeLayout voice_verification_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The timers are built once here, after initView, and the same instances are reused. Each
		// successful request calls start() on them, so they must exist before any task reaches
		// onPostExecute.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		mContext = this;
		initView();
		// new出一个计时线程，意思是：总时间60秒，每过一秒执行一次
		myCountthread = new MyCount(60 * 1000, 1 * 1000);
		// The voice timer uses the same 60 s total and 1 s step as the SMS timer, but it drives
		// resending_voice instead of btn_send.
		myCountthreads = new MyCounts(60 * 1000,1 * 1000);
	}

	/**
	 * 初始化控件并设置监听器
	 */
	private void initView() {
		// The title, the return button and the retrieve button are kept only as locals, because
		// after setup only their click listeners are needed.
		final TextView tv_title = (TextView) findViewById(R.id.textView1_title);
		final Button btn_return = (Button) findViewById(R.id.btn_title_return);
		tv_title.setText(R.string.forgetpassword_nickname_hint);
		et_phone_num = (EditText) findViewById(R.id.editText_register_phonenum);
		btn_send = (Button) findViewById(R.id.button_registersecond_sendsecond);
		et_validate_code = (EditText) findViewById(R.id.editText_registersecond_confirm);
		new_password = (EditText) findViewById(R.id.editText_registersecond_pesword);
		affirm = (EditText) findViewById(R.id.soft_forgetpassword_affirm);
		final Button retrieve = (Button) findViewById(R.id.soft_forgetpassword_btn1);
		
		// Nothing in initView changes this layout's visibility, so its first state comes from the
		// layout file; only the timers' onFinish and onTick change it later.
		this.voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		this.voice_verification_code = (TextView) findViewById(R.id.resend_voice_verification);
		this.resending_voice = (TextView) findViewById(R.id.resending_voice_verification);
		
		
		// 语音验证码 设置监听器
		voice_verification_code.setOnClickListener(this);
		// 返回按钮
		btn_return.setOnClickListener(this);
		// 发送验证码
		btn_send.setOnClickListener(this);
		// 完成修改按钮
		retrieve.setOnClickListener(this);
	}
	

	/**
	 * 
	 * 发送语音验证码 按钮
	 */
	private void voiceVerification() {
		// The field is overwritten before the task starts, and the task reads the field when
		// doInBackground runs rather than taking a copy at start.
		phone_num = et_phone_num.getText().toString();
		if (!TextUtils.isEmpty(phone_num)) {
			if (CommonUtils.isMobileNumber(phone_num)) {
				sendVoiceCodeTask();
			} else {
				CommonUtils.showToast(mContext, R.string.validate_phone_number_no);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.validate_phone_number_no_null);
		}
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Every registered view is routed here by id, including the cancel button inside the voice
		// dialog.
		switch (v.getId()) {
		case R.id.button_registersecond_sendsecond:
			//点击发送验证码
			// 获取用户输入的手机号
			phone_num = et_phone_num.getText().toString();
			if (!TextUtils.isEmpty(phone_num)) {
				if (CommonUtils.isMobileNumber(phone_num)) {
					codeTask();
				} else {
					CommonUtils.showToast(mContext, R.string.validate_phone_number_no);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.validate_phone_number_no_null);
			}
			break;
		case R.id.resend_voice_verification:
			// 点击发送语音验证码
			voiceVerification();
			break;
		// A listener for this id is set only in createVoiceShow, after useDialog has assigned
		// dialog, so dialog is not null when this case runs.
		case R.id.btn_cancel:
			// 点取消按钮 取消dialog
			dialog.cancel();
			break;
		case R.id.soft_forgetpassword_btn1:
			// 点击完成按钮
			affirmPassword();
			break;
		case R.id.btn_title_return:
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * 修改密码
	 */
	private void affirmPassword() {
		// 获取用户输入的手机号
		phone_num = et_phone_num.getText().toString();
		// 获取验证码输入框用户输入的验证码
		autocode = et_validate_code.getText().toString();
		// 获取用户设置密码
		newPassword = new_password.getText().toString();
		// 获取用户在密码确认输入框输入的密码
		String setPassword = affirm.getText().toString();

		// The checks run in a fixed order: phone empty, phone format, code empty, password empty,
		// password length, confirmation empty, match. The first failure shows its toast and stops,
		// so with an empty code and an empty password only validate_code_null appears.
		if (!TextUtils.isEmpty(phone_num)) {
			if (CommonUtils.isMobileNumber(phone_num)) {
				if (!TextUtils.isEmpty(autocode)) {
					if (!TextUtils.isEmpty(newPassword)) {
						// Lengths 6 through 16 pass, counted by CommonUtils.getLength; 5 and
						// 17 are rejected.
						if (!(CommonUtils.getLength(newPassword) < 6 || CommonUtils
								.getLength(newPassword) > 16)) {
							if (!TextUtils.isEmpty(setPassword)) {
								// The compare is exact and case-sensitive, so "Abc123" against
								// "abc123" is rejected.
								if (newPassword.equals(setPassword)) {
									modifyTask();
								} else {
									// 密码和密码的确认不一致，请重新输入
									CommonUtils.showToast(mContext, R.string.validate_set_password);
								}
							} else {
								// 密码的确认不能为空
								CommonUtils.showToast(mContext, R.string.validate_set_password_null);
							}
						} else {
							// 方便小明记住密码，请不要输入超过16位或少于6位的密码
							CommonUtils.showToast(mContext,
									R.string.validate_set_password_long);
						}
					} else {
						// 请输入密码
						CommonUtils.showToast(mContext, R.string.validate_set_password_in);
					}
				} else {
					// 验证码不能为空
					CommonUtils.showToast(mContext, R.string.validate_code_null);
				}
			} else {
				// 手机号码不正确，请重新输入
				CommonUtils.showToast(mContext, R.string.validate_phone_number_no);
			}
		} else {
			// 手机号码不能为空，请输入
			CommonUtils.showToast(mContext, R.string.validate_phone_number_no_null);
		}
	}

	/**
	 * 获取验证码
	 */
	private void codeTask() {
		// 获取验证码
		if (CommonUtils.isNetworkAvailable(mContext)) {
			// THREAD_POOL_EXECUTOR lets this request run alongside the other tasks instead of
			// waiting in AsyncTask's default serial queue.
			new CodeAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// 没有可用的连接
			CommonUtils.showToast(mContext, R.string.validate_no_network);
		}
	}

	/**
	 * 重置密码
	 */
	private void modifyTask() {
		// 修改密码
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new ModifyAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// 没有可用的连接
			CommonUtils.showToast(mContext, R.string.validate_no_network);
		}
	}

	/**
	 * 获取验证码异步请求
	 */
	private class CodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected void onPreExecute() {
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap result = null;
			// The SMS and voice requests differ only in the third argument: "1" here and "2" in
			// SendVoiceCodeAsyncTask.
			JSONObject json = HttpDao.sendmcode(phone_num, "find", "1", null);
			if (json != null) {
				// When HttpDao returns null, result stays null and onPostExecute only dismisses
				// the progress dialog, with no toast.
				result = HttpHelper.toResultMap(json);
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissProgressDialog();
			if (null != result) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				// A missing "success" key yields null, which "true".equals treats as failure, so
				// the server message is shown without starting the timer.
				if ("true".equals(success)) {
					// 开始计时
					myCountthread.start();
					CommonUtils.showToast(mContext, message);

				} else {
					CommonUtils.showToast(mContext, message);

				}
			}
		}
	}

	/**
	 * 修改密码异步请求
	 */
	private class ModifyAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected void onPreExecute() {
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap result = null;
			// Uses autocode and newPassword, which affirmPassword set just before calling
			// modifyTask.
			JSONObject json = HttpDao.resetpwd(null, phone_num, autocode, newPassword);
			if (json != null) {
				result = HttpHelper.toResultMap(json);
			}

			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissProgressDialog();
			if (null != result) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				if ("true".equals(success)) {
					CommonUtils.showToast(mContext, message);

					// Only a successful reset closes the screen. On failure the entered values
					// stay in place so the user can correct them.
					finish();
				} else {
					CommonUtils.showToast(mContext, message);

				}
			}
		}
	}

	/** 定义一个倒计时的内部类 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) { // 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			btn_send.setClickable(true);
			// 设置重新发送
			btn_send.setText(R.string.registersecond_sendsecond);
			// 把发遍语音验证码布局设置显示出来
			voice_verification_rl.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			btn_send.setClickable(false);
			// Integer division truncates, so 4999 ms left shows as 4 followed by the
			// registersecond_second text.
			btn_send.setText(millisUntilFinished / 1000
					+ getString(R.string.registersecond_second));
		}
	}

	
	/**
	 * 
	 * 声音验证码的倒计时定时器
	 *
	 */
	private class MyCounts extends CountDownTimer{

		public MyCounts(long millisInFuture, long countDownInterval) { // 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			//重新发送语音验证码
			voice_verification_rl.setVisibility(View.VISIBLE);
			//把重新发送语句布局隐藏
			resending_voice.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			//计时过程显示
			voice_verification_rl.setVisibility(View.GONE);
			//重新发送语句布局显示
			resending_voice.setVisibility(View.VISIBLE);
			// Same truncation as MyCount: 12500 ms left shows 12 before the
			// resend_voice_verification_code text.
			resending_voice.setText(millisUntilFinished / 1000
					+ getString(R.string.resend_voice_verification_code));
		}
		
	}
	
	
	/**
	 * 语音验证码发送接口
	 */
	private void sendVoiceCodeTask() {
		// 获取验证码
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new SendVoiceCodeAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// 没有可用的连接
			CommonUtils.showToast(mContext,R.string.validate_no_network);
		}
	}
	
	/**
	 * 语音验证码发送异步请求
	 */
	private class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected void onPreExecute() {
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap result = null;
			// "2" selects the voice channel, while CodeAsyncTask sends "1" to the same
			// HttpDao.sendmcode call.
			JSONObject json = HttpDao.sendmcode(phone_num, "find", "2", null);
			if (json != null) {
				result = HttpHelper.toResultMap(json);
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissProgressDialog();
			if (null != result) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				if ("true".equals(success)) {
					CommonUtils.showToast(mContext, message);

					// 开启声音验证码计时器开始计时
					myCountthreads.start();
					
					//显示对话框
					createVoiceShow();

				} else {
					CommonUtils.showToast(mContext, message);
				}
			}
		}
	}

	/** 
	 * 对话框显示声音验证码提示信息
	 */
	final void createVoiceShow() {
		// A new view and dialog are built on each successful voice request, and the dialog field
		// then points to the newest one.
		View view = View.inflate(mContext, R.layout.activity_voice_verification, null);
		@SuppressWarnings("deprecation")
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		// The cancel click goes to the activity's onClick, which cancels the dialog through the
		// field.
		btn_cancel.setOnClickListener(this);

		useDialog(view);
	}

	/** 用dialog显示 */
	private void useDialog(View view) {
		// 创建dialog对象
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		// 获取窗体，并进行相关设置
		Window window = dialog.getWindow();
		// The window is set to wrap its content and sit centered. The transparent background means
		// only the inflated layout's own drawing is visible.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		
		// 将自己的布局加载到dialog中
		dialog.setContentView(view);
		// 显示dialog
		dialog.show();
	}
}
