/*
 * Runs with two strings, the product model and then the version, and reads data.hasupdate from the
 * update server's reply. On the main thread it records the outcome in the Settings preferences,
 * then either shows a toast or offers the update in a dialog, so the context must be able to show
 * a dialog. Accepting starts DownloadTask. That task sets new_apk_in_download while it downloads
 * into DOWNLOAD_APK_PATH, then starts the install intent.
 */
package com.android.hht.superproject.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superproject.R;
import com.android.hht.superproject.model.UpdateDataInfo;
import com.android.hht.superproject.network.ApiRequests;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;

import org.json.JSONObject;

/**
 * 检查更新: asks the update server for a version newer than the given one (execute(productModel,
 * version)). A newer one is kept in the "Settings" preferences (has_new_version, version, log)
 * and offered; accepted, it is downloaded (new_apk_in_download while it runs) and handed to the
 * system's installer. Without one the user is told the app is up to date.
 */
public class UpdateChecker extends AsyncTask<String, Void, UpdateDataInfo> {

	private final Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	@Override
	protected UpdateDataInfo doInBackground(String... params) {
		// Needs two parameters; with fewer, params[1] throws.
		JSONObject json = ApiRequests.checkFirmwareUpdate(params[0], params[1]);
		JSONObject data = json == null ? null : json.optJSONObject("data");
		// A missing reply, a missing data object, or a false or absent hasupdate all give null. A
		// failed request therefore also ends in the no-update toast.
		if (data == null || !data.optBoolean("hasupdate")) {
			return null;
		}
		UpdateDataInfo info = new UpdateDataInfo();
		info.setHasUpdate("true");
		info.setVersion(data.optString("version"));
		info.setFirmwareUrl(data.optString("firmwareurl"));
		info.setFirmwareLog(data.optString("firmwarelog"));
		return info;
	}

	@Override
	protected void onPostExecute(UpdateDataInfo info) {
		SharedPrefUtil settings = new SharedPrefUtil(context, SuperConstants.SETTINGS);
		// Written in both cases, so an earlier true is cleared when no update is found.
		settings.putBoolean("has_new_version", info != null);
		if (info == null) {
			// This early return must commit itself; the path below commits after adding version
			// and log.
			settings.commit();
			CommonUtils.showToast(context, R.string.update_none);
			return;
		}
		settings.putString("version", info.getVersion());
		settings.putString("log", info.getFirmwareLog());
		settings.commit();
		offer(info);
	}

	private void offer(final UpdateDataInfo info) {
		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(R.layout.update_log_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(
				context.getString(R.string.update_dialog_new_version, info.getVersion()));
		((TextView) dialog.findViewById(R.id.log)).setText(info.getFirmwareLog());
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// A separate task does the download, because an AsyncTask runs only once.
				new DownloadTask().execute(info);
			}
		});
		dialog.findViewById(R.id.negtiveButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Downloads the new version, then hands it to the installer. */
	class DownloadTask extends AsyncTask<UpdateDataInfo, Void, File> {
		/**
		 * Created with the task, before onPreExecute writes the flag.
		 */
		private final SharedPrefUtil settings = new SharedPrefUtil(context, SuperConstants.SETTINGS);

		@Override
		protected void onPreExecute() {
			// Set before the download starts and cleared in onPostExecute whether the download
			// succeeds or fails.
			settings.putBoolean("new_apk_in_download", true);
			settings.commit();
		}

		@Override
		protected File doInBackground(UpdateDataInfo... infos) {
			File dir = new File(SuperConstants.DOWNLOAD_APK_PATH);
			dir.mkdirs();
			// Named by version: version 2.1 gives SuperStudent_2.1.apk. downloadFile writes a
			// .part file and renames it, so an incomplete download never carries this name.
			File apk = new File(dir, "SuperStudent_" + infos[0].getVersion() + ".apk");
			return CommonUtils.downloadFile(infos[0].getFirmwareUrl(), apk) ? apk : null;
		}

		@Override
		protected void onPostExecute(File apk) {
			settings.putBoolean("new_apk_in_download", false);
			settings.commit();
			if (apk == null) {
				CommonUtils.showToast(context, R.string.update_download_failed);
				return;
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK lets the install start from a context that is not an Activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
