/*
 * Shows the signed-in student's profile and lets them edit their name, gender, avatar, card and
 * roll number. Two loads start in onCreate after the views are bound: GetUserDetailsThread fills
 * the text rows through the shared handler, and UserInfoAsyncTask fetches the avatar URL into the
 * header image. Edits either open another activity, whose answer comes back in onActivityResult,
 * or run a network thread that posts its outcome to the same handler. Fetched and edited values
 * are also written to the "ChildInfo" preferences so other screens can read them.
 */
package com.android.jj.superstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.network.HttpHelper;
import com.android.jj.superstudent.entity.ClassInfo;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.thread.GetUserDetailsThread;
import com.android.jj.superstudent.thread.UpdateUserInfoThread;
import com.android.jj.superstudent.utils.ImageUtils;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;
import com.android.jj.superstudent.utils.UserSharedPrefUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends RootActivity implements
		OnClickListener {
	ImageView iv_arrow_nickname;
	/**
	 * Most rows reuse one row layout, so each key/value pair has the same view ids and is looked
	 * up inside its own row container.
	 */
	private TextView realname_key, realname_value, sex_key,
			classname_key, classname_value,classname_go, schoolname_key, schoolname_value,schoolname_go,
			number_key, number_value, card_key, card_value, qrCode_key,
			qrCode_value;
	TextView sex_value;
	String uid;
	UserSharedPrefUtils uspu;
	Context mContext;
	/** 调用手机相机的标识 */
	private static final int SUCCESSCAMERA = 3;
	/** 调用手机相册的标识 */
	private static final int SUCCESSPHOTO = 4;

	private static final int PHOTO_ZOOM = 5; // 缩放
	private static final int CODE_RESULT = 600;
	/**
	 * Label of the gender picked in the sex dialog; the radio listener sets it, and
	 * convertSex2Integer, the confirm click and the gender success message all read it.
	 */
	String newSex = null;
	/**
	 * Numeric gender code sent to the server and passed to the roll-number screen; it stays null
	 * until a gender has been confirmed in the dialog.
	 */
	private String gender;
	private PopupWindow moreWindow;
	/**
	 * Holds the sex dialog most recently built by useDialog, so the cancel and confirm clicks in
	 * onClick can close it.
	 */
	private Dialog dialog = null;
	/**
	 * 请求成功
	 */
	private static final int REQUSET_GET_USERINFO_SUCCESS = 0;
	/**
	 * 请求失败
	 */
	private static final int REQUSET_GET_USERINFO_FAIL = 1;
	/**
	 * 头像的请求码
	 * */
	private static final int REQUSET_UPDATE_USERINFO_AVATAR_SUCCESS = 2;
	/**
	 * 性别的请求码
	 * */
	private static final int REQUSET_UPDATE_USERINFO_GENDER_SUCCESS = 3;
	/**
	 * 跟新失败的请求码
	 * */
	private static final int REQUSET_UPDATE_USERINFO_FAIL = 4;
	/**
	 * The order matters: the views and bitmapUtils must exist before either background load can
	 * post results that touch them. The progress dialog is dismissed by the first message the
	 * handler handles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		mContext = this;
		uspu = new UserSharedPrefUtils(mContext);
		uid = uspu.getUid();// 获取uid
		initView();
		// Runs on the thread pool alongside the details thread started below, so the avatar and
		// the text rows can arrive in either order.
		userInfoTask();// 请求完成后对iv_arrow_nickname进行赋值
		CommonUtils.showProgressDialog(this);
		// The thread reports through handler, and setData fills the rows on the UI thread.
		Thread th = new Thread(new GetUserDetailsThread(this, handler, uid));
		th.start();
	}

	BitmapUtils bitmapUtils;

	private void initView() {
		// Avatar loader for the header image: it caches on disk but not in memory, so each display
		// reads from disk or the network.
		bitmapUtils = new BitmapUtils(this.getApplicationContext());
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(false);
		TextView infoTitle = (TextView) findViewById(R.id.super_title_tv);
		Button leftbtn = (Button) findViewById(R.id.super_title_left);

		infoTitle.setText(R.string.myself);
		leftbtn.setOnClickListener(this);
		RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		// The lookups are scoped to the row, because a lookup on the whole activity would always
		// return the first row's view with this shared id.
		realname_key = (TextView) rl_one.findViewById(R.id.realname_key);
		realname_value = (TextView) rl_one.findViewById(R.id.realname_value);
		realname_key.setText(getResources().getString(
				R.string.tv_personal_realname));

		RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		sex_key = (TextView) rl_two.findViewById(R.id.realname_key);
		sex_value = (TextView) rl_two.findViewById(R.id.realname_value);
		sex_key.setText(getResources().getString(
				R.string.tv_personal_sex));

		RelativeLayout rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		iv_arrow_nickname = (ImageView) findViewById(R.id.iv_arrow_nickname);

		RelativeLayout rl_four = (RelativeLayout) findViewById(R.id.rl_four);
		classname_key = (TextView) rl_four.findViewById(R.id.realname_key);
		classname_value = (TextView) rl_four
				.findViewById(R.id.realname_value);
		classname_go = (TextView) rl_four.findViewById(R.id.realname_go);
		// The class and school values are stretched to full width, pinned right with a 20 px
		// margin, and their arrows are hidden. These two rows get no click listener below.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    layoutParams.setMargins(0, 0, 20, 0);
	    classname_value.setLayoutParams(layoutParams);
	    classname_go.setVisibility(View.GONE);
		classname_key.setText(getResources().getString(
				R.string.tv_personal_classname));

		RelativeLayout rl_five = (RelativeLayout) findViewById(R.id.rl_five);
		schoolname_key = (TextView) rl_five.findViewById(R.id.realname_key);
		schoolname_value = (TextView) rl_five
				.findViewById(R.id.realname_value);
		schoolname_go = (TextView) rl_five
				.findViewById(R.id.realname_go);
		
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams1.setMargins(0, 0, 20, 0);
		schoolname_value.setLayoutParams(layoutParams1);
		schoolname_go.setVisibility(View.GONE);
		schoolname_key.setText(getResources().getString(
				R.string.tv_personal_schoolname));

		RelativeLayout rl_six = (RelativeLayout) findViewById(R.id.rl_six);
		number_key = (TextView) rl_six.findViewById(R.id.realname_key);
		number_value = (TextView) rl_six.findViewById(R.id.realname_value);

		number_key.setText(getResources().getString(
				R.string.tv_personal_number));
		RelativeLayout rl_seven = (RelativeLayout) findViewById(R.id.rl_seven);
		card_key = (TextView) rl_seven.findViewById(R.id.realname_key);
		card_value = (TextView) rl_seven.findViewById(R.id.realname_value);
		card_key.setText(getResources().getString(
				R.string.tv_personal_card));
		RelativeLayout rl_eight = (RelativeLayout) findViewById(R.id.rl_eight);
		qrCode_key = (TextView) rl_eight.findViewById(R.id.realname_key);
		qrCode_value = (TextView) rl_eight.findViewById(R.id.realname_value);
		qrCode_value.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.erweima, 0, 0, 0);
		qrCode_key.setText(getResources().getString(
				R.string.tv_personal_erweima));
		// Popup and dialog buttons also route to this activity's onClick, so one switch handles
		// every click on the screen.
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_six.setOnClickListener(this);
		rl_seven.setOnClickListener(this);
		rl_eight.setOnClickListener(this);
	}

	/**
	 * 初始化popupWindo
	 * */
	private void initPopu() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.personal_popu_photo, null);
		// A new popup is built on each tap of the avatar row. Because it is focusable, it takes
		// touch and key events until it is dismissed.
		moreWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		Button btn_first = (Button) view
				.findViewById(R.id.personal_popu_take_photo_btn);
		Button btn_second = (Button) view
				.findViewById(R.id.personal_popu_take_picture_btn);
		Button btn_cancle = (Button) view
				.findViewById(R.id.personal_popu_btn_cancle);
		btn_first.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread. That lets worker threads update views and show toasts through it.
	 * Every message first dismisses the progress dialog.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			CommonUtils.dismissProgressDialog();
			switch (msg.what) {
			case REQUSET_GET_USERINFO_SUCCESS:
				ClassInfo info = (ClassInfo) msg.obj;
				if (info != null) {
					setData(info);
				}
				break;
			case REQUSET_GET_USERINFO_FAIL:
				// Failure messages carry a status map whose text is read with the key false, and
				// success maps use the key true.
				HashMap map = (HashMap) msg.obj;
				if (map != null) {
					CommonUtils.showToast(getApplicationContext(),
							(String) map.get(false));
				}
				break;
			case REQUSET_UPDATE_USERINFO_AVATAR_SUCCESS:

				// 更新任然成功
				Bundle bundle = msg.getData();
				String string=(String) bundle.get("message");
					CommonUtils.showToast(mContext, string);

				// The avatar URL that the upload returned is stored for other screens, then
				// userInfoTask reloads it from the server to redraw the header image.
				String avatar = bundle.getString("avatar");
				SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mContext,
						"ChildInfo");
				sharedPrefUtil.putString("child_avatar", avatar);
				sharedPrefUtil.commit();
				userInfoTask();
				break;
			case REQUSET_UPDATE_USERINFO_GENDER_SUCCESS:
				HashMap map_gender = (HashMap) msg.obj;
				if (map_gender != null) {
					CommonUtils.showToast(getApplicationContext(),
							(String) map_gender.get(true));
					// The label was already set when confirm was pressed; it is set again here
					// once the server accepts.
					sex_value.setText(newSex);
				}
				break;
			case REQUSET_UPDATE_USERINFO_FAIL:
				HashMap mp=(HashMap) msg.obj;
				break;
			}
		}
	};

	/**
	 * 转化将用户选择的性别转换成int类型
	 */
	private void convertSex2Integer() {
		if (newSex.equals(getString(R.string.personal_female))) {
			gender = "2";
		} else if (newSex.equals(getString(R.string.personal_male))) {
			gender = "1";
		} else if (newSex.equals(getString(R.string.personal_other))) {
			gender = "0";
		}

	}

	private void executeUpdate(String nickname, String genderStr) {
		if (CommonUtils.isNetworkAvailable(this)) {
			// Only the gender or nickname argument is filled; the remaining fields are passed as
			// null. The outcome is posted to handler.
			new Thread(new UpdateUserInfoThread(handler, uid, null, nickname, genderStr, null, null))
					.start();
		} else {
			CommonUtils.showToast(getApplicationContext(), R.string.no_network_yet);
		}
	}



	/** 拍照 */
	private void doTakePhotoFromFile() {
		// The camera writes its full-size image to this fixed file, and onActivityResult rebuilds
		// the same path to crop it. The name is appended without a separator, so the folder
		// constant must end with one.
		File tempFolder = new File(SuperConstants.DOWNLOAD_IMAGE_PATH);
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}
		Uri imageUri = Uri
				.fromFile(new File(SuperConstants.DOWNLOAD_IMAGE_PATH
						+ "super_head.png"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("orientation", 0);
		startActivityForResult(intent, SUCCESSCAMERA);
	}

	private void openImg() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SUCCESSPHOTO);
	}

	/**
	 * Preselects the radio button that matches the current label, then seeds newSex from whichever
	 * button is checked. If the label matches none of them, nothing is checked and newSex keeps
	 * the label it was given.
	 */
	private void serlectSexPop(String sex) {
		View outerView = View.inflate(mContext, R.layout.sex_diaog_layout, null);
		final TextView selectsex_cancle = (TextView) outerView
				.findViewById(R.id.selectsex_cancle);
		TextView selectsex_confirm = (TextView) outerView
				.findViewById(R.id.selectsex_confirm);
		final RadioGroup mRadioGroup = (RadioGroup) outerView
				.findViewById(R.id.sex_radiogroup);
		final RadioButton manButton = (RadioButton) outerView
				.findViewById(R.id.man_radio);
		final RadioButton womanButton = (RadioButton) outerView
				.findViewById(R.id.lady_radio);
		final RadioButton privacyButton = (RadioButton) outerView
				.findViewById(R.id.privacy_radio);

		if (sex.equals(getString(R.string.personal_female))) {
			womanButton.setChecked(true);
		} else if (sex.equals(getString(R.string.personal_male))) {
			manButton.setChecked(true);
			String manString = (String) manButton.getText();
		} else if (sex.equals(getString(R.string.personal_other))) {
			privacyButton.setChecked(true);
		}
		switch (mRadioGroup.getCheckedRadioButtonId()) {
		case R.id.privacy_radio:
			newSex = (String) privacyButton.getText();
			break;
		case R.id.man_radio:
			newSex = (String) manButton.getText();
			break;
		case R.id.lady_radio:
			newSex = (String) womanButton.getText();
			break;
		case 0:
			break;
		}
		// Each later change of selection overwrites newSex, so on confirm it holds the last button
		// chosen.
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.privacy_radio:
					newSex = (String) privacyButton.getText();
					break;
				case R.id.man_radio:
					newSex = (String) manButton.getText();
					break;
				case R.id.lady_radio:
					newSex = (String) womanButton.getText();
					break;
				case 0:
					break;
				}

			}
		});

		selectsex_cancle.setOnClickListener(this);
		selectsex_confirm.setOnClickListener(this);
		useDialog(outerView);

	}

	/**
	 * 设置值或调整UI线程
	 */
	final void setData(ClassInfo info) {

		realname_value.setText(info.getRealname());
		sex_value.setText(info.getGender());
		String avatar_sex = info.getAvatar();
		classname_value.setText(info.getClass_name());
		schoolname_value.setText(info.getSchool_name());
		number_value.setText(info.getCreditid());
		card_value.setText(info.getNfckey());
		SharedPrefUtil spu = new SharedPrefUtil(this, "ChildInfo");
		spu.putString("child_realname", info.getRealname()); // 存真实名字
		spu.putString("child_avatar", avatar_sex);
		spu.putString("child_school_name", info.getSchool_name());
		spu.putString("child_class_name", info.getClass_name());
		spu.commit();
	}

	/** 裁剪图片 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 128 by 128 crop. Because return-data is true,
		// the cropped bitmap comes back in the result extras under "data", which upLoadHeadImag
		// reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * Scales the crop to 128 by 128, rounds its corners with a radius of 50 and encodes it as a
	 * string for upload. Nothing happens if the result has no extras or no bitmap.
	 */
	private void upLoadHeadImag(Intent picdata) {
		Bundle bundles = picdata.getExtras();
		if (bundles != null) {
			Bitmap photo = (Bitmap) bundles.getParcelable("data");
			if (photo != null) {
				Bitmap mymap = ImageUtils.reduce(photo, 128, 128, false); // 缩放
				Bitmap dearbitmap = CommonUtils.toRoundCorner(mymap, 50);// 圆角
				String headImageString = ImageUtils
						.bitmaptoString(dearbitmap);
				updateAvatar(headImageString, 100, 100, dearbitmap);

			}
		}
	}

	/**
	 * 更新头像
	 * */
	private void updateAvatar(final String avatar,final int x,final int y,final Bitmap bitmap) {
		new Thread() {
			@Override
			public void run() {
				// The upload sends the fixed size 100 by 100. If the server does not report
				// success, no message is posted, so the user sees no toast.
				JSONObject json = HttpDao.updateUserAvatar(uid, avatar, 100, 100);
				if (HttpHelper.isSuccess(json)) {
					byte[] bitmapByte=ImageUtils.getBitmapByte(bitmap);
					// The uploaded bitmap's bytes are kept in the session under "avatar" for
					// in-process use. The URL from the response's "data" field goes to the
					// handler.
					Session.getSession().put("avatar", bitmapByte);
					HashMap map = HttpHelper.toStatusMap(json);
					android.os.Message message = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", (String) map.get(true));
					b.putString("avatar",
							json.optString("data"));
					message.setData(b);
					message.what =REQUSET_UPDATE_USERINFO_AVATAR_SUCCESS;
					handler.sendMessage(message);
				}

			}
		}.start();
	}

	private void useDialog(View view) {
		// Shows the given view in a centred dialog with a transparent background and stores it in
		// the dialog field for the click handlers.
		dialog = new Dialog(PersonalInformationActivity.this,
				android.R.style.Theme_Dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.show();
	}

	// 外部调用
	final void userInfoTask() {
		// With no network it only shows a toast, and the header image keeps its current picture.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new UserInfoAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.no_network_yet);
		}
	}

	class UserInfoAsyncTask extends AsyncTask<Void, Void, HashMap> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
		 * visible to onPostExecute.
		 */
		private String avatar;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap result = null;
			JSONObject jsobj;
			try {
				// If the response has no "data" object, the JSONException is caught after result
				// is already set. In that case onPostExecute can see success with an empty avatar
				// and shows the default image.
				jsobj = HttpDao.getUserInfo(uspu.getUid());
				if (jsobj != null) {
					result = HttpHelper.toResultMap(jsobj);
					JSONObject jObjdata = jsobj.getJSONObject("data");
					avatar = jObjdata.optString("avatar");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			// Only a "true" success string changes the image; a failure or null result leaves the
			// current picture.
			if (result != null) {
				String sResult = (String) result.get("success");
				String sMessage = (String) result.get("message");
				if ("true".equals(sResult)) {
					if(TextUtils.isEmpty(avatar)){
						iv_arrow_nickname.setImageResource(R.drawable.green_my);
					}else{
						bitmapUtils.display(iv_arrow_nickname,avatar, new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container, String uri,
									Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								// The corner radius is half the shorter side, so the avatar is
								// drawn as a circle. For example, a 200 by 150 bitmap gives
								// roundPx = 75.
								int width = bitmap.getWidth();  
						        int height = bitmap.getHeight();  
						        int roundPx = 0;  
						        if(width>=height){  
						            roundPx = height/2;  
						        }else{  
						            roundPx = width/2;  
						        }  
								bitmap = CommonUtils.toRoundCorner(bitmap, roundPx);
								((ImageView) container)
								.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View container, String uri, Drawable drawable) {
							}
							
						});
					}
					
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is picked up from the fixed file, because an EXTRA_OUTPUT capture is
		// read from that file rather than from the result intent. The gallery pick passes its
		// content Uri on to the crop step.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SUCCESSCAMERA:
				Uri uri = Uri.fromFile(new File(
						SuperConstants.DOWNLOAD_IMAGE_PATH + "super_head.png"));
				startPhotoZoom(uri);
				break;
			case SUCCESSPHOTO:
				// 本地图片以相册方式上传
				Uri originalUri = data.getData();
				startPhotoZoom(originalUri);
				break;
			case PHOTO_ZOOM:
				upLoadHeadImag(data);
				break;
			// Codes 100 and 300 match the request codes used for the name and card rows in
			// onClick. Each shows the "resultValue" extra returned by the editor.
			case 100:
				if (data != null) {
					String resultValue = data.getStringExtra("resultValue");
					realname_value.setText(resultValue);
				}
				break;
			case 200:
				if (data != null) {
					String resultValue = data.getStringExtra("resultValue");
					number_value.setText(resultValue);
				}
				break;
			case 300:
				if (data != null) {
					String resultValue = data.getStringExtra("resultValue");
					card_value.setText(resultValue);
				}
				break;
			}

		}
		// This check is separate from the RESULT_OK switch and matches on the result code alone.
		// It handles the roll-number screen, started with request code 1, which has no case above.
		// The new creditid is shown and saved to "ChildInfo".
		if (CODE_RESULT == resultCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String number = bundle.getString("creditid");
				number_value.setText(number);
				SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mContext,
						"ChildInfo");
				sharedPrefUtil.putString("child_creditid", number);

				sharedPrefUtil.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.super_title_left:
			finish();
			break;
		case R.id.rl_one:
			// Sends the current name and a title to the single-item editor, which answers under
			// request code 100.
			Intent it=new Intent(PersonalInformationActivity.this,UpdateSingleItemInfoActivity.class);
			it.putExtra("update_name", realname_value.getText());
			it.putExtra("update_which", R.id.rl_one);
			it.putExtra("update_name_title", getResources().getString(R.string.tv_update_realname));
			startActivityForResult(it, 100);
			break;
		case R.id.rl_two:
			// Starts the dialog from the label currently shown, so the matching radio button is
			// preselected.
			newSex = sex_value.getText().toString();
			serlectSexPop(newSex);
			break;
		case R.id.rl_six:
			// 点击事件跳转
			Intent intent_rollnum = new Intent(mContext,
					AlertRollNumFinishActivity.class);
			String rollNumString = number_value.getText().toString();
			String realname = realname_value.getText().toString();
			intent_rollnum.putExtra("rollNum", rollNumString);
			intent_rollnum.putExtra("realname", realname);
			// gender is null here unless a gender was confirmed earlier in this session.
			intent_rollnum.putExtra("gender", gender);
			startActivityForResult(intent_rollnum, 1);
			break;
		case R.id.rl_seven:
			Intent intent_card = new Intent(this, RebindPhoneNumberActivity.class);
			intent_card.putExtra("type", "card");
			intent_card.putExtra("currentNumber", card_value.getText());
			intent_card.putExtra("isFinished", false);
			startActivityForResult(intent_card, 300);
			break;
		case R.id.rl_eight:
			Intent intent = new Intent(this, QRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_three:
			initPopu();
			moreWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.selectsex_cancle:
			dialog.cancel();
			break;
		case R.id.selectsex_confirm:
			// The label is updated and the dialog closed before the server answers. The handler
			// repeats the label update when the success message arrives.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				convertSex2Integer();
				executeUpdate(null, gender);
				sex_value.setText(newSex);
				dialog.cancel();
			} else {
				CommonUtils.showToast(mContext, R.string.no_network_yet);
			}
			break;
		case R.id.rl_four:
			CommonUtils.showToast(getApplicationContext(),"AAAAAAAAAAAAAAAAAAAAAAAA");
			break;
		case R.id.personal_popu_take_photo_btn:
			doTakePhotoFromFile();
			moreWindow.dismiss();
			break;
		case R.id.personal_popu_take_picture_btn:
			openImg();
			moreWindow.dismiss();
			break;
		case R.id.personal_popu_btn_cancle:
			moreWindow.dismiss();
			break;
		}
	}

	/**
	 * Android calls onActivityResult before onResume, so the stored NFC key replaces any card
	 * value set from a result. setData can later overwrite it once user details arrive.
	 */
	protected void onResume() {
		card_value.setText(uspu.getNfcKey());
		super.onResume();
	}

}
