package com.android.jj.superstudent.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.adapter.CLassRoundAdapter;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

class ClassRoundContentAsyncTask extends AsyncTask<Void, Void, HashMap> {

    final ClassRoundFragment fragment;

    ClassRoundContentAsyncTask(ClassRoundFragment classRoundFragment) {
        fragment = classRoundFragment;
    }

    /** The answer, parsed into the fragment's list on the main thread, where the list reads it. */
    private JSONObject json;

    @Override
    protected HashMap doInBackground(Void... params) {
        json = HttpDao.getClassRoundList(fragment.uid, fragment.pageNum, 20);
        if (null == json) {
            return null;
        }
        return HttpHelper.toResultMap(json);
    }

    @Override
    protected void onPostExecute(HashMap map) {
        super.onPostExecute(map);

        if (0 == fragment.refreshType) {
            CommonUtils.dismissProgressDialog();
        }
        // A fragment that the user has left has no screen to show the page on.
        if (!fragment.isAdded()) {
            return;
        }
        // A failed load-more takes back its page, so the next one asks for it again.
        if (2 == fragment.refreshType && (null == map || !"true".equals(map.get("success")))) {
            fragment.pageNum--;
        }
        if (null != map) {
            String isSuccess = (String) map.get("success");
            String message = (String) map.get("message");
            if ("true".equals(isSuccess)) {
                String length = String.valueOf(fragment.parseData(json));// 解析本页数据

                fragment.updateRedTip();

                if (!"0".equals(length)) {

                    fragment.dataNull.setVisibility(View.GONE);
                    fragment.classListView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
                    if (Integer.valueOf(length) > fragment.mLists.size())
                        fragment.classListView.setCanLoadMore(true);
                    else {
                        fragment.classListView.setCanLoadMore(false);
                    }
                } else {
                    // 无数据
                    fragment.dataNull.setVisibility(View.VISIBLE);
                    fragment.classListView.setBackgroundColor(fragment.getResources().getColor(R.color.class_round_no_bg));
                }
                if (null == fragment.classRoundAdapter) {
                    fragment.classRoundAdapter = new CLassRoundAdapter(fragment.getActivity(), fragment.mLists, fragment.uid);
                    fragment.classListView.setAdapter(fragment.classRoundAdapter);
                } else {
                    fragment.classRoundAdapter.notifyDataSetChanged();
                }

            } else {
                CommonUtils.showToast(fragment.getActivity(), message);
            }
        } else {
            CommonUtils.showToast(fragment.getActivity(), R.string.netconn);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (0 == fragment.refreshType) {
            CommonUtils.showProgressDialog(fragment.getActivity());
        }
    }
}
