/*
 * Loads one student's result for a class resource on a worker thread and shows it on the score
 * screen. onPreExecute shows a progress dialog. doInBackground calls HttpDao.studetailres and
 * turns the reply into display strings held in fields. onPostExecute closes the dialog and copies
 * each non-empty field into the activity's views. The fields are the only hand-off between the two
 * threads, and they are read only after doInBackground has returned.
 */
package com.android.jj.superstudent;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;

class GetLeleWorkAnswerDetailAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {

    /** 用户id */
    private String sUid = null;
    /** 乐乐课堂id */
    private String wkc_id = null;
    /** 正确率 百分制 */
    private String work_correct_rate = null;
    /** 课程视频完成情况 完成/未完成 */
    private String work_vedio_progress = null;
    /** 知识点掌握情况  */
    private String work_knowledge_mastery = null;
    /** 表现 */
    private String work_performance = null;
    
    /**
     * The owner activity. Its mContext resolves strings on the worker thread, and its view fields
     * are written in onPostExecute, so initView must have set them before execute.
     */
    final HomeWorkPreviewReviewAnswerActivity activity;
    
    public GetLeleWorkAnswerDetailAsyncAccessTask(HomeWorkPreviewReviewAnswerActivity activity,
            String uid, String wkcId) {
        super();
        this.activity = activity;
        this.sUid = uid;
        this.wkc_id = wkcId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.showProgressDialog(activity.mContext);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        JSONObject obj = HttpDao.studetailres(sUid, wkc_id);
        if (obj == null) {
            result = false;
        } else {
            // optBoolean gives false when "success" is missing or not a boolean, so a reply
            // without the flag counts as a failure.
            result = obj.optBoolean("success");
            if (!result) {
                result = false;
            } else {
                try {
                    JSONObject data = obj.optJSONObject("data");
                    if (data == null) {
                        result = false;
                    } else {
                        // optInt falls back to 0, so a missing percent shows as "0%"; a percent of
                        // 85 becomes "85%".
                        work_correct_rate = data.optInt("percent") + "%";
                        work_knowledge_mastery = data.optString("compdesc");
                        work_performance = data.optString("desc");
                        // Only a video value of exactly 0 maps to the completed string; any other
                        // value, such as 1, maps to the not-completed string.
                        if (data.optInt("video") == 0) {
                            work_vedio_progress = activity.mContext.getString(R.string.complete);
                        } else {
                            work_vedio_progress = activity.mContext.getString(R.string.complete_not);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        CommonUtils.dismissProgressDialog();
        // The result flag is not consulted here. A field left null by a failed request fails the
        // isEmpty check, so that view keeps its layout text.
        if (!TextUtils.isEmpty(work_correct_rate)) {
            activity.mTvWorkCorrectRate.setText(work_correct_rate);
        }
        if (!TextUtils.isEmpty(work_vedio_progress)) {
            activity.mTvWorkVedioProgress.setText(work_vedio_progress);
        }
        if (!TextUtils.isEmpty(work_knowledge_mastery)) {
            activity.mTvWorkKnowledgeMastery.setText(work_knowledge_mastery);
        }
        if (!TextUtils.isEmpty(work_performance)) {
            activity.mTvWorkPerformance.setText(work_performance);
        }

        // The performance text picks the achievement icon by exact match against four string
        // resources, checked in order; null or any other text clears the background.
        if (activity.mContext.getString(R.string.lele_work_result_level1).equals(work_performance)) {
            activity.mIvAchievement.setBackgroundResource(R.drawable.icon_great_on);
        } else if (activity.mContext.getString(R.string.lele_work_result_level2).equals(work_performance)) {
            activity.mIvAchievement.setBackgroundResource(R.drawable.icon_allright_on);
        } else if (activity.mContext.getString(R.string.lele_work_wrong1).equals(work_performance)) {
            activity.mIvAchievement.setBackgroundResource(R.drawable.icon_wrong1_on);
        } else if (activity.mContext.getString(R.string.lele_work_wrong2).equals(work_performance)) {
            activity.mIvAchievement.setBackgroundResource(R.drawable.icon_wrong2_on);
        } else {
            activity.mIvAchievement.setBackground(null);
        }
    }
}
