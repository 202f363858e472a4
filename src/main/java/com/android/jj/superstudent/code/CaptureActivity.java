package com.android.jj.superstudent.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.android.jj.superstudent.utils.SuperConstants;

/**
 * 扫一扫: reads a QR or bar code and returns its text, as a String extra under "code_tag", the
 * key its caller gave its request code under. There is no camera here: the picture to read is
 * taken from the device's images instead of the camera's preview.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_camera);
		findViewById(R.id.btn_code_back).setOnClickListener(this);
		findViewById(R.id.btn_code_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_code_scan) {
			Intent intent = new Intent(this, PictureSelectActivity.class);
			intent.putExtra("pic_max_num", 1);
			startActivityForResult(intent, REQUEST_PICTURE);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		String[] paths = data.getStringArrayExtra(SuperConstants.SELECTED_PICTUREPATH);
		String text = paths == null || paths.length == 0 ? null : decode(BitmapFactory.decodeFile(paths[0]));
		if (text == null) {
			((TextView) findViewById(R.id.tv_code_tip)).setText(R.string.code_not_found);
			CommonUtils.showToast(this, R.string.code_not_found);
			return;
		}
		Intent result = new Intent();
		result.putExtra("code_tag", text);
		setResult(RESULT_OK, result);
		finish();
	}

	/** The text of the code in the picture, or null where none is read. */
	static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
