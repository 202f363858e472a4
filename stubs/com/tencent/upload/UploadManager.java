/*
 * Stand-in for Tencent's cloud upload SDK (com.tencent.upload.UploadManager): runs each task on a
 * worker thread against the storage of the server stand-in, whose address is the app's server
 * setting (HttpHelper.SERVER_PROPERTY). The task's listener is told the outcome on that thread.
 */
package com.tencent.upload;

import android.content.Context;

import com.android.hht.superproject.network.HttpHelper;
import com.tencent.upload.task.ITask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    private final Map<Integer, Thread> running = new HashMap<Integer, Thread>();

    public UploadManager(Context context, String appId, Const.FileType type, String persistenceId) {
    }

    public boolean upload(ITask task) {
        return start(task);
    }

    public boolean sendCommand(ITask task) {
        return start(task);
    }

    public boolean cancel(int taskId) {
        Thread thread;
        synchronized (running) {
            thread = running.remove(taskId);
        }
        if (thread == null) {
            return false;
        }
        thread.interrupt();
        return true;
    }

    private boolean start(final ITask task) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                task.run();
                synchronized (running) {
                    running.remove(task.getTaskId());
                }
            }
        });
        synchronized (running) {
            running.put(task.getTaskId(), thread);
        }
        thread.start();
        return true;
    }

    /** Sends a body to the storage of the server stand-in and reads its JSON answer. */
    public static JSONObject send(String method, String path, String auth, InputStream body) throws IOException {
        String server = System.getProperty(HttpHelper.SERVER_PROPERTY, "http://api.example");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", auth);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            if (body != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = body.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
