/*
 * Lets the user replace the reserved phone number. A code can be requested by text message with a
 * 60-second countdown, and a voice code becomes available once that countdown has run out. The
 * finish button validates the inputs and starts AsyncTaskCheckUser, which reads et_phone_num and
 * et_validate_code from this activity and closes it with the result. The voice path runs
 * SendVoiceCodeAsyncTask, and createVoiceShow with useDialog builds the notice dialog whose cancel
 * button is routed back through onClick.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;

/**
 * 修改预留手机号
 */
public class ResetPhoneNumberActivity extends RootActivity implements View.OnClickListener {
	Context				mContext	= null;
	EditText			et_phone_num;
	EditText			et_validate_code;
	Button				btn_send;
	RelativeLayout		voice_verification_rl;
	private TextView	voice_verification_code;
	TextView			resending_voice; //语音验证码 已发送
	private Dialog		dialog;
	/**
	 * Countdown length in seconds; it is multiplied by 1000 for the millisecond arguments of
	 * CountDownTimer.
	 */
	private static final int	COUNTDOWNTIME	= 60;
	MyCounts		myCountthreads;
	String uid,phone_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_phone_num);
		mContext = this;
		UserSharedPrefUtils sharedPref = new UserSharedPrefUtils(ResetPhoneNumberActivity.this);
		// uid must be loaded before any send, since getSecurityCode passes it to
		// HttpDao.sendmcode.
		uid = sharedPref.getUid();
		initView();
		myCountthreads = new MyCounts(this, COUNTDOWNTIME * 1000, 1000);
	}

	private void initView() {
		((Button) findViewById(R.id.btnLeft)).setOnClickListener(this);
		TextView title_tv = (TextView) findViewById(R.id.tvTitle);
		TextView btnRight = (TextView) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.finished);
		btnRight.setOnClickListener(this);
		title_tv.setText(getResources().getString(R.string.reset_phone_num));
		TextView tvPrompt = (TextView) findViewById(R.id.tvPrompt);
		String prompt = getResources().getString(R.string.current_reserved_tel);
		// current_reserved_tel is a format string filled with the number the caller put in the
		// currentNumber extra.
		tvPrompt.setText(String.format(prompt, getIntent().getStringExtra("currentNumber")));
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		btn_send = (Button) findViewById(R.id.btn_send);
		voice_verification_rl = (RelativeLayout) findViewById(R.id.rl_voice_verification);
		voice_verification_code = (TextView) findViewById(R.id.tv_voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.tv_resend_voice);
		voice_verification_code.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRight:
				// Checks run in order and stop at the first failure. The verification code is only
				// checked for being non-empty here, and AsyncTaskCheckUser reads both fields again
				// once the server check returns.
				String phone_num = et_phone_num.getText().toString();
				String validate = et_validate_code.getText().toString();
				if (TextUtils.isEmpty(phone_num)) {
					CommonUtils.showToast(getApplicationContext(), R.string.mobile_not_null);
					return;
				}
				if (!CommonUtils.isMobileNumber(phone_num)) {
					CommonUtils.showToast(getApplicationContext(), R.string.mobile_format_error);
					return;
				}
				if (TextUtils.isEmpty(validate)) {
					CommonUtils.showToast(getApplicationContext(), R.string.check_not_null);
					return;
				}
				this.executeCheck(phone_num);
				break;
			case R.id.btnLeft:
				finish();
				break;
			case R.id.btn_send:
				getSecurityCode();
				break;
			case R.id.tv_voice_verification_code: // 发送语音验证码
				voiceVerification();
				break;
			// Only reachable from the dialog built by createVoiceShow, which sets this activity as
			// that button's listener; dialog refers to the latest one useDialog created.
			case R.id.btn_cancel:
				dialog.cancel(); // 关闭对话框
				break;
			default:
				break;
		}
	}

	private void getSecurityCode() {
		final String phone_num = et_phone_num.getText().toString();
		if (TextUtils.isEmpty(phone_num)) {
			CommonUtils.showToast(getApplicationContext(), R.string.mobile_not_null);
			return;
		}
		if (!CommonUtils.isMobileNumber(phone_num)) {
			CommonUtils.showToast(getApplicationContext(), R.string.mobile_format_error);
			return;
		}
		// The send runs on a plain thread and its result is ignored, so the countdown below starts
		// whether or not the request succeeded.
		new Thread() {
			@Override
			public void run() {
				HttpDao.sendmcode(phone_num, "edit", "1", uid); // 获取验证码
			};
		}.start();
		countDown();
	}

	private void countDown() {
		new CountDownTimer(COUNTDOWNTIME * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Skips UI updates once the activity is finishing; onFinish has no such check.
				if (!isFinishing()) {
					// For example, 45,300 ms left gives (45,300 % 60,000) / 1000 = 45, so the
					// button shows whole seconds remaining. Disabling it on every tick keeps it
					// unusable until onFinish.
					long l = (millisUntilFinished % 60000) / 1000;
					btn_send.setText(String.valueOf(l));
					btn_send.setEnabled(false);
				}
			}

			@Override
			public void onFinish() {
				btn_send.setText(getResources().getString(R.string.send_security_code));
				btn_send.setEnabled(true);
				// The voice code option only appears after a full countdown has run out.
				voice_verification_rl.setVisibility(View.VISIBLE);
			}
		}.start();
	}

	private void executeCheck(String phoneNum) {
		if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
			// THREAD_POOL_EXECUTOR lets this check run alongside other AsyncTasks instead of
			// queuing on the serial default executor.
			new AsyncTaskCheckUser(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNum);
		} else {
			CommonUtils.showToast(getApplicationContext(), R.string.net_out_error);
		}
	}

	/**
	 * 语音验证操作
	 */
	private void voiceVerification() {
		// Unlike getSecurityCode and the finish check, this stores the number in the phone_num
		// field rather than in a local.
		phone_num = et_phone_num.getText().toString();
		if(!TextUtils.isEmpty(phone_num)) {
			if(CommonUtils.isMobileNumber(phone_num)) {
				sendVoiceCodeTask();
			}else {
				CommonUtils.showToast(mContext, R.string.mobile_style_error);
			}	
		}else {
			CommonUtils.showToast(mContext, R.string.mobile_num_no_null);
		}
	}
	
	/**
	 * 发送语音验证码
	 */
	private void sendVoiceCodeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new SendVoiceCodeAsyncTask(ResetPhoneNumberActivity.this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.netfailed);
		}
	}
	
	/**
	 * 语音验证码发送成功后显示提示对话框
	 */
	final void createVoiceShow() {
		// The inflated layout's btn_cancel is wired to this activity's onClick, where it cancels
		// dialog.
		View view = View.inflate(mContext, R.layout.lay_voice_show, null);
		((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);

		useDialog(view);
	}
	
	/**
	 * 以对话框显示视图
	 * @param view
	 */
	private void useDialog(View view) {
		// Each call builds a new Dialog and overwrites the field, so btn_cancel cancels only the
		// most recent one.
		dialog = new Dialog(this,android.R.style.Theme_Dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.show();
	}
}
