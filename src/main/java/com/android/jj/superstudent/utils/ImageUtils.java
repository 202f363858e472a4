package com.android.jj.superstudent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

/**
 * 图片工具: scaling, Base64 text and bytes of bitmaps.
 */
public class ImageUtils {

	/**
	 * Returns the input unchanged only when both sides are below the target. Otherwise each scale
	 * factor is truncated to 4 decimals. For example, 256x512 to 128x128 gives 0.5 and 0.25;
	 * without flag the result is 128x128, and with flag both factors become 0.25, giving 64x128. A
	 * side already smaller than its target is enlarged when flag is false.
	 */
	public static Bitmap reduce(Bitmap bitmap, int newWidth, int newHeight, boolean flag) {
		if (bitmap.getWidth() < newWidth && bitmap.getHeight() < newHeight) {
			return bitmap;
		}
		BigDecimal bw = new BigDecimal(newWidth);
		BigDecimal ow = new BigDecimal(bitmap.getWidth());
		BigDecimal bh = new BigDecimal(newHeight);
		BigDecimal oh = new BigDecimal(bitmap.getHeight());
		float finalW = bw.divide(ow, 4, BigDecimal.ROUND_DOWN).floatValue();
		float finalH = bh.divide(oh, 4, BigDecimal.ROUND_DOWN).floatValue();
		//如果希望成比例压缩
		if (flag) {
			finalW = finalW < finalH ? finalW : finalH;
			finalH = finalW;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(finalW, finalH);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * 头像转化为base64字符串
	 *
	 * @param bitmap
	 *            头像图片
	 * @return base64字符串
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		// Base64.DEFAULT inserts line breaks in the output. PNG ignores the quality argument of
		// 100 because it is lossless.
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/** The bitmap as PNG bytes. */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap getBitmapFromByte(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
