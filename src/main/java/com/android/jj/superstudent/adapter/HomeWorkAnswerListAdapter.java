/*
 * Lists homework answer attachments of image, recording and text kinds, each row numbered from one
 * and built from its own layout for that kind. getView reuses a recycled row only when its
 * holder's type matches the item; otherwise it builds a new view and holder. Taps reach onClick
 * through the holder stored in the tapped view's tag. Images open a full-screen viewer over all
 * image attachments, and a recording row toggles playback through one MediaPlayer held by the
 * adapter. Playback state lives in mPlayer, mIsVoicePalying and currentPalyingIV, which onClick,
 * the completion callback and stopCurrentPttMedia all update.
 */
package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.HomeWorkNewAnswerActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.HomeWorkAttachmentEntity;
import com.android.jj.superstudent.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HomeWorkAnswerListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private static final String TAG = "HomeWorkAnswerListAdapter";
	/**
	 * Caches one row's views; only the fields for its type are filled, and the rest stay null.
	 * position is rewritten on every bind and is the value the click handlers read.
	 */
	static class ViewHolder {
		int type;
		int position;

		TextView tvSeq;

		ImageView ivImage; // TYPE_IMAGE

		RelativeLayout rlSound; // TYPE_RECORD
		ImageView ivRecord; // TYPE_RECORD
		TextView tvTime; // TYPE_RECORD

		TextView tvTxt;// TYPE_TXT

		final HomeWorkAnswerListAdapter adapter;
		ViewHolder(HomeWorkAnswerListAdapter adapter) {
			this.adapter = adapter;
			position = -1;
			type = -1;
			tvSeq = null;
			ivImage = null;
			rlSound = null;
			ivRecord = null;
			tvTime = null;
			tvTxt = null;
		}
	}
	
	
	private static final int TYPE_IMAGE = 0;
	private static final int TYPE_RECORD = 1;
	private static final int TYPE_DOC = 2;
	private static final int TYPE_TXT = 3;

	private HomeWorkNewAnswerActivity mActivity = null;
	Context mContext = null;
	private HomeWorkAnswerListAdapter mAdapter = null;
	/**
	 * Holds the caller's list itself, so changes made on either side are seen by both; getListData
	 * returns this same object.
	 */
	ArrayList gListData = new ArrayList();
	MediaPlayer mPlayer = null;
	/**
	 * True from a successful start until the clip completes or stopCurrentPttMedia runs.
	 */
	boolean mIsVoicePalying = false;
	ImageView currentPalyingIV = null;

	public HomeWorkAnswerListAdapter(Context context,
			ArrayList arrayList) {
		// The context must be a HomeWorkNewAnswerActivity, or this cast throws ClassCastException;
		// onClick uses it to stop the activity's media and to post to its UI thread.
		mActivity = (HomeWorkNewAnswerActivity) context;
		mContext = context;
		mAdapter = this;
		gListData = arrayList;
	}

	private View dynamicCreateView(int position) {
		View convertView = null;
		switch (((HomeWorkAttachmentEntity) gListData.get(position)).type) {
		case TYPE_IMAGE: {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homework_answer_list_item_image, null);
			break;
		}

		case TYPE_RECORD: {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homework_answer_list_item_sound, null);
			break;
		}

		case TYPE_TXT: {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homework_answer_list_item_txt, null);
			break;
		}

		default:
			break;
		}
		return convertView;

	}

	/**
	 * Finds the views for the item's type and registers this adapter as the click listener on the
	 * image or on the sound block; the text row gets its holder tag but no listener.
	 */
	private ViewHolder createViewHolder(View convertView, int position) {
		ViewHolder holder = new ViewHolder(this);
		switch (((HomeWorkAttachmentEntity) gListData.get(position)).type) {
		case TYPE_IMAGE:
			holder.type = ((HomeWorkAttachmentEntity) gListData.get(position)).type;
			holder.tvSeq = (TextView) convertView
					.findViewById(R.id.homework_list_txt_sequence);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.homework_list_iv_image);
			holder.ivImage.setTag(holder);
			holder.ivImage.setOnClickListener(this);
			break;
		case TYPE_RECORD:
			holder.type = ((HomeWorkAttachmentEntity) gListData.get(position)).type;
			holder.tvSeq = (TextView) convertView
					.findViewById(R.id.homework_list_txt_sequence);
			holder.rlSound = (RelativeLayout) convertView
					.findViewById(R.id.homework_list_rl_sound);
			holder.ivRecord = (ImageView) convertView
					.findViewById(R.id.homework_list_iv_record);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.homework_list_txt_sound_time);
			holder.rlSound.setTag(holder);
			holder.rlSound.setOnClickListener(this);
			break;
		case TYPE_TXT:
			holder.type = ((HomeWorkAttachmentEntity) gListData.get(position)).type;
			holder.tvSeq = (TextView) convertView
					.findViewById(R.id.homework_list_txt_sequence);
			holder.tvTxt = (TextView) convertView
					.findViewById(R.id.homework_list_txt_docname);
			holder.tvTxt.setTag(holder);
			break;
		default:
			break;
		}
		return holder;
	}

	private void showItem(ViewHolder holder, int position) {
		// Rows are numbered from one, so position 0 shows 1.
		int seqNo = holder.position + 1;
		switch (((HomeWorkAttachmentEntity) gListData.get(position)).type) {
		case TYPE_IMAGE: {
			holder.tvSeq.setText(seqNo + "");
			// Decodes the image file through CommonUtils on every bind, passing 1024 by 1024 as
			// the size arguments, on the calling thread.
			Bitmap originBmp = CommonUtils.decodeSampledBitmap(
					((HomeWorkAttachmentEntity) gListData.get(position)).path, 1024,
					1024);
			holder.ivImage.setImageBitmap(originBmp);
			break;
		}
		case TYPE_RECORD: {
			holder.tvSeq.setText(seqNo + "");
			// The duration gets a trailing double quote, so 12 is shown as 12".
			holder.tvTime.setText(((HomeWorkAttachmentEntity) gListData
					.get(holder.position)).second + "\"");
			break;
		}
		case TYPE_TXT: {
			holder.tvSeq.setText(seqNo + "");
			String str = ((HomeWorkAttachmentEntity) gListData
					.get(holder.position)).path;
			holder.tvTxt.setText(CommonUtils.getFileName(str));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return gListData == null ? 0 : gListData.size();
	}

	@Override
	public Object getItem(int position) {
		return gListData == null ? null : gListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return gListData == null ? 0 : position;
	}

	public ArrayList getListData() {
		return gListData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = dynamicCreateView(position);
			holder = createViewHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row built for another attachment type has different child views, so a new
			// view and holder replace it.
			if(holder.type != ((HomeWorkAttachmentEntity) gListData.get(position)).type) {
				convertView = dynamicCreateView(position);
				holder = createViewHolder(convertView, position);
				convertView.setTag(holder);
			}
		}
		// Set before showItem, which derives the sequence number from it; onClick reads it later.
		holder.position = position;
		
		showItem(holder, position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		final ViewHolder viewTag = (ViewHolder) v.getTag();
		final int position = viewTag.position;
		switch (id) {
		case R.id.homework_list_iv_image:
			ArrayList<String> picPathList = new ArrayList<String>();
			int curIndex = 0;
			// curIndex is recorded before the current item is added, so it counts only the earlier
			// images; for example, types TXT, IMAGE, RECORD, IMAGE with position 3 give curIndex
			// 1, the second image.
			for (int i = 0; i < gListData.size(); ++i) {
				if (i == position)
					curIndex = picPathList.size();
				if (((HomeWorkAttachmentEntity) gListData.get(i)).type == TYPE_IMAGE) {
					picPathList
							.add(((HomeWorkAttachmentEntity) gListData.get(i)).path);
				}
			}
			Intent intent = new Intent(mContext, PictureShowActivity.class);
			intent.putExtra("pic_current_index", curIndex);
			intent.putStringArrayListExtra(
					"pic_path_list", picPathList);
			intent.putExtra("pic_need_delete", false);
			mContext.startActivity(intent);
			break;

		case R.id.homework_list_rl_sound:
			// Calls the activity's stop method before any playback is started or toggled here.
			mActivity.stopCurrentPttMedia();
			if (mIsVoicePalying) {
				// a second tap on the playing item only stops it
				boolean bSamePlayingItem = currentPalyingIV == viewTag.ivRecord;
				stopCurrentPttMedia();
				if (bSamePlayingItem)
					break;

			}
			// A recording with an empty path is ignored once any current clip has been stopped.
			if (TextUtils
					.isEmpty(((HomeWorkAttachmentEntity) gListData
							.get(position)).path))
				break;
			// Click handlers run on the UI thread, so runOnUiThread executes this runnable at once
			// instead of deferring it; prepare() therefore blocks that thread while the file is
			// read.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					File file = new File(
							((HomeWorkAttachmentEntity) gListData.get(position)).path);
					// A missing file leaves nothing playing and shows no message.
					if (file.exists()) {
						try {
							LogUtils.d(
									TAG,
									"voice status:"	+ mIsVoicePalying);
							mPlayer = new MediaPlayer();
							mPlayer.setDataSource(((HomeWorkAttachmentEntity) gListData.get(position)).path);
							mPlayer.prepare();
							mPlayer.start();
							mIsVoicePalying = true;

							currentPalyingIV = viewTag.ivRecord;
							currentPalyingIV
									.setImageDrawable(mContext.getResources()
											.getDrawable(R.drawable.receive_small_sound_playing));
							// On completion the row icon goes back to the stopped image and the
							// player is released, so the next tap starts from a clean state.
							mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									currentPalyingIV
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															R.drawable.receive_small_sound_playing_stop));
									mIsVoicePalying = false;
									currentPalyingIV = null;
									if (mPlayer != null) {
										mPlayer.release();
										mPlayer = null;
									}
								}
							});
						} catch (IllegalArgumentException e) {
							LogUtils.e(
									TAG,
									"ptt paly  failed"
											+ e.toString());
							// After a failed setDataSource or prepare, the player is released and
							// cleared, so stopCurrentPttMedia will not touch it; the playing flag
							// is still false.
							mPlayer.release();
							mPlayer = null;
						} catch (IOException e) {
							LogUtils.e(
									TAG,
									"ptt paly  failed"
											+ e.toString());
							mPlayer.release();
							mPlayer = null;
						}
					}
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * Releases any player, clears the playing flag and restores the stopped icon on the
	 * last-played row. currentPalyingIV is not cleared here; onClick reads it before calling this
	 * to detect a tap on the row that is playing.
	 */
	public void stopCurrentPttMedia() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		mIsVoicePalying = false;
		if (currentPalyingIV != null)
			currentPalyingIV.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.receive_small_sound_playing_stop));
	}
}
