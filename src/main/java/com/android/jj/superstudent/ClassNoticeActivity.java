/*
 * Loads the class notices on a background executor and lists them, and a tap shows that notice in
 * the info layout in place of the list; back returns to the list. For a notice whose isReply flag
 * is "1", the reply button starts an AnnounceReplyThread, whose result comes back through
 * replyHandler. On what 0, the handler marks current as replied, adds one to its reply count, and
 * redraws both the info layout and the list row. The list is fetched only once, at creation, and
 * only when the network is available.
 */
package com.android.jj.superstudent;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.entity.ClassNoticeInfo;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.thread.AnnounceReplyThread;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级通知: the class's notices; a tap opens one, and a notice that asks for a receipt is
 * answered with the reply button.
 */
public class ClassNoticeActivity extends RootActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final ArrayList<ClassNoticeInfo> notices = new ArrayList<ClassNoticeInfo>();
	private final NoticeAdapter adapter = new NoticeAdapter();
	private String uid;
	private View listLayout;
	private View infoLayout;
	private TextView nullText;
	private Button replyButton;
	/**
	 * The notice open in the info layout; it is the same object that notices holds, so
	 * replyHandler's changes also show in its list row.
	 */
	private ClassNoticeInfo current;

	/**
	 * Runs on the thread that built the activity, so the reply thread's result can update views
	 * here.
	 */
	private final Handler replyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means the reply went through; any other value is treated as a failure and
			// changes nothing.
			if (msg.what == 0) {
				// The local copy is updated without a reload, so a notice with 4 replies now shows
				// 5 and a disabled replied button.
				current.setIsReplied("1");
				current.setReplyNum(current.getReplyNum() + 1);
				showInfo(current);
				adapter.notifyDataSetChanged();
				CommonUtils.showToast(mContext, R.string.commit_success);
			} else {
				CommonUtils.showToast(mContext, R.string.commit_fail);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_notice);
		uid = new SharedPrefUtil(this, "ChildInfo").getString("child_id", "");
		listLayout = findViewById(R.id.ll_notice_list);
		infoLayout = findViewById(R.id.ll_notice_info);
		nullText = (TextView) findViewById(R.id.tv_notice_null);
		replyButton = (Button) findViewById(R.id.btn_notice_reply);
		replyButton.setOnClickListener(this);
		findViewById(R.id.btn_notice_back).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.lv_notice);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Without a network only a toast is shown and no request is made, and nothing tries again
		// later.
		if (CommonUtils.isNetworkAvailable(this)) {
			new NoticeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(this, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap shows the notice straight from the loaded list, without a request.
		showInfo(notices.get(position));
	}

	private void showInfo(ClassNoticeInfo info) {
		current = info;
		listLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_notice_title)).setText(info.getCnTitle());
		((TextView) findViewById(R.id.tv_notice_person)).setText(info.getCnPersonName() + "  " + info.getCnTime());
		((TextView) findViewById(R.id.tv_notice_content)).setText(info.getCnContent());
		// Flags are compared with "1", and any other value, null included, counts as false; for
		// example, isReply "1" with isReplied "0" gives an enabled reply button.
		boolean needReply = "1".equals(info.getIsReply());
		boolean replied = "1".equals(info.getIsReplied());
		// A notice that asks for no receipt hides the button entirely.
		replyButton.setVisibility(needReply ? View.VISIBLE : View.GONE);
		replyButton.setEnabled(!replied);
		replyButton.setText(replied ? R.string.notice_replied : R.string.notice_reply);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_notice_reply) {
			// The parent ids are read at click time from the same preferences and passed along
			// with the notice's two ids.
			String parentUid = new SharedPrefUtil(this, "ChildInfo").getString("parent_uids", "");
			// Each click starts a new thread, and the button stays enabled until the handler
			// reports success.
			new AnnounceReplyThread(replyHandler, uid, current.getCnID(), current.getCn_Delete_ID(), parentUid).start();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back from a notice returns to the list without reloading it; only back from the list
		// leaves the activity.
		if (infoLayout.getVisibility() == View.VISIBLE) {
			infoLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	class NoticeTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return HttpDao.getClassNoticeInfo(uid, "100", "1");
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// On failure the old list is kept and the server's message is shown.
			if (!HttpHelper.isSuccess(json)) {
				CommonUtils.showToast(mContext, HttpHelper.getMessage(json));
				return;
			}
			notices.clear();
			JSONArray data = json.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.optJSONObject(i);
				// Each field is read by its SuperConstants key; a missing key gives an empty
				// string, or 0 for the reply count.
				notices.add(new ClassNoticeInfo(o.optString(SuperConstants.CNI_NID), o.optString(SuperConstants.CNI_NJU_ID),
						o.optString(SuperConstants.CNI_NTITLE), o.optString(SuperConstants.CNI_NCONTENT),
						CommonUtils.formatTime(o.optString(SuperConstants.CNI_NTIME) + "000"),
						o.optString(SuperConstants.CNI_NCLASSID), o.optString(SuperConstants.CNI_NCLASSNAME),
						o.optString(SuperConstants.CNI_NPERSONID), o.optString(SuperConstants.CNI_NPERSONNAME),
						o.optString(SuperConstants.CNI_NEEDREPLY), o.optInt(SuperConstants.CNI_REPLYNUM),
						o.optString(SuperConstants.CNI_REPLIED)));
			}
			adapter.notifyDataSetChanged();
			nullText.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.class_notice_list_item2, parent, false);
			}
			ClassNoticeInfo info = notices.get(position);
			((TextView) convertView.findViewById(R.id.tv_notice_item_title)).setText(info.getCnTitle());
			((TextView) convertView.findViewById(R.id.tv_notice_item_time)).setText(info.getCnTime());
			TextView state = (TextView) convertView.findViewById(R.id.tv_notice_item_state);
			// The state label shows only for notices that ask for a receipt, and reads either
			// replied or needing a reply.
			state.setVisibility("1".equals(info.getIsReply()) ? View.VISIBLE : View.GONE);
			state.setText("1".equals(info.getIsReplied()) ? R.string.notice_replied : R.string.notice_need_reply);
			return convertView;
		}
	}
}
