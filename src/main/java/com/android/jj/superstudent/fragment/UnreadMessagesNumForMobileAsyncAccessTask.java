package com.android.jj.superstudent.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;

class UnreadMessagesNumForMobileAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {
    final ClassRoundFragment fragment;
    private int bjq = 0;

    UnreadMessagesNumForMobileAsyncAccessTask(ClassRoundFragment classRoundFragment) {
        fragment = classRoundFragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        JSONObject json = HttpDao.unreadMessagesNumForMobile(fragment.userSp.getString("child_id", null));
        if (json == null) {
            return false;
        } else {

            try {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    bjq = Integer.parseInt(data.optString("bjq"));
                }
                return json.optBoolean("success");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (bjq > 0 && bjq < 10) {
            fragment.tvUnread.setText(bjq + "");
            fragment.tvUnread.setVisibility(View.VISIBLE);
        } else if (bjq >= 10 && bjq < 100) {
            fragment.tvUnread.setText(" " + bjq + " ");
            fragment.tvUnread.setVisibility(View.VISIBLE);
        } else if (bjq >= 100) {
            fragment.tvUnread.setText(" 99+ ");
            fragment.tvUnread.setVisibility(View.VISIBLE);
        } else {
            fragment.tvUnread.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
