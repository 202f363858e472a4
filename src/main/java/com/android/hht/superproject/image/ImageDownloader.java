/*
 * A hit in the process-wide cache, keyed by address and size, is shown at once. Otherwise a new
 * thread decodes the picture and posts it to the main looper. Web addresses are downloaded once
 * into the app's cache folder, under a name made from the address's hash, and later loads read
 * that file. CommonUtils samples the decode down toward the requested size.
 */
package com.android.hht.superproject.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.hht.superproject.util.CommonUtils;

import java.io.File;

/**
 * 图片加载: loads a picture from a file path or from the server's address (kept in the cache
 * folder) on a worker thread, scaled down to the size asked for, into the image view.
 */
public class ImageDownloader {

	/**
	 * The default LruCache sizing counts entries, so it keeps up to 32 bitmaps whatever their
	 * size.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public void loadImage(String url, ImageView view, Context context, int size) {
		// Uses one size for both sides and turns caching on.
		loadImage(url, view, size, size, true);
	}

	public void loadImage(final String url, final ImageView view, final int width, final int height,
			final boolean useCache) {
		if (url == null || view == null) {
			return;
		}
		// The size is part of the key, so "a.jpg@100x100" and "a.jpg@200x200" are cached apart.
		final String key = url + "@" + width + "x" + height;
		Bitmap cached = useCache ? CACHE.get(key) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		final File cacheDir = view.getContext().getCacheDir();
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = decode(url, cacheDir, width, height);
				// A failed download or decode leaves the view showing what it had.
				if (bitmap == null) {
					return;
				}
				if (useCache) {
					CACHE.put(key, bitmap);
				}
				// The bitmap is posted to the main thread because views may only be changed there.
				HANDLER.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	static Bitmap decode(String url, File cacheDir, int width, int height) {
		String path = url;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			File file = new File(cacheDir, "img_" + Integer.toHexString(url.hashCode()));
			// A file already in the cache folder is reused without downloading again.
			if (!file.exists() && !CommonUtils.downloadFile(url, file)) {
				return null;
			}
			path = file.getPath();
		}
		return CommonUtils.decodeSampledBitmap(path, width, height);
	}
}
