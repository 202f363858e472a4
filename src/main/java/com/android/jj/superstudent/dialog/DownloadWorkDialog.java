package com.android.jj.superstudent.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.upload.UploadFileManager;
import com.android.jj.superstudent.utils.SuperConstants;
import com.tencent.download.core.DownloadResult;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载作业附件: fetches each file of "work" (entries "folder_address") into its folder of the
 * work folder, skipping those already there, then returns. A file that fails is left out.
 */
public class DownloadWorkDialog extends Activity implements UploadFileManager.DownloadCallBack {

	private ArrayList<String> files;
	private int index;
	private TextView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_work);
		setFinishOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_upload_title)).setText(R.string.download_title);
		progressView = (TextView) findViewById(R.id.tv_upload_progress);
		files = ((WorkInfoEntity) getIntent().getSerializableExtra("work")).strAttachmentFilePath;
		downloadNext();
	}

	private void downloadNext() {
		while (index < files.size()) {
			String entry = files.get(index);
			int pos = entry.indexOf("_");
			String folder = entry.substring(0, pos);
			String url = entry.substring(pos + 1);
			String name = CommonUtils.getLocalFileName(CommonUtils.getFileNameFromUrl(url));
			if (!new File(SuperConstants.WORK_DATA_PATH + folder + name).exists()) {
				progressView.setText(getString(R.string.upload_progress, index + 1, files.size()));
				UploadFileManager.getInstance().getDownloadManager(this, SuperConstants.WORK_DATA_PATH + folder, this)
						.download(url, name);
				return;
			}
			index++;
		}
		setResult(RESULT_OK, getIntent());
		finish();
	}

	private void next() {
		runOnUiThread(new Runnable() {
			public void run() {
				index++;
				downloadNext();
			}
		});
	}

	@Override
	public void onDownloadSucceed(String url, DownloadResult r) {
		next();
	}

	@Override
	public void onDownloadFailed(String url, DownloadResult r) {
		next();
	}

	@Override
	public void onDownloadCanceled(String url) {
		next();
	}

	@Override
	public void onDownloadProgress(String url, long total, float progress) {
	}

	@Override
	public void onBackPressed() {
		// The files are fetched to the end, then the screen returns by itself.
	}
}
