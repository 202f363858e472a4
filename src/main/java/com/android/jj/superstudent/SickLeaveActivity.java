/*
 * Shows a child's health and leave records as two tabs, placing a MyLeaveListView for the chosen
 * index into one container. The child id comes from the ChildInfo preferences, and the isConfirm
 * extra decides which tab opens first. Tab changes go through onCheckedChanged, which restyles
 * both radio buttons and rebuilds the list. A RESULT_OK reply to request code 0, started by the
 * make_leave button, switches back to the health tab.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.hht.superproject.RootActivity;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.view.MyLeaveListView;

public class SickLeaveActivity extends RootActivity implements View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {
	private RadioButton todayBtn, historyBtn;
	private Button make_leave, silde;
	private Context mContext;
	private FrameLayout mFlContainer;
	/**切换内容列表*/
	private View[] mHomeWorkListView = new View[2];
	/**当前孩子的ID**/
	private String strChildUid = null;
	/**
	 * These are the values of the isConfirm extra: CONFIRM opens the leave tab, and anything else
	 * opens the health tab.
	 */
	private final static int CONFIRM = 1;
	private final static int UNCONFIRM = 0;
	private int isConfirm = UNCONFIRM;
	private Intent mIntent = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ay_sick_leave);
		mContext = this;
		SharedPrefUtil spStore=new SharedPrefUtil(mContext, "ChildInfo");
		// May be null when no child_id has been stored; it is passed as is to each MyLeaveListView
		// and to RequestLeaveActivity.
		strChildUid = spStore.getString("child_id", null);
		mIntent=this.getIntent();
		isConfirm=mIntent.getIntExtra("isConfirm", 0);
		initView();
	}

	private void initView() {
		@SuppressWarnings("unused")
		Bundle bd = new Bundle();
		bd.putString("name", getString(R.string.back));

		// 顶部初始化
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// The listener is set before performClick below so that clicking historyBtn reaches
		// onCheckedChanged, which styles the tabs and loads list 1.
		mRadioGroup.setOnCheckedChangeListener(this);

		todayBtn = (RadioButton) findViewById(R.id.home_work_todayaspect);
		historyBtn = (RadioButton) findViewById(R.id.home_work_historyaspect);
		silde = (Button) findViewById(R.id.leave_mines);
		make_leave = (Button) findViewById(R.id.make_leave);
		mFlContainer = (FrameLayout) findViewById(R.id.fl_container);

		silde.setOnClickListener(this);
		make_leave.setBackgroundResource(R.drawable.bg_make_homework);
		make_leave.setOnClickListener(this);
		// make_leave is hidden here, so its click case only runs if something else makes it
		// visible.
		make_leave.setVisibility(View.GONE);
		if(isConfirm==CONFIRM){
			historyBtn.performClick();
		}else {	
			// This path loads list 0 without the tab styling done in onCheckedChanged.
			showLeaveMessageList(0);
		}
		initViewData();
	}

	private void initViewData() {
		todayBtn.setText(getResources().getString(R.string.health_status_title));
		historyBtn.setText(getResources().getString(R.string.leave_status_title));

		silde.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_setting, 0, 0, 0);
	}

	
	/**
	 * @param index 显示内容列表
	 */
	private void showLeaveMessageList(int index) {
		// A new MyLeaveListView is built on every switch, and its view replaces whatever the
		// container held. index must be 0 or 1 to fit the two-slot array.
		mHomeWorkListView[index] = new MyLeaveListView(mContext,index,strChildUid).getView();
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[index]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// After a successful request the health tab is shown again. If todayBtn was not
			// already checked, setChecked also fires onCheckedChanged, which restyles with other
			// drawables and loads list 0 once more.
			if (resultCode == RESULT_OK) {
				todayBtn.setTextColor(mContext.getResources().getColor(
						R.color.white));
				historyBtn.setTextColor(mContext.getResources().getColor(
						R.color.dark_green));
				todayBtn.setBackgroundResource(R.drawable.radio_bg_left);
				historyBtn.setBackgroundResource(R.drawable.radio_bg_right);
				todayBtn.setChecked(true);
				showLeaveMessageList(0);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.home_work_todayaspect:
			todayBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			historyBtn.setTextColor(mContext.getResources().getColor(
					R.color.dark_green));
			todayBtn.setBackgroundResource(R.drawable.radio_button_alone_selected);
			historyBtn.setBackgroundResource(R.drawable.radio_button_alone_selected_no);
			showLeaveMessageList(0);
			break;
		case R.id.home_work_historyaspect:
			todayBtn.setTextColor(mContext.getResources().getColor(
					R.color.dark_green));
			historyBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			todayBtn.setBackgroundResource(R.drawable.radio_button_alone_selected_no);
			historyBtn.setBackgroundResource(R.drawable.radio_button_alone_selected);
			showLeaveMessageList(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leave_mines:
			finish();
			break;
		case R.id.make_leave:
			Intent intent = new Intent(SickLeaveActivity.this, RequestLeaveActivity.class);
			intent.putExtra("childID", strChildUid);
			// Request code 0 ties the reply to the matching case in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
