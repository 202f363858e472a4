package com.android.jj.superstudent.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.utils.ImageUtils;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 上传图片: uploads each picture of "list" with a thumbnail of it (at most "width" by "height")
 * into the store "bucket", showing "title" meanwhile. Returns the pictures' addresses under
 * UploadTeacherDialog.uploadTeacherResult and the thumbnails' under
 * UploadTeacherDialog.uploadTeacherThumbnailResult, in the list's order, and the folder under
 * "path".
 */
public class UploadDialog extends UploadWorkDialog {

	@Override
	protected void readSources() {
		Intent intent = getIntent();
		bucket = intent.getStringExtra("bucket");
		((TextView) findViewById(R.id.tv_upload_title)).setText(intent.getStringExtra("title"));
		int width = intent.getIntExtra("width", 320);
		int height = intent.getIntExtra("height", 320);
		sources = new ArrayList<String>();
		ArrayList<String> pictures = intent.getStringArrayListExtra("list");
		for (int i = 0; i < pictures.size(); i++) {
			sources.add(pictures.get(i));
			sources.add(thumbnail(pictures.get(i), i, width, height));
		}
	}

	private String thumbnail(String picture, int index, int width, int height) {
		File dir = new File(SuperConstants.TEMP_UPLOAD_IMAGE_PATH);
		dir.mkdirs();
		File file = new File(dir, "thumb_" + index + "_" + System.currentTimeMillis() + ".jpg");
		Bitmap bitmap = ImageUtils.reduce(CommonUtils.decodeSampledBitmap(picture, width, height), width, height, true);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	@Override
	protected Intent result() {
		ArrayList<String> pictures = new ArrayList<String>();
		ArrayList<String> thumbnails = new ArrayList<String>();
		for (int i = 0; i < results.size(); i++) {
			(i % 2 == 0 ? pictures : thumbnails).add(results.get(i));
		}
		Intent data = new Intent();
		data.putExtra(SuperConstants.UPLOAD_TEACHER_RESULT, pictures.toArray(new String[pictures.size()]));
		data.putExtra(SuperConstants.UPLOAD_TEACHER_THUMBNAIL_RESULT, thumbnails.toArray(new String[thumbnails.size()]));
		data.putExtra("path", path);
		return data;
	}
}
