/*
 * Screen for writing a class post with text and up to nine pictures, then sending it. On start it
 * reads the child id from the "ChildInfo" preferences and runs ClassAsyncTask, which finds the
 * child's class and fills classId and childClassName; without a network the screen closes.
 * selectedPicturesPath feeds the grid and holds picture paths plus a marker entry for the add tile
 * while there are fewer than nine entries. Submitting checks the text, then either removes the
 * marker and opens UploadDialog, whose result starts SubmitAsyncAccessTask, or, with no pictures,
 * starts that task directly. A cancelled upload, missing network or failed send puts the marker
 * back.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.adapter.ClassRoundPictureAdapter;
import com.android.jj.superstudent.dialog.UploadDialog;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.view.HeightGridView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoundEditActivity extends RootActivity implements View.OnClickListener, ConfirmListener {

	TextView className;
	/**
	 * Set on ClassAsyncTask's background thread and shown and saved in its onPostExecute; the
	 * class name is overwritten by each entry of the server's data array.
	 */
	String childClassName;
	/**
	 * Sent with the post by SubmitAsyncAccessTask; if it is empty once the class lookup succeeds,
	 * the screen closes.
	 */
	String classId;

	private EditText contentET;
	private HeightGridView contentGV;
	private static final int RequestCode_SelectPictures = 2;
	private static final int RequestCode_OperatePictures = 3;
	/** 选取图片最大数量 */
	private final static int MAX_SELECTED_PICTURE_NUMBER = 9;
	
	/**
	 * Request code for UploadDialog; onActivityResult also uses it to restore the add marker when
	 * the upload does not return RESULT_OK.
	 */
	private static final int IMG_UPLOAD_RESULT = 10;
	private ClassRoundPictureAdapter gvpAdapter;
	/**
	 * Captured when submit is pressed and read later by SubmitAsyncAccessTask on its background
	 * thread.
	 */
	String classDynamicContent = null;

	/**
	 * The entry count includes the marker, so eight pictures plus the marker make nine entries,
	 * and nine pictures leave no marker.
	 */
	ArrayList<String> selectedPicturesPath = new ArrayList<String>();
	
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_round_edit);

		// May be null when the preference is missing; it is passed unchanged to both server calls.
		uid = new SharedPrefUtil(this, "ChildInfo").getString("child_id", null);
		
		initView();
		executeTask();
	}

	private void executeTask() {
		if (CommonUtils.isNetworkAvailable(this)) {
			new ClassAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {
			CommonUtils.showToast(this, R.string.tip_network_is_not_available);
			finish();
		}
	}

	private void initView() {

		Button backBtn = (Button)findViewById(R.id.butn_back);
		TextView submitTV = (TextView)findViewById(R.id.titlebar_butn);
		
		TextView title = (TextView)findViewById(R.id.titlebar_title);
		title.setText(R.string.new_class_dynamic);
		
		submitTV.setText(R.string.butn_label_release);
		submitTV.setVisibility(View.VISIBLE);
		

		contentET = (EditText) findViewById(R.id.class_dynamic_content);
		contentGV = (HeightGridView) findViewById(R.id.class_dynamic_gridView);
		
		className = (TextView) findViewById(R.id.class_dynamic_class_name);

		backBtn.setOnClickListener(this);
		submitTV.setOnClickListener(this);

		// The marker starts as the only entry, so the grid first shows just the add tile.
		selectedPicturesPath
				.add("ClassDynamicActivity.AddPictureButton");

		gvpAdapter = new ClassRoundPictureAdapter(this, selectedPicturesPath);
		contentGV.setAdapter(gvpAdapter);

		contentGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// lenght counts the marker too, when it is present.
				int lenght = selectedPicturesPath.size();

				String currentStr = selectedPicturesPath
						.get(position);
				if (!currentStr
						.equals("ClassDynamicActivity.AddPictureButton")) {
					ArrayList<String> showPaths = new ArrayList<String>();
					int pictureNumber = 0;

					// Works out how many entries are real pictures: below nine entries the marker
					// is last, so 5 pictures plus marker gives 6 and shows 5; at nine entries the
					// last one decides between 8 pictures and 9.
					if (lenght < MAX_SELECTED_PICTURE_NUMBER) {
						pictureNumber = lenght - 1;
					} else {
						String lastStr = selectedPicturesPath
								.get(lenght - 1);
						if (lastStr
								.equals("ClassDynamicActivity.AddPictureButton")) {
							pictureNumber = lenght - 1;
						} else {
							pictureNumber = MAX_SELECTED_PICTURE_NUMBER;
						}
					}
					for (int i = 0; i < pictureNumber; i++) {
						showPaths.add(selectedPicturesPath.get(i));
					}

					// The viewer gets only real pictures, and position indexes them because the
					// marker is never in front of a picture.
					Intent i = new Intent(ClassRoundEditActivity.this, PictureShowActivity.class);
					i.putExtra("pic_current_index",position);
					i.putExtra("pic_need_delete",false);
					i.putStringArrayListExtra("pic_path_list",showPaths);
					startActivityForResult(i,RequestCode_OperatePictures);
				} else {
					Intent i = new Intent(ClassRoundEditActivity.this, PictureSelectActivity.class);
					// The marker is present whenever its tile is clicked, so lenght - 1 is the
					// number of pictures already chosen; the list passed on still holds the
					// marker.
					i.putExtra("pic_select_num",lenght - 1);
					i.putStringArrayListExtra("pic_path_list",selectedPicturesPath);
					startActivityForResult(i, RequestCode_SelectPictures);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.butn_back:
			// The on-screen back button asks for confirmation, and dialogConfrim closes the
			// screen.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.showContent(R.string.dialog_title_exit_edit);
			dialog.setConfirmListener(this);
			break;
		case R.id.titlebar_butn:
			addClassDynamic();
			break;
		default:
			break;
		}
	}

	/**
	 * The returned flag is true only when validation passes and sending has started.
	 */
	private boolean addClassDynamic() {
		boolean isContinue = false;

		classDynamicContent = contentET.getText().toString();
		if (TextUtils.isEmpty(classDynamicContent)) {
			// 没有内容时，提示
			CommonUtils.showToast(this,R.string.tip_class_dynamic_not_be_empty);
		} else if(CommonUtils.isContentInvalid(classDynamicContent)){
			CommonUtils.showToast(this,R.string.tip_class_content_too_long);
		} else {
			// More than one entry means at least one real picture; the marker alone counts as one.
			if (selectedPicturesPath != null && selectedPicturesPath.size() > 1) {

				int size = selectedPicturesPath.size();
				// Below nine entries the marker is present and removed, so list positions match
				// the upload results index by index; at nine entries the marker can only sit at
				// index 8, for example eight pictures plus marker.
				if (size < MAX_SELECTED_PICTURE_NUMBER) {
					selectedPicturesPath.remove("ClassDynamicActivity.AddPictureButton");
				} else {
					String tail = selectedPicturesPath.get(MAX_SELECTED_PICTURE_NUMBER - 1);
					if (tail.equals("ClassDynamicActivity.AddPictureButton")) {
						selectedPicturesPath
								.remove("ClassDynamicActivity.AddPictureButton");
					}
				}

				Intent i = new Intent(this, UploadDialog.class);
				i.putExtra("title", getResources().getString(R.string.sending_classmoments));
				i.putExtra("bucket", "classicle");
				i.putExtra("width", 320);
				i.putExtra("height", 320);
				i.putExtra("list", selectedPicturesPath);
				startActivityForResult(i, IMG_UPLOAD_RESULT);
			}else{
				// No pictures: the post goes out without any attachment data, and the marker stays
				// in the list.
				executeTask(null, null, null);
			}
			
			// The event is recorded once validation passes, before the send outcome is known.
			StatsAgent.onEvent(this, "number_of_new_things", "新鲜事");
			isContinue = true;
		}
		return isContinue;
	}

	@Override
	public void dialogConfrim() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case IMG_UPLOAD_RESULT:
				// Uploaded paths and thumbnails arrive as parallel arrays in the order of
				// selectedPicturesPath; path becomes part of each picture's storage path in the
				// post.
				String[] resultPaths = data.getStringArrayExtra("UploadTeacherDialog.uploadTeacherResult");
				String[] thumResultPaths = data.getStringArrayExtra("UploadTeacherDialog.uploadTeacherThumbnailResult");
				String path = data.getStringExtra("path");

				executeTask(resultPaths, thumResultPaths, path);
				break;
			case RequestCode_SelectPictures:

				String[] selectedPicturePath = data
						.getStringArrayExtra("SelectPicturesActivity.selectedPicturePath");
				if (selectedPicturePath == null
						|| selectedPicturePath.length == 0) {
					CommonUtils.showToast(this,R.string.tip_hasnt_select_picture);
				} else {
					int length = selectedPicturePath.length;
					if (length > 0) {
						// The picker's result replaces the whole list and the marker is appended
						// again only while there is room.
						selectedPicturesPath.clear();
						for (int i = 0; i < length; i++) {
							selectedPicturesPath.add(selectedPicturePath[i]);
						}
						if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER) {
							selectedPicturesPath
									.add("ClassDynamicActivity.AddPictureButton");
						}
						gvpAdapter.notifyDataSetChanged();
					}
				}

				break;

			case RequestCode_OperatePictures:
				// The viewer returns the remaining list of pictures, without the marker; a null
				// list leaves the current selection as it is.
				ArrayList<String> operatePicturePath = data.getStringArrayListExtra("pic_path_list");
				if (operatePicturePath != null) {
					selectedPicturesPath.clear();

					int length = operatePicturePath.size();
					for (int i = 0; i < length; i++) {
						selectedPicturesPath.add(operatePicturePath.get(i));
					}
					if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER) {
						selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");
					}
					gvpAdapter.notifyDataSetChanged();
				}
				break;
			}
		} else if (requestCode == IMG_UPLOAD_RESULT) {
			// Any non-OK upload result, including cancelling, returns the marker that submit
			// removed.
			restoreAddPictureButton();
		}
	}

	/** After a cancelled upload or a failed send the marker that submit removed comes back, when there is room. */
	final void restoreAddPictureButton() {
		// The contains check keeps a second marker out, for example after a failed send without
		// pictures, where submit never removed the first one.
		if (selectedPicturesPath.size() < MAX_SELECTED_PICTURE_NUMBER
				&& !selectedPicturesPath.contains("ClassDynamicActivity.AddPictureButton")) {
			selectedPicturesPath.add("ClassDynamicActivity.AddPictureButton");
			gvpAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen at once, with no confirmation dialog, unlike the
		// on-screen back button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Sends the post; the arrays are null when there are no pictures, and without a network the
	 * marker is restored so the user can try again.
	 */
	private void executeTask(String[] resultPaths,String[] thumResultPaths,String path) {
		if (CommonUtils.isNetworkAvailable(this)) {
			SubmitAsyncAccessTask task = new SubmitAsyncAccessTask(this,resultPaths, thumResultPaths,path);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {
			CommonUtils.showToast(this, R.string.tip_network_is_not_available);
			restoreAddPictureButton();
		}
	}

	/**
	 * Loads the child's class membership; its results reach the screen through the activity's
	 * fields.
	 */
	static class ClassAsyncTask extends AsyncTask<Void, Void, HashMap> {

		private final ClassRoundEditActivity activity;
		ClassAsyncTask (ClassRoundEditActivity activity){
			this.activity = activity;
		}
		@Override
		protected void onPreExecute() {}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap resultMap = null;
			try{
				JSONObject rtn = HttpDao.myclass(this.activity.uid);
				if(rtn != null){
					resultMap = HttpHelper.toResultMap(rtn);
					
					JSONArray array = rtn.optJSONArray("data");
					int le = array.length();
					// Each entry overwrites the same activity fields, so the last entry's class is
					// the one the post goes to.
					for(int i=0;i<le;i++){
						JSONObject child = array.optJSONObject(i);
						activity.childClassName = child.optString("class_name");
						String uid = child.optString("uid");
						activity.classId = child.optString("class_id");
						String flag = child.optString("flag");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(final HashMap result) {
			if(result != null){
				String success = (String)result.get("success");
				String message = (String)result.get("message");
				// success is compared as a string; any value other than "true" shows the server's
				// message.
				if("true".equals(success)){
					if (!CommonUtils.isEmpty(activity.classId)) {
						activity.className.setText(activity.childClassName);
						
						// Stores the class name and id for later screens under the same
						// "ChildInfo" preferences that hold child_id.
						SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this.activity, "ChildInfo");
						sharedPrefUtil.putString("child_class_name",this.activity.childClassName);
						sharedPrefUtil.putString("child_class_id",this.activity.classId);
						sharedPrefUtil.commit();
					}else{
						CommonUtils.showToast(activity, R.string.teacher_not_in_classes_but_contact_the_teacher);
						activity.finish();
					}
				}else{
					CommonUtils.showToast(activity, message);
				}
			}
		}
	}

	/**
	 * Sends the post text and, when pictures were uploaded, an encoded description of them.
	 */
	static class SubmitAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {

		private final ClassRoundEditActivity activity;
		private String[] uploadList = null;
		private String[] thumList = null;
		private String uploadPath = null;
		
		public SubmitAsyncAccessTask(ClassRoundEditActivity act,String[] uploadList,String[] thumList,String uploadPath) {
			activity = act;
			this.uploadList = uploadList;
			this.thumList = thumList;
			this.uploadPath = uploadPath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showProgressDialog(activity,activity.getString(R.string.tip_sending_class_dynamic));
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			JSONObject json = null;
			// Builds one comma-separated record per picture: name | local file size | extension |
			// storage path | thumbnail. For an upload path "x/abc.jpg", a 2048-byte local file
			// named img.jpg and path "p/", the record is "abc.jpg|2048|jpg|/classicle/p/img.jpg|"
			// followed by the thumbnail entry.
			if (uploadList != null && uploadList.length > 0) {
				int length = uploadList.length;
				String pre = "";
				for (int i = 0; i < length; i++) {
					if (i > 0) {
						pre = pre + ",";
					}
					// 每张图片：文件名|大小|扩展名|存储路径|缩略图
					int a = uploadList[i].lastIndexOf("/");
					pre = pre + uploadList[i].substring(a + 1);
					// Index i pairs the uploaded result with the local file at the same position,
					// which depends on the marker having been removed before uploading.
					String path = activity.selectedPicturesPath.get(i);
					File temp = new File(path);
					pre = pre + "|";
					pre = pre + temp.length();
					pre = pre + "|";
					int index = uploadList[i].lastIndexOf(".");
					pre = pre + uploadList[i].substring(index + 1);
					pre = pre + "|";
					pre = pre + "/classicle/"+uploadPath+temp.getName();
					pre = pre + "|";
					pre = pre + thumList[i];
					
				}

				try{
					// The record string goes through UTF-8 and Base64 before being sent;
					// Base64.DEFAULT adds line breaks to long output.
					byte[] post = pre.getBytes("UTF-8");
					String text = Base64.encodeToString(post, Base64.DEFAULT);
					json = HttpDao.creatClassRound(activity.uid,activity.classId,activity.classDynamicContent,text);
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}
			} else {
				json = HttpDao.creatClassRound(activity.uid,activity.classId,activity.classDynamicContent,null);
			}
			// A missing response counts as failure; otherwise the server's success flag decides
			// the outcome.
			boolean result = json == null ? false : json.optBoolean("success");
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			CommonUtils.dismissProgressDialog();
			if (result) {
				CommonUtils.showToast(activity, R.string.tip_send_class_dynamic_success);
				// RESULT_OK tells the screen that opened this one that a post was created.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				CommonUtils.showToast(activity, R.string.tip_send_class_dynamic_failed);
				// On failure the screen stays open with its text, and the marker comes back so
				// pictures can be changed before retrying.
				activity.restoreAddPictureButton();
			}
		}
	}

}
