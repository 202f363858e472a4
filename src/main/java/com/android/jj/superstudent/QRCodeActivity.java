/*
 * Reads the child's name and id from the "ChildInfo" preferences, shows the name, and draws the id
 * as a square QR code built with ZXing's QRCodeWriter. The back button finishes the screen.
 */
package com.android.jj.superstudent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码: the child's account id as a QR picture, with the child's name below it.
 */
public class QRCodeActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Width and height of both the code's matrix and the bitmap, in pixels.
	 */
	private static final int SIZE = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.tv_personal_erweima);
		findViewById(R.id.btn_left).setOnClickListener(this);
		SharedPrefUtil sp = new SharedPrefUtil(this, "ChildInfo");
		((TextView) findViewById(R.id.tv_qrcode_name)).setText(sp.getString("child_realname", ""));
		try {
			((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(encode(sp.getString("child_id", "")));
		} catch (WriterException e) {
			// If encoding fails, the image stays empty while the name still shows.
			e.printStackTrace();
		}
	}

	static Bitmap encode(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int[] pixels = new int[SIZE * SIZE];
		// BitMatrix.get takes x before y, while the pixel array is stored row by row, so pixel (x,
		// y) goes to y * SIZE + x; each set cell becomes black and every other cell white.
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
