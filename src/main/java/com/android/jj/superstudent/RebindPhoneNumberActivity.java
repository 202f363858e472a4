/*
 * Runs one of two flows, chosen by whether the launching intent carries a non-empty "type" extra.
 * With a type, the button opens CaptureActivity, and the scanned "code_tag" string is sent with
 * the stored uid through UpdateUserInfoThread; on success it is saved with setNfcKey and the
 * screen closes. Without a type, the first press opens ResetPhoneNumberActivity, which returns a
 * new number and a verification code; that flips isFinished, and the second press sends both
 * through RebindPhoneNumberThread. Worker threads report back only through ResultHandler, which
 * updates the shared fields and views, so onCreate must have set myIntent, uid and the views
 * first.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.code.CaptureActivity;
import com.android.jj.superstudent.thread.RebindPhoneNumberThread;
import com.android.jj.superstudent.thread.UpdateUserInfoThread;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;

import java.util.HashMap;

public class RebindPhoneNumberActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Message codes 0, 1, 4, 7 and 8 are what the worker threads send to
	 * ResultHandler. 2 and 500 are request codes for startActivityForResult.
	 */
	private static final int REQUEST_REBIND_PHONENUMBER_SUCCESS = 0;
	private static final int REQUEST_REBIND_PHONENUMBER_FAIL = 1;
	private static final int REQUSET_CODE_SCAN_CARD = 2;
	private static final int REQUSET_CODE_REBIND_PHONE = 500;
	private static final int REQUSET_UPDATE_USERINFO_FAIL = 4;
	private static final int REQUSET_UPDATE_USERINFO_NFCKEY_SUCCESS = 7;
	private static final int REQUSET_UPDATE_NFCKEY_FAIL = 8;
	private String mType;
	private Intent myIntent;
	Button update_phone_number_btn;
	TextView update_phone_number_tv;
	boolean isFinished = false;
	private String newNumber;
	private String validate;
	UserSharedPrefUtils uspu;
	private String uid;
    String nfcKeyResult;
	
	private Handler handler = new ResultHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns are handled; a cancelled child screen leaves the button text,
		// isFinished and the stored number unchanged.
		if(resultCode == RESULT_OK){
		switch (requestCode) {
		case REQUSET_CODE_REBIND_PHONE:
			// Setting this makes the next button press call rebind instead of opening
			// ResetPhoneNumberActivity again.
			isFinished = true;
			update_phone_number_btn.setText(getString(R.string.finish_bind));
			newNumber = data.getStringExtra("currentNumber");
			validate = data.getStringExtra("validate");
			update_phone_number_tv.setText(String.format(getString(R.string.mrebindphone_pri), newNumber));
			break;
		case REQUSET_CODE_SCAN_CARD:
			// Kept in a field rather than a local because ResultHandler reads it again when the
			// update succeeds, to show it and save it as the NFC key.
			nfcKeyResult = data.getStringExtra("code_tag");
			if (CommonUtils.isNetworkAvailable(this)) {
				CommonUtils.showProgressDialog(this);
				// The uid and the scanned value are the only non-null arguments; the thread's
				// result arrives later as message 4 or 7 or 8 on the handler.
				new Thread(new UpdateUserInfoThread(handler, uid, null, null,
						null, null, nfcKeyResult)).start();
			} else {
				CommonUtils.showToast(getApplicationContext(),
						R.string.toast_getting_network_fail);
			}
			break;
		default:
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.update_rebindphone_btn:
			// Reads the same "type" extra that onCreate stored in mType, so the button's mode
			// always matches the text set up there.
			if(!TextUtils.isEmpty(myIntent.getStringExtra("type"))){
				intent = new Intent(this, CaptureActivity.class);
				// The request code goes out as an int extra under "code_tag", and the scan result
				// comes back as a string extra under the same key.
				intent.putExtra("code_tag", REQUSET_CODE_SCAN_CARD);
				startActivityForResult(intent, REQUSET_CODE_SCAN_CARD);
				
			}else {
			if (isFinished) {
				rebind(newNumber, validate);
			} else {
				intent = new Intent(this, ResetPhoneNumberActivity.class);
				intent.putExtra("currentNumber", myIntent.getStringExtra("currentNumber"));
				startActivityForResult(intent, REQUSET_CODE_REBIND_PHONE);
			}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the number before the code, so a press with both empty shows only the number toast;
	 * no request is sent until both are non-empty.
	 */
	private void rebind(String newNumber, String validate) {
		if (TextUtils.isEmpty(newNumber)) {
			CommonUtils.showToast(getApplicationContext(), R.string.reset_name_toast_email);
		} else if (TextUtils.isEmpty(validate)) {
			CommonUtils.showToast(getApplicationContext(), R.string.reset_name_toast_verification);
		} else {
			new Thread(new RebindPhoneNumberThread(handler, uid, newNumber, validate)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rebind_phone_number);
		myIntent = getIntent();
		uspu = new UserSharedPrefUtils(this);
		uid = uspu.getUid();
		// The launching intent can open the screen already in the finished state, in which case
		// the first press goes straight to rebind.
		isFinished = myIntent.getBooleanExtra("isFinished", false);
		TextView update_rebindphone_tv = (TextView) findViewById(R.id.middle_text_view);
		Button update_rebindphone_btn = (Button) findViewById(R.id.back_img_btn);
		ImageView update_rebindphone_iv = (ImageView) findViewById(R.id.update_rebindphone_iv);
		update_phone_number_tv = (TextView) findViewById(R.id.update_phone_number_tv);
		update_phone_number_btn = (Button) findViewById(R.id.update_rebindphone_btn);

		if (isFinished) {//如果是已经输入过新手机号和验证码则按钮显示为完成
			update_phone_number_btn.setText(getString(R.string.finish_bind));
		} else {
			update_phone_number_btn.setText(getString(R.string.next_btn_str));

		}
		update_phone_number_btn.setOnClickListener(this);
		// This runs after the isFinished branch, so in the scan mode its button text replaces
		// whatever text that branch set.
		mType = myIntent.getStringExtra("type");
		if(!TextUtils.isEmpty(mType)){
			update_rebindphone_tv.setText(getString(R.string.rebind_text));
			update_phone_number_btn.setText(getString(R.string.rebind_btn_text));
			update_rebindphone_iv.setImageResource(R.drawable.update_rebind);
			update_phone_number_tv.setText(String.format(getString(R.string.rebindphone_pri), getIntent()
					.getStringExtra("currentNumber")));
		}else{
			update_rebindphone_tv.setText(getString(R.string.update_phone_number_str));
			update_phone_number_tv.setText(String.format(getString(R.string.mrebindphone_pri), getIntent()
					.getStringExtra("currentNumber")));
		}
		update_rebindphone_btn.setOnClickListener(this);

	}


	/**
	 * Static with an explicit activity reference, and created during field initialisation, so it
	 * is bound to the thread that builds the activity and runs handleMessage there.
	 */
	static class ResultHandler extends Handler {
		final RebindPhoneNumberActivity activity;

		ResultHandler(RebindPhoneNumberActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every message code, including unknown ones, clears
			// any open progress dialog.
			CommonUtils.dismissProgressDialog();
			switch (msg.what) {
			case REQUEST_REBIND_PHONENUMBER_SUCCESS:
				// Result maps are keyed by Boolean: the success text is stored under true and each
				// failure text under false.
				HashMap successMap = (HashMap) msg.obj;
				if (successMap != null) {
					CommonUtils.showToast(activity.getApplicationContext(), (String) successMap.get(true));
					activity.finish();
				}
				break;

			// A failed rebind returns the screen to its first step: the original number is shown
			// again, isFinished is cleared and the button reads "next", so the next press reopens
			// ResetPhoneNumberActivity.
			case REQUEST_REBIND_PHONENUMBER_FAIL:
				HashMap resultMap = (HashMap) msg.obj;
				if (resultMap != null) {
					CommonUtils.showToast(activity.getApplicationContext(), (String) resultMap.get(false));
					activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.mrebindphone_pri),
							activity.getIntent().getStringExtra("currentNumber")));
					activity.isFinished = false;
					activity.update_phone_number_btn.setText(activity.getString(R.string.next_btn_str));
				}
				break;

			case REQUSET_UPDATE_USERINFO_FAIL:
				HashMap userInfoResult = (HashMap) msg.obj;
				if (userInfoResult != null) {
					CommonUtils.showToast(activity.getApplicationContext(), (String) userInfoResult.get(false));
				}
				break;
			// msg.obj is not read here; the shown and saved value is the nfcKeyResult captured in
			// onActivityResult.
			case REQUSET_UPDATE_USERINFO_NFCKEY_SUCCESS:
				CommonUtils.showToast(activity.getApplicationContext(), R.string.viewsuper_rebind);
				activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.mrebindphone_pri),
						activity.nfcKeyResult));
				activity.uspu.setNfcKey(activity.nfcKeyResult);
				activity.finish();
				break;
			// On failure the saved NFC key is set to the launching intent's "currentNumber" extra,
			// and the button goes back to the scan mode's rebind text.
			case REQUSET_UPDATE_NFCKEY_FAIL:
				HashMap failResultMap = (HashMap) msg.obj;
				if (failResultMap != null) {
					CommonUtils.showToast(activity.getApplicationContext(), (String) failResultMap.get(false));
					activity.update_phone_number_tv.setText(String.format(activity.getString(R.string.rebindphone_pri),
							activity.getIntent().getStringExtra("currentNumber")));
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
}
