package com.android.jj.superstudent;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 计时器
 */
class MyCounts extends CountDownTimer {
	final ResetPhoneNumberActivity	activity;

	public MyCounts(ResetPhoneNumberActivity resetphonenumberactivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = resetphonenumberactivity;
	}

	/*
	 * 计数结束
	 */
	@Override
	public void onFinish() {

		// The wait is over, so show the voice option again and hide the countdown text.
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
		activity.resending_voice.setVisibility(View.GONE);

	}

	/*
	 * 计数中
	 */
	@Override
	public void onTick(long millisUntilFinished) {

		activity.voice_verification_rl.setVisibility(View.GONE);
		activity.resending_voice.setVisibility(View.VISIBLE);
		// Whole seconds left followed by the resend text; for example 42999 ms gives 42.
		activity.resending_voice.setText(millisUntilFinished / 1000 + activity.getString(R.string.resend_voice_verification_code));

	}
}
