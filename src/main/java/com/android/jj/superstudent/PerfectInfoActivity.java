/*
 * Lets a parent complete a child's profile (class number, school card id, gender, avatar and
 * scanned card tag), submits it through HttpDao.improveInfo, stores the returned child data in the
 * ChildInfo preferences and opens SuperActivity. When the class number field loses focus,
 * StudentsAsyncTask looks up children with the same name in that class; if any match, a dialog
 * lets the parent pick one existing record. Confirming that record fills the c_ fields, locks the
 * form and switches Next into merge mode. In merge mode Next queues URLTask and ChoseUserAsyncTask
 * on the serial executor, and a successful choseuser call starts PerfectAsyncTask with the picked
 * record's values. The activity fields are the state shared by the click handlers, dialogs and
 * background tasks, and the dialog field refers to the dialog most recently opened by useDialog.
 */
package com.android.jj.superstudent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.image.ImageDownloader;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.adapter.AuditAdapter;
import com.android.jj.superstudent.adapter.SelectMobileAdapter;
import com.android.jj.superstudent.code.CaptureActivity;
import com.android.jj.superstudent.entity.MessageEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.ImageUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息界面
 */
public class PerfectInfoActivity extends RootActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "PerfectInfoActivity";
	/**
	 * Holds two entries built by mobileName: index 0 is child_mobile from preferences and index 1
	 * is c_mobile from the picked record. It backs the mobile selection dialog.
	 */
	private ArrayList mobileList;
	/**
	 * A new popup is created by initPopu each time the avatar row is tapped, and any of its three
	 * buttons dismisses it.
	 */
	private PopupWindow moreWindow;
	private Button head_layout_delete;
	private RelativeLayout head_layout, rl_childSex, rl_childHead, rl_timeCard;
	private TextView child_sex_tv, time_card_tv;
	private ImageView iv_child_sex, iv_child_head, iv_time_card;
	/**
	 * Class number input. When it loses focus while holding text, the same-name lookup starts. It
	 * is locked while a picked record is shown.
	 */
	EditText classNumber;
	private EditText schoolNumber;
	/**
	 * Shows the chosen gender text. PerfectAsyncTask maps this text back to the gender code sent
	 * to the server.
	 */
	TextView childSex;
	private TextView timeCard, head_layout_childname, head_layout_parentname;
	private ImageView childHeadImage, child_head_image_iv;
	/**
	 * Holds the same-name records parsed by StudentsAsyncTask. Each lookup and each choseuser call
	 * replaces it with a new list, and AuditAdapter shows it.
	 */
	ArrayList auditList;
	private AuditAdapter auditAdapter;
	private SelectMobileAdapter mobileAdapter;
	/**
	 * Only auditName sets audit_list, and getViewByPosition reads it when a row of the name list
	 * is clicked.
	 */
	private ListView audit_list, select_mobile_list;
	/**
	 * 保存用户输的学校卡片号
	 */
	String checkcardno;
	/**
	 * 保存用户输的班内编号
	 */
	String classsno;
	/**
	 * 添加孩子用户id
	 */
	String user_id;
	/**
	 * 选择的孩子性别
	 */
	String newSex;
	Context mContext = null;
	/**
	 *  传给服务器base64的code
	 */
	String bitmapUrl;
	/**
	 *  孩子成功的uid
	 */
	String child_uid;
	/**
	 *  孩子的学校名称
	 */
	String schoolName;
	/**
	 *  孩子的名字
	 */
	String childName;
	/**
	 *  孩子的班级名字
	 */
	String className;
	/**
	 *  孩子的class_id
	 */
	String classId;
	/**
	 *  孩子的CNFCKEY
	 */
	String chlidNfckey;
	/**
	 *  孩子的头像url
	 */
	String chlidAvatar;

	/**
	 * 头像图片的base64字符串
	 */
	String bitUrl;

	/**
	 * 选中的手机号
	 */
	private String childMobile;
	/**
	 * 添加孩子dialog
	 */
	private Dialog dialog;
	/**
	 * 停止加入班级dialog
	 */
	private Dialog dialog_cease;


	/**
	 * 保存班级中的name
	 */
	private String c_name;
	/**
	 * 保存班级中的avatar
	 */
	String c_avatarPath;
	/**
	 * These c_ fields hold the picked same-name record. onItemClick fills them all from one
	 * MessageEntity or resets them all to empty strings, and merge mode submits them in place of
	 * the form values.
	 */
	String c_ccreditid;
	String c_cid;
	String c_cnfckey;
	String c_gender;
	String c_validkey;
	/**
	 * Mobile of the picked record. It is compared with child_mobile to decide whether the mobile
	 * selection dialog is needed.
	 */
	private String c_mobile;
	String c_realname;
	/**
	 * 合并账号类型
	 */
	String type;
	/**
	 * 头像图片
	 */
	Bitmap bit;
	/**
	 * 家长的name
	 */
	private String p_name;
	/**
	 * 家长的name
	 */
	String child_parents_name;
	/**
	 * 孩子的名字
	 */
	String chname;

	/* 照相 */
	private static final int SUCCESSCAMERA = 0;
	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult. SUCCESSCODE is
	 * also passed to CaptureActivity as the code_tag extra.
	 */
	private static final int SUCCESSPHOTO = 1;
	private static final int SUCCESSCODE = 2;
	/** 图片裁剪 */
	private static final int PHOTO_ZOOM = 3;
	/**
	 * When type equals this value, PerfectAsyncTask replaces the form values with the c_ fields of
	 * the picked record.
	 */
	private static final String MERGE_ACCOUNT = "merge";
	/**
	 * 总共有几个
	 */
	String totalnum;
	/**
	 * 家长来源
	 */
	private String parentsType;
	/**
	 * Mobile read from preferences at start. It is listed first in the mobile selection list, and
	 * it becomes the choseuser number when the picked record's mobile is empty or the same.
	 */
	private String child_mobile;
	String babyno;
	/**
	 * Number sent to HttpDao.choseuser. The bt_sure button sets it from the selected mobile, and
	 * removing the picked record clears it.
	 */
	String cellphone_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_info_main);
		mContext = this;
		// user_id, c_realname, child_mobile and child_parents_name come from the ChildInfo
		// preferences. c_realname is the name the same-name lookup matches against, and
		// child_parents_name decides which audit dialog is shown.
		SharedPrefUtil sharedPref = new SharedPrefUtil(mContext, "ChildInfo");
		user_id = sharedPref.getString("child_id", null);
		c_realname = sharedPref.getString("child_realname", null);
		child_mobile = sharedPref.getString("child_mobile", null);
		child_parents_name = sharedPref.getString("child_parents_name", null);
		initView();
	}

	/**
	 * 初始化孩子信息
	 */
	private void addChildInfo() {
		// Fills the read-only display views from the picked record and hides the editable views
		// (childSex, childHeadImage, timeCard), so the record's values show instead. It is called
		// from the audit_cream confirmation after the c_ fields are set.
		classNumber.setText(c_validkey);
		// With no card id the hint is blanked, so the locked field reads empty instead of
		// prompting for input.
		if (CommonUtils.isEmpty(c_ccreditid)) {
			schoolNumber.setHint("");
		} else {
			schoolNumber.setText(c_ccreditid);
		}
		childSex.setVisibility(View.INVISIBLE);
		sexDetermination();
		child_head_image_iv.setVisibility(View.VISIBLE);
		childHeadImage.setVisibility(View.INVISIBLE);
		//请求URL转化成bitmap显示
		if (c_avatarPath == null) {
			// Only a null path shows the default picture; an empty path, as left by a cleared
			// selection, is still handed to ImageDownloader.
			child_head_image_iv.setImageResource(R.drawable.child_head_image);
		} else {
			ImageDownloader imageLoad = new ImageDownloader();
			imageLoad.loadImage(c_avatarPath, child_head_image_iv, mContext, 102);
		}

		timeCard.setVisibility(View.INVISIBLE);
		time_card_tv.setText(c_cnfckey);
	}

	/*进行初始化*/
	private void initView() {
		Button more = (Button) findViewById(R.id.more);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.perfectinfodata);
		head_layout = (RelativeLayout) findViewById(R.id.head_layout);
		head_layout_childname = (TextView) findViewById(R.id.head_layout_childname);
		head_layout_parentname = (TextView) findViewById(R.id.head_layout_parentname);
		head_layout_delete = (Button) findViewById(R.id.head_layout_delete);

		classNumber = (EditText) findViewById(R.id.classnumbereditext);
		schoolNumber = (EditText) findViewById(R.id.schoolNumbereditext);
		rl_childSex = (RelativeLayout) findViewById(R.id.rl_child_gender);
		childSex = (TextView) findViewById(R.id.child_gender);
		rl_childHead = (RelativeLayout) findViewById(R.id.rl_child_head);
		childHeadImage = (ImageView) findViewById(R.id.child_head_image);
		rl_timeCard = (RelativeLayout) findViewById(R.id.rl_school_card);
		timeCard = (TextView) findViewById(R.id.school_card);
		Button next = (Button) findViewById(R.id.next);

		iv_child_sex = (ImageView) findViewById(R.id.iv_child_sex);
		iv_child_head = (ImageView) findViewById(R.id.iv_child_head);
		iv_time_card = (ImageView) findViewById(R.id.iv_time_card);

		child_sex_tv = (TextView) findViewById(R.id.child_sex_tv);
		child_head_image_iv = (ImageView) findViewById(R.id.child_head_image_iv);
		time_card_tv = (TextView) findViewById(R.id.time_card_tv);

		more.setOnClickListener(this);
		head_layout_delete.setOnClickListener(this);
		rl_childSex.setOnClickListener(this);
		rl_childHead.setOnClickListener(this);
		rl_timeCard.setOnClickListener(this);
		next.setOnClickListener(this);
		// When the class number loses focus while holding text, the same-name lookup starts. The
		// value is kept in classsno, which the lookup sends.
		classNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					classsno = classNumber.getText().toString();
					if (!TextUtils.isEmpty(classsno)) {
						studentsTask();
					}
				}
			}
		});

	}

	/* 判断孩子性别 */
	private void sexDetermination() {
		// Server gender codes are "1" boy, "2" girl and "0" privacy. Any other code, or an empty
		// one, leaves the text unchanged.
		if (!TextUtils.isEmpty(c_gender)) {
			if (c_gender.equals("1")) {
				child_sex_tv.setText(R.string.boy);
			} else if (c_gender.equals("2")) {
				child_sex_tv.setText(R.string.girl);
			} else if (c_gender.equals("0")) {
				child_sex_tv.setText(R.string.privacy);
			}
		}
	}

	/**
	 * 选择孩子性别状态修改
	 */
	private void SexShowPhoto() {
		// Preselects the radio button that matches the current gender text and keeps the choice in
		// newSex. Nothing is committed until sure_tv, which onClick handles by copying newSex into
		// childSex.
		View inflate = View.inflate(mContext, R.layout.show_child_sex_layout, null);
		TextView cancel = (TextView) inflate.findViewById(R.id.cancel_tv);
		TextView sure_tv = (TextView) inflate.findViewById(R.id.sure_tv);
		final RadioGroup rg = (RadioGroup) inflate.findViewById(R.id.child_gender_radu);
		final RadioButton selectBoy = (RadioButton) inflate.findViewById(R.id.select_boy);
		final RadioButton selectGirl = (RadioButton) inflate.findViewById(R.id.select_girl);
		final RadioButton privacy = (RadioButton) inflate.findViewById(R.id.privacy);
		newSex = childSex.getText().toString();
		if (newSex.equals(getString(R.string.girl))) {
			selectGirl.setChecked(true);
		} else if (newSex.equals(getString(R.string.boy))) {
			selectBoy.setChecked(true);
		} else if (newSex.equals(getString(R.string.privacy))) {
			privacy.setChecked(true);
		}
		// An empty current text defaults the pending choice to privacy, so confirming without
		// touching the radios sets privacy.
		if (TextUtils.isEmpty(newSex)) {
			newSex = getString(R.string.privacy);
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.privacy:
						newSex = (String) privacy.getText();//隐私
						break;
					case R.id.select_boy:
						newSex = (String) selectBoy.getText();//男
						break;
					case R.id.select_girl:
						newSex = (String) selectGirl.getText();//女
						break;
				}
			}
		});
		// Both buttons go to the activity's onClick, which closes this dialog through the dialog
		// field that useDialog sets just below.
		cancel.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
		useDialog(inflate);
	}

	private void uTask() {
		// URLTask downloads c_avatarPath and stores its string form in bitUrl, which
		// PerfectAsyncTask sends in merge mode.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			URLTask urlTask = new URLTask(this);
			// Serial, like ChoseUserAsyncTask, so the merge reads bitUrl only after this has set it.
			urlTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_can_not_be_used);
		}
	}

	/**
	 * 开启初始化界面
	 */
	private void initPopu() {
		// A full-screen, focusable popup centred over the avatar row. Its take, pick and cancel
		// buttons are handled in onClick.
		View view = LayoutInflater.from(mContext).inflate(R.layout.menu_photo, null);
		moreWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		Button take_photo = (Button) view.findViewById(R.id.take_photo);
		Button pick_photo = (Button) view.findViewById(R.id.pick_photo);
		Button cancel_photo = (Button) view.findViewById(R.id.cancel_photo);
		take_photo.setOnClickListener(this);
		pick_photo.setOnClickListener(this);
		cancel_photo.setOnClickListener(this);
		moreWindow.showAtLocation(rl_childHead, Gravity.CENTER, 0, 0);

	}

	/* 拍照 */
	private void doTakePhotoFromFile() {
		// The camera writes to a fixed file, super_head.png, in DOWNLOAD_IMAGE_PATH.
		// onActivityResult rebuilds the same path, so both places must use the same name.
		File pictureFileDir = new File(SuperConstants.DOWNLOAD_IMAGE_PATH);
		if (!pictureFileDir.exists()) {
			pictureFileDir.mkdirs();
		}
		String fileName = "super_head.png";
		File picFile = new File(SuperConstants.DOWNLOAD_IMAGE_PATH + fileName);
		Uri pictureFileUri = Uri.fromFile(picFile);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to that file, which is why the result
		// handler reads the file instead of the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureFileUri);
		intent.putExtra("orientation", 0);
		startActivityForResult(intent, SUCCESSCAMERA);
	}

	/*进行相册选取*/
	private void openImg() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SUCCESSPHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			String fileName = "super_head.png";
			switch (requestCode) {
				case SUCCESSCAMERA:
					File takeFile = new File(SuperConstants.DOWNLOAD_IMAGE_PATH + fileName);
					Uri inputUri = Uri.fromFile(takeFile);//原图
					startPhotoZoom(inputUri);
					break;
				case SUCCESSPHOTO:
					// The gallery returns the picked image's content Uri in the intent data, and
					// the image then goes to cropping like the camera image does.
					Uri inputUri2 = data.getData();//原图
					startPhotoZoom(inputUri2);
					break;
				case SUCCESSCODE:
					// CaptureActivity returns the scanned value under code_tag. It fills timeCard,
					// which Next sends as checkcardno.
					String code_tag = data.getStringExtra("code_tag");
					timeCard.setText(code_tag);
					timeCard.setVisibility(View.VISIBLE);
					break;
				case PHOTO_ZOOM:
					// The cropped bitmap arrives in the data extra because the crop request set
					// return-data. The preview uses a 90 by 90 copy, while the upload string uses
					// a 128 by 128 copy.
					upLoadHeadImag(data);
					bitmapUrl = ImageUtils.bitmaptoString(ImageUtils.reduce((Bitmap) data.getExtras().getParcelable("data"), 128, 128, false));
					break;
			}
		}

	}

	/**
	 * 裁剪头像
	 */
	private void startPhotoZoom(Uri uri) {
		// Crops to a square with a 1:1 aspect at 128 by 128 pixels and returns the bitmap in the
		// result, which onActivityResult handles under PHOTO_ZOOM.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//剪裁
		intent.putExtra("crop", "true");
		//剪裁框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//输出图片大小
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * 显示裁剪的头像
	 */
	private void upLoadHeadImag(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				photo = ImageUtils.reduce(photo, 90, 90, false);
				int width = photo.getWidth();
				int height = photo.getHeight();
				// The corner radius is half the shorter side: a 90 by 90 bitmap gets radius 45.
				int newWidth = width < height ? width : height;
				photo = CommonUtils.toRoundCorner(photo, newWidth / 2);
				childHeadImage.setImageBitmap(photo);
			}
		}
	}

	/**
	 * 同名孩子选择对话框
	 */
	final void auditName() {
		// Lists the same-name records with AuditAdapter. A row click goes to onItemClick,
		// audit_cream confirms the pick, and audit_true or audit_cease drop it. useDialog runs
		// before the adapter is set, and afterwards the dialog field refers to this dialog.
		View inflate = View.inflate(mContext, R.layout.audit_name_layout, null);
		RelativeLayout parent_layout = (RelativeLayout) inflate.findViewById(R.id.audit_name_layout_parent_layout);
		// With exactly one record, the layout gets a fixed height of 555 pixels instead of
		// wrapping its content.
		if ("1".equals(totalnum)) {//高度不自适应
			ViewGroup.LayoutParams lp = parent_layout.getLayoutParams();
			lp.height = 555;
			parent_layout.setLayoutParams(lp);
		}
		TextView top = (TextView) inflate.findViewById(R.id.audit_name_layout_top);
		TextView name = (TextView) inflate.findViewById(R.id.audit_name_layout_name);
		// The header formats totalnum into child_top, and the name line shows chname, which is the
		// last name parsed by the lookup.
		top.setText(String.format(getResources().getString(R.string.child_top), totalnum));
		name.setText(chname);

		audit_list = (ListView) inflate.findViewById(R.id.audit_name_list);
		Button auit_true = (Button) inflate.findViewById(R.id.audit_true);
		Button audit_cream = (Button) inflate.findViewById(R.id.audit_cream);
		Button audit_cease = (Button) inflate.findViewById(R.id.audit_cease);
		audit_list.setOnItemClickListener(this);
		auit_true.setOnClickListener(this);
		audit_cream.setOnClickListener(this);
		audit_cease.setOnClickListener(this);
		useDialog(inflate);
		// parentsType is whatever an earlier auditParents call left, or null if none has run.
		auditAdapter = new AuditAdapter(mContext, auditList, parentsType);
		audit_list.setAdapter(auditAdapter);
		auditAdapter.notifyDataSetChanged();
	}

	/**
	 * 进行父母界面判断
	 */
	final void auditParents() {
		// Shown instead of auditName when a stored parent name exists. It lists the records
		// without row clicks and offers only closing or the stop-joining notice.
		View inflate = View.inflate(mContext, R.layout.audit_parents_layout, null);
		RelativeLayout parent_layout = (RelativeLayout) inflate.findViewById(R.id.audit_parents_layout_parent_layout);
		if ("1".equals(totalnum)) {//高度不自适应
			ViewGroup.LayoutParams lp = parent_layout.getLayoutParams();
			// With exactly one record, the layout gets a fixed height of 436 pixels.
			lp.height = 436;
			parent_layout.setLayoutParams(lp);
		}
		TextView top = (TextView) inflate.findViewById(R.id.audit_name_layout_top);
		TextView name = (TextView) inflate.findViewById(R.id.audit_name_layout_name);
		top.setText(String.format(getResources().getString(R.string.parents_top), totalnum));
		name.setText(String.format(getResources().getString(R.string.my_child_name), chname));
		ListView audit_list = (ListView) inflate.findViewById(R.id.audit_parents_list);
		Button auit_true = (Button) inflate.findViewById(R.id.audit_parents_cancel);
		Button audit_cream = (Button) inflate.findViewById(R.id.audit_parents_cease);
		auit_true.setOnClickListener(this);
		audit_cream.setOnClickListener(this);
		useDialog(inflate);
		// Set before the adapter is built, and the value stays in place for later auditName calls.
		parentsType = "parents";
		auditAdapter = new AuditAdapter(mContext, auditList, parentsType);
		audit_list.setAdapter(auditAdapter);
		auditAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
			// Removing the picked record resets its key, its mobile and the chosen number.
			// c_validkey must be a non-null string here, because canEditChildInfo places the
			// cursor at its length.
			case R.id.head_layout_delete:
				head_layout.setVisibility(View.GONE);
				head_layout_childname.setText("");
				head_layout_parentname.setText("");
				c_validkey = "";
				childMobile = "";
				cellphone_number = "";
				canEditChildInfo();
				break;
			case R.id.rl_child_gender:
				SexShowPhoto();
				break;
			case R.id.rl_child_head:
				initPopu();
				break;
			case R.id.rl_school_card:
				// Opens the scanner; the result comes back to onActivityResult under SUCCESSCODE.
				mIntent = new Intent(mContext, CaptureActivity.class);
				mIntent.putExtra("code_tag", SUCCESSCODE);
				startActivityForResult(mIntent, SUCCESSCODE);
				break;
			case R.id.take_photo:
				doTakePhotoFromFile();
				moreWindow.dismiss();
				break;
			case R.id.pick_photo:
				openImg();
				moreWindow.dismiss();
				break;
			case R.id.cancel_photo:
				moreWindow.dismiss();
				break;
			case R.id.cancel_tv:
				dialog.cancel();
				break;
			case R.id.sure_tv:
				// The gender choice is committed only while the network is available; otherwise a
				// toast shows and the dialog stays open.
				if (CommonUtils.isNetworkAvailable(mContext)) {
					childSex.setText(newSex);
					dialog.cancel();
				} else {
					CommonUtils.showToast(this, R.string.network_can_not_be_used);
				}
				break;

			case R.id.next:
				// A non-empty c_validkey means a same-name record was confirmed, so Next merges
				// instead of submitting the form.
				if (!CommonUtils.isEmpty(c_validkey)) {
					// When the picked record's mobile is empty or equals child_mobile, the stored
					// child_mobile becomes the choseuser number. In the next branch, the number
					// chosen in the mobile dialog is kept. uTask is called before choseUserTask so
					// that URLTask is queued first on the serial executor.
					if ("".equals(c_mobile) || child_mobile.equals(c_mobile)) {
						uTask();
						cellphone_number = child_mobile;
						type = MERGE_ACCOUNT;
						choseUserTask();
						break;
					}
					if (!CommonUtils.isEmpty(c_mobile) && !CommonUtils.isEmpty(child_mobile) && !child_mobile.equals(c_mobile)) {
						uTask();
						type = MERGE_ACCOUNT;
						choseUserTask();
						break;
					}
				}
				// Form path: values are trimmed (" 12 " becomes "12") and kept in fields that
				// PerfectAsyncTask reads. A blank class number stops here with a toast.
				classsno = classNumber.getText().toString().trim();
				babyno = schoolNumber.getText().toString().trim();
				checkcardno = timeCard.getText().toString().trim();
				if (!TextUtils.isEmpty(classsno)) {
					perfectTask();
				} else {
					CommonUtils.showToast(mContext, R.string.class_number);
				}
				break;
			case R.id.dialog_ok:
				// Confirming the stop-joining notice goes to LoginActivity and ends this screen.
				dialog_cease.cancel();
				startActivity(new Intent(mContext, LoginActivity.class));
				finish();
				break;
			case R.id.dialog_cancel:
				// Cancelling the notice re-shows the parents dialog that audit_parents_cease
				// closed, because the dialog field still refers to it.
				dialog_cease.cancel();
				dialog.show();
				break;
			case R.id.audit_parents_cancel:
				dialog.cancel();
				break;
			case R.id.audit_parents_cease:
				dialog.cancel();
				auditCeaseJoinclass();
				break;
			case R.id.audit_true:
				// audit_true and audit_cease both drop the pick by clearing c_validkey and
				// c_mobile, so Next then takes the form path.
				c_validkey = "";
				c_mobile = "";
				dialog.cancel();
				break;
			case R.id.audit_cream:
				// Confirming needs a picked row. It shows the header, then fills and locks the
				// form. It asks for a mobile only when both numbers are set, they differ, and none
				// has been chosen yet.
				if (!CommonUtils.isEmpty(c_validkey)) {
					head_layout.setVisibility(View.VISIBLE);
					head_layout_childname.setText(c_name);
					head_layout_parentname.setText(String.format(getResources().getString(R.string.child_parent_name), p_name));
					addChildInfo();
					cannotEditChildInfo();
					if (!CommonUtils.isEmpty(c_mobile) && !CommonUtils.isEmpty(child_mobile) && !child_mobile.equals(c_mobile)) {
						mobileName();
						if (CommonUtils.isEmpty(cellphone_number)) {
							selectPhone();
						}
					}
					dialog.cancel();
				} else {
					CommonUtils.showToast(mContext, R.string.please_select_child);
				}
				break;
			case R.id.audit_cease:
				c_validkey = "";
				c_mobile = "";
				dialog.cancel();
				break;
			case R.id.bt_sure:
				// The number picked in the mobile list becomes the choseuser number. If none is
				// picked, a toast shows and the dialog stays open.
				cellphone_number = childMobile;
				if (!CommonUtils.isEmpty(cellphone_number)) {
					dialog_cease.cancel();
				} else {
					CommonUtils.showToast(mContext, getString(R.string.please_select_mobile));
				}
				break;
			case R.id.more:
				// Clears child_id before returning to LoginActivity; the back key does the same.
				SharedPrefUtil sharedPref = new SharedPrefUtil(mContext, "ChildInfo");
				sharedPref.putString("child_id", "");
				sharedPref.commit();
				Intent cease = new Intent(mContext, LoginActivity.class);
				startActivity(cease);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 申请停止加入班内
	 */
	private void auditCeaseJoinclass() {
		View inflate = View.inflate(mContext, R.layout.alert_dialog_layout, null);
		TextView alert_textview = (TextView) inflate.findViewById(R.id.alert_textview);
		SpannableString style = new SpannableString("由于你已在班级中，请停止加入班级，并参考加入班级指导说明完成班级加入");
		// Characters 20 to 27 of the message, the part naming the guide, are underlined. The
		// clickable span below uses the same range, so the link matches the underline.
		style.setSpan(new UnderlineSpan(), 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//给文本添加点击事件
		final Intent intent = new Intent();
		intent.setClass(mContext, PicturesDisplayingActivity.class);
		// Clicking the span opens PicturesDisplayingActivity.
		style.setSpan(new IntentSpan(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(intent);
			}
		}), 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		alert_textview.setText(style);
		//响应点击事件的话必须设置以下的方法
		alert_textview.setMovementMethod(LinkMovementMethod.getInstance());

		Button dialog_ok = (Button) inflate.findViewById(R.id.dialog_ok);
		Button dialog_cancel = (Button) inflate.findViewById(R.id.dialog_cancel);
		dialog_ok.setOnClickListener(this);
		dialog_cancel.setOnClickListener(this);
		// This uses dialog_cease, so the dialog field still refers to the parents dialog when
		// dialog_cancel needs it.
		useDialogCease(inflate);

	}

	/**
	 * 显示对话框
	 *
	 * @param v
	 */
	private void useDialog(View v) {
		// Each call replaces the dialog field, so every button that calls dialog.cancel acts on
		// the dialog opened most recently here.
		dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		WindowManager.LayoutParams layoutPara = dialog.getWindow().getAttributes();
		layoutPara.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutPara.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutPara.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * 停止加入班级对话框
	 *
	 * @param v
	 */
	private void useDialogCease(View v) {
		// Same setup as useDialog but stored in dialog_cease. The stop-joining notice and the
		// mobile selection dialog share this field.
		dialog_cease = new Dialog(mContext, android.R.style.Theme_Dialog);
		WindowManager.LayoutParams layoutPara = dialog_cease.getWindow().getAttributes();
		layoutPara.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutPara.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutPara.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		dialog_cease.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog_cease.setContentView(v);
		dialog_cease.show();
	}

	/**
	 * 孩子真实性判断
	 */
	final void studentsTask() {
		// Runs on the thread pool, so it is not ordered with the serial URLTask and
		// ChoseUserAsyncTask.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			StudentsAsyncTask task = new StudentsAsyncTask(this);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_can_not_be_used);
		}
	}

	/**
	 * 保存听班级的信息
	 */
	final void perfectTask() {
		// Called from Next on the form path, and from ChoseUserAsyncTask after a successful
		// choseuser call.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			PerfectAsyncTask task = new PerfectAsyncTask(this);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_can_not_be_used);
		}
	}

	/**
	 * 选择孩子的账号任务
	 */
	private void choseUserTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			ChoseUserAsyncTask choseUserAsyncTask = new ChoseUserAsyncTask(this);
			choseUserAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_can_not_be_used);
		}
	}

	/**
	 * Sends user_id, the picked record's c_cid and cellphone_number to HttpDao.choseuser. On
	 * success it starts PerfectAsyncTask, which runs in merge mode because type is set. Either way
	 * it shows the server message, and a null response ends without feedback.
	 */
	class ChoseUserAsyncTask extends AsyncTask<Void, Void, HashMap> {

		final PerfectInfoActivity activity;

		@Override
		protected void onPreExecute() {
		}

		ChoseUserAsyncTask(PerfectInfoActivity perfectInfoActivity) {
			this.activity = perfectInfoActivity;
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			auditList = new ArrayList();
			JSONObject perfectInfo = HttpDao.choseuser(user_id, c_cid, cellphone_number);
			HashMap result = null;
			if (perfectInfo != null) {
				result = HttpHelper.toResultMap(perfectInfo);
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			if (result != null) {
				String msg = (String) result.get("success");
				String message = (String) result.get("message");
				// The success flag is compared as the string "true".
				if ("true".equals(msg)) {
					perfectTask();
					CommonUtils.showToast(mContext, message);

				} else {
					CommonUtils.showToast(mContext, message);
				}
			}
		}
	}

	/**
	 * 判断是否完善信息
	 */
	class StudentsAsyncTask extends AsyncTask<Void, Void, HashMap> {
		final PerfectInfoActivity activity;

		StudentsAsyncTask(PerfectInfoActivity perfectInfoActivity) {
			this.activity = perfectInfoActivity;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			auditList = new ArrayList();
			// The lookup sends the class number and the stored child name, with null as the second
			// argument.
			JSONObject perfectInfo = HttpDao.studentsByName(classsno, null, c_realname);
			HashMap result = null;
			if (perfectInfo != null) {
				result = HttpHelper.toResultMap(perfectInfo);

				try {
					JSONObject data = perfectInfo.getJSONObject("data");
					// optString gives an empty string when totalnum is missing, and the later test
					// counts an empty string as different from "0".
					totalnum = data.optString("totalnum");
					JSONArray jsonArray = data.getJSONArray("pchilds");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String class_id = jsonObject.optString("class_id");
						String child_cnfckey = jsonObject.optString("cnfckey");
						// chname is overwritten on every row, so after the loop it holds the last
						// record's name.
						chname = jsonObject.optString("chname");
						// The parent mobile is masked, so 12345678901 becomes 123****8901. A
						// string without eleven digits in a row is left unchanged.
						String cellphone = jsonObject.optString("pmobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
						String child_mobile = jsonObject.optString("cmobile");
						String child_gender = jsonObject.optString("cgender");
						String parent_name = jsonObject.optString("pname");
						//孩子所属的父母家长id
						String pid = jsonObject.optString("pid");
						//孩子学校卡号
						String child_ccreditid = jsonObject.optString("ccreditid");
						//孩子班内编号
						String class_validkey = jsonObject.optString("class_validkey");
						//班级名称
						String class_name = jsonObject.optString("class_name");
						//头像
						String child_avatar_path = jsonObject.optString("cavatar");
						//孩子c_id
						String cid = jsonObject.optString("cid");

						MessageEntity messageEntity = new MessageEntity();
						messageEntity.setClass_id(class_id);
						messageEntity.setChild_cnfckey(child_cnfckey);
						messageEntity.setChild_name(chname);
						messageEntity.setCellphone(cellphone);
						messageEntity.setChild_mobile(child_mobile);
						messageEntity.setChild_gender(child_gender);
						messageEntity.setParent_name(parent_name);
						messageEntity.setPid(pid);
						messageEntity.setChild_ccreditid(child_ccreditid);
						messageEntity.setClass_validkey(class_validkey);
						messageEntity.setClass_name(class_name);
						messageEntity.setAvatarPath(child_avatar_path);
						messageEntity.setCid(cid);
						auditList.add(messageEntity);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {

			if (result != null) {
				String msg = (String) result.get("success");
				String message = (String) result.get("message");
				if ("true".equals(msg)) {
					// The dialog opens only when the last parsed name equals the stored child name
					// and the count is not "0"; otherwise nothing is shown.
					if ((activity.c_realname).equals(chname) && !"0".equals(totalnum)) {
						if (CommonUtils.isEmpty(child_parents_name)) {
							auditName();
						} else {
							auditParents();
						}

					}
				} else {
					CommonUtils.showToast(mContext, message);
				}
			}
		}

	}

	/**
	 * 完善信息任务
	 */
	class PerfectAsyncTask extends AsyncTask<Void, Void, HashMap> {
		final PerfectInfoActivity activity;

		PerfectAsyncTask(PerfectInfoActivity perfectInfoActivity) {
			this.activity = perfectInfoActivity;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is dismissed first thing in onPostExecute.
			CommonUtils.showProgressDialog(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			String sex = childSex.getText().toString();
			// Gender text maps to the server code: girl "2", boy "1", privacy "0". Text that
			// matches none of these keeps the default "1".
			String gender = "1";
			if (sex.equals(getString(R.string.girl))) {
				gender = "2";
			} else if (sex.equals(getString(R.string.boy))) {
				gender = "1";
			} else if (sex.equals(getString(R.string.privacy))) {
				gender = "0";
			}
			// In merge mode every submitted value comes from the picked record, and user_id is
			// replaced by its c_cid, so the form inputs are ignored.
			if (MERGE_ACCOUNT.equals(type)) {
				user_id = c_cid;
				classsno = c_validkey;
				gender = c_gender;
				babyno = c_ccreditid;
				checkcardno = c_cnfckey;
				bitmapUrl = bitUrl;
			}
			JSONObject perfectInfo = HttpDao.improveInfo(user_id, classsno, gender, babyno, checkcardno, bitmapUrl);
			HashMap result = null;
			if (perfectInfo != null) {
				result = HttpHelper.toResultMap(perfectInfo);
				JSONObject data = perfectInfo.optJSONObject("data");
				if (data != null) {
					// The response's data object feeds saveChildInfo, and optString turns missing
					// keys into empty strings.
					child_uid = data.optString("uid");
					schoolName = data.optString("school");
					childName = data.optString("name");
					className = data.optString("class");
					chlidNfckey = data.optString("nfckey");
					chlidAvatar = data.optString("avatar");
					classId = data.optString("class_id");
				}

			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissProgressDialog();
			if (result != null) {
				String msg = (String) result.get("success");
				String message = (String) result.get("message");
				// On success, the returned child becomes the stored child and the main screen
				// replaces this one.
				if ("true".equals(msg)) {
					saveChildInfo();
					Intent intent = new Intent(mContext, SuperActivity.class);
					startActivity(intent);
					finish();
				} else {
					CommonUtils.showToast(mContext, message);
				}
			}
		}
	}

	/**
	 * 保存完善信息
	 */
	final void saveChildInfo() {
		// Overwrites the ChildInfo keys with the improveInfo response. child_class_number takes
		// classsno, which in merge mode is the picked record's key.
		SharedPrefUtil sharedPref = new SharedPrefUtil(mContext, "ChildInfo");
		sharedPref.putString("child_id", child_uid);
		sharedPref.putString("child_school_name", schoolName);
		sharedPref.putString("child_realname", childName);
		sharedPref.putString("child_class_name", className);
		sharedPref.putString("child_class_id", classId);
		sharedPref.putString("child_nfckey", chlidNfckey);
		sharedPref.putString("child_avatar", chlidAvatar);
		sharedPref.putString("child_class_number", classsno);
		sharedPref.commit();
	}

	/**
	 * 是否继续绑定账号
	 */
	private void selectPhone() {
		// Shows the two-number list in dialog_cease. Row clicks go to onItemClick, and bt_sure
		// commits the choice. mobileName must run first so that mobileAdapter exists.
		View inflate = View.inflate(mContext, R.layout.select_mobile__alert_dialog, null);
		select_mobile_list = (ListView) inflate.findViewById(R.id.select_mobile_list);
		Button mbt_sure = (Button) inflate.findViewById(R.id.bt_sure);
		mbt_sure.setOnClickListener(this);
		select_mobile_list.setAdapter(mobileAdapter);
		select_mobile_list.setOnItemClickListener(this);
		useDialogCease(inflate);
	}

	public void mobileName() {

		mobileList = new ArrayList();
		// Builds exactly two entries: i 0 gets child_mobile and i 1 gets c_mobile.
		for (int i = 0; i < 2; i++) {
			MessageEntity entity = new MessageEntity();
			if (i == 0) {
				entity.setChild_mobile(child_mobile);
			} else {
				if (i == 1) {
					entity.setChild_mobile(c_mobile);
				}

			}

			mobileList.add(entity);
		}
		mobileAdapter = new SelectMobileAdapter(mContext, mobileList);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Both lists share this handler, and the ListView id tells them apart.
		switch (parent.getId()) {
			case R.id.audit_name_list:

				MessageEntity selectMessage = (MessageEntity) auditList.get(position);
				if (auditList != null) {
					// Single selection: the clicked row's flag flips and every other row is
					// cleared, so a second click on the same row unselects it.
					for (int i = 0; i < auditList.size(); i++) {
						if (i == position) {
							boolean select = !(((MessageEntity) auditList.get(i)).isSelect());
							((MessageEntity) auditList.get(i)).setSelect(select);
						} else {
							((MessageEntity) auditList.get(i)).setSelect(false);
						}
					}
				}
				auditAdapter.notifyDataSetChanged();

				// The checkbox in the row view decides the outcome. Unchecked copies the row's
				// record into the c_ fields; checked resets them all to empty strings.
				View item = getViewByPosition(position, audit_list);
				CheckBox cb_select = (CheckBox) item.findViewById(R.id.is_audit_checkbox);
				if (!cb_select.isChecked()) {
					c_validkey = selectMessage.getClass_validkey();
					c_ccreditid = selectMessage.getChild_ccreditid();
					c_gender = selectMessage.getChild_gender();
					c_avatarPath = selectMessage.getAvatarPath();
					c_cnfckey = selectMessage.getChild_cnfckey();
					c_name = selectMessage.getChild_name();
					p_name = selectMessage.getParent_name();
					c_cid = selectMessage.getCid();
					c_mobile = selectMessage.getChild_mobile();

				} else if (cb_select.isChecked()) {

					c_validkey = "";
					c_ccreditid = "";
					c_gender = "";
					c_avatarPath = "";
					c_cnfckey = "";
					c_name = "";
					p_name = "";
					c_cid = "";
					c_mobile = "";

				}

				break;
			case R.id.select_mobile_list:

				MessageEntity selectMessage1 = (MessageEntity) mobileList.get(position);
				if (mobileList != null) {
					for (int i = 0; i < mobileList.size(); i++) {
						if (i == position) {
							boolean select = !(((MessageEntity) mobileList.get(i)).isSelect());
							((MessageEntity) mobileList.get(i)).setSelect(select);

						} else {
							((MessageEntity) mobileList.get(i)).setSelect(false);
						}
					}
				}
				mobileAdapter.notifyDataSetChanged();
				// Same toggle for the mobile list. The chosen number waits in childMobile until
				// bt_sure copies it.
				View v = getViewByPosition(position, select_mobile_list);
				RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.li_mobile);
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.mobile_checkbox);
				if (!checkBox.isChecked()) {
					childMobile = selectMessage1.getChild_mobile();
				} else if (checkBox.isChecked()) {
					childMobile = "";

				}
				break;
		}

	}

	/**
	 * 根据url下载图片
	 */
	public Bitmap returnBitMap(String url) {
		// Returns null for a malformed URL, which includes a null or empty path, and for any IO
		// failure. Otherwise it returns the decoded bitmap, which decodeStream leaves null when
		// the stream is not an image.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * 下载头像并转换成字符串
	 */
	class URLTask extends AsyncTask<Void, Void, HashMap> {
		final PerfectInfoActivity activity;

		@Override
		protected void onPreExecute() {
		}

		URLTask(PerfectInfoActivity perfectInfoActivity) {
			this.activity = perfectInfoActivity;
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			// When the download fails bitUrl stays null, so merge mode then sends a null avatar
			// string.
			bit = returnBitMap(c_avatarPath);
			bitUrl = bit == null ? null : ImageUtils.bitmaptoString(bit);
			return null;
		}

		@Override
		protected void onPostExecute(HashMap result) {

		}

	}

	/**
	 * 响应界面点击
	 */
	class IntentSpan extends ClickableSpan {
		/**
		 * Forwards span clicks to the given listener; LinkMovementMethod on the TextView delivers
		 * those clicks.
		 */
		private final View.OnClickListener listener;
		final PerfectInfoActivity activity;

		public IntentSpan(PerfectInfoActivity perfectInfoActivity, View.OnClickListener listener) {
			this.activity = perfectInfoActivity;
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press acts: it clears child_id and returns to
		// LoginActivity. Repeats from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SharedPrefUtil sharedPref = new SharedPrefUtil(mContext, "ChildInfo");
			sharedPref.putString("child_id", "");
			sharedPref.commit();
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 图片转换成JPEG字节数组
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		// Compresses at JPEG quality 100. Closing a ByteArrayOutputStream keeps its bytes, so
		// toByteArray still works after close.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 字节数组转换成图片
	 */
	public static Bitmap getBitmapFromByte(byte[] temp) {
		// Null input gives null, and bytes that are not an image also give null from
		// decodeByteArray.
		if (temp != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * 根据位置获取列表条目的View
	 */
	private View getViewByPosition(int pos, ListView listView) {
		// Visible rows come from the ListView's children; other rows are built fresh by the
		// adapter. For example, with first visible 3 and 5 children, last is 7. Position 5 maps to
		// child 2, and position 9 gets a new view from getView.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * edittext可以修改保存孩子的信息
	 */
	private void canEditChildInfo() {
		// Undoes cannotEditChildInfo and addChildInfo: fields are unlocked, the display views are
		// cleared, gender resets to privacy, the default avatar shows, and c_cid is cleared.
		classNumber.setTextColor(getResources().getColor(R.color.black));
		classNumber.setEnabled(true);

		schoolNumber.setTextColor(getResources().getColor(R.color.black));
		schoolNumber.setEnabled(true);

		c_cid = "";
		child_sex_tv.setText("");
		childSex.setVisibility(View.VISIBLE);
		rl_childSex.setEnabled(true);
		iv_child_sex.setVisibility(View.VISIBLE);

		rl_childHead.setEnabled(true);
		iv_child_head.setVisibility(View.VISIBLE);
		time_card_tv.setText("");
		timeCard.setVisibility(View.VISIBLE);
		rl_timeCard.setEnabled(true);
		iv_time_card.setVisibility(View.VISIBLE);

		schoolNumber.setText("");
		schoolNumber.setHint(R.string.please_enter_school_connumber);
		childSex.setText(R.string.privacy);
		childHeadImage.setVisibility(View.VISIBLE);
		childHeadImage.setImageResource(R.drawable.child_head_image);
		child_head_image_iv.setVisibility(View.GONE);
		//edittext获得焦点
		classNumber.setFocusable(true);
		classNumber.setFocusableInTouchMode(true);
		classNumber.requestFocus();
		classNumber.setText(c_validkey);
		classNumber.setSelection(c_validkey.length());
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 禁止修改孩子信息
	 */
	private void cannotEditChildInfo() {
		// Locks the class number, school number, gender, avatar and card rows and hides their
		// arrow icons while a picked record is shown. The text switches to the enable_true colour.
		classNumber.setTextColor(getResources().getColor(R.color.enable_true));
		classNumber.setEnabled(false);

		schoolNumber.setTextColor(getResources().getColor(R.color.enable_true));
		schoolNumber.setEnabled(false);

		rl_childSex.setEnabled(false);
		iv_child_sex.setVisibility(View.INVISIBLE);

		rl_childHead.setEnabled(false);
		iv_child_head.setVisibility(View.INVISIBLE);

		rl_timeCard.setEnabled(false);
		iv_time_card.setVisibility(View.INVISIBLE);
	}

}
