package com.android.jj.superstudent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.jj.superstudent.CLassVoteActivity;
import com.android.jj.superstudent.ClassNoticeActivity;
import com.android.jj.superstudent.ClassRoundEditActivity;
import com.android.jj.superstudent.ClassRoundMessageActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.SickLeaveActivity;
import com.android.jj.superstudent.SuperActivity;
import com.android.jj.superstudent.adapter.CLassRoundAdapter;
import com.android.jj.superstudent.net.JsonParse;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 班级圈
 */
public class ClassRoundFragment extends Fragment implements View.OnClickListener {

    SuperPullRefreshListView classListView;
    private View view;
    TextView dataNull;
    private ImageView unreadImg;
    ArrayList mLists = null;
    CLassRoundAdapter classRoundAdapter = null;

    SharedPrefUtil userSp;

    // 页数
    int pageNum = 1;

    TextView tvUnread;

    // 刷新类别：0 初始化，1 刷新，2 加载更多
    int refreshType;

    String uid = null;

    private static final int CLASS_ROUND_EDIT = 10;

    private int unreadNum = 0;

    /**
     * 获取班级圈数据
     *
     * @param refreshType 刷新类别
     */
    final void executTask(int refreshType) {
        uid = userSp.getString("child_id", null);
        this.refreshType = refreshType;
        if (!TextUtils.isEmpty(uid)) {
            dataNull.setVisibility(View.GONE);
            classListView.setVisibility(View.VISIBLE);
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new ClassRoundContentAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                CommonUtils.showToast(getActivity(), R.string.netconn);
                // A load-more that can't run takes back its page.
                if (2 == refreshType)
                    pageNum--;
            }
        } else {
            dataNull.setVisibility(View.VISIBLE);
            classListView.setVisibility(View.GONE);
        }

    }

    private void initView() {
        tvUnread = (TextView) view.findViewById(R.id.unreaded_num);
        classListView = (SuperPullRefreshListView) view.findViewById(R.id.class_list_view);
        dataNull = (TextView) view.findViewById(R.id.tv_class_round_null);
        Button btnAddEnclosure = (Button) view.findViewById(R.id.img_enclosure);
        Button btnEdit = (Button) view.findViewById(R.id.img_text);

        btnAddEnclosure.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

        classListView.setCanRefresh(true);
        classListView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                pageNum = 1;
                executTask(1);

                classListView.onRefreshComplete();
            }
        });

        classListView.setOnLoadListener(new OnLoadListener() {

            @Override
            public void onLoadMore() {

                pageNum++;
                executTask(2);

                classListView.onLoadMoreComplete();
            }
        });
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.class_round_header_view, null);
        unreadImg = (ImageView) headerView.findViewById(R.id.tipimg);
        TextView classNoticeView = (TextView) headerView.findViewById(R.id.txt_class_notice);
        TextView sickLeaveView = (TextView) headerView.findViewById(R.id.txt_sick_leave);
        TextView classVoteView = (TextView) headerView.findViewById(R.id.txt_class_vote);
        classNoticeView.setOnClickListener(this);
        sickLeaveView.setOnClickListener(this);
        classVoteView.setOnClickListener(this);
        classListView.addHeaderView(headerView);
    }


    /**
     * 跳转
     *
     * @param cls
     * @param type 1、2：需要返回结果
     */
    private void intentToActivity(Class<?> cls, int type) {
        uid = userSp.getString("child_id", "");
        Intent intent = new Intent(getActivity(), cls);
        if (1 == type) {
            startActivityForResult(intent, CLASS_ROUND_EDIT);
        } else if (2 == type) {
            startActivityForResult(intent, 100);
        } else {
            startActivity(intent);
        }
    }

    /**
     * @param json 获取到的json数据
     * @return res 数据总数
     */
    final int parseData(JSONObject json) {


        // 非加载更多时清除数据
        if (refreshType != 2) {
            mLists.clear();
        }

        int res = 0;
        try {
            JSONObject data = json.getJSONObject("data");
            res = data.optInt("total");
            JsonParse.roudnDataParse(data, mLists);// 解析本页数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }

    private void updateListView() {
        Boolean isUpdate = (Boolean) Session.getSession().get("isUpdateClassList");
        if (isUpdate != null) {
            Session.getSession().remove("isUpdateClassList");
            if (isUpdate) {
                pageNum = 1;
                executTask(1);
            }
        }
    }

    final void updateRedTip() {
        if (2 != refreshType) {
            unreadImg.setVisibility(View.GONE);
            if (0 >= unreadNum) {
                SuperActivity superActivity = (SuperActivity) getActivity();
                superActivity.unreadGone();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CLASS_ROUND_EDIT:
                    pageNum = 1;
                    executTask(0);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_text:
                if (!TextUtils.isEmpty(userSp.getString("child_class_id", null))) {
                    intentToActivity(ClassRoundEditActivity.class, 1);
                } else {
                    CommonUtils.showToast(getActivity(), R.string.class_round_no_data);
                }
                break;
            case R.id.img_enclosure:
                intentToActivity(ClassRoundMessageActivity.class, 2);
                break;
            case R.id.txt_class_notice:
                intentToActivity(ClassNoticeActivity.class, 0);
                break;
            case R.id.txt_sick_leave:
                intentToActivity(SickLeaveActivity.class, 0);
                break;
            case R.id.txt_class_vote:
                intentToActivity(CLassVoteActivity.class, 0);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fragment_class_round, container, false);
        userSp = new SharedPrefUtil(getActivity(), "ChildInfo");
        mLists = new ArrayList();
        initView();
        updateUnread(unreadNum);
        executTask(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListView();
        new UnreadMessagesNumForMobileAsyncAccessTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void updateUnread(int num) {
        unreadNum = num;
        if (tvUnread != null) {
            if (num > 0 && num < 10) {
                tvUnread.setText(num + "");
                tvUnread.setVisibility(View.VISIBLE);
            } else if (num >= 10 && num < 100) {
                tvUnread.setText(" " + num + " ");
                tvUnread.setVisibility(View.VISIBLE);
            } else if (num >= 100) {
                tvUnread.setText(" 99+ ");
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        }
    }

    public void updateUnreadRound(int num) {
        if (unreadImg != null) {
            if (num > 0) {
                unreadImg.setVisibility(View.VISIBLE);
            } else {
                unreadImg.setVisibility(View.GONE);
            }
        }

    }
}
