/*
 * Sends the old and new passwords through HttpDao.updateUserPassword on a worker thread and posts
 * the result to the handler.
 */
package com.android.jj.superstudent.thread;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPasswordThread implements Runnable {
    private Handler mHandler;
    private String old_password;
    private String new_password;
    private String uid;
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUSET_FAIL = 1;

    public ResetPasswordThread(Handler handler, String uid, String old_pwd, String new_pwd) {
        mHandler = handler;
        old_password = old_pwd;
        new_password = new_pwd;
        this.uid = uid;
    }

    @Override
    public void run() {
        JSONObject result = HttpDao.updateUserPassword(uid, old_password, new_password);
        // A true key in the status map counts as success. The map itself goes in obj for both what
        // 0 and what 1.
        HashMap status = HttpHelper.toStatusMap(result);
        //结果
        boolean success = status.containsKey(true);
        //发送结果
        Message message = new Message();
        if (success) {
            message.what = REQUEST_SUCCESS;
        } else {
            message.what = REQUSET_FAIL;
        }
        message.obj = status;
        mHandler.sendMessage(message);
    }

}
