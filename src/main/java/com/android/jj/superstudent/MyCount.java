/*
 * Countdown for the SMS send button: while running it locks the button and shows the remaining
 * seconds, and when done it unlocks the button as a resend button and reveals the voice-code
 * option.
 */
package com.android.jj.superstudent;

import android.os.CountDownTimer;
import android.view.View;

class MyCount extends CountDownTimer {

	final AuthCodeActivity activity;
	
	public MyCount(AuthCodeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
        this.activity = activity;
	}

	@Override
	public void onFinish() {
		// setClickable(true) undoes the lock applied on every tick.
		activity.btn_result_send.setClickable(true);
		activity.btn_result_send.setText(R.string.result_send_again);
		activity.btn_result_send.setTextColor(activity.getResources().getColor(R.color.blue));
		activity.tv_result_send.setVisibility(View.GONE);
		// 倒计时结束之后显示
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.btn_result_send.setClickable(false);
		activity.btn_result_send.setTextColor(activity.getResources().getColor(R.color.register_btn_font_color));
		activity.tv_result_send.setVisibility(View.VISIBLE);
		// Whole seconds are truncated: 59500 ms left shows 59.
		activity.tv_result_send.setText(String.format(activity.getResources().getString(R.string.result_send_time_text),
						String.valueOf(millisUntilFinished / 1000)));
	}

}
