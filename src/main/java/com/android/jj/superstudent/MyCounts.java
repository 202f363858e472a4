package com.android.jj.superstudent;

import android.os.CountDownTimer;
import android.view.View;

class MyCounts extends CountDownTimer {

	final AuthCodeActivity activity;
	
	public MyCounts(AuthCodeActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
        this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
		activity.resending_voice.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Hides the voice request layout while waiting, so no second voice code can be asked for.
		// onFinish swaps the views back.
		activity.voice_verification_rl.setVisibility(View.GONE);
		activity.resending_voice.setVisibility(View.VISIBLE);

		activity.resending_voice.setText(millisUntilFinished / 1000
				+ activity.getString(R.string.seconds));
	}
	
}
