/*
 * Shows a child's homework list in a frame container, switching between two list views picked by a
 * radio group (slot 0 for today, slot 1 for history). showHomeWorkList builds each view on first
 * use and caches it in a two-slot array, so switching tabs normally reuses views. The cache is
 * cleared and the visible list rebuilt when a "homeworkframe" broadcast arrives, when a session
 * refresh flag is set, or when the stored child id differs on resume. onCreateView sets the
 * container, registers the receiver and reads the child id, so it must run before the other
 * methods.
 */
package com.android.jj.superstudent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.jj.superstudent.R;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.view.HomeWorkListView;

public class HomeWorkFragment extends Fragment implements
		OnCheckedChangeListener {
	private static final String TAG = "HomeWorkFragment";
	static String HOMEWORKFRAME = "homeworkframe";
	static PopupWindow moreWindow;
	/**
	 * Cached list views indexed by tab; a null slot means the view is rebuilt the next time that
	 * tab is shown.
	 */
	View[] mHomeWorkListView = new View[2];
	/**
	 * Tab on screen: 0 for the today button, 1 for history; it is also the cache index passed to
	 * showHomeWorkList.
	 */
	int selectType = 0;

	private Context mContext;

	private FrameLayout mFlContainer;

	private RadioButton todayBtn, historyBtn;
	private boolean display;

	/**
	 * Child id the cached views were built for; onResume compares it with the stored id to detect
	 * a switched child.
	 */
	String childUid = null;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rbtn_nav_today_homework:
			selectType = 0;
			todayBtn.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			historyBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			showHomeWorkList(selectType);
			break;
		case R.id.rbtn_home_homework_history:
			selectType = 1;
			todayBtn.setTextColor(mContext.getResources().getColor(R.color.black));
			historyBtn.setTextColor(mContext.getResources().getColor(
					R.color.theme_color));
			showHomeWorkList(selectType);
			break;
		}

	}

	/**
	 * The argument is used directly as an array index, so only 0 or 1 are valid; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	final void showHomeWorkList(int isComplete) {

		if (mHomeWorkListView[isComplete] == null) {

			mHomeWorkListView[isComplete] = new HomeWorkListView(mContext,
					isComplete).getView();
		}

		// Clearing first keeps exactly one list in the container and detaches a cached view that
		// may still be its child, since adding a view that already has a parent throws.
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[isComplete]);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(HOMEWORKFRAME)) {
				String newUid = (new SharedPrefUtil(context, "ChildInfo"))
						.getString("child_id", "");
				// Both slots are cleared, not only the visible one, so the other tab also rebuilds
				// for the new child when it is next selected.
				for (int i = 0; i < mHomeWorkListView.length; i++)
					mHomeWorkListView[i] = null;
				childUid = newUid;
				showHomeWorkList(selectType);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (moreWindow != null)
					moreWindow.dismiss();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_homework, container,
				false);
		display = false;
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_home);
		radioGroup.setOnCheckedChangeListener(this);

		todayBtn = (RadioButton) view
				.findViewById(R.id.rbtn_nav_today_homework);
		historyBtn = (RadioButton) view
				.findViewById(R.id.rbtn_home_homework_history);
		// The more button from the shared layout is hidden here.
		view.findViewById(R.id.rbtn_home_homework_more).setVisibility(
				View.GONE);

		mFlContainer = (FrameLayout) view
				.findViewById(R.id.rl_home_homework_container);

		registerBoradcastReceiver();
		childUid = (new SharedPrefUtil(mContext, "ChildInfo")).getString(
				"child_id", "");
		// Starts on the today list; selectType is still 0 at this point.
		showHomeWorkList(0);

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
		// The flag is removed once read, so the forced refresh happens on a single resume and
		// rebuilds only the visible tab.
		if (b != null && b) {
			Session.getSession().remove("isRefreshHomeWorkList");
			mHomeWorkListView[selectType] = null;
			showHomeWorkList(selectType);
		} else { // 切换用户时 触发刷新list
			String uid = (new SharedPrefUtil(mContext, "ChildInfo"))
					.getString("child_id", "");
			// childUid is set in onCreateView, so this comparison relies on the view having been
			// created before resume.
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
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
