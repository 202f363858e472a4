/*
 * Rebinds a user's mobile number using a verification code on a worker thread, then reports
 * success or failure to the handler.
 */
package com.android.jj.superstudent.thread;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

public class RebindPhoneNumberThread implements Runnable {
    private String mPhonenumber;
    private String mCode;
    private Handler mHandler;
    private String uid;
    private static final int REQUEST_REBIND_PHONENUMBER_SUCCESS = 0;
    private static final int REQUEST_REBIND_PHONENUMBER_FAIL = 1;

    public RebindPhoneNumberThread(Handler handler, String uid, String phonenumber, String code) {
        mHandler = handler;
        mPhonenumber = phonenumber;
        mCode = code;
        this.uid = uid;
    }

    @Override
    public void run() {
        JSONObject refind_phonenumber = HttpDao.reBindmobile(uid, mPhonenumber, mCode);
        // Success is judged only by whether the status map holds a true key.
        HashMap status = HttpHelper.toStatusMap(refind_phonenumber);
        //结果
        boolean result = status.containsKey(true);
        //向主线程报告结果
        Message message = new Message();
        if (result) {
            message.what = REQUEST_REBIND_PHONENUMBER_SUCCESS;
        } else {
            message.what = REQUEST_REBIND_PHONENUMBER_FAIL;
        }

        // The status map is attached for both outcomes, so the receiver can read it for what 0 and
        // what 1 alike.
        message.obj = status;
        mHandler.sendMessage(message);
    }

}
