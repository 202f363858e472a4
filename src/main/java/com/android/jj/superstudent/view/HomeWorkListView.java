/*
 * Shows a paged, pull-to-refresh list of a child's homework from the server, with a finished/total
 * count and an empty-state message. The constructor inflates the layout, reads the child id from
 * shared preferences and starts the first fetch. Refresh clears the list and goes back to page 1,
 * while load-more moves to the next page. Each fetch runs a GetHomeWorkListAsyncTask, which parses
 * one page in the background and appends it to the shared mHomeWorkInfoList on the main thread.
 * Callers show the inflated tree returned by getView.
 */
package com.android.jj.superstudent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.adapter.HomeWorkListAdpter;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkListView extends View {

	private static final String TAG = "HomeWorkListView";
	Context mContext = null;
	/**
	 * Sent with every request, together with page, as a decimal string.
	 */
	int	type = 0;
	private View mView = null;
	LinearLayout mLLInfo = null;
	TextView mTvFinishNum = null;
	TextView mTvNullInfo = null;
	SuperPullRefreshListView workList;
	
	String uid = null;
	/**
	 * One-based page of the next request; each running task reads this field itself, not a copy
	 * taken at start.
	 */
	int page = 1;
	
	HomeWorkListAdpter mAdapter;
	/**
	 * Holds the items of all loaded pages; the adapter is built over this same list, so changes
	 * happen on the main thread and are followed by notifyDataSetChanged.
	 */
	ArrayList mHomeWorkInfoList = new ArrayList();
	/**
	 * Overwritten by each successful response and read in onPostExecute to build the count text.
	 */
	String finishNum = null;
	String total = null;
	
	/** The subject the list is filtered by, null for all; only the list by condition takes it. */
	final String subjectid;
	/**
	 * True picks the request filtered by subjectid; the public constructor passes false and null.
	 */
	final boolean byCondition;

	public HomeWorkListView(Context context, int type) {
		this(context, type, false, null);
	}

	HomeWorkListView(Context context, int type, boolean byCondition, String subjectid) {
		super(context);
		this.mContext = context;
		this.type = type;
		this.byCondition = byCondition;
		this.subjectid = subjectid;
		// Inflated without a parent; this tree, not the View itself, is what callers display.
		mView = LayoutInflater.from(mContext).inflate(R.layout.activity_hwlist, null);
		mLLInfo = (LinearLayout) mView.findViewById(R.id.llhT);
		mTvFinishNum = (TextView) mView.findViewById(R.id.completenum);
		mTvNullInfo = (TextView) mView.findViewById(R.id.nullinfo);
		
		workList = (SuperPullRefreshListView) mView.findViewById(R.id.listView);
		mLLInfo.setVisibility(View.GONE);
		mTvNullInfo.setVisibility(View.GONE);
		SharedPrefUtil prefUtil = new SharedPrefUtil(mContext, "ChildInfo");
		// Empty when no child is stored; requests are still sent with it.
		uid = prefUtil.getString("child_id", "");
		workList.setCanRefresh(true);
		workList.setOnRefreshListener(new OnRefreshListener() {
			@Override
		    public void onRefresh() {
				if (CommonUtils.isNetworkAvailable(mContext)) {
				page = 1;
				// The list is cleared before page 1 is fetched again, so refreshed items don't
				// follow the old ones; the adapter still shown is told of it.
				mHomeWorkInfoList.clear();
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				// A null adapter makes the next onPostExecute build a new one and set it on the
				// list.
				mAdapter = null;
				executTask();
				// Called as soon as the task starts, so the pull header closes before the data
				// arrives; the task's progress dialog covers the wait.
				workList.onRefreshComplete();
				} else {
					workList.onRefreshComplete();						
					CommonUtils.showToast(mContext, R.string.offline_tips);
				}
		    }
		});
		
		workList.setOnLoadListener(new OnLoadListener() {
			@Override
		    public void onLoadMore() {
			if (CommonUtils.isNetworkAvailable(mContext)) {
				// Advanced before the fetch, so the first load-more asks for page 2.
				page++;
				executTask();
				workList.onLoadMoreComplete();
				} else {
					workList.onLoadMoreComplete();
					CommonUtils.showToast(mContext, R.string.offline_tips);
				}
		    }
		});
		
		// Without a network nothing is fetched and no adapter is set until a refresh succeeds.
		if (CommonUtils.isNetworkAvailable(mContext)) {
		executTask();
		} else {
			CommonUtils.showToast(mContext, R.string.offline_tips);
		}
	}
	
	/**
	 * A new task is needed for each fetch, since an AsyncTask instance runs only once; the thread
	 * pool lets fetches run side by side.
	 */
	final void executTask(){
		new GetHomeWorkListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public View getView() {
		return mView;
	}

	/**
	 * 功  能：获取作业列表
	 */
	class GetHomeWorkListAsyncTask extends AsyncTask<Void, Void, Integer>{
		/** The page's works, added to the shown list on the main thread. */
		private final ArrayList pageWorks = new ArrayList();
		
		@Override
		protected Integer doInBackground(Void... params) {
			int size = 0;
			JSONObject object = null;
			object = byCondition ? HttpDao.myWorksList(uid, String.valueOf(type), String.valueOf(page), subjectid)
					: HttpDao.myWorks(uid, String.valueOf(type), String.valueOf(page));
			// Returning 0 leaves the shown list as it was; onPostExecute still runs and shows the
			// empty state if nothing has loaded.
			if (object == null) {
				return size;
			}
			
			JSONArray works = null;
			boolean isSuccess = HttpHelper.isSuccess(object);
			LogUtils.e(TAG, "jdoe debug ============================= object = " + object.toString());
			if (isSuccess) {
				//获取成功
				try {
					JSONObject jsonData = (JSONObject) object.opt("data");
					//判空
					if (jsonData != null && !TextUtils.isEmpty(jsonData.toString())) {
						works = (JSONArray) jsonData.opt("works");
						finishNum = jsonData.optString("finish");
						total = jsonData.optString("total");
						// If "works" is absent, length() throws before size is set, the catch
						// below ends parsing, and size stays 0.
						size = works.length();
					} else {
						return size;
					}
					
					for (int i = 0; i < size; i++) {
						HomeWorkInfo info = new HomeWorkInfo();
						JSONObject objectHwlInfo = (JSONObject) works.opt(i);
						info.work_id = objectHwlInfo.optString("work_id");
						info.wkc_id = objectHwlInfo.optString("wkc_id");
						info.work_author = objectHwlInfo.optString("work_author");
						info.avatar = objectHwlInfo.optString("avatar");
						info.work_title = objectHwlInfo.optString("work_title");
						info.work_desc = objectHwlInfo.optString("work_desc");
						info.work_type = objectHwlInfo.optString("work_type");
						info.work_create = objectHwlInfo.optString("work_create");
						info.realname = objectHwlInfo.optString("class_nick");
						info.replied = objectHwlInfo.optBoolean("replied");
						
						info.strSendClassName = objectHwlInfo.optString("class_name");
						String wkc_date = objectHwlInfo.optString("wkc_date");
						// Appending three zeros multiplies the value by 1000, e.g. "1500" becomes
						// "1500000", before formatting.
						wkc_date += "000";
						info.work_date = CommonUtils.formatDate(wkc_date);
						
						String wkc_expire = objectHwlInfo.optString("wkc_expire");
						if (!TextUtils.isEmpty(wkc_expire)) {
							info.work_expire = CommonUtils.formatExpireTime(wkc_expire);
							// Kept without the factor of 1000; a non-numeric value throws here and
							// the catch drops the rest of the page.
							info.lExpiredTime =  Long.parseLong(wkc_expire);
						}
						
						info.re_id = objectHwlInfo.optString("re_id");
						//对文件进行解析
						JSONArray workFiles = objectHwlInfo.optJSONArray("files");
						if (workFiles != null && workFiles.length() > 0) {
							info.recordTime = new ArrayList();
							info.strFilePath = new ArrayList();
							for(int j = 0; j < workFiles.length(); j++) {
								JSONObject objectMidFile = (JSONObject) workFiles.opt(j);
								// Path and url are joined by an underscore; strFilePath and
								// recordTime are parallel, entry j of each coming from file j.
								String strPathFile = objectMidFile.optString("hwf_path") + "_" +
										objectMidFile.optString("hwf_url");
								info.strFilePath.add(strPathFile);
								info.recordTime.add(objectMidFile.optInt("hwf_length"));
							}
						}
						
						pageWorks.add(info);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return size;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			CommonUtils.dismissProgressDialog();
			// Appended here, on the main thread, rather than in doInBackground.
			mHomeWorkInfoList.addAll(pageWorks);
			if (!TextUtils.isEmpty(finishNum) && !TextUtils.isEmpty(total)) {
				mTvFinishNum.setText(finishNum+"/"+total);
			} else {
				// Shown when either count is missing or empty.
				mTvFinishNum.setText("0/0");
			}
			if (mAdapter == null) {
				mAdapter = new HomeWorkListAdpter(mContext, mHomeWorkInfoList);
				workList.setAdapter(mAdapter);
			}
			
			if (mHomeWorkInfoList.size() == 0) {
				mLLInfo.setVisibility(View.GONE);
				mTvNullInfo.setVisibility(View.VISIBLE);
				workList.setBackgroundColor(mContext.getResources().getColor(R.color.splitcolor));
			} else {
				mLLInfo.setVisibility(View.VISIBLE);
				mTvNullInfo.setVisibility(View.GONE);
				workList.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				// A page of fewer than 20 items is taken as the last: 20 keeps load-more on, 7
				// turns it off. An empty list leaves the setting unchanged.
				if (result < 20) {
					workList.setCanLoadMore(false);					
				} else {
					workList.setCanLoadMore(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown for every fetch and dismissed in onPostExecute.
			CommonUtils.showProgressDialog(mContext);
		}
	
	}
}
