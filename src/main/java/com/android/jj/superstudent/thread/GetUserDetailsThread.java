/*
 * Fetches one user's profile and turns it into a ClassInfo via JsonParse.studentInfo2Parse. It
 * then posts either that object or the status map to the handler.
 */
package com.android.jj.superstudent.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.entity.ClassInfo;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.net.JsonParse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 从网络端获取用户信息的线程类
 * 获取用户的信息
 */
public class GetUserDetailsThread implements Runnable {
    private Context mContext;
    private Handler mHandler;
    private String uid;
    //成功获取用户信息
    private static final int REQUSET_GET_USERINFO_SUCCESS = 0;
    //获取用户信息失败
    private static final int REQUSET_GET_USERINFO_FAIL = 1;

    public GetUserDetailsThread(Context context, Handler handler, String uid) {
        mContext = context;
        mHandler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {
        JSONObject response = HttpDao.getUserInfo(uid);

        // A true key in this status map marks success; on failure the whole map is handed to the
        // receiver.
        HashMap error = HttpHelper.toStatusMap(response);

        Message msg = new Message();

        // what 0 carries a ClassInfo in obj and what 1 carries the HashMap, so the receiver must
        // switch on what before casting obj.
        if (error.containsKey(true)) {
            ClassInfo classInfo = JsonParse.studentInfo2Parse(mContext, response);

            msg.what = REQUSET_GET_USERINFO_SUCCESS;

            //封装对象
            msg.obj = classInfo;
        } else {
            msg.what = REQUSET_GET_USERINFO_FAIL;
            msg.obj = error;
        }

        mHandler.sendMessage(msg);
    }
}
