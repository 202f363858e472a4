package com.android.jj.superstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.jj.superstudent.adapter.HomeWorkAnswerListAdapter;

import java.util.ArrayList;

/**
 * 作答详情: the attachments of an answer (HomeWorkAttachmentEntity items under the extra "list"),
 * pictures, recordings and texts, listed by HomeWorkAnswerListAdapter.
 */
public class HomeWorkNewAnswerActivity extends RootActivity implements View.OnClickListener {

	private HomeWorkAnswerListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_newanswer_detail);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.answer_detail);
		findViewById(R.id.btn_left).setOnClickListener(this);
		ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
		adapter = new HomeWorkAnswerListAdapter(this, list == null ? new ArrayList() : list);
		((ListView) findViewById(R.id.lv_answer_files)).setAdapter(adapter);
	}

	/** Nothing of the screen's own plays besides the list's recordings, which the list stops. */
	public void stopCurrentPttMedia() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		adapter.stopCurrentPttMedia();
		super.onDestroy();
	}
}
