/*
 * Shows a list of contacts or classes passed in by the caller, pre-marks the one matching the
 * selectedId extra, and returns the adapter's chosen id and name. The which extra only switches
 * the title and warning text between class selection and student selection. The right button
 * returns RESULT_OK with the choice, or shows a warning when nothing is chosen. The left button
 * returns RESULT_CANCELED.
 */
package com.android.jj.superstudent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.adapter.SelectClassAdapter;
import com.android.jj.superstudent.entity.IMAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectClassActivity extends RootActivity implements View.OnClickListener {
	private ListView classLV;
	private List  classInfoList = new ArrayList();
	private SelectClassAdapter scAdapter = null;
	private String selectedId="";
	private String type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);		
        // The contact extra must be a serializable ArrayList of IMAddressEntity, since initClassLV
        // casts each element; if it is absent the list is null and no adapter is set.
        classInfoList = (ArrayList)this.getIntent().getSerializableExtra("contact");
        selectedId = this.getIntent().getStringExtra("selectedId");
        type = this.getIntent().getStringExtra("which");
        initView();
        initClassLV();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	private void initClassLV() {
		if (classInfoList != null) {
			int count = classInfoList.size();
			for (int i = 0; i < count; i++) {
				IMAddressEntity classinfo = (IMAddressEntity) classInfoList.get(i);
				// Marks the entry whose uid matches the selectedId extra so the adapter starts
				// with it selected.
				if(this.selectedId.equals(classinfo.uid)){
					classinfo.setSelected(true);
				}
			}
				scAdapter = new SelectClassAdapter(this, classInfoList,true);
				classLV.setAdapter(scAdapter);
		}
	}

	private void initView() {
		Button leftBtn = (Button) findViewById(R.id.btnLeft);
		TextView rightBtn = (TextView) findViewById(R.id.btnRight);
		TextView leftTxt = (TextView) findViewById(R.id.tvTitle);		
		classLV = (ListView) findViewById(R.id.home_work_clzss);
		rightBtn.setVisibility(View.VISIBLE);
		
		rightBtn.setText(R.string.select_finished);
		// TextUtils.isEmpty treats a missing which extra as empty, so callers without it get the
		// class-picking title and toast.
		if(TextUtils.isEmpty(type)){
			leftTxt.setText(R.string.select_class);
		}else {
			leftTxt.setText(R.string.select_making_student);
		}
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLeft:
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btnRight:
			if (scAdapter != null) {
				String selectedIdClassName = scAdapter.getSelectClassName();
				String selectedIdclass = scAdapter.getSelectClassID();
				// The activity ends with RESULT_OK only when the adapter reports a non-empty id.
				// Otherwise execution reaches the toast below, which is also shown when no adapter
				// exists.
				if (!TextUtils.isEmpty(selectedIdclass)) {
					Intent it = new Intent();
					it.putExtra("SelectClassActivity.selectedID", selectedIdclass);
					it.putExtra("SelectClassActivity.selectedName", selectedIdClassName);
					setResult(RESULT_OK, it);
					finish();
					
					break;
			}
		}
		if(TextUtils.isEmpty(type)){
			CommonUtils.showToast(this, R.string.no_select_class);
		}else {
			CommonUtils.showToast(this, R.string.select_making_student);
		}
	}
	}
	
}
