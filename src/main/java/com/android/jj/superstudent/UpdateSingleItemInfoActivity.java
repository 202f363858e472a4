package com.android.jj.superstudent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.thread.UpdateUserInfoThread;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;

import java.util.HashMap;

/**
 * 修改单项信息: edits the item "update_which" (the name's row) titled "update_name_title", starting
 * from "update_name"; the server saves it, and the new value returns under "resultValue".
 */
public class UpdateSingleItemInfoActivity extends RootActivity implements View.OnClickListener {

	/** UpdateUserInfoThread's answer for a saved name. */
	private static final int REALNAME_SAVED = 5;

	private EditText valueEdit;
	private String value;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonUtils.dismissProgressDialog();
			if (msg.what == REALNAME_SAVED) {
				new UserSharedPrefUtils(UpdateSingleItemInfoActivity.this).setRealName(value);
				Intent data = new Intent();
				data.putExtra("resultValue", value);
				setResult(RESULT_OK, data);
				finish();
			} else {
				CommonUtils.showToast(mContext, (String) ((HashMap) msg.obj).get(false));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_single_item_info);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("update_name_title"));
		valueEdit = (EditText) findViewById(R.id.et_update_value);
		valueEdit.setText(intent.getCharSequenceExtra("update_name"));
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.tv_title_right) {
			finish();
			return;
		}
		value = valueEdit.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			CommonUtils.showToast(this, R.string.input_content_can_null);
		} else if (CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showProgressDialog(this);
			String uid = new UserSharedPrefUtils(this).getUid();
			new Thread(new UpdateUserInfoThread(handler, uid, value, null, null, null, null)).start();
		} else {
			CommonUtils.showToast(this, R.string.no_network_yet);
		}
	}
}
