/*
 * Fetches the current user's info in the background and, when the server reports success, puts the
 * real name and avatar into UserFragment's views. doInBackground stores realname and avatar in
 * fields, and onPostExecute reads them on the UI thread after doInBackground returns.
 */
package com.android.jj.superstudent.fragment;

import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoAsyncTask extends AsyncTask<Void, Void, HashMap<String, String>> {
    private String realname;
    private String avatar;
    final UserFragment fragment;

    UserInfoAsyncTask(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... params) {
        HashMap<String, String> map = null;
        try {
            // A null response leaves map null, so onPostExecute changes nothing; optString gives
            // an empty string for a missing key.
            JSONObject jsonObject = HttpDao.getUserInfo(fragment.uspu.getUid());
            if (jsonObject != null) {
                map = HttpHelper.toResultMap(jsonObject);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                realname = jsonData.optString("realname");
                avatar = jsonData.optString("avatar");
            }

        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> map) {
        if (map != null) {
            String success = map.get("success");
            String message = map.get("message");
            // Only the exact string "true" counts as success; an empty avatar string makes
            // setAvatar load nothing.
            if ("true".equals(success)) {
                fragment.fragment_user_name.setText(realname);
                fragment.setAvatar(fragment.fragment_user_avatar, avatar);
            }
        }
    }
}
