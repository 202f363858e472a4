/*
 * Shows a homework's answer detail and a read-only strip of submitted files. initView places a
 * HomeWorkDetailView built from the "detail" extra. When a download started from that view
 * returns, refreshSubmitInfo runs GetWorkSubmitInfoAsyncTask, which may open a second download
 * dialog. When that dialog returns, a tile is added for each submitted file found on disk. Image
 * tiles open a picture viewer, and voice tiles toggle a single MediaPlayer that
 * stopCurrentPttMedia also controls. The back key and the left button stop this player and the
 * detail view's player before finishing.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.FileTypeUtils;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.entity.SubmitWorkInfoEntity;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SuperConstants;
import com.android.jj.superstudent.view.HomeWorkDetailView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 作业答案的界面
 */
public class HomeWorkAnswerActivity extends RootActivity implements View.OnClickListener{
	
    /**
     * 打印
     */
    private static final String TAG = "HomeWorkAnswerActivity";
    /** 作业对象 */
	HomeWorkInfo mWorkInfoEntity;
	/** 提交附件区域 */
    private LinearLayout mLlSubmit;
    /** 图片宽度		*/
    private int mIntImageWidth =  0;
    /** 文件名宽度*/
    private float mfTextWidth = 70;
    /** 作业详情view的容器*/
    private FrameLayout mFlContainer = null;
    /**
     * Detail view for the homework. Its own voice player is stopped before a tile plays, so only
     * one clip sounds at a time.
     */
    HomeWorkDetailView mHwdv = null;
	/** 上下文对象	*/
	Context mContext;
	/** 当前播放的语音iv */
	ImageView currentPalyingIV;
	/** 图片 */
	private static final int TYPE_IMAGE = 0;
	/** 语音 */
	private static final int TYPE_RECORD = 1;
	/** 语音播放 */
	MediaPlayer mPlayer = null;
    /**
     * True while mPlayer is playing a tile's clip. The click handler uses it with currentPalyingIV
     * to tell a repeat tap from a new clip.
     */
    boolean mIsVoicePalying = false;
	/** 载体 */
	HorizontalScrollView mHsvFiles;
	LinearLayout mLlFiles;
    /**
     * Filled by GetWorkSubmitInfoAsyncTask. strFilePath and recordTime are read by the same index
     * when tiles are built.
     */
    SubmitWorkInfoEntity mSubmitWorkInfoEntity = new SubmitWorkInfoEntity();

	
	/**
	 * Returns null for a null or empty string, otherwise the last path segment, such as "c.jpg"
	 * from "/a/b/c.jpg".
	 */
	private String getFilename(String url) {
		return TextUtils.isEmpty(url) ? null : new File(url).getName();
	}
	
	/**
	 * 添加附件
	 * @param path
	 * @param type
	 */
	private void addAttachmentView(String path, int type, int second) {
		// Builds one tile and appends it to mLlFiles. Its ViewHolder is stored as the view tag so
		// the click handler can find its path and type again.
		View view = LayoutInflater.from(mContext).inflate(R.layout.grid_work_submit_view, null);
		final ViewHolder holder = new ViewHolder();
		holder.v = view;
		holder.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		holder.tvName = (TextView)view.findViewById(R.id.tv_name);
		holder.ivDel = (ImageView) view.findViewById(R.id.iv_del);
		holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
		holder.path = path;
		holder.type = type;
        holder.second = second;
		// The delete icon is hidden because these tiles are read-only.
		holder.ivDel.setVisibility(View.GONE);
		view.setTag(holder);
		Bitmap bmp = null;
		switch(type) {
		case TYPE_IMAGE:
			// Images are decoded down-sampled to about 1024 px and then cut to a square thumbnail;
			// voice tiles use a fixed icon with the length in seconds, for example 12 shown as
			// 12".
			bmp = CommonUtils.decodeSampledBitmap(path, 1024, 1024);
			break;
		case TYPE_RECORD:
			bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.voice_bg_ptt_right_normal);
			holder.tvTime.setText(second + "\"");
			holder.tvTime.setVisibility(View.VISIBLE);
			break;
		}
		Bitmap thumb = ThumbnailUtils.extractThumbnail(bmp, mIntImageWidth, mIntImageWidth);
		holder.ivPhoto.setImageBitmap(thumb);
		CommonUtils.setFitText(holder.tvName,mfTextWidth,getFilename(path));
		mLlFiles.addView(view);
		if (mLlSubmit.getVisibility() == View.GONE) {
            mLlSubmit.setVisibility(View.VISIBLE);
		}
		// Posted so the scroll runs after layout has measured the new child; otherwise the strip
		// would not reach the last tile.
		mHsvFiles.post(new Runnable() {
			public void run() {
				// 滚动到尾部
				mHsvFiles.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
		
		holder.v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int count = mLlFiles.getChildCount();
				for (int i = 0; i < count; i++) {
					// Scans the children for the tile whose view was clicked; the break at the end
					// stops the scan once it is handled.
					ViewHolder h = (ViewHolder) mLlFiles.getChildAt(i).getTag();
					if (h != null && h.v == v) {
						switch(h.type) {
						case TYPE_IMAGE:
                            // The viewer gets every image path in strip order and starts at the
                            // clicked one. The index is the first equal path, so with duplicate
                            // paths the first copy is shown.
                            ArrayList<String> paths = new ArrayList<String>();
                            for (int j = 0; j < count; j++) {
                                ViewHolder hh = (ViewHolder) mLlFiles.getChildAt(j).getTag();
                                if (hh != null && hh.type == TYPE_IMAGE) {
                                    paths.add(hh.path);
                                }
                            }
                            
                            int pos = 0;
                            for (int j = 0; j < paths.size(); j++) {
                                if (h.path.equals(paths.get(j))) {
                                    pos = j;
                                    break;
                                }
                            }
                            
                            Intent intent = new Intent(mContext, PictureShowActivity.class);
                            intent.putExtra("pic_current_index", pos);
                            intent.putStringArrayListExtra("pic_path_list", paths);
                            intent.putExtra("pic_need_delete", false);
                            startActivity(intent);
							break;
						case TYPE_RECORD:
                            mHwdv.stopCurrentPttMedia();
							boolean isTheSame = false;
							// A tap on the clip that is already playing only stops it; a tap on
							// another tile stops the current clip and goes on to start the new
							// one.
							if (mIsVoicePalying) {
								if (currentPalyingIV == h.ivPhoto) {
									isTheSame = true;
								}
								stopCurrentPttMedia();
								if (isTheSame) {
									break;
								}
							}
                            
							if (!TextUtils.isEmpty(h.path)) {
								// The click already arrives on the UI thread, so this runs at
								// once. prepare is synchronous, so a large file delays the UI
								// until it has loaded.
								runOnUiThread(new Runnable() {
									public void run() {
										if (new File(h.path).exists()) {
											try {
                                                LogUtils.d(TAG, "voice status:" + mIsVoicePalying);
												mPlayer = new MediaPlayer();
												mPlayer.setDataSource(h.path);
												mPlayer.prepare();
												mPlayer.start();
												mIsVoicePalying = true;
												currentPalyingIV = h.ivPhoto;
												currentPalyingIV.setImageDrawable(
														mContext.getResources().getDrawable(R.drawable.voice_bg_ptt_right_playing));
												// On natural completion the icon is reset and the
												// player is released, so the next tap starts from a
												// clean state.
												mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
													public void onCompletion(MediaPlayer arg0) {
														currentPalyingIV.setImageDrawable(
																mContext.getResources().getDrawable(R.drawable.voice_bg_ptt_right_normal));
														mIsVoicePalying = false;
														currentPalyingIV = null;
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
	}

	/**
	 * 初始化控件
	 * @param context
	 */
	private void initView(Context context){
	    // mContext has to be set first, because the detail view and the async tasks use it.
	    mContext = context;
	    mWorkInfoEntity =  (HomeWorkInfo) getIntent().getSerializableExtra("detail");
	    // 图片宽度
	    DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mIntImageWidth = (int) (mIntImageWidth + 48 * metrics.density);
        mfTextWidth *= metrics.density;
	    Button homeworkButton = (Button)findViewById(R.id.btn_left);
		TextView homeworkTextView = (TextView)findViewById(R.id.tv_title);
		homeworkTextView.setText(R.string.answer_detail);
		homeworkButton.setOnClickListener(this);
		
        mHwdv = new HomeWorkDetailView(mContext, mWorkInfoEntity, mIntImageWidth,
                mfTextWidth);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_activity_content);
        mFlContainer.removeAllViews();
        mFlContainer.addView(mHwdv.getView());
        mLlSubmit = (LinearLayout) findViewById(R.id.ll_btn_submit);
		mHsvFiles = (HorizontalScrollView) findViewById(R.id.hsv_files);
		mLlFiles = (LinearLayout) findViewById(R.id.ll_files);
        mLlSubmit.setVisibility(View.GONE);
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Button homeworkButton = (Button)findViewById(R.id.btn_left);
            homeworkButton.performClick();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case SuperConstants.CALL_WORK_DOWNLOAD:
                // The detail view handles its own download first, then the submitted-file list is
                // fetched, which may open the second dialog.
                mHwdv.procDownloadResult();
                refreshSubmitInfo();
                break;
            case SuperConstants.CALL_WORK_DOWNLOAD_SUBMIT:
                // The result code is not checked, so tiles are built for whichever files exist
                // locally. Entries are split at the first underscore into path and file name, and
                // the same index is used to read recordTime.
                if (mSubmitWorkInfoEntity.strFilePath != null && mSubmitWorkInfoEntity.strFilePath.size() > 0) {
                    for (int i = 0; i < mSubmitWorkInfoEntity.strFilePath.size(); i++) {
                        int pos = mSubmitWorkInfoEntity.strFilePath.get(i).indexOf("_");
                        String attachPath = mSubmitWorkInfoEntity.strFilePath.get(i).substring(0, pos);
                        String attachName = mSubmitWorkInfoEntity.strFilePath.get(i).substring(pos + 1);
                        String strFileName = CommonUtils.getLocalFileName(CommonUtils.getFileNameFromUrl(attachName));
                        String fullPath = SuperConstants.WORK_DATA_PATH + attachPath + strFileName;
                        if (new File(fullPath).exists()) {
                            // Only image and audio types are told apart; any other existing file
                            // is shown as an image tile.
                            int type;
                            if (FileTypeUtils.isImageFile(fullPath)) {
                                type = TYPE_IMAGE;
                            } else if (FileTypeUtils.isAudioFile(fullPath)) {
                                type = TYPE_RECORD;
                            } else {
                                type = TYPE_IMAGE;
                            }
                            addAttachmentView(fullPath, type,
                                    mSubmitWorkInfoEntity.recordTime.get(i));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	        case R.id.btn_left:
	            stopCurrentPttMedia();
                mHwdv.stopCurrentPttMedia();
	            this.finish();
	            break;
            default:
                break;
	    }
	}
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_work_answer_detail);
		initView(this);
	}
	
	public void refreshSubmitInfo() {
        // Runs on the thread pool rather than the default serial executor, so it is not queued
        // behind other AsyncTasks.
        new GetWorkSubmitInfoAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	
    /**
     * Safe to call when nothing is playing: the player part is skipped, and only the flag and the
     * icon are reset. currentPalyingIV is left set, but the click handler compares it only while
     * mIsVoicePalying is true.
     */
    public void stopCurrentPttMedia() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        
        mIsVoicePalying = false;
        if (currentPalyingIV != null) {
            currentPalyingIV.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.voice_bg_ptt_right_normal));
        }
    }
}
