package com.android.jj.superstudent.adapter;

import android.os.AsyncTask;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.net.HttpDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description: 班级圈item点赞
 */
class CLassRoundAdapter$ClassPraiAsyncTask extends AsyncTask<ClassRoundEntity, Void, HashMap> {
  /**
   * Kept from doInBackground so onPostExecute updates the same entity.
   */
  private ClassRoundEntity entity;
  
  final CLassRoundAdapter adapter;
  
  CLassRoundAdapter$ClassPraiAsyncTask(CLassRoundAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  protected HashMap doInBackground(ClassRoundEntity... entities) {
    HashMap resultMap = null;
    this.entity = entities[0];
    JSONObject result;
    // The current isPraise picks unpraise or praise, so each request toggles the state.
    if (this.entity.isPraise) {
      result = HttpDao.classUnPraise(this.adapter.uid, this.entity.id);
    } else {
      result = HttpDao.classPraise(this.adapter.uid, this.entity.id);
    }
    // A null response gives a null map, which onPostExecute reports with a fixed toast.
    if (result != null)
      resultMap = HttpHelper.toResultMap(result);
    return resultMap;
  }
  
  @Override
  protected void onPostExecute(HashMap resultMap) {
    super.onPostExecute(resultMap);
    // Dismisses the loading shown in onPreExecute, whatever the outcome.
    CommonUtils.dismissProgressDialog();
    if (resultMap != null) {
      String success = (String)resultMap.get("success");
      String message = (String)resultMap.get("message");
      // The server message is shown whether or not success is "true".
      CommonUtils.showToast(this.adapter.mContext, message);
      // Local state changes only on success: the flag flips and the count moves by one, for
      // example "4" becomes "5" on praise.
      if ("true".equals(success)) {
        if (this.entity.isPraise) {
          this.entity.isPraise = false;
          ClassRoundEntity current = this.entity;
          int praiseCount = -1 + Integer.valueOf(this.entity.praise).intValue();
          current.praise = String.valueOf(praiseCount);
        } else {
          this.entity.isPraise = true;
          ClassRoundEntity current = this.entity;
          int praiseCount = 1 + Integer.valueOf(this.entity.praise).intValue();
          current.praise = String.valueOf(praiseCount);
        } 
        this.adapter.notifyDataSetChanged();
      } 
    } else {
      CommonUtils.showToast(this.adapter.mContext, 2131230758);
    } 
  }
  
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    CommonUtils.showProgressDialog(this.adapter.mContext);
  }
}
