package com.android.jj.superstudent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.hht.superproject.RootActivity;
import com.android.jj.superstudent.fragment.ClassRoundFragment;
import com.android.jj.superstudent.fragment.CourseFragment;
import com.android.jj.superstudent.fragment.HomeWorkFragment;
import com.android.jj.superstudent.fragment.HomeWorkNewFragment;
import com.android.jj.superstudent.fragment.UserFragment;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import org.json.JSONObject;
import org.xwalk.core.XWalkView;

/**
 * 主界面: four tabs, homework, class circle, course and user, each a fragment shown in the
 * content area. The course page's web view is kept here, so it lives across tab switches.
 */
public class SuperActivity extends RootActivity implements RadioGroup.OnCheckedChangeListener {

	private final Fragment[] fragments = new Fragment[4];
	private Fragment current;
	private View controlGroup;
	private View tabUnread;
	private XWalkView mXWalkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super);
		controlGroup = findViewById(R.id.rg_super_tabs);
		tabUnread = findViewById(R.id.iv_tab_unread);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_super_tabs);
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.rb_tab_homework);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new UnreadAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new SharedPrefUtil(this, "ChildInfo").getString("child_id", ""));
	}

	/** Asks for the unread messages and the class circle's new posts, and shows their red points. */
	private class UnreadAsyncTask extends AsyncTask<String, Void, int[]> {
		@Override
		protected int[] doInBackground(String... uid) {
			return new int[] { count(HttpDao.unreadMessagesNumForMobile(uid[0]), "bjq"),
					count(HttpDao.unreadNewRound(uid[0]), "num") };
		}

		@Override
		protected void onPostExecute(int[] counts) {
			tabUnread.setVisibility(counts[0] > 0 || counts[1] > 0 ? View.VISIBLE : View.GONE);
			if (fragments[1] != null) {
				((ClassRoundFragment) fragments[1]).updateUnread(counts[0]);
				((ClassRoundFragment) fragments[1]).updateUnreadRound(counts[1]);
			}
		}
	}

	private static int count(JSONObject json, String field) {
		JSONObject data = json == null ? null : json.optJSONObject("data");
		return data == null ? 0 : data.optInt(field);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = checkedId == R.id.rb_tab_class_round ? 1 : checkedId == R.id.rb_tab_course ? 2
				: checkedId == R.id.rb_tab_user ? 3 : 0;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			transaction.add(R.id.fl_super_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		current = fragments[index];
		transaction.commit();
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 1:
			return new ClassRoundFragment();
		case 2:
			return new CourseFragment();
		case 3:
			return new UserFragment();
		default:
			return SuperConstants.USE_NEW_HOMEWORK ? new HomeWorkNewFragment() : new HomeWorkFragment();
		}
	}

	/** Shows or hides the tab bar, as the course page asks. */
	public void setControlGroupControlVisibility(int visibility) {
		controlGroup.setVisibility(visibility);
	}

	/** The course page's web view, taken out of the page that showed it before. */
	public View getViewContent() {
		XWalkView view = getXWalkView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	public XWalkView getXWalkView() {
		if (mXWalkView == null) {
			mXWalkView = new XWalkView(this, null);
		}
		return mXWalkView;
	}

	/** Hides the class circle's red point on its tab. */
	public void unreadGone() {
		tabUnread.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		if (mXWalkView != null) {
			mXWalkView.onDestroy();
		}
		super.onDestroy();
	}
}
