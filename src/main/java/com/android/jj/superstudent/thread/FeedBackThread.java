/*
 * Sends user feedback text with user info on a worker thread and posts the outcome to the given
 * handler.
 */
package com.android.jj.superstudent.thread;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;

public class FeedBackThread implements Runnable {
    private Handler mHandler;
    private String mContent;
    private String mUserinfo;
    private String uid;
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUSET_FAIL = 1;

    public FeedBackThread(Handler handler, String uid, String content, String userinfo) {
        mHandler = handler;
        mContent = content;
        mUserinfo = userinfo;
        this.uid = uid;
    }


    @Override
    public void run() {
        // The second argument is always the fixed string "1".
        JSONObject result = HttpDao.userreport(uid,"1",mContent, mUserinfo);

        //结果
        boolean success = HttpHelper.isSuccess(result);
        //发送结果
        Message message = new Message();
        // On success obj carries the raw response JSON; on failure obj stays null, so receivers
        // must check what before reading obj.
        if (success) {
            message.what = REQUEST_SUCCESS;
            message.obj = result;
        } else {
            message.what = REQUSET_FAIL;
        }
        mHandler.sendMessage(message);
    }
}
