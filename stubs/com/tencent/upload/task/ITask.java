/*
 * Stand-in for Tencent's cloud upload SDK task (com.tencent.upload.task.ITask).
 */
package com.tencent.upload.task;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ITask {
    private static final AtomicInteger IDS = new AtomicInteger();

    public enum TaskState {
        SENDING, SUCCEED, FAILED
    }

    private final int taskId = IDS.incrementAndGet();
    protected String auth;

    public int getTaskId() {
        return taskId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /** Does the task's work on the manager's worker thread. */
    public abstract void run();
}
