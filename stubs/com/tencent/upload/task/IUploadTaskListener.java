/*
 * Stand-in for Tencent's cloud upload SDK listener (com.tencent.upload.task).
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
    void onUploadSucceed(FileInfo result);

    void onUploadStateChange(ITask.TaskState state);

    void onUploadProgress(long totalSize, long sendSize);

    void onUploadFailed(int retCode, String retMsg);
}
