/*
 * Loads the class's votes on a background executor and lists them, and a tap on a vote fetches its
 * details and swaps the list layout for the details layout, where the student checks options and
 * submits. The fields votes and current are shared state: VoteListTask fills votes for
 * VoteAdapter, and VoteTask builds a new ClassVoteEntity that showDetails stores in current for
 * AnswerAdapter. SubmitTask runs VoteTask again, so counts and the voted state are read back from
 * the server. Back on the details layout returns to the list and reloads it.
 */
package com.android.jj.superstudent;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.entity.ClassVoteDetailsEntity;
import com.android.jj.superstudent.entity.ClassVoteEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级投票: the class's votes; a tap opens one with its options and their counts, and the
 * student checks up to v_maxselect options and submits the ballot.
 */
public class CLassVoteActivity extends RootActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Filled only by VoteListTask, which clears it first, so a reload replaces the list instead of
	 * appending to it.
	 */
	private final ArrayList<ClassVoteEntity> votes = new ArrayList<ClassVoteEntity>();
	private final VoteAdapter voteAdapter = new VoteAdapter();
	private final AnswerAdapter answerAdapter = new AnswerAdapter();
	private String uid;
	private String classId;
	private View listLayout;
	private View detailsLayout;
	private Button submitButton;
	/**
	 * The vote shown in the details layout; it is null until the first VoteTask finishes, and
	 * AnswerAdapter reports zero rows while it is null.
	 */
	private ClassVoteEntity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_vote);
		// The child's id and class id come from the "ChildInfo" preferences, and a missing key
		// yields an empty string, which is sent to the server as it is.
		SharedPrefUtil sp = new SharedPrefUtil(this, "ChildInfo");
		uid = sp.getString("child_id", "");
		classId = sp.getString("child_class_id", "");
		listLayout = findViewById(R.id.fl_vote_list);
		detailsLayout = findViewById(R.id.ll_vote_details);
		submitButton = (Button) findViewById(R.id.btn_vote_submit);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_vote_back).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.lv_vote);
		list.setAdapter(voteAdapter);
		list.setOnItemClickListener(this);
		ListView answers = (ListView) findViewById(R.id.lv_vote_answers);
		answers.setAdapter(answerAdapter);
		// Both lists share this activity as their click listener, and onItemClick tells them apart
		// by the parent's id.
		answers.setOnItemClickListener(this);
		// The first load starts as soon as the screen is built; the list stays empty until the
		// server answers.
		new VoteListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the vote list only starts a fetch; the details appear when VoteTask's
		// onPostExecute calls showDetails.
		if (parent.getId() == R.id.lv_vote) {
			new VoteTask(votes.get(position).getVoteID()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
		// A vote that has already been cast is read-only, so taps on its options are ignored.
		if (current.isVote()) {
			return;
		}
		ArrayList details = current.getClassVoterDetails();
		ClassVoteDetailsEntity answer = (ClassVoteDetailsEntity) details.get(position);
		// A missing or unparsable v_maxselect parses to 0 and is raised to 1, so such a vote
		// behaves as single choice.
		int max = Math.max(1, parseInt(current.getV_maxselect()));
		// Single choice: every option is cleared and the tapped one is set, so a tap always moves
		// the selection, even a tap on the option already checked.
		if (max == 1) {
			for (Object other : details) {
				((ClassVoteDetailsEntity) other).setSelected(false);
			}
			answer.setSelected(true);
		} else if (answer.isSelected() || selectedIds().size() < max) {
			// Multiple choice: a checked option can always be unchecked, but an unchecked one is
			// checked only while fewer than max are checked. For example, with max 3 and three
			// options checked, a tap on a fourth does nothing.
			answer.setSelected(!answer.isSelected());
		}
		// The answer list reads each option's selected flag again to redraw its check box.
		answerAdapter.notifyDataSetChanged();
	}

	/**
	 * Collects the answer ids of current's checked options, in list order.
	 */
	private ArrayList<String> selectedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Object o : current.getClassVoterDetails()) {
			if (((ClassVoteDetailsEntity) o).isSelected()) {
				ids.add(((ClassVoteDetailsEntity) o).getAnswerID());
			}
		}
		return ids;
	}

	/**
	 * Turns the server's numeric strings into ints, with 0 for text that is not a number; null
	 * also gives 0, because Integer.parseInt throws NumberFormatException for it.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// Any click other than submit is the back button, handled the same way as the system back
		// key.
		if (v.getId() != R.id.btn_vote_submit) {
			onBackPressed();
		} else if (selectedIds().isEmpty()) {
			// Submitting with nothing checked only asks the student to choose.
			CommonUtils.showToast(this, R.string.vote_choose);
		} else {
			// The checked ids are sent joined by commas, so ids 12 and 15 become "12,15".
			new SubmitTask(current.getVoteID(), android.text.TextUtils.join(",", selectedIds()))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the details returns to the list and reloads it, so a vote just cast shows its
		// new state; only back from the list leaves the activity.
		if (detailsLayout.getVisibility() == View.VISIBLE) {
			detailsLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			new VoteListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Stores the vote as current before redrawing, because AnswerAdapter reads its options from
	 * current.
	 */
	private void showDetails(ClassVoteEntity vote) {
		current = vote;
		listLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_vote_title)).setText(vote.getVoteTitle());
		((TextView) findViewById(R.id.tv_vote_total)).setText(getString(R.string.vote_count, vote.getVoteTotal()));
		// A vote already cast shows a disabled button labelled as voted.
		submitButton.setEnabled(!vote.isVote());
		submitButton.setText(vote.isVote() ? R.string.vote_voted : R.string.vote_submit);
		answerAdapter.notifyDataSetChanged();
	}

	class VoteListTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			return HttpDao.getVoteListByClassID(classId, uid, "100", "1");
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// On failure the server's message is shown and the old list is kept.
			if (!HttpHelper.isSuccess(json)) {
				CommonUtils.showToast(mContext, HttpHelper.getMessage(json));
				return;
			}
			votes.clear();
			JSONArray data = json.optJSONArray("data");
			// A missing data array leaves the list empty.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.optJSONObject(i);
				ClassVoteEntity vote = new ClassVoteEntity();
				vote.setVoteID(o.optString("vote_id"));
				vote.setVoteTitle(o.optString("v_title"));
				vote.setEndTime(CommonUtils.formatTime(o.optString("v_endtime") + "000"));
				vote.setVoterName(o.optString("realname"));
				vote.setVote(o.optBoolean("isvote"));
				vote.setVoteTotal(o.optString("total"));
				votes.add(vote);
			}
			voteAdapter.notifyDataSetChanged();
			// The empty-list text shows only when no vote came back.
			findViewById(R.id.tv_vote_null).setVisibility(votes.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class VoteTask extends AsyncTask<Void, Void, JSONObject> {
		private final String voteId;

		VoteTask(String voteId) {
			this.voteId = voteId;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return HttpDao.getvote(uid, voteId);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (!HttpHelper.isSuccess(json)) {
				CommonUtils.showToast(mContext, HttpHelper.getMessage(json));
				return;
			}
			// A new entity is built each time, so any checks the student made before are replaced
			// by the server's selected flags.
			JSONObject data = json.optJSONObject("data");
			ClassVoteEntity vote = new ClassVoteEntity();
			vote.setVoteID(data.optString("vote_id"));
			vote.setVoteTitle(data.optString("v_title"));
			vote.setV_maxselect(data.optString("v_maxselect"));
			vote.setVote(data.optBoolean("isvote"));
			vote.setVoteTotal(data.optString("total"));
			ArrayList details = new ArrayList();
			JSONArray answers = data.optJSONArray("answers");
			for (int i = 0; answers != null && i < answers.length(); i++) {
				JSONObject a = answers.optJSONObject(i);
				ClassVoteDetailsEntity answer = new ClassVoteDetailsEntity();
				answer.setAnswerID(a.optString("aid"));
				answer.setVoteID(vote.getVoteID());
				answer.setAnswer(a.optString("answer"));
				answer.setPollCount(a.optString("count"));
				answer.setSelected(a.optBoolean("selected"));
				// Each option gets the vote's total, which AnswerAdapter uses as the maximum of
				// its progress bar.
				answer.setAllSelectionsCount(vote.getVoteTotal());
				details.add(answer);
			}
			vote.setClassVoterDetails(details);
			showDetails(vote);
		}
	}

	class SubmitTask extends AsyncTask<Void, Void, JSONObject> {
		private final String voteId;
		private final String aid;

		SubmitTask(String voteId, String aid) {
			this.voteId = voteId;
			this.aid = aid;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return HttpDao.subvote(uid, aid, voteId, "", uid);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// The server's message is shown whether or not the ballot was accepted, and the vote
			// is then fetched again so the counts and the voted state come from the server.
			CommonUtils.showToast(mContext, HttpHelper.getMessage(json));
			new VoteTask(voteId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	class VoteAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return votes.size();
		}

		@Override
		public Object getItem(int position) {
			return votes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when there is no view to reuse, and every field is set
				// each time, so a recycled row keeps no old data.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_vote, parent, false);
			}
			ClassVoteEntity vote = votes.get(position);
			((TextView) convertView.findViewById(R.id.tv_vote_item_title)).setText(vote.getVoteTitle());
			((TextView) convertView.findViewById(R.id.tv_vote_item_time)).setText(vote.getEndTime());
			((TextView) convertView.findViewById(R.id.tv_vote_item_state)).setText(
					vote.isVote() ? R.string.vote_voted : R.string.vote_submit);
			return convertView;
		}
	}

	class AnswerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until a vote has been opened.
			return current == null ? 0 : current.getClassVoterDetails().size();
		}

		@Override
		public Object getItem(int position) {
			return current.getClassVoterDetails().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_vote_details, parent, false);
			}
			ClassVoteDetailsEntity answer = (ClassVoteDetailsEntity) getItem(position);
			((TextView) convertView.findViewById(R.id.tv_vote_answer)).setText(answer.getAnswer());
			((TextView) convertView.findViewById(R.id.tv_vote_answer_count)).setText(
					getString(R.string.vote_count, answer.getPollCount()));
			CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_vote_answer);
			check.setChecked(answer.isSelected());
			ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.pb_vote_answer);
			// The bar's maximum is the vote's total, at least 1. For example, a total of 20 and a
			// count of 5 fill a quarter of the bar.
			bar.setMax(Math.max(1, parseInt(answer.getAllSelectionsCount())));
			bar.setProgress(parseInt(answer.getPollCount()));
			return convertView;
		}
	}
}
