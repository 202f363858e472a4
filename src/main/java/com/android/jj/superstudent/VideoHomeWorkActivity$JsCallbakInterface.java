package com.android.jj.superstudent;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;

import org.xwalk.core.JavascriptInterface;

/**
 * Methods the page calls through NativeInterface. Each one acts on the owning
 * VideoHomeWorkActivity.
 */
public class VideoHomeWorkActivity$JsCallbakInterface {
  final VideoHomeWorkActivity activity;
  
  public VideoHomeWorkActivity$JsCallbakInterface(VideoHomeWorkActivity activity) {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public void finish() {
    Intent intent = new Intent();
    // Result code 0 is Activity.RESULT_CANCELED.
    this.activity.setResult(0, intent);
    ((VideoHomeWorkActivity)this.activity.mContext).finish();
  }
  
  @JavascriptInterface
  public String getchildinfo() {
    // Returns an empty string when no child_id is stored.
    return new SharedPrefUtil(this.activity.mContext, "ChildInfo").getString("child_id", "");
  }
  
  @JavascriptInterface
  public String getwkcid() {
    return this.activity.wkcid;
  }
  
  @JavascriptInterface
  public void jumpWlist() {
    // The refresh flag is put in the shared Session before returning RESULT_OK (-1) and finishing.
    Session.getSession().put("isRefreshHomeWorkList", true);
    Intent intent = new Intent();
    this.activity.setResult(-1, intent);
    ((VideoHomeWorkActivity)this.activity.mContext).finish();
  }
  
  @JavascriptInterface
  public void playvedio(String url, String videoId) {
    // Does nothing when the wifi_player option is off or url is empty.
    if ((CommonUtils.isOptionEnabled(this.activity.mContext, "wifi_player")) && (!TextUtils.isEmpty(url))) {
      Intent intent = new Intent(this.activity.mContext, PlayVedioActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("videoid", videoId);
      intent.putExtra("childuid", this.activity.childuid);
      intent.putExtra("wkc_id", this.activity.wkcid);
      // After starting the player, this homework screen is finished, so back from the player does
      // not return here.
      intent.putExtra("workoranalysis", "0");
      this.activity.mContext.startActivity(intent);
      ((VideoHomeWorkActivity)this.activity.mContext).finish();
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
