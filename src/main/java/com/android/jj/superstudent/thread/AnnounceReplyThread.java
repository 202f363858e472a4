/*
 * Posts a reply to a notice comment on its own thread. When a handler was given, it reports the
 * outcome as what 0 for success and 1 for failure.
 */
package com.android.jj.superstudent.thread;

import android.os.Handler;
import android.os.Message;

import com.android.jj.superstudent.net.HttpDao;

import org.json.JSONObject;

public class AnnounceReplyThread extends Thread {

    private JSONObject object;
    private Handler mHandler;
    private String uid;// 	学生ID
    private String ann_id;//	通知ID
    private String annju_id; //	评论对象ID
    private String parent_uid;//被回复家长ID
    public AnnounceReplyThread(Handler handler, String uid, String ann_id, String annju_id,
                               String parent_uid) {
        this.mHandler = handler;
        this.uid = uid;
        this.ann_id = ann_id;
        this.annju_id = annju_id;
        this.parent_uid = parent_uid;
    }

    /**
     * Without a handler the request is still sent, but its result is never reported.
     */
    public AnnounceReplyThread(String uid, String ann_id, String annju_id,
                               String parent_uid) {
        this.uid = uid;
        this.ann_id = ann_id;
        this.annju_id = annju_id;
        this.parent_uid = parent_uid;
    }

    @Override
    public void run() {
        object = HttpDao.announceReply(uid, ann_id, annju_id, parent_uid);
        // A null response sends no message. optBoolean treats a missing or non-boolean "success"
        // as false, which gives what 1.
        if (null != object && null != mHandler) {

            boolean isSuccess =  object.optBoolean("success");
            Message message = new Message();
            message.what = isSuccess ? 0 : 1;
            mHandler.sendMessage(message);
        }
    }
}
