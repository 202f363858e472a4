/*
 * Reads the files submitted for the current reply into two index-aligned lists on the activity,
 * then hands their paths to the download dialog. Each entry's hwf_length goes to recordTime and
 * its path and URL, joined, go to strFilePath. onPostExecute copies only the paths into a fresh
 * WorkInfoEntity passed as the "work" extra. The activity reads both lists again when the dialog
 * returns.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.dialog.DownloadWorkDialog;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SuperConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the files submitted for mWorkInfoEntity.re_id into the activity's entity. If there are
 * any, it opens DownloadWorkDialog with CALL_WORK_DOWNLOAD_SUBMIT, which HomeWorkAnswerActivity handles in
 * onActivityResult.
 */
class GetWorkSubmitInfoAsyncTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * The owner activity. This task reads its mWorkInfoEntity and writes its
     * mSubmitWorkInfoEntity.
     */
    final HomeWorkAnswerActivity activity; 
    
    GetWorkSubmitInfoAsyncTask(HomeWorkAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.showProgressDialog(activity.mContext);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // re_id comes from the HomeWorkInfo read in initView, so the task has to run after that.
        JSONObject jsonObject = HttpDao.replyDetail(activity.mWorkInfoEntity.re_id);
        if (jsonObject != null) {
            boolean isSuccess = HttpHelper.isSuccess(jsonObject);
            LogUtils.e("HomeWorkAnswerActivity", "dev debug ============================= object = " + jsonObject.toString());
            if (isSuccess) {
                try {
                    JSONObject jsObject = jsonObject.getJSONObject("data");
                    if (null != jsObject) {
                        JSONArray jsonArray =  jsObject.getJSONArray("files");
                        if (null != jsonArray) {
                            // Both lists are replaced only after a successful reply that has data.
                            // Otherwise any lists from an earlier run stay in place, and
                            // onPostExecute acts on them.
                            activity.mSubmitWorkInfoEntity.recordTime = new ArrayList<Integer>();
                            activity.mSubmitWorkInfoEntity.strFilePath = new ArrayList<String>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
                                // optInt gives 0 for a missing length, which still keeps
                                // recordTime aligned by index with strFilePath.
                                int length = jsonObjectTmp.optInt("hwf_length");
                                String attachPath = jsonObjectTmp.optString("hwf_path");
                                String attachUrl = jsonObjectTmp.optString("hwf_url");
                                
                                // Path and URL are joined with an underscore, and onActivityResult
                                // splits at the first one, so the path part is expected to contain
                                // none. For example, "a/" and "f.amr" give "a/_f.amr".
                                String attachment = attachPath + "_" + attachUrl;
                                activity.mSubmitWorkInfoEntity.recordTime.add(length);
                                activity.mSubmitWorkInfoEntity.strFilePath.add(attachment);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        CommonUtils.dismissProgressDialog();
        // The dialog opens only when at least one file is listed. mContext is this activity, so
        // the cast holds and the result comes back to its onActivityResult.
        if (activity.mSubmitWorkInfoEntity.strFilePath != null && activity.mSubmitWorkInfoEntity.strFilePath.size() > 0) {
            WorkInfoEntity wie = new WorkInfoEntity();
            wie.strAttachmentFilePath = new ArrayList<String>();
            wie.strAttachmentFilePath.addAll(activity.mSubmitWorkInfoEntity.strFilePath);
            Intent intent = new Intent(activity.mContext, DownloadWorkDialog.class);
            intent.putExtra("work", wie);
            ((Activity)activity.mContext).startActivityForResult(intent, SuperConstants.CALL_WORK_DOWNLOAD_SUBMIT);
        }
    }

}
