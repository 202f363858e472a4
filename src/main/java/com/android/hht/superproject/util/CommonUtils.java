package com.android.hht.superproject.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jj.superstudent.utils.HHTUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共工具类: toasts, progress dialogs, checks, dates, files and bitmaps for both packages.
 */
public class CommonUtils {

	/** The app's version name, read by init(). */
	public static String versionName = "";

	private static Context sAppContext;

	private static ProgressDialog sProgressDialog;

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void init(Context context) {
		sAppContext = context.getApplicationContext();
		versionName = HHTUtils.getVersionName(context);
	}

	// ------------------------------------------------------------ toasts and dialogs

	public static void showToast(Context context, String text) {
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId));
		}
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, null);
	}

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		try {
			sProgressDialog = new ProgressDialog(context);
			sProgressDialog.setMessage(message);
			sProgressDialog.setCancelable(false);
			sProgressDialog.show();
		} catch (RuntimeException e) {
			sProgressDialog = null;
		}
	}

	public static void dismissProgressDialog() {
		if (sProgressDialog != null) {
			try {
				sProgressDialog.dismiss();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			sProgressDialog = null;
		}
	}

	// ------------------------------------------------------------ checks

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A switch of the "Settings" preferences, on unless the user turned it off. */
	public static boolean isOptionEnabled(Context context, String key) {
		return new SharedPrefUtil(context, SuperConstants.SETTINGS).getBoolean(key, true);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static int getLength(String s) {
		return s == null ? 0 : s.length();
	}

	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}

	/** An account is a mobile number. */
	public static boolean isValidAccount(String account) {
		return isMobileNumber(account);
	}

	/** The most characters a class-circle post holds. */
	private static final int MAX_CONTENT_LENGTH = 500;

	/** Content longer than a post holds. */
	public static boolean isContentInvalid(String content) {
		return content.length() > MAX_CONTENT_LENGTH;
	}

	// ------------------------------------------------------------ dates

	/** Whole days from the given time to now. */
	public static long getTimeDiff(long time) {
		return (System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000);
	}

	/** Milliseconds as text to "yyyy-MM-dd HH:mm". */
	public static String formatTime(String millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/** Milliseconds as text to "yyyy-MM-dd". */
	public static String formatDate(String millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** Seconds as text to "yyyy-MM-dd HH:mm". */
	public static String formatExpireTime(String seconds) {
		return format("yyyy-MM-dd HH:mm", seconds + "000");
	}

	private static String format(String pattern, String millis) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" to seconds since 1970, as the server takes times. */
	public static String convertDateTime(String dateTime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
			return String.valueOf(date.getTime() / 1000);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A cloud signature is kept for a day. */
	public static boolean isStillValid(long time, long currentTime) {
		return currentTime - time < 24L * 60 * 60 * 1000;
	}

	// ------------------------------------------------------------ files and addresses

	public static String getSuperFilePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + SuperConstants.LOCAL_FILE;
	}

	public static String appendSeparator(String path, String separator) {
		return path.endsWith(separator) ? path : path + separator;
	}

	/** Addresses given without a scheme are taken as http. */
	public static String fixUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
	}

	public static String getFileNameFromUrl(String url) {
		int index = url.lastIndexOf('/');
		return index < 0 ? url : url.substring(index + 1);
	}

	public static String getFileName(String path) {
		return getFileNameFromUrl(path);
	}

	/** The file name that a server name is kept under in the work folder. */
	public static String getLocalFileName(String name) {
		return decodeFileName(name);
	}

	public static String decodeFileName(String name) {
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return name;
		}
	}

	/** Saves what the address serves into the file, under another name until it is complete; a failed download leaves no file. */
	public static boolean downloadFile(String url, File file) {
		File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			part.delete();
			return false;
		}
		return part.renameTo(file);
	}

	public static String readText(String path) {
		StringBuilder text = new StringBuilder();
		try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			char[] buffer = new char[4096];
			for (int n; (n = reader.read(buffer)) != -1;) {
				text.append(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	public static void openFile(Context context, String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Tells the media store that the cache folder has new files. */
	public static void refreshFileList(Context context) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(SuperConstants.CACHE_DATA_PATH))));
	}

	/** Clears the saved child, so that the next start goes to log-in. */
	public static void clearLoginInfo() {
		if (sAppContext != null) {
			SharedPrefUtil sp = new SharedPrefUtil(sAppContext, SuperConstants.CHILD_INFO);
			sp.clear();
			sp.commit();
		}
	}

	// ------------------------------------------------------------ screen and text

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows text in the given width, cut with an ellipsis where it does not fit. */
	public static void setFitText(TextView view, float width, String text) {
		if (text == null) {
			text = "";
		}
		Paint paint = view.getPaint();
		if (width <= 0 || paint.measureText(text) <= width) {
			view.setText(text);
			return;
		}
		int end = text.length();
		while (end > 0 && paint.measureText(text.substring(0, end) + "…") > width) {
			end--;
		}
		view.setText(text.substring(0, end) + "…");
	}

	// ------------------------------------------------------------ bitmaps

	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The bitmap with its corners rounded by roundPx; half the short side gives a circle. */
	public static Bitmap toRoundCorner(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
