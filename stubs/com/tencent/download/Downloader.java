/*
 * Stand-in for Tencent's download SDK (com.tencent.download.Downloader): fetches a file over HTTP
 * (from the server stand-in) on a worker thread into the save folder, which is its cache, and
 * tells the listener on that thread. A trailing "/" of an address is not part of the file.
 */
package com.tencent.download;

import android.content.Context;

import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Downloader {
    public interface DownloadListener {
        void onDownloadCanceled(String url);

        void onDownloadFailed(String url, DownloadResult result);

        void onDownloadProgress(String url, long total, float progress);

        void onDownloadSucceed(String url, DownloadResult result);
    }

    private final File saveDir;
    private final Map<String, Thread> running = new HashMap<String, Thread>();

    /**
     * The context and app id are not used in this stub; files go straight under savePath.
     */
    public Downloader(Context context, String appId, String savePath) {
        saveDir = new File(savePath);
    }

    /**
     * The count is ignored in this stub: every download starts its own thread at once, while the
     * SDK caps how many run together.
     */
    public void setMaxConcurrent(int count) {
    }

    /**
     * Ignored in this stub: a download always fetches the whole file with no Range request, and a
     * broken one is deleted rather than resumed.
     */
    public void enableHTTPRange(boolean enable) {
    }

    public void enableKeepAlive(boolean enable) {
    }

    public boolean hasCache(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        String clean = url.replaceAll("/+$", "");
        String name = clean.substring(clean.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // the name is kept as it is written
        }
        return new File(saveDir, name);
    }

    /** Empties the download folder of finished downloads. */
    public void cleanCache() {
        File[] files = saveDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".part")) {
                    file.delete();
                }
            }
        }
    }

    public void download(final String url, final DownloadListener listener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                File target = getCacheFile(url);
                File part = new File(target.getPath() + ".part");
                try {
                    saveDir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll("/+$", "")).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1;) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            listener.onDownloadProgress(url, total, total > 0 ? done / (float) total : 0f);
                        }
                    }
                    part.renameTo(target);
                    listener.onDownloadSucceed(url, new DownloadResult(target.getPath()));
                } catch (InterruptedException e) {
                    part.delete();
                    listener.onDownloadCanceled(url);
                } catch (IOException e) {
                    part.delete();
                    listener.onDownloadFailed(url, new DownloadResult(null));
                } finally {
                    synchronized (running) {
                        running.remove(url);
                    }
                }
            }
        });
        synchronized (running) {
            running.put(url, thread);
        }
        thread.start();
    }

    public void cancel(String url, DownloadListener listener) {
        synchronized (running) {
            Thread thread = running.get(url);
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    public void cancelAll() {
        synchronized (running) {
            for (Thread thread : running.values()) {
                thread.interrupt();
            }
        }
    }
}
