/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): loads a picture from a file path or
 * from an http address (kept in a disk cache under the app's cache folder) on a worker thread,
 * then hands it to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {
    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        cacheDir = new File(context.getCacheDir(), "xbitmap");
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    /**
     * The argument is ignored in this stub and no memory cache is kept, while in xUtils this
     * switches the memory cache on or off.
     */
    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        return this;
    }

    /**
     * Each call starts its own thread here, while xUtils runs loads on a shared executor.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callback) {
        new Thread(new Runnable() {
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    File file = getBitmapFileFromDiskCache(uri);
                    if (file == null || !file.exists()) {
                        file = isHttp(uri) ? download(uri) : new File(uri);
                    } else {
                        from = BitmapLoadFrom.DISK_CACHE;
                    }
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                handler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            callback.onLoadCompleted(container, uri, result, new BitmapDisplayConfig(), loadFrom);
                        } else {
                            callback.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        }).start();
    }

    /** The cached copy of a downloaded picture, or null where there is none. */
    public File getBitmapFileFromDiskCache(String uri) {
        if (!isHttp(uri)) {
            return null;
        }
        File file = new File(cacheDir, Integer.toHexString(uri.hashCode()));
        return file.exists() ? file : null;
    }

    private static boolean isHttp(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private File download(String uri) throws IOException {
        cacheDir.mkdirs();
        File file = File.createTempFile("xbitmap", null, cacheDir);
        try (InputStream in = new URL(uri).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (!diskCacheEnabled) {
            file.deleteOnExit();
            return file;
        }
        File cached = new File(cacheDir, Integer.toHexString(uri.hashCode()));
        return file.renameTo(cached) ? cached : file;
    }
}
