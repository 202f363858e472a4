/*
 * Sends one homework reply to the server off the main thread and reports the outcome on the
 * submitting activity. If upload results are present, it builds one descriptor per file as
 * name|size|extension|/work/path|seconds, joins them with ':', Base64-encodes the UTF-8 bytes and
 * passes that string to HttpDao.createReply; otherwise it passes null. A progress dialog is shown
 * before the request and dismissed after it. Success sets a refresh flag in Session, shows a toast
 * and finishes the activity with RESULT_OK; failure only shows a toast.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.entity.HomeWorkSubmitInfo;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.Session;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 异步线程提交作业
 */
class SubmitWorkAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {
	
	private HomeWorkSubmitInfo entity = null;
	private String[] uploadList = null;
	private String uploadPath = null;
	/**
	 * The task reads the activity's mContext and mWorkInfoEntity and finishes it on success.
	 */
	final HomeWorkSubmitActivity activity;
	
	public SubmitWorkAsyncAccessTask(HomeWorkSubmitActivity activity, HomeWorkSubmitInfo entity, String[] uploadList, String uploadPath) {
		this.activity = activity;
		this.entity = entity;
		this.uploadList = uploadList;
		this.uploadPath = uploadPath;
	}
	
	// 提交作业
	@Override
	protected Boolean doInBackground(Void... params) {
		JSONObject object = null;
		// 先检查指针
		if (uploadList != null && uploadList.length > 0) {
			String strFiles = "";
			// 将上传数据的变量进行拼接
			for (int i = 0;i < uploadList.length;i++) {
				if (i > 0) {
					strFiles += ":";
				}
				// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole
				// entry.
				int lastIndexOf = uploadList[i].lastIndexOf("/");
				// 文件名
				strFiles += uploadList[i].substring(lastIndexOf + 1);
				strFiles += "|";
				// 文件大小
				strFiles += new File(entity.strFilePath.get(i)).length();
				strFiles += "|";
				// 文件类型
				int lastIndexOf2 = uploadList[i].lastIndexOf(".");
				strFiles += uploadList[i].substring(lastIndexOf2 + 1);
				strFiles += "|";
				// 文件路径
				strFiles += "/work/" + uploadPath;
				strFiles += "|";
				// 文件时长(0表示图片)
				strFiles += entity.recordTime.get(i);
			}
			try {
				// 进行base64转码
				String fileString = Base64.encodeToString(strFiles.getBytes("UTF-8"), Base64.DEFAULT);
				// 提交作业
				object = HttpDao.createReply(entity.re_work, entity.re_desc, entity.re_author, entity.re_student, entity.re_wcid, fileString);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// 提交作业
			object = HttpDao.createReply(entity.re_work, entity.re_desc, entity.re_author, entity.re_student, entity.re_wcid, null);
		}
		boolean result = false;
		// A null response counts as failure, and a missing "success" key gives false through
		// optBoolean.
		if (object != null) {
			LogUtils.e("HomeWorkSubmitActivity", "sumbit work result = " + object.toString());
			result = object.optBoolean("success");
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// 关闭dialog
		CommonUtils.dismissProgressDialog();
		if (result) {
			// 提交成功
			Session.getSession().put("isRefreshHomeWorkList", true);
			// 如果作业已经过了时效，提示不再统计成绩
			long now = System.currentTimeMillis();
			// lExpiredTime is in seconds and is multiplied in long arithmetic to compare with
			// milliseconds, so 100 becomes 100000 ms.
			if (now >= activity.mWorkInfoEntity.lExpiredTime * 1000L) {
				Toast.makeText(activity.mContext, activity.mContext.getString(R.string.homework_submit_success_and_not_score), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.mContext, activity.mContext.getString(R.string.homework_submit_success), Toast.LENGTH_SHORT).show();
			}
			Intent resultIntent = new Intent();
			// RESULT_OK tells the caller that a reply was created.
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
		} else {
			// 提交失败
			Toast.makeText(activity.mContext, activity.mContext.getString(R.string.homework_submit_failed), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 加载对话框
		CommonUtils.showProgressDialog(activity.mContext, activity.mContext.getString(R.string.homework_submitting));
	}
}
