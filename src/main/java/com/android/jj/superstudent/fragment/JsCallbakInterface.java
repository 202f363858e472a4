package com.android.jj.superstudent.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.LoginActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.SuperActivity;

import org.xwalk.core.JavascriptInterface;

public class JsCallbakInterface {
    final CourseFragment fragment;
    // 构造函数
    public JsCallbakInterface(CourseFragment courseFragment) {
        fragment = courseFragment;
    }

    /*
     * 显示toast
     */
    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /*
     * 获取用户信息
     *
     * @return
     */
    @JavascriptInterface
    public String getuserinfo() {
        SharedPrefUtil sharedPre = new SharedPrefUtil(fragment.getActivity(), "ChildInfo");

        return sharedPre.getString("child_id", "");
    }

    /**
     * 取消进度条
     */
    @JavascriptInterface
    public void cancelProgress() {
        CommonUtils.dismissProgressDialog();
    }

    /**
     * 再按一次退出
     */
    @JavascriptInterface
    public void finish() {
        if ((System.currentTimeMillis() - fragment.exitTime) > 2000L) {
            CommonUtils.showToast(fragment.mContext, fragment.mContext.getString(R.string.system_back));
            fragment.exitTime = System.currentTimeMillis();
        } else {
            SuperActivity activity = (SuperActivity) fragment.mContext;
            activity.finish();
        }

    }

    /**
     * 获取hwork code
     */
    @JavascriptInterface
    public void getCode() {
        if (CommonUtils.isNetworkAvailable(fragment.mContext)) {
            // 执行数据
            new GetCodeActivityTask(fragment, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 播放视频
     *
     * @param type
     */
    @JavascriptInterface
    public void playvedio(String type) {
        CommonUtils.isOptionEnabled(fragment.mContext, "wifi_player");
    }

    /**
     * 用户登录
     */
    @JavascriptInterface
    public void userlogin() {
        SharedPrefUtil sharedPre = new SharedPrefUtil(fragment.getActivity(), "ChildInfo");

        if (TextUtils.isEmpty(sharedPre.getString("child_id", ""))) {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        }
    }

    /**
     * 设置父控件的visibility
     *
     * @param falg "true" 显示，其他隐藏
     */
    @JavascriptInterface
    public void setControlGroupControlVisibility(String falg) {
        if (!TextUtils.isEmpty(falg) && fragment.mContext != null) {
            Bundle data = new Bundle();
            data.putString("isShow", falg);
            // 定义Message
            Message msg = fragment.mHandler.obtainMessage(1);
            msg.setData(data);
            // 发送消息
            msg.sendToTarget();
        }

    }
}
