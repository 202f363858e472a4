/*
 * Lets a student attach up to ten photos or voice recordings to one homework item and submit a
 * reply. Camera, picture-picker and recorder results arrive in onActivityResult, and each becomes
 * a row in mLlFiles. The row's ViewHolder tag carries its path, type and seconds, and submitWork
 * reads those rows as the single list of attachments. With no rows the reply goes straight to
 * SubmitWorkAsyncAccessTask; otherwise UploadWorkDialog uploads first and its result builds the
 * task. The playback fields mPlayer, mIsVoicePalying and currentPalyingIV are shared by the row
 * click handler, the delete handler and stopCurrentPttMedia, and the detail view's player is
 * stopped before local playback, submitting or leaving.
 */
package com.android.jj.superstudent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superproject.PictureSelectActivity;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.dialog.ConfirmDialog;
import com.android.hht.superproject.dialog.ConfirmListener;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.dialog.UploadWorkDialog;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.entity.HomeWorkSubmitInfo;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.utils.SuperConstants;
import com.android.jj.superstudent.view.HomeWorkDetailView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 作业提交页面
 */
public class HomeWorkSubmitActivity extends RootActivity implements OnClickListener {
	private static final String TAG = "HomeWorkSubmitActivity";
	// 图片宽度
	private int mIntImageWidth = 0;
	// 文字的宽度
	private float mfTextWidth = 70;
	// 显示作业详情控件的布局容器
	private FrameLayout mFlContainer = null;
	// 作业详情控件
	HomeWorkDetailView mHwdv = null;
	// 提交
	TextView mTvSubmit;
	// 没有选择文件时的提示
	TextView mTvTips;
	// 分割线
	View mViewLine;
	// 上下文
	Context mContext;
	// 存放附件名称的布局容器
	LinearLayout mLlFiles;
	// 作业信息
	HomeWorkInfo mWorkInfoEntity;
	// 图片类型
	private static final int TYPE_IMAGE = 0;
	// 语音类型
	private static final int TYPE_RECORD = 1;
	// 最大附件数量
	private static final int MAX_VIEW_NUM = 10;
	// 容器，用来存放附件图片名称
	HorizontalScrollView mHsvFiles;
	// 文件路径命名格式
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
	// 存放图片路径
	private String fullpath = null;

	// 媒体播放器
	MediaPlayer mPlayer = null;
	// 声音是否处于播放状态
	boolean mIsVoicePalying = false;
	// 当前正在播放语音的控件
	ImageView currentPalyingIV;

	/**
	 * Inflates one attachment row, tags it, shows a square thumbnail and a fitted file name, then
	 * wires its click and delete listeners. Both listeners find their row by scanning mLlFiles and
	 * comparing views, rather than keeping an index, because deleting rows shifts every later
	 * index.
	 */
	private void addAttachmentView(final String path, final int type, final int second) {
		// 加载view
		final View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_work_photo, null);

		// 设置tag
		final ViewHolder holder = new ViewHolder();
		holder.view = inflate;
		holder.ivPhoto = (ImageView)inflate.findViewById(R.id.iv_photo);
		holder.tvName = (TextView)inflate.findViewById(R.id.tv_name);
		holder.ivDel = (ImageView)inflate.findViewById(R.id.tv_del);
		holder.tvTime = (TextView)inflate.findViewById(R.id.tv_time);
		holder.path = path;
		holder.type = type;
		holder.second = second;
		// The tag lets the click handler, the delete handler and submitWork recover path, type and
		// seconds from a child view alone.
		inflate.setTag(holder);

		// 设置显示图片
		Bitmap bitmap = null;
		// A type other than the two constants leaves bitmap null before the thumbnail step.
		switch (type) {
			case TYPE_IMAGE :
				// Photos are decoded with a 1024x1024 bound and then cut down to the thumbnail
				// size below.
				bitmap = CommonUtils.decodeSampledBitmap(path, 1024, 1024);
				break;
			case TYPE_RECORD :
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.com_pic_voice_default);
				// The length is shown with a trailing double quote, so a 15-second recording reads
				// 15".
				holder.tvTime.setText(second + "\"");
				holder.tvTime.setVisibility(View.VISIBLE);
				break;
		}

		// 缩小至指定大小
		Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(bitmap, mIntImageWidth, mIntImageWidth);
		// 添加图片
		holder.ivPhoto.setImageBitmap(extractThumbnail);
		// 显示名称
		CommonUtils.setFitText(holder.tvName, mfTextWidth, getFilename(path));

		// Rows are appended, so row order is the order of addition, and submitWork sends files in
		// that order.
		mLlFiles.addView(inflate);

		// Only the first attachment finds the list hidden, so only it reveals the list, separator
		// and submit button and hides the tip.
		if (mHsvFiles.getVisibility() == View.GONE) {
			mHsvFiles.setVisibility(View.VISIBLE);
			mViewLine.setVisibility(View.VISIBLE);
			mTvSubmit.setVisibility(View.VISIBLE);
			mTvTips.setVisibility(View.GONE);
		}

		// 将滚动条放到最后
		mHsvFiles.post(new Runnable() {
			@Override
			public void run() {
				// Posted rather than run at once, so the scroll happens after the new child is
				// laid out and reaches it.
				mHsvFiles.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// 图片单击事件
		holder.view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查找单击的是哪张图片
				int count = mLlFiles.getChildCount();
				// Matches the clicked view against each holder's view to recover that row's data.
				for (int i = 0;i < count;i++) {
					View view = mLlFiles.getChildAt(i);
					final ViewHolder tag = (ViewHolder) view.getTag();
					if (tag != null && tag.view == v) {
						switch (tag.type) {
							case TYPE_IMAGE :
								// 将所有图片路径放进list中
								ArrayList<String> list = new ArrayList<String>();
								// Collects only image paths, in row order, so the index below
								// counts images alone. With rows image A, voice, image B, tapping
								// B gives list [A, B] and index 1.
								for (int j=0;j < count;j++) {
									View view2 = mLlFiles.getChildAt(j);
									ViewHolder tag2 = (ViewHolder) view2.getTag();
									if (tag2 != null && tag2.type == TYPE_IMAGE) {
										list.add(tag2.path);
									}
								}
								// 查找图片所处的下标
								int index = 0;
								// Matches by path, so if one path was added twice the first
								// occurrence's index is used.
								for (int j = 0;j < list.size();j++) {
									if (tag.path.equals(list.get(j))) {
										index = j;
										break;
									}
								}
								Intent intent = new Intent(mContext, PictureShowActivity.class);
								intent.putExtra("pic_current_index", index);
								intent.putStringArrayListExtra("pic_path_list", list);
								// The viewer opens with deletion disabled; rows are removed only
								// through their own delete icon.
								intent.putExtra("pic_need_delete", false);
								startActivity(intent);
								break;
							case TYPE_RECORD :
								// 关闭详情上的播放控件
								mHwdv.stopCurrentPttMedia();
								// 如果当前有语音在播放
								if (mIsVoicePalying) {
									// 如果点击正在播放的图片
									boolean bIsItSelf = false;
									// A second tap on the row that is playing is detected here and
									// turns into a plain stop.
									if (currentPalyingIV == tag.ivPhoto) {
										bIsItSelf = true;
									}
									// 停止播放
									stopCurrentPttMedia();
									// 如果之前播放的就是该条语音，直接停止播放
									if (bIsItSelf) {
										// Returns from the whole onClick, so tapping the playing
										// row only stops it and does not restart it.
										return;
									}
								}
								// 如果路径不为空
								if (!TextUtils.isEmpty(tag.path)) {
									// 播放语音
									runOnUiThread(new Runnable() {
										public void run() {
											// If the file is gone, nothing plays and the state
											// stays as stopCurrentPttMedia left it.
											if (new File(tag.path).exists()) {
												try {
													LogUtils.d(TAG, "voice status:" + mIsVoicePalying);
													// A new player is created for each playback; any
													// earlier one was released by stopCurrentPttMedia or
													// by its completion listener.
													mPlayer = new MediaPlayer();
													mPlayer.setDataSource(tag.path);
													// prepare is synchronous, so the local file is
													// loaded before start on this UI-thread runnable.
													mPlayer.prepare();//开始缓存
													mPlayer.start();//开始播放
													mIsVoicePalying = true;
													// 记录当前正在播放的控件
													currentPalyingIV = tag.ivPhoto;
													// 改变播放图标
													currentPalyingIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.com_pic_voice_play));
													// 播放完毕停止播放
													mPlayer.setOnCompletionListener(new OnCompletionListener() {
														@Override
														public void onCompletion(MediaPlayer mp) {
															// 语音播放完成，改变播放图标
															currentPalyingIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.com_pic_voice_default));
															// On completion the icon, flag and player are reset,
															// so a later tap starts a new playback.
															mIsVoicePalying = false;
															currentPalyingIV = null;
															// 释放播放器
															if (mPlayer != null) {
																mPlayer.release();
																mPlayer = null;
															}
														}
													});
												} catch (IllegalArgumentException e) {
													LogUtils.e(TAG, "ptt paly  failed" + e.toString());
													mPlayer.release();
													mPlayer = null;
												} catch (IOException e) {
													LogUtils.e(TAG, "ptt paly  failed" + e.toString());
													mPlayer.release();
													mPlayer = null;
												}
											}
										}
									});
								}
								break;
						}
						break;
					}
				}
			}
		});
		// 删除图片
		holder.ivDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查找哪个view被点击
				final int count = mLlFiles.getChildCount();
				for (int i = 0;i < count;i++) {
					final View view = mLlFiles.getChildAt(i);
					ViewHolder tag = (ViewHolder) view.getTag();
					// The delete handler matches the tapped delete icon instead of the row view.
					if (tag != null && tag.ivDel == v) {
						// 如果当前正在播放
						if (currentPalyingIV == tag.ivPhoto) {
							// 停止播放
							stopCurrentPttMedia();
						}
						final int type = tag.type;
						final String path = tag.path;
						// The index and count are captured when the icon is tapped; the dialog
						// callback later uses these values.
						final int index = i;
						// 创建对话框
						ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
						confirmDialog.showContent(R.string.delete_file);
						// 设置监听
						confirmDialog.setConfirmListener(new ConfirmListener() {
							@Override
							public void dialogConfrim() {
								// 如果是语音，删除本地的文件
								if (TYPE_RECORD == type) {
									// Only a voice file is removed from disk; an image file stays
									// where it is.
									File file = new File(path);
									if (file.exists()) {
										file.delete();
									}
								}
								
								mLlFiles.removeViewAt(index);
								// count is the child count from before removal, so 1 means the
								// list is now empty and the screen returns to the tip-only state
								// set in initView.
								if (1 == count) {
									mHsvFiles.setVisibility(View.GONE);
									mViewLine.setVisibility(View.GONE);
									mTvSubmit.setVisibility(View.INVISIBLE);
									mTvTips.setVisibility(View.VISIBLE);
								}
							}
						});
						break;
					}
				}
			}
		});
	}

	/**
	 * Returns the last path segment, for example c.png from a/b/c.png, or null for a null or empty
	 * path.
	 */
	private String getFilename(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		String name = file.getName();
		return name;
	}

	// 初始化控件
	private void initView(Context context) {
		// mContext is set first because the rest of the class uses it for resources, dialogs and
		// toasts.
		mContext = context;
		// 获取传递过来的作业对象
		mWorkInfoEntity = (HomeWorkInfo) this.getIntent().getSerializableExtra("detail");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Thumbnails are 48dp square; at density 2.0 that is 96 px.
		mIntImageWidth = (int) (48 * dm.density);
		// The 70 is scaled in place, for example to 210 px at density 3.0, so this must run only
		// once per instance.
		mfTextWidth = mfTextWidth * dm.density;

		Button button = (Button) findViewById(R.id.title_left_button);

		TextView tvTitle = (TextView) findViewById(R.id.title_content);
		tvTitle.setText(R.string.homework_submit_assignment);

		mTvSubmit = (TextView) findViewById(R.id.title_right_button);
		mTvSubmit.setText(mContext.getString(R.string.confirm));

		button.setOnClickListener(this);

		mTvTips = (TextView) findViewById(R.id.tv_tips);

		// 创建作业详情控件
		mHwdv = new HomeWorkDetailView(mContext, mWorkInfoEntity, mIntImageWidth, mfTextWidth);
		// 添加到容器
		mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHwdv.getView());

		// 按钮事件
		findViewById(R.id.take_camera).setOnClickListener(this);
		findViewById(R.id.take_photo).setOnClickListener(this);
		findViewById(R.id.take_record).setOnClickListener(this);

		mHsvFiles = (HorizontalScrollView) findViewById(R.id.hsv_files);
		mLlFiles = (LinearLayout) findViewById(R.id.ll_files);

		mViewLine = findViewById(R.id.view_line);

		// 隐藏提交按钮和附件容器
		mHsvFiles.setVisibility(View.GONE);
		mViewLine.setVisibility(View.GONE);
		mTvSubmit.setVisibility(View.INVISIBLE);
		mTvTips.setVisibility(View.VISIBLE);

		mTvSubmit.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, since initView looks up every view with
		// findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_submit);
		initView(this);
		// The photo's path outlives a recreation while the camera is in front.
		if (savedInstanceState != null)
			fullpath = savedInstanceState.getString("fullpath");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera path so onActivityResult can still find it after the activity
		// is recreated.
		outState.putString("fullpath", fullpath);
	}

	/**
	 * 提交作业
	 */
	private void submitWork(Context context) {
		// 停止播放语音
		stopCurrentPttMedia();
		// 停止下载的语言播放
		mHwdv.stopCurrentPttMedia();

		// child_id is read from the "ChildInfo" preferences, defaults to an empty string, and
		// fills both author and student.
		SharedPrefUtil spUtil = new SharedPrefUtil(mContext, "ChildInfo");

		// 创建实体类
		final HomeWorkSubmitInfo entity = new HomeWorkSubmitInfo();
		entity.re_work = mWorkInfoEntity.work_id;
		entity.re_desc = "";
		entity.re_author = spUtil.getString("child_id", "");
		entity.re_student = spUtil.getString("child_id", "");
		entity.re_wcid = mWorkInfoEntity.wkc_id;
		// 先检查有没有附件信息
		int childCount = mLlFiles.getChildCount();
		// The lists are created only when there are rows, and the null-or-empty check below treats
		// zero rows as a reply without files.
		if (childCount > 0) {
			entity.strFilePath = new ArrayList<String>();
			entity.recordTime = new ArrayList<Integer>();
		}
		for (int i = 0;i < childCount;i++) {
			View view = mLlFiles.getChildAt(i);
			ViewHolder tag = (ViewHolder) view.getTag();
			// second is 0 for photos and the recording length for voice; the two lists stay
			// parallel by index, which the task relies on.
			entity.strFilePath.add(tag.path);
			entity.recordTime.add(tag.second);
		}

		if (entity.strFilePath != null && entity.strFilePath.size() > 0) {
			// 跳转到上传页面进行上传
			WorkInfoEntity infoEntity = new WorkInfoEntity();
			infoEntity.strAttachmentFilePath = new ArrayList<String>();
			infoEntity.strAttachmentFilePath.addAll(entity.strFilePath);
			infoEntity.recordTime = new ArrayList<Integer>();
			infoEntity.recordTime.addAll(entity.recordTime);
	        // 启动dialog
			Intent dialog = new Intent(context, UploadWorkDialog.class);
			dialog.putExtra("work", infoEntity);
	        // Uploading is handled by the dialog, and the reply is submitted in onActivityResult.
	        startActivityForResult(dialog, SuperConstants.CALL_WORK_UPLOAD);
		} else {
			// With no attachments the reply is sent at once, with a null upload list and a null
			// upload path.
			new SubmitWorkAsyncAccessTask(HomeWorkSubmitActivity.this, entity, null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 重写退回键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRet = false;
		// 监听BACK返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Button btnLeft = (Button) findViewById(R.id.title_left_button);
			btnLeft.performClick();
			bRet = true;
		} else {
			bRet = super.dispatchKeyEvent(event);
		}
		return bRet;
	}

	/**
	 * 拍照上传作业
	 */
	protected void doTakeCameraFromFile() {
		try {
			// 生成文件保存路径
			String dirPath = SuperConstants.DOWNLOAD_IMAGE_PATH;
			File imageFilePath = new File(dirPath);
			if (!imageFilePath.exists()) {
				imageFilePath.mkdirs();
			}
			// 生成文件名
			String fileName = formatter.format(new Date()) + ".png";
			// Kept in a field, and in the saved state, because the camera result carries no path;
			// onActivityResult reads it back.
			fullpath = dirPath + fileName;
			Uri imageUri = Uri.fromFile(new File(fullpath));

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("orientation", 0);
			startActivityForResult(intent, SuperConstants.CALL_SYSTEM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SuperConstants.CALL_SYSTEM_CAMERA :
				if (RESULT_OK == resultCode) {
					// 添加图片
					addAttachmentView(fullpath, TYPE_IMAGE, 0);
				}
				break;
			case SuperConstants.CALL_SYSTEM_ALBUMS :
				if (RESULT_OK == resultCode) {
					String[] selectedPaths = data.getStringArrayExtra("SelectPicturesActivity.selectedPicturePath");
					// 如果返回的列表为空
					if (selectedPaths == null || selectedPaths.length == 0) {
						CommonUtils.showToast(HomeWorkSubmitActivity.this, R.string.take_photo_not_select);
					} else {
						for (String path : selectedPaths) {
							// 添加图片
							addAttachmentView(path, TYPE_IMAGE, 0);
						}
					}
				}
				break;
			case SuperConstants.CALL_WORK_UPLOAD :
				if (RESULT_OK == resultCode) {// 上传作业服务器后的结果码
					// 获取作业实体类
					WorkInfoEntity infoEntity = (WorkInfoEntity) data.getSerializableExtra("work");
			        // 获取返回的上传结果
					String[] uploadList = data.getStringArrayExtra("UploadWorkDialog.uploadWorkResult");
			        // 获取文件上传的路径
					String uploadPath = data.getStringExtra("path");

					SharedPrefUtil spUtil = new SharedPrefUtil(mContext, "ChildInfo");

					// 创建实体类
					final HomeWorkSubmitInfo entity = new HomeWorkSubmitInfo();
					entity.re_work = mWorkInfoEntity.work_id;
					entity.re_desc = "";
					entity.re_author = spUtil.getString("child_id", "");
					entity.re_student = spUtil.getString("child_id", "");
					entity.re_wcid = mWorkInfoEntity.wkc_id;
					entity.strFilePath = new ArrayList<String>();
					// Paths and lengths come from the returned entity in their original order, so
					// the task can pair each uploadList entry with the same index here.
					entity.strFilePath.addAll(infoEntity.strAttachmentFilePath);
					entity.recordTime = new ArrayList<Integer>();
					entity.recordTime.addAll(infoEntity.recordTime);

					new SubmitWorkAsyncAccessTask(HomeWorkSubmitActivity.this, entity, uploadList, uploadPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case SuperConstants.CALL_SYSTEM_RECORD :
				if (RESULT_OK == resultCode) {
					// The recorder returns the file path and the length in seconds, defaulting to
					// 0.
					String recordpath = data.getStringExtra("recordpath");
					int recordlength = data.getIntExtra("recordlength", 0);
					addAttachmentView(recordpath, TYPE_RECORD, recordlength);
				}
				break;
			case SuperConstants.CALL_WORK_DOWNLOAD :
				// Download results go to the detail view whatever the result code.
				mHwdv.procDownloadResult();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.take_camera : // 拍照
				// Each source checks the limit first, so with 10 rows a toast appears and nothing
				// opens.
				if (mLlFiles.getChildCount() >= MAX_VIEW_NUM) {
					CommonUtils.showToast(HomeWorkSubmitActivity.this, getString(R.string.file_select_de) + MAX_VIEW_NUM
							+ getString(R.string.file_select_de2));
				} else {
					doTakeCameraFromFile();
				}
				break;
			case R.id.take_photo : // 图片
				if (mLlFiles.getChildCount() >= MAX_VIEW_NUM) {
					CommonUtils.showToast(HomeWorkSubmitActivity.this, getString(R.string.file_select_de) + MAX_VIEW_NUM
							+ getString(R.string.file_select_de2));
				} else {
					//照片选择
					Intent intent = new Intent(HomeWorkSubmitActivity.this, PictureSelectActivity.class);
					// 添加标识，知道是作业选择图片
					intent.putExtra("bIsWork", true);
					intent.putExtra("pic_max_num", MAX_VIEW_NUM);
					// The picker gets the current count and the limit of 10, which lets it cap how
					// many more may be picked.
					intent.putExtra("pic_select_num", mLlFiles.getChildCount());
					startActivityForResult(intent, SuperConstants.CALL_SYSTEM_ALBUMS);
				}
				break;
			case R.id.take_record : // 语音
				if (mLlFiles.getChildCount() >= MAX_VIEW_NUM) {
					CommonUtils.showToast(HomeWorkSubmitActivity.this, getString(R.string.file_select_de) + MAX_VIEW_NUM
							+ getString(R.string.file_select_de2));
				} else {
					//语音录制
					startActivityForResult(new Intent(HomeWorkSubmitActivity.this, HomeWorkRecordActivity.class),
							SuperConstants.CALL_SYSTEM_RECORD);
				}
				break;
			case R.id.title_left_button : // 左上角返回按钮
				// 停止播放语音
				stopCurrentPttMedia();
				// 停止下载的语言播放
				mHwdv.stopCurrentPttMedia();
				// finish does not set a result here; RESULT_OK is set only after a successful
				// submission.
				finish();
				break;
			case R.id.title_right_button : // 右上角提交按钮
				// 提交作业
				submitWork(this);
				break;
		}
	}

	/**
	 * 停止播放语音
	 */
	public void stopCurrentPttMedia() {
		// 释放播放器
		if (mPlayer != null) {
			// Stops and releases the player and nulls it, so a repeated call skips this block.
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// Each step checks for null, so this can be called when nothing is playing.
		mIsVoicePalying = false;
		// 恢复播放图标
		if (currentPalyingIV != null) {
			currentPalyingIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.com_pic_voice_default));
		}
	}
}
