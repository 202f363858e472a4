/*
 * Lets the user edit a student's roll number and send it to the server. The current number, real
 * name and gender arrive as intent extras and the child uid comes from the ChildInfo preferences;
 * saving copies the text field into creditid and starts CreditidAsyncTask, which reads these
 * package-private fields and calls returnInfo on success.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

/**
 * 修改考号页面
 */
public class AlertRollNumFinishActivity extends RootActivity implements
		OnClickListener {
	// 上下文对象
	Context mContext = null;
	private EditText et_name;
	/**
	 * Result code handed to the caller instead of RESULT_OK, so the caller must check for 600.
	 */
	private static final int CODE_RESULT = 600;
	// 学生考号
	String creditid;
	private String rollNum;
	//学生真实姓名
	String realname;
	String child_uid;
	String gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_rollnum_finish);
		mContext = this;
		
		Intent intent = getIntent();
		rollNum = intent.getStringExtra("rollNum");
		realname = intent.getStringExtra("realname");
		gender = intent.getStringExtra("gender");
		initView();
	}

	/**
	 * 控件的初始化
	 */
	private void initView() {
		SharedPrefUtil shared = new SharedPrefUtil(mContext, "ChildInfo");
		// Defaults to an empty string when no child has been saved yet.
		child_uid = shared.getString("child_id", "");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(R.string.student_num);
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setText(R.string.save);
		et_name  = (EditText) findViewById(R.id.et_name);
		et_name.setText(rollNum);

		// 设置点击事件
		btn_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// 点击保存按钮 提交新的考号
		case R.id.tv_save:
			// creditid has to be set before the task starts, since the background request reads it
			// from this activity.
			creditid = et_name.getText().toString();
			creditidTask();		
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络
	 */
	private void creditidTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new CreditidAsyncTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.net_prompt);
		}
	}
	/**
	 * 回传考号
	 */
	final void returnInfo() {
		// The caller receives the new number under the key creditid.
		Intent intent = new Intent();
		intent.putExtra("creditid", creditid);
		setResult(CODE_RESULT, intent);
		finish();
	}

}
