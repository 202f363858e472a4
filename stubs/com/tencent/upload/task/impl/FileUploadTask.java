/*
 * Stand-in for Tencent's cloud upload SDK file upload (com.tencent.upload.task.impl): sends the
 * file to the storage of the server stand-in and answers with the address it is fetched from.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class FileUploadTask extends ITask {
    private final String bucket;
    private final String srcPath;
    private final String remotePath;
    private final IUploadTaskListener listener;

    public FileUploadTask(String bucket, String srcPath, String remotePath, String attr, IUploadTaskListener listener) {
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.remotePath = remotePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onUploadStateChange(TaskState.SENDING);
        long size = new File(srcPath).length();
        try (InputStream in = new FileInputStream(srcPath)) {
            JSONObject answer = UploadManager.send("PUT", "/cos/file/" + bucket + remotePath, auth, in);
            if (answer.optInt("code", -1) != 0) {
                listener.onUploadStateChange(TaskState.FAILED);
                listener.onUploadFailed(answer.optInt("code", -1), answer.optString("message"));
                return;
            }
            // Progress comes only once in this stub, as the whole size after the file has been
            // sent, where the SDK reports it while the upload goes on.
            listener.onUploadProgress(size, size);
            FileInfo info = new FileInfo();
            info.url = answer.optJSONObject("data").optString("access_url");
            listener.onUploadStateChange(TaskState.SUCCEED);
            listener.onUploadSucceed(info);
        } catch (IOException e) {
            listener.onUploadStateChange(TaskState.FAILED);
            listener.onUploadFailed(-1, e.toString());
        }
    }
}
