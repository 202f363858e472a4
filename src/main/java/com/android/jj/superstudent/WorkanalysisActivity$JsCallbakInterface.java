package com.android.jj.superstudent;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import org.xwalk.core.JavascriptInterface;

/**
 * Same bridge as the homework screen, but playvedio keeps this screen open and sends fewer extras.
 */
public class WorkanalysisActivity$JsCallbakInterface {
  final WorkanalysisActivity activity;
  
  public WorkanalysisActivity$JsCallbakInterface(WorkanalysisActivity activity) {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public void finish() {
    Intent intent = new Intent();
    // Result code 0 is Activity.RESULT_CANCELED.
    this.activity.setResult(0, intent);
    ((WorkanalysisActivity)this.activity.mContext).finish();
  }
  
  @JavascriptInterface
  public String getchildinfo() {
    return new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", "");
  }
  
  @JavascriptInterface
  public String getwkcid() {
    return this.activity.wkcid;
  }
  
  @JavascriptInterface
  public void jumpWlist() {
    Session.getSession().put("isRefreshHomeWorkList", true);
    Intent intent = new Intent();
    // RESULT_OK (-1), returned after the refresh flag is set in Session.
    this.activity.setResult(-1, intent);
    ((WorkanalysisActivity)this.activity.mContext).finish();
  }
  
  @JavascriptInterface
  public void playvedio(String url, String videoId) {
    // Skipped when the wifi_player option is off or url is empty.
    if ((CommonUtils.isOptionEnabled(this.activity.mContext, "wifi_player")) && (!TextUtils.isEmpty(url))) {
      Intent intent = new Intent(this.activity.mContext, PlayVedioActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("videoid", videoId);
      // No childuid or workoranalysis extra here, and this activity stays open behind the player.
      intent.putExtra("wkc_id", this.activity.wkcid);
      this.activity.mContext.startActivity(intent);
    }
  }
  
  @JavascriptInterface
  public void showToast(String message) {
    Toast.makeText(this.activity.mContext, message, 1).show();
  }
  
  @JavascriptInterface
  public void userlogin() {
    // Opens login only when no child_id is stored.
    if (TextUtils.isEmpty(new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", ""))) {
      Intent intent = new Intent(this.activity.mContext, LoginActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
