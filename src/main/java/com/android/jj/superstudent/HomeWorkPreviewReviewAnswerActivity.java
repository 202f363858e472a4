/*
 * Shows one class resource's score screen: correct rate, video progress, knowledge mastery,
 * performance text and an achievement icon. initView reads the "wkc_id" extra and looks up the
 * views. It then takes the child id from the "ChildInfo" preferences, defaulting to "", and starts
 * GetLeleWorkAnswerDetailAsyncAccessTask, which writes the result into those views. With no
 * network it shows a toast and finishes without fetching.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;

/**
 * 
 *乐乐课堂	作业成绩界面
 *
 */
public class HomeWorkPreviewReviewAnswerActivity extends RootActivity implements View.OnClickListener{
 
    private static final String TAG = "HomeWorkAnswerActivity";
    Context mContext;
    /** 乐乐课堂资源id*/
    private String wkc_id = null;
    /**
     * These views and mContext are package-private so that GetLeleWorkAnswerDetailAsyncAccessTask
     * can fill them in its onPostExecute.
     */
    ImageView mIvAchievement = null;
    TextView  mTvWorkCorrectRate = null;
    TextView  mTvWorkVedioProgress = null;
    TextView  mTvWorkKnowledgeMastery = null;
    TextView  mTvWorkPerformance = null;
    /**
     * 初始化控件
     */
    private void initView(){
        mContext = this;
        wkc_id = getIntent().getStringExtra("wkc_id");
        TextView homeworkTextView = (TextView)findViewById(R.id.tv_title);
        homeworkTextView.setText(getString(R.string.lele_class_work_result_tips));
        findViewById(R.id.btn_left).setOnClickListener(this);
        // 成就
        mIvAchievement = (ImageView) findViewById(R.id.iv_work_achievement);
        // 练习的正确率
        mTvWorkCorrectRate = (TextView) findViewById(R.id.tv_work_correct_rate);
        // 课程视频的完成情况
        mTvWorkVedioProgress = (TextView) findViewById(R.id.tv_work_vedio_progress);
        // 知识点掌握情况
        mTvWorkKnowledgeMastery = (TextView) findViewById(R.id.tv_work_knowledge_mastery);
        // 表现
        mTvWorkPerformance = (TextView) findViewById(R.id.tv_work_performance);
        // The task is started only after every view field is assigned, because its onPostExecute
        // writes into them.
        if(CommonUtils.isNetworkAvailable(this)){
            String uid = new SharedPrefUtil(mContext,
                    "ChildInfo").getString("child_id",
                            "");
            new GetLeleWorkAnswerDetailAsyncAccessTask(this, uid, wkc_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            CommonUtils.showToast(this,R.string.offline_check);
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls return null.
        setContentView(R.layout.activity_home_work_preview_reviewanswer_detail);
        initView();
    }
    
}
