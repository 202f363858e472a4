/*
 * The two public constructors pull the voice-code layout, the countdown label and its suffix text
 * from either activity, so the timer keeps only views and not the activity. While it runs the
 * voice-code option is hidden and the label shows the seconds left; when it ends the option
 * returns.
 */
package com.android.jj.superstudent;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 计时器: the voice-code countdown of AuthCodeActivity and ResetPhoneNumberActivity.
 */
class MyCounts extends CountDownTimer {

	final View voice_verification_rl;
	final TextView resending_voice;
	final String resendText;

	/**
	 * Views are captured here, so the activity must have looked them up before building the timer.
	 */
	public MyCounts(AuthCodeActivity activity,long millisInFuture, long countDownInterval) {
		this(activity.voice_verification_rl, activity.resending_voice, activity.getString(R.string.seconds),
				millisInFuture, countDownInterval);
	}

	public MyCounts(ResetPhoneNumberActivity activity, long millisInFuture, long countDownInterval) {
		this(activity.voice_verification_rl, activity.resending_voice,
				activity.getString(R.string.resend_voice_verification_code), millisInFuture, countDownInterval);
	}

	private MyCounts(View voice_verification_rl, TextView resending_voice, String resendText,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.voice_verification_rl = voice_verification_rl;
		this.resending_voice = resending_voice;
		this.resendText = resendText;
	}

	/*
	 * 计数结束
	 */
	@Override
	public void onFinish() {
		voice_verification_rl.setVisibility(View.VISIBLE);
		resending_voice.setVisibility(View.GONE);
	}

	/*
	 * 计数中
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		voice_verification_rl.setVisibility(View.GONE);
		resending_voice.setVisibility(View.VISIBLE);
		// 42000 ms left shows 42 followed by resendText.
		resending_voice.setText(millisUntilFinished / 1000 + resendText);
	}
	
}
