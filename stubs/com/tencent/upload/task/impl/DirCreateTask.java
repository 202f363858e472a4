/*
 * Stand-in for Tencent's cloud upload SDK folder command (com.tencent.upload.task.impl): creates
 * a folder in the storage of the server stand-in; an existing folder answers -178.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;

import java.io.IOException;

import org.json.JSONObject;

public class DirCreateTask extends ITask {
    public interface IListener {
        void onSuccess(CmdTaskRsp rsp);

        void onFailure(int retCode, String errorMsg);
    }

    public static class CmdTaskRsp {
    }

    private final String bucket;
    private final String path;
    private final IListener listener;

    public DirCreateTask(Const.FileType type, String bucket, String path, String attr, IListener listener) {
        this.bucket = bucket;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            JSONObject answer = UploadManager.send("POST", "/cos/dir/" + bucket + path, auth, null);
            int code = answer.optInt("code", -1);
            if (code == 0) {
                listener.onSuccess(new CmdTaskRsp());
            } else {
                listener.onFailure(code, answer.optString("message"));
            }
        } catch (IOException e) {
            listener.onFailure(-1, e.toString());
        }
    }
}
