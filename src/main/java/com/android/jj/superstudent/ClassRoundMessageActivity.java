/*
 * Shows a paged list of class-circle messages for the child whose id is read from the "ChildInfo"
 * preferences, lets the user clear them after a confirmation, and opens a message's resource
 * detail when it is tapped. onCreate reads the id, wires the pull-to-refresh list, then starts the
 * first page load. Refresh resets page to 1 and load-more advances it before calling messageTask
 * again. Each network call runs in an AsyncTask on the thread pool behind a progress dialog, and
 * the two message tasks share msgList, msgAdapter and page with the activity.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.adapter.ClassMessageAdapter;
import com.android.jj.superstudent.entity.ClassMessageEntity;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.net.JsonParse;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级圈消息
 */
public class ClassRoundMessageActivity extends RootActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ConfirmListener {

	Context mContext;
	SuperPullRefreshListView msgListView;
	TextView title_text;
	/**
	 * Null until the first page-1 result is posted in MessageAsyncTask.onPostExecute. It is
	 * replaced on each page-1 load and taken from the adapter's data on later pages.
	 */
	ArrayList msgList = null;
	ClassMessageAdapter msgAdapter;

	String uid;
	/**
	 * The same value goes to both the fetch and the delete, so clearing removes the category that
	 * was listed.
	 */
	String function_type = "class_classicle";

	/**
	 * One-based page number read by the background fetch when it runs. onPostExecute also reads it
	 * to choose between building a new adapter and appending.
	 */
	int page = 1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_message);
		mContext = this;
		SharedPrefUtil spf = new SharedPrefUtil(mContext, "ChildInfo");
		// Null when no child_id is stored; it is passed unchanged to every HttpDao call.
		uid = spf.getString("child_id", null);
		initView();
		// initView must run first, because the task's onPostExecute uses msgListView and
		// title_text.
		messageTask();
	}

	/**
	 * init the UI
	 */
	private void initView() {
		((TextView) this.findViewById(R.id.tv_local_indicator))
				.setText(R.string.message);
		title_text = (TextView) findViewById(R.id.title_btn);
		title_text.setText(R.string.clear_message);
		title_text.setOnClickListener(this);
		((Button) this.findViewById(R.id.found_btn)).setOnClickListener(this);
		msgListView = (SuperPullRefreshListView) findViewById(R.id.gv_content);
		listVilewLoad(msgListView);
		msgListView.setOnItemClickListener(this);

	}

	private void listVilewLoad(final SuperPullRefreshListView listView) {
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				messageTask();
				// Called right after the task is started, not when it finishes, so the refresh
				// header is reset while the fetch is still running.
				listView.onRefreshComplete();
			}
		});

		listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoadMore() {
				// Advanced before the fetch so the task requests the next page, e.g. after a full
				// first page it asks for page 2.
				page++;
				messageTask();
				listView.onLoadMoreComplete();
			}
		});
	}

	final void messageTask() {
		// When offline no task is started and only a toast is shown.
		if (CommonUtils.isNetworkAvailable(this)) {
			new MessageAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.net_error);
		}

	}

	/**
	 * Loads the detail of one class circle resource and opens it
	 */
	class RoundDetailAsyncTask extends AsyncTask<String, Void, HashMap> {

		/**
		 * Set in the background only when the reply reports success and parsing succeeds;
		 * onPostExecute sends it to the detail screen. If parsing threw, it stays null even though
		 * success is "true".
		 */
		private ClassRoundEntity entity;

		@Override
		protected HashMap doInBackground(String... params) {
			HashMap map = null;
			JSONObject reJsonObject = HttpDao.getClassRoundDetail(uid,
					params[0]);
			if (reJsonObject != null) {
				map = HttpHelper.toResultMap(reJsonObject);
				// The map's success value is compared as the string "true", not as a boolean.
				boolean isSuccess = "true".equals(((String) map
						.get("success")));
				if (isSuccess) {
					try {
						// Only the first element of data.resources is used.
						entity = JsonParse.roundSingleDataParse(reJsonObject
								.getJSONObject("data").getJSONArray("resources")
								.getJSONObject(0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return map;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected void onPostExecute(HashMap resultMap) {
			super.onPostExecute(resultMap);
			CommonUtils.dismissProgressDialog();
			if (resultMap != null) {
				String isSuccess = (String) resultMap.get("success");

				String message = (String) resultMap.get("message");
				if ("true".equals(isSuccess)) {
					Intent intent = new Intent(mContext,
							ClassRoundDetailActivity.class);
					intent.putExtra("classRound_entity", entity);
					intent.putExtra("flage", 0);
					mContext.startActivity(intent);
				} else {
					CommonUtils.showToast(mContext, message);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.service_error);
			}
		}
	}

	/**
	 * resid is the resource id of the tapped message.
	 */
	private void RoundDetailTask(String resid) {
		if (CommonUtils.isNetworkAvailable(this)) {
			new RoundDetailAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, resid);
		} else {
			CommonUtils.showToast(mContext, R.string.net_error);
		}
	}

	/**
	 * class MessageAsyncTask
	 */
	class MessageAsyncTask extends AsyncTask<Void, Void, Integer> {
		/** The page's messages, added to the shown list on the main thread. */
		private final ArrayList<ClassMessageEntity> pageMessages = new ArrayList<ClassMessageEntity>();

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays 0 when the reply is null, not successful, or lacks data or messages. Zero is
			// below 20, so load-more is then turned off.
			int msgSize = 0;
			JSONObject reJsonObject = HttpDao.messages(uid, null,
					function_type,
					20, page);
			if (reJsonObject != null) {
				if (HttpHelper.isSuccess(reJsonObject)) {
					// The page is gathered here; onPostExecute starts a new list with page 1 and
					// adds later pages onto the list the adapter already holds.
					try {
						// The catch takes Exception rather than JSONException, so a missing data
						// or messages object, which yields a null here, is also absorbed.
						JSONObject pageJsonObject = reJsonObject
								.optJSONObject("data");
						JSONArray messageArray = pageJsonObject
								.optJSONArray("messages");
						msgSize = messageArray.length();
						for (int i = 0; i < msgSize; i++) {
							JSONObject msgObject = messageArray.optJSONObject(i);
							ClassMessageEntity entity = new ClassMessageEntity();
							String time = msgObject.optString("mc_date");
							String content = msgObject.optString("mc_content");
							String resource_id = msgObject
									.optString("mc_resource_id");
							// mc_date is in seconds; append "000" for milliseconds
							entity.setTime(CommonUtils.formatTime(time + "000"));
							entity.setContent_introduction(content);
							entity.setResource_id(resource_id);
							pageMessages.add(entity);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return msgSize;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			CommonUtils.dismissProgressDialog();
			// An adapter is created only for page 1, and later pages add to its list.
			if (1 == page) {
				// A fresh list is made from the page, so a refresh drops earlier pages instead of
				// adding to them.
				msgList = new ArrayList<ClassMessageEntity>(pageMessages);
				msgAdapter = new ClassMessageAdapter(mContext, msgList);
				msgListView.setAdapter(msgAdapter);
			} else {
				// This branch relies on msgAdapter already existing from an earlier page-1 load.
				msgList = msgAdapter.getData();
				msgList.addAll(pageMessages);
				msgAdapter.notifyDataSetChanged();
			}
			if (msgList != null && msgList.size() > 0) {
				title_text.setVisibility(View.VISIBLE);
			} else {
				title_text.setVisibility(View.GONE);
				CommonUtils.showToast(mContext, R.string.not_have_any_message);
			}
			// 20 matches the page size requested, so only a full page enables load-more. For
			// example, 20 items and then 7 items stops after page 2. An exact multiple of 20 needs
			// one more request that returns 0.
			if (result < 20) {
				msgListView.setCanLoadMore(false);
			} else {
				msgListView.setCanLoadMore(true);
			}

		}

	}

	/**
	 * class ClearMessageAsyncTask
	 */
	class ClearMessageAsyncTask extends
			AsyncTask<Void, Void, HashMap> {

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap resultMap = null;
			JSONObject reJsonObject = HttpDao.deleteMessages(uid, null,
					function_type);
			if (reJsonObject != null) {
				resultMap = HttpHelper.toResultMap(reJsonObject);
			}
			return resultMap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected void onPostExecute(HashMap result) {
			super.onPostExecute(result);
			CommonUtils.dismissProgressDialog();
			if (result != null) {
				String isSuccess = (String) result.get("success");
				String message = (String) result.get("message");
				if ("true".equals(isSuccess)) {
					// On success the list is emptied locally and load-more is turned off. A reply
					// whose success is not "true" shows no toast, because only a null reply
					// reaches the else.
					msgListView.setCanLoadMore(false);
					msgList.clear();
					msgAdapter.notifyDataSetChanged();
					title_text.setVisibility(View.GONE);
					CommonUtils.showToast(mContext, message);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.service_error);
			}
		}

	}

	private void clearMessageTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			// Nothing is sent when there is nothing to clear.
			if (msgList.size() > 0) {
				new ClearMessageAsyncTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			}
		} else {
			CommonUtils.showToast(mContext, R.string.net_error);
		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.found_btn:
			finish();
			break;
		// Clearing is not started here; the dialog calls dialogConfrim once the user confirms.
		case R.id.title_btn:
			ConfirmDialog cDialog = new ConfirmDialog(this);
			cDialog.showContent(R.string.are_you_sure_clear_message);
			cDialog.setConfirmListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		RoundDetailTask(((ClassMessageEntity) msgList.get(position - 1)).getResource_id());

	}

	@Override
	public void dialogConfrim() {
		// ConfirmListener callback registered in onClick for the clear button.
		clearMessageTask();
	}

}
