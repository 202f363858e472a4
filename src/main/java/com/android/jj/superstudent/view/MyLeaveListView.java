package com.android.jj.superstudent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.LeaveInfo;
import com.android.jj.superstudent.net.HttpDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The child's leave notes of one status (the tab's index), 20 a page; like HomeWorkListView,
 * callers add the layout returned by getView().
 */
public class MyLeaveListView extends View {

	private static final int PAGE_SIZE = 20;
	private final Context mContext;
	private final String status;
	private final String childUid;
	private final View mView;
	private final SuperPullRefreshListView leaveList;
	private final TextView nullInfo;
	private final ArrayList<LeaveInfo> leaves = new ArrayList<LeaveInfo>();
	private final LeaveAdapter adapter = new LeaveAdapter();
	int page = 1;

	public MyLeaveListView(Context context, int index, String childUid) {
		super(context);
		mContext = context;
		status = String.valueOf(index);
		this.childUid = childUid;
		mView = LayoutInflater.from(context).inflate(R.layout.view_leave, null);
		nullInfo = (TextView) mView.findViewById(R.id.tv_leave_null);
		leaveList = (SuperPullRefreshListView) mView.findViewById(R.id.lv_leave);
		leaveList.setAdapter(adapter);
		leaveList.setCanRefresh(true);
		leaveList.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				page = 1;
				executeTask();
				leaveList.onRefreshComplete();
			}
		});
		leaveList.setOnLoadListener(new OnLoadListener() {
			public void onLoadMore() {
				page++;
				executeTask();
				leaveList.onLoadMoreComplete();
			}
		});
		executeTask();
	}

	public View getView() {
		return mView;
	}

	final void executeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new LeaveListTask(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.offline_tips);
		}
	}

	class LeaveListTask extends AsyncTask<Void, Void, ArrayList<LeaveInfo>> {
		private final int taskPage;

		LeaveListTask(int taskPage) {
			this.taskPage = taskPage;
		}

		@Override
		protected ArrayList<LeaveInfo> doInBackground(Void... params) {
			JSONObject json = HttpDao.getParentLeaveList(childUid, String.valueOf(taskPage),
					String.valueOf(PAGE_SIZE), status);
			if (!HttpHelper.isSuccess(json)) {
				return null;
			}
			ArrayList<LeaveInfo> result = new ArrayList<LeaveInfo>();
			JSONArray notes = json.optJSONObject("data").optJSONArray("notes");
			for (int i = 0; notes != null && i < notes.length(); i++) {
				JSONObject note = notes.optJSONObject(i);
				LeaveInfo info = new LeaveInfo();
				info.n_id = note.optString("n_id");
				info.n_uid = note.optString("n_uid");
				info.n_receiver_uid = note.optString("n_receiver_uid");
				info.n_stime = CommonUtils.formatTime(note.optString("n_stime") + "000");
				info.n_etime = CommonUtils.formatTime(note.optString("n_etime") + "000");
				info.n_date = CommonUtils.formatTime(note.optString("n_date") + "000");
				info.n_content = note.optString("n_content");
				info.n_status = note.optString("n_status");
				info.n_reply = note.optString("n_reply");
				info.realname = note.optString("realname");
				result.add(info);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<LeaveInfo> result) {
			if (result == null) {
				CommonUtils.showToast(mContext, R.string.toast_getting_network_fail);
				return;
			}
			if (taskPage == 1) {
				leaves.clear();
			}
			leaves.addAll(result);
			adapter.notifyDataSetChanged();
			leaveList.setCanLoadMore(result.size() >= PAGE_SIZE);
			nullInfo.setVisibility(leaves.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class LeaveAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return leaves.size();
		}

		@Override
		public Object getItem(int position) {
			return leaves.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classround_leave, parent, false);
			}
			LeaveInfo info = leaves.get(position);
			((TextView) convertView.findViewById(R.id.tv_leave_content)).setText(info.n_content);
			((TextView) convertView.findViewById(R.id.tv_leave_time)).setText(info.n_stime + " - " + info.n_etime);
			((TextView) convertView.findViewById(R.id.tv_leave_teacher)).setText(info.realname);
			((TextView) convertView.findViewById(R.id.tv_leave_reply)).setText(info.n_reply);
			return convertView;
		}
	}
}
