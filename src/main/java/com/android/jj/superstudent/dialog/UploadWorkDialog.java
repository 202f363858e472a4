package com.android.jj.superstudent.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.upload.UploadFileManager;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.android.jj.superstudent.utils.SuperConstants;

import java.util.ArrayList;

/**
 * 上传作业附件: uploads the files of "work" one after another into the "work" store, under one
 * folder of the child's, then returns "work", the files' addresses in the same order under
 * UploadWorkDialog.uploadWorkResult, and the folder under "path". A failed upload ends it
 * without a result.
 */
public class UploadWorkDialog extends Activity implements UploadFileManager.UploadCallBack {

	protected ArrayList<String> sources;
	protected String bucket = SuperConstants.BUCKET_TYPE_WORK;
	protected String path;
	protected final ArrayList<String> results = new ArrayList<String>();
	private TextView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_work);
		setFinishOnTouchOutside(false);
		progressView = (TextView) findViewById(R.id.tv_upload_progress);
		readSources();
		path = new SharedPrefUtil(this, "ChildInfo").getString("child_id", "") + "/" + System.currentTimeMillis() + "/";
		uploadNext();
	}

	protected void readSources() {
		sources = ((WorkInfoEntity) getIntent().getSerializableExtra("work")).strAttachmentFilePath;
	}

	private void uploadNext() {
		int index = results.size();
		if (index == sources.size()) {
			setResult(RESULT_OK, result());
			finish();
			return;
		}
		progressView.setText(getString(R.string.upload_progress, index + 1, sources.size()));
		String source = sources.get(index);
		int dot = source.lastIndexOf('.');
		String name = index + "_" + System.currentTimeMillis() + (dot < 0 ? "" : source.substring(dot));
		UploadFileManager.getInstance().getUploadFileManager(this, bucket, this).upload(source, path + name);
	}

	protected Intent result() {
		Intent data = new Intent();
		data.putExtra("work", getIntent().getSerializableExtra("work"));
		data.putExtra(SuperConstants.UPLOAD_WORK_RESULT, results.toArray(new String[results.size()]));
		data.putExtra("path", path);
		return data;
	}

	@Override
	public void onUploadSucceed(final FileInfo result) {
		runOnUiThread(new Runnable() {
			public void run() {
				results.add(result.url);
				uploadNext();
			}
		});
	}

	@Override
	public void onUploadFailed(int retCode, final String retMsg) {
		runOnUiThread(new Runnable() {
			public void run() {
				CommonUtils.showToast(UploadWorkDialog.this, R.string.upload_failed);
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	public void onUploadStateChange(ITask.TaskState state) {
	}

	@Override
	public void onUploadProgress(long totalSize, long sendSize) {
	}

	@Override
	public void onBackPressed() {
		// An upload that has started runs to its end.
	}
}
