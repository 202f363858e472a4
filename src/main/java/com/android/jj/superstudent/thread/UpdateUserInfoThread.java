/*
 * Sends a student's profile changes in one request and reports through the handler's what code
 * which kind of field was updated. On success it also stores a passed realname in the shared
 * Session. Failure is split so that an NFC key update can be told apart from other failures.
 */
package com.android.jj.superstudent.thread;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.Session;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更新用户信息线程
 */
public class UpdateUserInfoThread implements Runnable {
    private Handler mHandler;
    private String realname;
    private String avatar;
    private String gender;
    private String creditid;
    private String nfckey;
    private String uid;
    //成功更新用户姓名信息
    private static final int REQUSET_UPDATE_USERINFO_REALNAME_SUCCESS = 5;
    //成功更新用户头像信息
    private static final int REQUSET_UPDATE_USERINFO_AVATAR_SUCCESS = 2;
    //成功更新用户性别信息
    private static final int REQUSET_UPDATE_USERINFO_GENDER_SUCCESS = 3;
    //更新用户信息失败
    private static final int REQUSET_UPDATE_USERINFO_FAIL = 4;
    //更新卡号信息
    private static final int REQUSET_UPDATE_USERINFO_CREDITID_SUCCESS = 6;
    //更新NFCKEY信息
    private static final int REQUSET_UPDATE_USERINFO_NFCKEY_SUCCESS = 7;
    //更新NFCKEY失败
    private static final int REQUSET_UPDATE_NFCKEY_FAIL = 8;

    /**
     * Any mix of realname, avatar, gender, creditid and nfckey may be non-null; the what code
     * below depends on which of them are non-null.
     */
    public UpdateUserInfoThread(Handler handler, String uid, String realname, String avatar,
            String gender, String creditid, String nfckey) {
        mHandler = handler;
        this.realname = realname;
        this.avatar = avatar;
        this.gender = gender;
        this.creditid = creditid;
        this.nfckey = nfckey;
        this.uid = uid;
    }

    @Override
    public void run() {
        JSONObject response = HttpDao
                .updateStudentInfo(uid, realname, avatar, gender, creditid, nfckey);
        HashMap status = HttpHelper.toStatusMap(response);

        boolean success = status.containsKey(true);
        //结果
        Message message = new Message();
        // On success each non-null field overwrites what in turn, so the last one checked wins:
        // nfckey, then creditid, gender, avatar, realname. For example, with realname and gender
        // both set the receiver gets 3, not 5. If all five are null, what stays at the Message
        // default of 0.
        if (success) {
            if (realname != null) {
                message.what = REQUSET_UPDATE_USERINFO_REALNAME_SUCCESS;
                // Session is written on success whenever realname is non-null, even when a later
                // field changes what, for example to 3.
                Session.getSession().put("realname", realname);
            }
            if (avatar != null) {
                message.what = REQUSET_UPDATE_USERINFO_AVATAR_SUCCESS;
            }
            if (gender != null) {
                message.what = REQUSET_UPDATE_USERINFO_GENDER_SUCCESS;
            }
            if (creditid != null) {
                message.what = REQUSET_UPDATE_USERINFO_CREDITID_SUCCESS;
            }
            if (nfckey != null) {
                message.what = REQUSET_UPDATE_USERINFO_NFCKEY_SUCCESS;
            }
        } else {
            // A failed update reports 8 whenever nfckey was passed, even if other fields were sent
            // with it; otherwise it reports 4.
            if (nfckey != null) {
                //NFC key 更新失败单独区分
                message.what = REQUSET_UPDATE_NFCKEY_FAIL;
            } else {
                message.what = REQUSET_UPDATE_USERINFO_FAIL;
            }
        }
        // The status map is attached for every outcome, success or failure.
        message.obj = status;
        mHandler.sendMessage(message);
    }
}
