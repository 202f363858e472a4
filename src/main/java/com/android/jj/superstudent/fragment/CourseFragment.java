package com.android.jj.superstudent.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.SuperActivity;

import org.xwalk.core.XWalkView;

/**
 * 授课
 */
public class CourseFragment extends Fragment {
    // 上下文
    Context mContext = null;
    // xwalkview
    XWalkView mXWalkView = null;

    // 系统返回
    long exitTime = 0;

    public void closePicView() {
        if (mXWalkView != null)
            mXWalkView.load("javascript:closePicView()", null);
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1: {
                    String flag = bundle.getString("isShow");
                    SuperActivity activity = (SuperActivity) mContext;
                    if (flag.equals("true"))
                        activity.setControlGroupControlVisibility(View.VISIBLE);
                    else
                        activity.setControlGroupControlVisibility(View.GONE);
                }
                break;

                default:
                    break;
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_course, container, false);
        mContext = getActivity();
        SuperActivity activity = (SuperActivity) mContext;
        View content = activity.getViewContent();
        if (content != null) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_course_video_content);
            layout.removeAllViews();
            layout.addView(content);
        }

        mXWalkView = activity.getXWalkView();
        if (mXWalkView != null) {
            mXWalkView.addJavascriptInterface(new JsCallbakInterface(this), "NativeInterface");

            if (CommonUtils.isNetworkAvailable(mContext)) {
                // 执行数据
                new GetCodeActivityTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        return view;
    }
}
