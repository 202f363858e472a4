/*
 * Shows a child's homework in two cached list views (slot 0 incomplete, slot 1 completed), picked
 * by a radio group and filtered by subject. Tapping the subject bar fetches subjects on a
 * background thread, puts an "all" entry first, then opens a popup list under the title bar;
 * onSubjectClick stores the chosen subject id and rebuilds both cached lists with it. A broadcast
 * with one of three actions clears the cache, rebuilds the visible list and dismisses and discards
 * the popup, which onPostExecute recreates. onCreateView must run first, since it sets the
 * container, the popup and the default subject.
 */
package com.android.jj.superstudent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.adapter.SubjectAdapter;
import com.android.hht.superproject.adapter.SubjectClickCallback;
import com.android.hht.superproject.model.VersionInfo;
import com.android.hht.superproject.network.ApiRequests;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.view.HomeWorkNewListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class HomeWorkNewFragment extends Fragment implements
		OnCheckedChangeListener, OnClickListener, SubjectClickCallback {
	private static final String TAG = "HomeWorkNewFragment";
	static String HOMEWORKFRAME = "homeworkframe";
	/**
	 * Cached list views indexed by tab; a null slot is rebuilt on next show with the subject id
	 * current at that moment.
	 */
	View[] mHomeWorkListView = new View[2];
	/**
	 * Tab on screen: 0 for the incomplete button, 1 for completed; doubles as the cache index.
	 */
	int selectType = 0;

	Context mContext;

	private FrameLayout mFlContainer;
	private static final String ACTION_ADD_CLASS = "add_class";
	private static final String EXIT_CLASS = "exit_class";
	private RelativeLayout rlSubject;
	private TextView tvSubject;

	private RadioButton incompletedBtn, completedBtn;

	String childUid = null;
	/**
	 * Holds VersionInfo entries whose name is the subject id and value the display name; index 0
	 * is the "all" entry with a null id.
	 */
	ArrayList mSubjectInfoList = new ArrayList();
	SubjectAdapter subjectAdapter;
	/**
	 * Display name of the chosen subject; used to mark the matching popup entry and to skip
	 * reselecting the same subject.
	 */
	String selectSubject = null;
    /**
     * Subject id passed to each new list view; null means no subject filter, which is the starting
     * state.
     */
    private String selectSubjectId = null;
	ImageView selectImage;
	RelativeLayout rlTitle;
	ListView classListView;
	PopupWindow moreWindow ;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rbtn_home_homework_no:
			selectType = 0;
			incompletedBtn.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			completedBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			showHomeWorkList(selectType);
			break;
		case R.id.rbtn_home_homework_yes:
			selectType = 1;
			completedBtn.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			incompletedBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			showHomeWorkList(selectType);
			break;
		}

	}

	/**
	 * The subject id is fixed into the view when it is built, so a cached view keeps its old
	 * filter until its slot is nulled.
	 */
	final void showHomeWorkList(int isComplete) {

		if (mHomeWorkListView[isComplete] == null) {
			mHomeWorkListView[isComplete] = new HomeWorkNewListView(mContext,
					isComplete, selectSubjectId).getView();
		}

		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[isComplete]);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The three actions share one handling: clear both slots, rebuild the visible tab for
			// the current stored child, then drop the popup.
			if (action.equals(HOMEWORKFRAME) || action.equals(ACTION_ADD_CLASS) || action.equals(EXIT_CLASS)) {
				String newUid = (new SharedPrefUtil(context, "ChildInfo"))
						.getString("child_id", "");
				for (int i = 0; i < mHomeWorkListView.length; i++)
					mHomeWorkListView[i] = null;
				childUid = newUid;
				showHomeWorkList(selectType);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (moreWindow != null) {
					moreWindow.dismiss();
					// Nulling the popup makes the next onPostExecute build a fresh one.
					moreWindow = null;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_home);
		radioGroup.setOnCheckedChangeListener(this);

		incompletedBtn = (RadioButton) view
				.findViewById(R.id.rbtn_home_homework_no);
		completedBtn = (RadioButton) view
				.findViewById(R.id.rbtn_home_homework_yes);

		mFlContainer = (FrameLayout) view
				.findViewById(R.id.rl_home_homework_container);

		registerBoradcastReceiver();
		childUid = (new SharedPrefUtil(mContext, "ChildInfo")).getString(
				"child_id", "");
		// Built before selectSubject is set, with selectSubjectId still null, so the first list is
		// unfiltered.
		showHomeWorkList(0);
		selectSubject = mContext.getString(R.string.all_text);
		rlTitle=(RelativeLayout)view.findViewById(R.id.rl_title);
		rlSubject=(RelativeLayout)view.findViewById(R.id.rl_subject);
		tvSubject=(TextView)view.findViewById(R.id.tv_subject_name);
		selectImage=(ImageView)view.findViewById(R.id.ivcontrol);
		selectImage.setImageResource(R.drawable.down_arrow);
		rlSubject.setOnClickListener(this);
		// Creating the popup here gives classListView a value before any fetch completes.
		initPopuWindow();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 需要时刷新最新信息。
		Boolean b = (Boolean) Session.getSession().get("isRefreshHomeWorkList");
		if (b != null && b) {
			Session.getSession().remove("isRefreshHomeWorkList");
			mHomeWorkListView[selectType] = null;
			showHomeWorkList(selectType);
		} else { // 切换用户时 触发刷新list
			String uid = (new SharedPrefUtil(mContext, "ChildInfo"))
					.getString("child_id", "");
			if (!childUid.equals(uid)) {
				for (int i = 0; i < mHomeWorkListView.length; i++)
					mHomeWorkListView[i] = null;
				childUid = uid;
				showHomeWorkList(selectType);
			}
		}
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(HOMEWORKFRAME);
		myIntentFilter.addAction(ACTION_ADD_CLASS);
		myIntentFilter.addAction(EXIT_CLASS);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * onPreExecute resets the list on the UI thread, doInBackground appends fetched subjects, and
	 * onPostExecute marks the selection and shows the popup.
	 */
	class GetSubjectInfokAsyncAccessTask extends
			AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// A missing child id yields null, which is passed on to the subject request as is.
			String uid = (new SharedPrefUtil(mContext, "ChildInfo"))
					.getString("child_id", null);
			try {
				JSONObject resultJson = ApiRequests.getMySubjects(uid);
				if (resultJson == null) {
					return false;
				}

				if (!HttpHelper.isSuccess(resultJson)) {
					return false;
				}

				JSONArray gradesJson = resultJson.getJSONArray("data");
				if (gradesJson == null) {
					return false;
				}

				// Each item maps to one entry; for example
				// {"work_subjectid":"3","work_subjectname":"Math"} becomes name "3", value "Math".
				for (int i = 0; i < gradesJson.length(); i++) {
					JSONObject gradeJson = gradesJson.getJSONObject(i);
					VersionInfo subjectInfo = new VersionInfo();
					subjectInfo.name = gradeJson.optString("work_subjectid");
					subjectInfo.value = gradeJson.optString("work_subjectname");
					mSubjectInfoList.add(subjectInfo);
				}

			} catch (Exception e) {
				// Any failure, such as a missing "data" key making getJSONArray throw, keeps the
				// entries added before it.
				e.printStackTrace();
			}

			if (mSubjectInfoList.size() == 0) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);

			CommonUtils.dismissProgressDialog();

			// Only the first entry whose name equals selectSubject is enabled; right after the
			// first fetch that is the "all" entry at index 0.
			for (int i = 0; i < mSubjectInfoList.size(); i++) {
				VersionInfo t = (VersionInfo) mSubjectInfoList.get(i);
				if (t.value.equals(selectSubject)) {
					t.enabled = true;
					break;
				}
			}

			// 广播处理后弹窗已被释放，需重新创建
			if (moreWindow == null) {
				initPopuWindow();
			}

			subjectAdapter = new SubjectAdapter(mContext, mSubjectInfoList,
					HomeWorkNewFragment.this);
			classListView.setAdapter(subjectAdapter);

			selectImage.setImageResource(R.drawable.up_arrow);
			
			// The arrow turns up while the popup is open; the dismiss listener turns it back down.
			moreWindow.showAsDropDown(rlTitle);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			CommonUtils.showProgressDialog(mContext);

			mSubjectInfoList.clear();
			// The "all" entry has a null id, so choosing it sets selectSubjectId to null and
			// removes the filter.
			VersionInfo subjectInfo = new VersionInfo();
			subjectInfo.value = mContext.getString(R.string.all_text);
			subjectInfo.name = null;
			subjectInfo.enabled = false;
			mSubjectInfoList.add(subjectInfo);
		}
	}

	private void initPopuWindow() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View view = mLayoutInflater
				.inflate(R.layout.popu_select_class_layout, null);

		moreWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		classListView = (ListView) view.findViewById(R.id.class_listview);
		

		// A background drawable with outside touch enabled lets a tap outside the popup dismiss
		// it.
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setFocusable(true);
		moreWindow.setOutsideTouchable(true);

		// Taps on the popup's root view, outside the list rows, close the popup.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(moreWindow!=null){					
					moreWindow.dismiss();
				}
			}
		});

		moreWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				selectImage.setImageResource(R.drawable.down_arrow);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_subject:
			// Without a network no task starts and only a toast is shown.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				GetSubjectInfokAsyncAccessTask mGetSubjectInfokAsyncAccessTask = new GetSubjectInfokAsyncAccessTask();
				mGetSubjectInfokAsyncAccessTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				CommonUtils.showToast(mContext, R.string.network_erro);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSubjectClick(int subjectPos) {
		if (moreWindow != null) {
			moreWindow.dismiss();
		}
		// Choosing the subject already selected closes the popup and returns without rebuilding.
		if (selectSubject.equals(((VersionInfo) mSubjectInfoList
				.get(subjectPos)).value))
			return;
		selectSubject = ((VersionInfo) mSubjectInfoList.get(subjectPos)).value;
		selectSubjectId = ((VersionInfo) mSubjectInfoList.get(subjectPos)).name;
		tvSubject.setText(selectSubject);
		
		// The hidden tab is rebuilt first and the visible one last, because each showHomeWorkList
		// replaces the container's content, so the current tab ends up on screen.
		if (selectType == 0) {
			mHomeWorkListView[1] = null;
			showHomeWorkList(1);
			mHomeWorkListView[0] = null;
			showHomeWorkList(0);
		} else {
			mHomeWorkListView[0] = null;
			showHomeWorkList(0);
			mHomeWorkListView[1] = null;
			showHomeWorkList(1);
		}
	}
}
