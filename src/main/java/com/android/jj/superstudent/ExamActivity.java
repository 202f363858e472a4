/*
 * Hosts a web exam or homework page in an XWalkView and exposes a JavaScript bridge, registered as
 * "NativeInterface", so the page can close the screen, show toasts, read ids and ask for
 * attachments. When the page asks for an attachment, the bridge stores the question index in
 * problemIndex and opens the picture picker, camera or text editor. onActivityResult wraps the
 * chosen files in a WorkInfoEntity and opens UploadWorkDialog. When the upload comes back, it
 * builds a result string and calls the page's subjective_questions_callback. curAttachmentCount,
 * checked against MAX_VIEW_NUM, is shared between bridge calls and results.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.dialog.UploadWorkDialog;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class ExamActivity extends RootActivity{
	Context mContext = null;
	/**
	 * Attachment cap: the three pick methods refuse once curAttachmentCount reaches it, and it is
	 * passed to the picture picker as its maximum.
	 */
	private static final int MAX_VIEW_NUM = 10;
	private XWalkView mXWalkView = null;
	
	private String uid;
    private String code;
	/**
	 * Selects which page is loaded: 5 and 6 load the homework route, and any other value,
	 * including the default 2, loads the doexam route.
	 */
	private int type = 2;
	String wkcid;
	/**
	 * Names camera output files by capture time, with dashes between fields; two captures in the
	 * same second get the same name.
	 */
	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",   Locale.getDefault());
	/**
	 * Absolute path the camera was told to write to; set in doTakeCameraFromFile and read back on
	 * the CALL_SYSTEM_CAMERA result.
	 */
	String fullpath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		
		Intent intent = getIntent();
		// A missing "type" extra falls back to 2; missing string extras are null and are
		// concatenated into the URL as the text "null".
		type = intent.getIntExtra("type", 2);
		code = intent.getStringExtra("code");
		uid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		
		mXWalkView = (XWalkView) findViewById(R.id.xwalkview);

		// Registered before load so page script can reach NativeInterface as soon as it runs.
		mXWalkView.addJavascriptInterface(new JsCallbakInterface(ExamActivity.this), "NativeInterface");
		
		switch (type) {
		case 5:
			mXWalkView.load("https://statics.example/distpar/index.html#/exam/hwork/"+wkcid+"?code="+code+"&webfrom=jinjiang", null);
			break;
		case 6:
			mXWalkView.load("https://statics.example/distpar/index.html#/exam/hwork/"+wkcid+"?code="+code+"&webfrom=jinjiang", null);
			break;
		default:
			mXWalkView.load("https://statics.example/distpar/index.html#/exam/doexam/"+wkcid+"/"+uid, null);
		}
				
		// Bridge methods reach the activity's context through mContext.
		mContext = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mXWalkView != null) {
			mXWalkView.onDestroy();
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		if(mXWalkView != null) mXWalkView.onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mXWalkView != null) {
			// Pauses the page's JavaScript timers and hides the view while in the background;
			// onResume undoes both.
			mXWalkView.pauseTimers();
			mXWalkView.onHide();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mXWalkView != null) {
			mXWalkView.resumeTimers();
			mXWalkView.onShow(); 
		}
	}
	
	/**
	 * Question index from the last pick request; sent back as the second argument of
	 * subjective_questions_callback.
	 */
	String problemIndex = "";
	/**
	 * Attachment count as seen by the page: grows by each upload's result count and is reset or
	 * decremented by the page through the bridge.
	 */
	int curAttachmentCount = 0;
	
	@SuppressWarnings("deprecation")
	@Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Every result goes to the view first, before this activity's own request codes are
		// handled.
		if(mXWalkView != null) mXWalkView.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case SuperConstants.CALL_SYSTEM_ALBUMS: // pictures selected
			if (RESULT_OK == resultCode) {
				// An empty or missing selection shows a toast and uploads nothing.
				String[] submittedPaths = data.getStringArrayExtra("SelectPicturesActivity.selectedPicturePath");
				if (submittedPaths == null || submittedPaths.length == 0) {
					CommonUtils.showToast(this,R.string .not_selected_pic);
					break;
				}
				// recordTime is filled in parallel with one 0 per path, so both lists share
				// indexes; the upload result loop reads them by the same index.
				WorkInfoEntity work = new WorkInfoEntity();
				work.strAttachmentFilePath = new ArrayList<String>();
				work.recordTime = new ArrayList<Integer>();
				for (int i=0;i<submittedPaths.length; i++) {
					work.strAttachmentFilePath.add(submittedPaths[i]);
					work.recordTime.add(0);
				}	
				
				// The upload runs in UploadWorkDialog, and its outcome returns here as
				// CALL_WORK_UPLOAD.
				Intent serviceIntent = new Intent(ExamActivity.this, UploadWorkDialog.class);
				serviceIntent.putExtra("work", work);		
				ExamActivity.this.startActivityForResult(serviceIntent, SuperConstants.CALL_WORK_UPLOAD);
			}
			break;
		case SuperConstants.CALL_WORK_UPLOAD: // upload finished, pass the result to the page
			if (RESULT_OK == resultCode) {
				
				WorkInfoEntity selwork = (WorkInfoEntity) data.getSerializableExtra("work");
				String[] uploadresult = data.getStringArrayExtra("UploadWorkDialog.uploadWorkResult");
				// This local wkcid shadows the field and holds the "path" extra from the upload
				// result, used in the "/work/" segment.
				String wkcid = data.getStringExtra("path");
				// With no results, the page is not called back and the count is unchanged.
				if((uploadresult == null) || (uploadresult.length <= 0)) break;
				// name|size|extension|/work/path|recordTime, entries separated by ':'
				String strUpldResult = "";
				// Assumes results come in the same order as selwork's paths. Example: result
				// "a/b/x.png" for a 2048-byte local file, path "p" and recordTime 0 gives
				// "x.png|2048|png|/work/p|0", and later entries follow after ':'. Without a '/' or
				// a '.', lastIndexOf gives -1 and the whole string is used.
				for(int i = 0; i < uploadresult.length; i++) {	
					if(i > 0) strUpldResult += ":";						
					int pos = uploadresult[i].lastIndexOf("/");
					strUpldResult += uploadresult[i].substring(pos + 1);
					File file = new File(selwork.strAttachmentFilePath.get(i));
					strUpldResult += "|";					
					strUpldResult += file.length();
					strUpldResult += "|";					
					pos = uploadresult[i].lastIndexOf(".");
					strUpldResult += uploadresult[i].substring(pos + 1);
					strUpldResult += "|";					
					strUpldResult += "/work/" + wkcid;
					strUpldResult += "|";					
					strUpldResult += selwork.recordTime.get(i);
				}
				
				curAttachmentCount += uploadresult.length;
				
				// Both arguments are escaped because they are placed inside single-quoted
				// JavaScript literals in a javascript: URL.
				mXWalkView.load("javascript:subjective_questions_callback('"+ escapeJsString(strUpldResult) +"'"+",'"+escapeJsString(problemIndex)+"')", null);
				
			}
			break;
		case SuperConstants.CALL_SYSTEM_CAMERA: // photo taken with the camera
		{
			if (RESULT_OK == resultCode) {
				// The camera writes to the Uri given in the capture intent, so the path comes from
				// fullpath rather than from data.
				String path = fullpath;
				WorkInfoEntity work = new WorkInfoEntity();
				work.strAttachmentFilePath = new ArrayList<String>();
				work.strAttachmentFilePath.add(path);
				work.recordTime = new ArrayList<Integer>();
				work.recordTime.add(0);
				Intent serviceIntent = new Intent(ExamActivity.this, UploadWorkDialog.class);
				serviceIntent.putExtra("work", work);		
				
				ExamActivity.this.startActivityForResult(serviceIntent, SuperConstants.CALL_WORK_UPLOAD);
			}
		}
		break;
		case SuperConstants.CALL_SYSTEM_TXT: { // text file created
			if (RESULT_OK == resultCode) {
				// HomeWorkTxtActivity returns the created file's path in the "path" extra.
				String path = data.getStringExtra("path");
				WorkInfoEntity work = new WorkInfoEntity();
				work.strAttachmentFilePath = new ArrayList<String>();
				work.strAttachmentFilePath.add(path);
				work.recordTime = new ArrayList<Integer>();
				work.recordTime.add(0);
				Intent serviceIntent = new Intent(ExamActivity.this, UploadWorkDialog.class);
				serviceIntent.putExtra("work", work);		
				ExamActivity.this.startActivityForResult(serviceIntent, SuperConstants.CALL_WORK_UPLOAD);
			}
		}
		default:
			break;
		}
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
					|| c < 0x20 || c == '\u2028' || c == '\u2029' || c == 0x7f) {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static class JsCallbakInterface {
		private ExamActivity examActivity = null;

	    public JsCallbakInterface(ExamActivity at) {
	        super();
	        examActivity = at;
	    }
	    
	    @JavascriptInterface
	    public void finish(){
	        Intent i = new Intent();
	        // Closing from the page reports RESULT_CANCELED, while jumpWlist reports RESULT_OK and
	        // sets a session flag.
	        examActivity.setResult(Activity.RESULT_CANCELED,i);  
	        ((ExamActivity) examActivity.mContext).finish();   
	    }
		
		//js调用这个方法显示Toast信息
	     @JavascriptInterface
	     public void showToast(String str){
	      Toast.makeText(examActivity.mContext, str, Toast.LENGTH_LONG).show();
	     }
	      
	     @JavascriptInterface
	     public void jumpWlist(){
	    	 Session mCurOper = Session.getSession();
	    	 // Sets the session key isRefreshHomeWorkList before closing with RESULT_OK.
	    	 mCurOper.put("isRefreshHomeWorkList", true);   
	         Intent i = new Intent();
	         examActivity.setResult(Activity.RESULT_OK,i);  
	         ((ExamActivity) examActivity.mContext).finish();   
	     }
	     
	     @JavascriptInterface
	     public String getchildinfo(){
	    	 SharedPrefUtil userinfo = new SharedPrefUtil(examActivity.mContext,"ChildInfo");
	    	 // Returns an empty string when no child id is stored.
	    	 return userinfo.getString("child_id", "");
	     }
	     
	     @JavascriptInterface
	     public String getwkcid(){
	    	 return examActivity.wkcid;
	     }
	     
	     @JavascriptInterface
	     public void playvedio(String vediourl, String videoid) {
	    	 // Plays nothing when the "wifi_player" option is off or the URL is empty.
	    	 boolean freeflow = CommonUtils.isOptionEnabled(examActivity.mContext, "wifi_player");
	    	 if(!freeflow) return;
	    	 if(TextUtils.isEmpty(vediourl)) return;
	    	 
	    	 //vediourl是播放地址
	   		 Intent intent = new Intent(examActivity.mContext, PlayVedioActivity.class);
	   		 intent.putExtra("url", vediourl);
	   		 intent.putExtra("videoid", videoid);
	   		 intent.putExtra("wkc_id", examActivity.wkcid);
	   		 examActivity.mContext.startActivity(intent);
	     }
	     
	     @JavascriptInterface
	     public void userlogin() {
	    	 SharedPrefUtil userinfo = new SharedPrefUtil(examActivity.mContext,"ChildInfo");
	         String mChildId = userinfo.getString("child_id", "");
	         // Opens login only when no child id is stored.
	         if(TextUtils.isEmpty(mChildId)) {
	         	Intent intent = new Intent(examActivity.mContext, LoginActivity.class);
	         	examActivity.startActivity(intent);
	         }
	     }
	     
	     @JavascriptInterface
	     public void clearAttachment() {
	    	examActivity.curAttachmentCount = 0;
	     }
	   
	     @JavascriptInterface
	     public void deleteAttachment() {
	    	 // Never lowers the count below zero.
	    	 if (examActivity.curAttachmentCount > 0)
	    		 examActivity.curAttachmentCount --;
	     }
	     
	     
	     @JavascriptInterface
	     public void doSelectPicture(String index) {
	    	 // At the cap, shows a toast built from the limit text, MAX_VIEW_NUM and the unit
	    	 // text, and opens nothing.
	    	 if (examActivity.curAttachmentCount >= ExamActivity.MAX_VIEW_NUM) {
	    		 	String maxLimit = examActivity.mContext.getString(R.string.att_max_limit);
	    			String preStr = "";
	    			String endStr = maxLimit+ ExamActivity.MAX_VIEW_NUM + examActivity.mContext.getString(R.string.att_num);
	    			CommonUtils.showToast(examActivity.mContext,preStr+endStr);
	    			return;
	    	 }
	    		
	    	 // Stored before launching so the later upload callback can name the question.
	    	 examActivity.problemIndex = index;
	    	 Intent intent = new Intent(examActivity.mContext,PictureSelectActivity.class);
	    	 intent.putExtra("bIsWork", true);
	    	 intent.putExtra("pic_max_num", ExamActivity.MAX_VIEW_NUM);
	    	 // Passes both the maximum and the count already used to the picker.
	    	 intent.putExtra("pic_select_num", examActivity.curAttachmentCount);
	    	 examActivity.startActivityForResult(intent, SuperConstants.CALL_SYSTEM_ALBUMS);
	     }
	     
	     @JavascriptInterface
	     public void doSelectTxtFile(String index) {
	    	 if (examActivity.curAttachmentCount >= ExamActivity.MAX_VIEW_NUM) {
	    		 	String maxLimit = examActivity.mContext.getString(R.string.att_max_limit);
	    			String preStr = "";
	    			String endStr = maxLimit+ ExamActivity.MAX_VIEW_NUM + examActivity.mContext.getString(R.string.att_num);
	    			CommonUtils.showToast(examActivity.mContext,preStr+endStr);
	    			return;
	    	 }
	    	
	    	// Same cap check and index bookkeeping as doSelectPicture, but the result returns as
	    	// CALL_SYSTEM_TXT.
	    	examActivity.problemIndex = index;
	    	Intent intent = new Intent(examActivity.mContext, HomeWorkTxtActivity.class);
	    	examActivity.startActivityForResult(intent, SuperConstants.CALL_SYSTEM_TXT);
	     }
	     
	     
	     @JavascriptInterface
	     public void doTakeCameraFromFile(String index) {
	    	 if (examActivity.curAttachmentCount >= ExamActivity.MAX_VIEW_NUM) {
	    		 	String maxLimit = examActivity.mContext.getString(R.string.att_max_limit);
	    			String preStr = "";
	    			String endStr = maxLimit+ ExamActivity.MAX_VIEW_NUM + examActivity.mContext.getString(R.string.att_num);
	    			CommonUtils.showToast(examActivity.mContext,preStr+endStr);
	    			return;
	    	 }
	    	 
	    	try{
	    		examActivity.problemIndex = index;
		    	String   DateNowStr ="";  
			    Date date = new Date();  
			    String path = SuperConstants.DOWNLOAD_IMAGE_PATH;  
			    File file = new File(path);  
			    if (!file.exists()) {  
			        file.mkdirs();  
			    } 
	        	// The time-based name plus ".png" is appended directly to DOWNLOAD_IMAGE_PATH, and
	        	// the directory is created first if absent.
	        	DateNowStr = examActivity.formatter.format(date);
	        	DateNowStr += ".png";
	        	examActivity.fullpath = path + DateNowStr;  
	        	Uri imageFileUri = Uri.fromFile(new File(examActivity.fullpath));  
	        	Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
	        	// "output" is the capture intent's output-location extra, so the photo lands at
	        	// fullpath for the result handler.
	        	imageCaptureIntent.putExtra("output", imageFileUri);
	    		imageCaptureIntent.putExtra("orientation", 0);
	        	examActivity.startActivityForResult(imageCaptureIntent, SuperConstants.CALL_SYSTEM_CAMERA);
	    	}
	    	catch(android.content.ActivityNotFoundException anfe){
	    		anfe.printStackTrace();
	    	}
	     }
	}
}
