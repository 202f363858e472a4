package com.android.jj.superstudent.fragment;

import android.os.AsyncTask;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;

class GetCodeActivityTask extends AsyncTask<String, Void, Boolean> {
    final CourseFragment fragment;
    int type = 0;
    String code = "";

    public GetCodeActivityTask(CourseFragment courseFragment, int type) {
        fragment = courseFragment;
        this.type = type;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean resout = true;
        try {
            SharedPrefUtil sharedPre = new SharedPrefUtil(fragment.mContext, "ChildInfo");
            JSONObject json = HttpDao.getHworkCode(sharedPre.getString("child_id", ""));
            if (json == null) {
                resout = false;
            } else {
                resout = json.optBoolean("success");
                if (resout)
                    code = json.optString("data");
            }
        } catch (Exception e) {
            resout = false;
            e.printStackTrace();
        }

        return resout;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        CommonUtils.dismissProgressDialog();

        if (result) {
            if (type == 0) {
                String url = "https://statics.example/distpar/index.html#/exam/minvideo?code=" + code;
                fragment.mXWalkView.load(url, null);
            } else if (1 == type) {
                if (fragment.mXWalkView != null) {
                    // 转义后放入 JS 字符串
                    String safeCode = code.replace("\\", "\\\\").replace("'", "\\'");
                    fragment.mXWalkView.load("javascript:setCode('" + safeCode + "')", null);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.showProgressDialog(fragment.mContext);
    }
}
