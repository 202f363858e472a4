package com.android.jj.superstudent;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.util.CommonUtils;

import java.util.HashMap;

/**
 * Created in a field initializer of the activity, so it runs messages on the main thread. Each
 * message first dismisses any progress shown.
 */
class RebindPhoneNumberActivity$1 extends Handler {
	final RebindPhoneNumberActivity activity;

	RebindPhoneNumberActivity$1(RebindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		case 0: // rebinding the phone number succeeded
			HashMap successMap = (HashMap) msg.obj;
			if (successMap != null) {
				// Result maps are keyed by Boolean true or false, not by strings. The message text
				// sits under that key.
				CommonUtils.showToast(activity.getApplicationContext(), (String) successMap.get(Boolean.valueOf(true)));
				activity.finish();
			}
			break;

		case 1: // rebinding the phone number failed
			HashMap resultMap = (HashMap) msg.obj;
			if (resultMap != null) {
				CommonUtils.showToast(activity.getApplicationContext(), (String) resultMap.get(Boolean.valueOf(false)));
				activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.mrebindphone_pri),
						activity.getIntent().getStringExtra("currentNumber")));
				// Failure resets to the first step, so the next click reopens
				// ResetPhoneNumberActivity.
				activity.isFinished = false;
				activity.update_phone_number_btn.setText(activity.getString(R.string.next_btn_str));
			}
			break;

		case 4: // updating the user info failed
			HashMap userInfoResult = (HashMap) msg.obj;
			if (userInfoResult != null) {
				CommonUtils.showToast(activity.getApplicationContext(), (String) userInfoResult.get(Boolean.valueOf(false)));
			}
			break;
		case 7: // updating the NFC key succeeded
			// msg.obj is not read here. The scanned code is saved as the NFC key before closing.
			CommonUtils.showToast(activity.getApplicationContext(), R.string.viewsuper_rebind);
			activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.mrebindphone_pri),
					activity.nfcKeyResult));
			activity.uspu.setNfcKey(activity.nfcKeyResult);
			activity.finish();
			break;
		case 8: // updating the NFC key failed
			HashMap failResultMap = (HashMap) msg.obj;
			if (failResultMap != null) {
				CommonUtils.showToast(activity.getApplicationContext(), (String) failResultMap.get(Boolean.valueOf(false)));
				activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.rebindphone_pri),
						activity.getIntent().getStringExtra("currentNumber")));
				// Writes the opening "currentNumber" extra back as the NFC key and returns to scan
				// mode.
				activity.uspu.setNfcKey(activity.getIntent().getStringExtra("currentNumber"));
				activity.isFinished = false;
				activity.update_phone_number_btn.setText(activity.getString(R.string.rebind_btn_text));
			}
			break;
		default:
			break;
		}
	}
}
