/*
 * Feedback form where the user enters content and an optional phone number. Submitting runs
 * FeedBackThread in the background, which reports through mHandler; success shows a toast and
 * closes the screen, failure shows a toast. Text watchers keep a remaining-characters counter
 * against 500 and toggle a clear icon for the phone field.
 */
package com.android.jj.superstudent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.thread.FeedBackThread;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;

public class FeedBackActivity extends RootActivity implements View.OnClickListener{
	private EditText feedback_content;
	TextView text_num = null;//剩余的字数
	
	EditText feedback_phonenumber = null;
	
	ImageView close_phone_num = null;//关闭电话
	/**
	 * Message codes that mHandler understands; any other code is ignored.
	 */
	private static final int REQUEST_SUCCESS = 0x00;
	private static final int REQUSET_FAIL = 0x01;
	 /**
	  * A Handler built with no arguments uses the constructing thread's Looper, here the main
	  * thread, so FeedBackThread's messages are handled on the UI thread.
	  */
	 private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	           switch (msg.what) {
	    		case REQUEST_SUCCESS:
	    			CommonUtils.showToast(getApplicationContext(), R.string.commit_success);
	    			finish();
	    			break;
	    		case REQUSET_FAIL:
	    			CommonUtils.showToast(getApplicationContext(), R.string.commit_fail);
	    			break;
	    		}
	        }
	    };
    /**
     * 初始化UI
     */
	private void initView(){
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.title_name)).setText(getResources().getString(R.string.home_feedback));		
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		text_num = (TextView) findViewById(R.id.edt_num);
		
		feedback_phonenumber = (EditText) findViewById(R.id.feedback_phonenumber);
		
		close_phone_num = (ImageView) findViewById(R.id.close_phone_num);
		close_phone_num.setOnClickListener(this);
		
		TextView title_full = (TextView) findViewById(R.id.title_full);
		title_full.setVisibility(View.VISIBLE);
		title_full.setText(R.string.register_commit);
		title_full.setOnClickListener(this);
		
		// With mFlag fixed at true, only onTextChanged acts: the clear icon is visible exactly
		// while the phone field is non-empty.
		feedback_phonenumber.addTextChangedListener(new TextWatcher(){
			private boolean mFlag=true;
			

			@Override
			public void afterTextChanged(Editable arg0) {
				if(!mFlag){
				int leftcount = 500 - arg0.length();
				if(leftcount>0){
					text_num.setText(""+leftcount);
				}else{
					text_num.setText("0");
					CommonUtils.showToast(FeedBackActivity.this,R.string.feedback_num);
				}
				
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				if(mFlag){
				if(feedback_phonenumber.getText().toString().length()>0){
					close_phone_num.setVisibility(View.VISIBLE);
				}else{
					close_phone_num.setVisibility(View.GONE);
				}
				}else{
					close_phone_num.setVisibility(View.GONE);
				}
				
			}
			 
		});
		
		// With mFlag fixed at false, afterTextChanged shows the remaining count, so 120 characters
		// show 380, while 500 or more show 0 with a toast; onTextChanged hides the phone clear
		// icon on each content edit.
		feedback_content.addTextChangedListener(new TextWatcher(){
			private boolean mFlag=false;
			

			@Override
			public void afterTextChanged(Editable arg0) {
				if(!mFlag){
				int leftcount = 500 - arg0.length();
				if(leftcount>0){
					text_num.setText(""+leftcount);
				}else{
					text_num.setText("0");
					CommonUtils.showToast(FeedBackActivity.this,R.string.feedback_num);
				}
				
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				if(mFlag){
				if(feedback_phonenumber.getText().toString().length()>0){
					close_phone_num.setVisibility(View.VISIBLE);
				}else{
					close_phone_num.setVisibility(View.GONE);
				}
				}else{
					close_phone_num.setVisibility(View.GONE);
				}
				
			}
			 
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.close_phone_num:
			// Clearing the field fires the phone watcher, and the icon is also hidden explicitly.
			feedback_phonenumber.setText("");
			close_phone_num.setVisibility(View.GONE);
			break;
		case R.id.title_full:
			UserSharedPrefUtils mUserSharedPrefUtils = new UserSharedPrefUtils(FeedBackActivity.this);
			String uid = mUserSharedPrefUtils.getUid();
			String content = feedback_content.getText().toString();
			// Empty content blocks submission; the phone number may be empty.
			if(TextUtils.isEmpty(content)){
				CommonUtils.showToast(getApplicationContext(),R.string.feedback_notnull);
				return;
			}
			String phone_num = feedback_phonenumber.getText().toString();
			// Without a network, no thread is started and only a toast is shown.
			boolean bNetwork = CommonUtils.isNetworkAvailable(this);
			if(bNetwork){
				// Each tap on submit starts a new thread.
				Thread thread = new Thread(new FeedBackThread(mHandler, uid, content, phone_num));
				thread.start();
			}else{
				CommonUtils.showToast(getApplicationContext(), R.string.error_no_network_connected);
			}
			break;
		}
	}
}
