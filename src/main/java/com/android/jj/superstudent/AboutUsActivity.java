/*
 * Shows the about screen: the title, the version name from CommonUtils formatted into a string
 * resource, and a fixed update time; the back button closes it.
 */
package com.android.jj.superstudent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends RootActivity implements OnClickListener {

	/**
	 * Fixed text shown as the update time.
	 */
	private String dateTime = "2017-03-28 18:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		initView();
	}

	private void initView() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(getResources().getString(R.string.menu_about_us));

		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// 动态设置版本号
		String version = String.format(getResources().getString(R.string.aboutus_version_name), CommonUtils.versionName);
		tv_version.setText(version);
		// 动态设置版本更新日期
		TextView tv_update_time = (TextView) findViewById(R.id.tv_update_time);
		tv_update_time.setText(dateTime);
		if ("net".equals("cn")) {
			tv_update_time.setText(dateTime + "_Beta");
		} else if ("com.cn".equals("cn")) {
			tv_update_time.setText(dateTime + "_Stage");
		} else {
			tv_update_time.setText(dateTime);
		}

	}

	/**
	 * Reads versionName from the package manager for this app's own package; any failure is logged
	 * and turns into an empty string.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here, so other ids fall through to default.
		switch (v.getId()) {
		// 返回上一页
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

}
