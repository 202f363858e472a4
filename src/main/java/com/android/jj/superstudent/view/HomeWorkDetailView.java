/*
 * Builds the read-only detail screen for one homework item by inflating a layout and filling its
 * title, dates, expiry label, classes and description. The object itself shows nothing; callers
 * display the layout that getView returns. If the item has attachment paths, the constructor
 * launches a download dialog for a result. procDownloadResult then maps each path to a local file
 * and adds a thumbnail row item for each file that exists. Tapping an item opens an image gallery
 * or a document, or toggles voice playback. Playback goes through one shared MediaPlayer together
 * with a flag and the playing icon, which stopCurrentPttMedia resets. The context must be an
 * Activity, because it is cast to one throughout.
 */
package com.android.jj.superstudent.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.util.FileTypeUtils;
import com.android.jj.superstudent.HomeWorkAnswerActivity;
import com.android.jj.superstudent.HomeWorkSubmitActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.dialog.DownloadWorkDialog;
import com.android.jj.superstudent.entity.HomeWorkInfo;
import com.android.jj.superstudent.entity.WorkInfoEntity;
import com.android.jj.superstudent.utils.LogUtils;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HomeWorkDetailView extends View {
    private ScrollView mSvContent;
    /**
     * Views of the inflated detail layout, looked up once in the constructor. addAttachmentView
     * later appends items to mLlFiles and scrolls hsv.
     */
    static class ViewHolder {
       
        TextView titleText;
        TextView timeText;
        TextView dateText;
        TextView dateEndText;
        TextView classesText;
        TextView contentText;
        HorizontalScrollView hsv;
        LinearLayout mLlFiles;
    }
     ViewHolder holder;
    private static final String TAG = "HomeWorkDetailView";
    Context mContext;
    /**
     * Root of the inflated detail layout, which is what getView hands out.
     */
    private View mView = null;
    HomeWorkInfo mWorkInfoEntity;
    /**
     * Playback state shared by the click handler, the completion listener and stopCurrentPttMedia:
     * the active player, whether it is playing, and the icon showing the playing image.
     */
    MediaPlayer mPlayer = null;
    boolean mIsVoicePalying = false;
    ImageView currentPalyingIV = null;
    /**
     * Side length of the square attachment thumbnails, because extractThumbnail is given this
     * value for both width and height.
     */
    private int mIntImageWidth = 0;
    /**
     * Width passed to CommonUtils.setFitText for each attachment name; the constructor always
     * overwrites the default 70.
     */
    private float mfTextWidth = 70;

    public HomeWorkDetailView(Context context, HomeWorkInfo info,
                              int imageWidth, float mfTextWidth) {
        super(context);
        mContext = context;
        mWorkInfoEntity = info;
        this.mIntImageWidth = imageWidth;
        this.mfTextWidth = mfTextWidth;
        // Inflated with no parent, so layout params from the root element are not applied until a
        // caller attaches the view.
        mView = LayoutInflater.from(context).inflate(
                R.layout.homework_detail_info, null);
        mSvContent = (ScrollView) mView.findViewById(R.id.scrollview_homework_detail);
        holder = new ViewHolder();
        holder.titleText = (TextView) mView.findViewById(R.id.homework_title_show);
        holder.timeText = (TextView) mView.findViewById(R.id.work_date_begin);
        holder.dateText = (TextView) mView.findViewById(R.id.work_date_end);
        holder.dateEndText = (TextView) mView.findViewById(R.id.work_is_expired);
        holder.classesText = (TextView) mView.findViewById(R.id.work_to_classes);
        holder.contentText = (TextView) mView.findViewById(R.id.work_desc);
        holder.hsv = (HorizontalScrollView) mView
                .findViewById(R.id.hsv);
        holder.mLlFiles = (LinearLayout) mView
                .findViewById(R.id.ll_files);

        // TextUtils.isEmpty treats null like "", so a missing title, date or description shows as
        // blank text.
        if (TextUtils.isEmpty(mWorkInfoEntity.work_title)) {
            holder.titleText.setText("");
        } else {
            holder.titleText.setText(mWorkInfoEntity.work_title);
        }
        if (TextUtils.isEmpty(mWorkInfoEntity.work_date)) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(mWorkInfoEntity.work_date);
        }
        // Without an expiry string, only the label itself is shown.
        if (TextUtils.isEmpty(mWorkInfoEntity.work_expire)) {
            holder.dateText.setText(mContext.getString(R.string.homework_expire_date));
        } else {
            holder.dateText.setText(mContext.getString(R.string.homework_expire_date) + mWorkInfoEntity.work_expire);
        }

        // lExpiredTime is in seconds and is scaled to milliseconds; the long literal keeps the
        // product in long arithmetic. Once now reaches that moment the expired label shows;
        // otherwise INVISIBLE hides it but keeps its space. An lExpiredTime of 0 always counts as
        // expired.
        if (System.currentTimeMillis() >= (mWorkInfoEntity.lExpiredTime * 1000L))
            holder.dateEndText.setText(mContext.getString(R.string.endoff_date_label));
        else
            holder.dateEndText.setVisibility(View.INVISIBLE);

        holder.classesText.setText(mWorkInfoEntity.strSendClassName);
        if (TextUtils.isEmpty(mWorkInfoEntity.work_desc)) {
            holder.contentText.setText("");
        } else {
            holder.contentText.setText(mWorkInfoEntity.work_desc);
        }

        // The attachment strip stays hidden until an attachment item is added or
        // procDownloadResult runs.
        holder.hsv.setVisibility(View.GONE);
        // 下载老师的布置作业
        if (mWorkInfoEntity.strFilePath != null && mWorkInfoEntity.strFilePath.size() > 0) {
            ((Activity)mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Copies the attachment paths into a fresh WorkInfoEntity for the dialog. The
                    // result arrives in the activity's onActivityResult with request code
                    // CALL_WORK_DOWNLOAD.
                    WorkInfoEntity downWork = new WorkInfoEntity();
                    downWork.strAttachmentFilePath = new ArrayList<String>();
                    downWork.strAttachmentFilePath
                            .addAll(mWorkInfoEntity.strFilePath);
                    Intent i = new Intent(mContext, DownloadWorkDialog.class);
                    i.putExtra("work", downWork);
                    ((Activity)mContext).startActivityForResult(i, SuperConstants.CALL_WORK_DOWNLOAD);
                }
            });
        } else {
            // With nothing to download no dialog opens, so an answer activity refreshes its submit
            // info straight away; other activities get no call.
            Activity activity = (Activity) mContext;
            if (activity instanceof HomeWorkAnswerActivity) {
                ((HomeWorkAnswerActivity)activity).refreshSubmitInfo();
            }
        }
    }

    /**
     * Inflates one attachment item and stores an AttachmentViewHolder as its tag. It picks a
     * bitmap by type, appends the item to the strip, scrolls to the end and installs the tap
     * handler. The type must be one of the TYPE_ constants, or no bitmap is chosen.
     */
    private void addAttachmentView(String path, int type, int second) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        final View view = inflater.inflate(R.layout.homework_detail_info_item, null);
        AttachmentViewHolder h = new AttachmentViewHolder();
        h.v = view;
        h.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        h.tvName = (TextView) view.findViewById(R.id.tv_voice_name);
        h.ivDel = (ImageView) view.findViewById(R.id.iv_item_del);
        h.tvTime = (TextView) view.findViewById(R.id.iv_item_second);

        h.path = path;
        h.type = type;
        h.second = second;
        view.setTag(h);
        // The delete icon stays hidden because items here are display-only.
        h.ivDel.setVisibility(View.GONE);
        Bitmap b = null;
        switch (h.type) {

            case TYPE_IMAGE:
                // Decoded with sampling against a 1024 by 1024 bound, then cut down to a thumbnail
                // below.
                b = CommonUtils.decodeSampledBitmap(h.path,
                        1024, 1024);
                break;
            case TYPE_DOC:
                int doc_id = FileTypeUtils
                        .getFileIconRes(h.path, true);
                b = BitmapFactory.decodeResource(mContext.getResources(),
                        doc_id);
                break;
            case TYPE_RECORD:
                b = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.btn_voice_paly_down);
                // The duration is shown with a trailing quote mark, for example 12 becomes 12".
                h.tvTime.setText(String.valueOf(h.second) + "\"");
                h.tvTime.setVisibility(View.VISIBLE);
                break;
        }
        // Scales and centre-crops to a square of mIntImageWidth pixels.
        Bitmap bb = ThumbnailUtils.extractThumbnail(b, mIntImageWidth,
                mIntImageWidth);
        h.ivPhoto.setImageBitmap(bb);
        String name = getFilename(h.path);
        CommonUtils.setFitText(h.tvName, mfTextWidth, name);
        holder.mLlFiles.addView(view);
        if (holder.hsv.getVisibility() == View.GONE) {
            holder.hsv.setVisibility(View.VISIBLE);
        }
        // Posted so the scroll runs after the new child has been laid out; scrolling at once would
        // not yet include it in the scroll range.
        holder.hsv.post(new Runnable() {

            @Override
            public void run() {
                holder.hsv.fullScroll(View.FOCUS_RIGHT);
            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clicked) {
                // Finds the clicked item by comparing each child's holder view with the clicked
                // view, then acts on its type.
                int size = holder.mLlFiles.getChildCount();
                for (int loop = 0; loop < size; loop++) {
                    AttachmentViewHolder h = (AttachmentViewHolder) holder.mLlFiles
                            .getChildAt(loop).getTag();
                    if (h != null && h.v == clicked) {
                        switch (h.type) {
                            case TYPE_IMAGE:
                                // Collects every image path in strip order and the index of the
                                // clicked one. For items [image A, record, image B], tapping B
                                // gives files [A, B] and count 1. If a path appears twice, its
                                // first position wins.
                                ArrayList<String> files = new ArrayList<String>();
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    AttachmentViewHolder temp = (AttachmentViewHolder) holder.mLlFiles
                                            .getChildAt(i).getTag();
                                    if (temp != null
                                            && temp.type == TYPE_IMAGE) {
                                        files.add(temp.path);
                                    }
                                }
                                for (int i = 0; i < files.size(); i++) {
                                    if (h.path.equals(files.get(i))) {
                                        count = i;
                                        break;
                                    }
                                }
                                Intent i = new Intent(mContext,
                                        PictureShowActivity.class);
                                i.putExtra("pic_current_index", count);
                                i.putStringArrayListExtra("pic_path_list", files);
                                i.putExtra("pic_need_delete", false);
                                mContext.startActivity(i);
                                break;

                            case TYPE_DOC:
                                CommonUtils.openFile(mContext, h.path);
                                break;

                            case TYPE_RECORD:
                                Activity activityBackgroundVoicePlay=(Activity) mContext;
                                // Exact class match, so a subclass of HomeWorkSubmitActivity is
                                // not stopped. This halts that activity's own playback before
                                // playing here.
                                if(activityBackgroundVoicePlay!=null && activityBackgroundVoicePlay.getClass().equals(HomeWorkSubmitActivity.class)) {
                                    ((HomeWorkSubmitActivity) activityBackgroundVoicePlay).stopCurrentPttMedia();
                                }
                                // Tapping while a voice plays always stops it. If the tap was on
                                // the playing item, that stop is the whole action; otherwise the
                                // tapped recording starts next.
                                boolean clickCurrentIv = false;
                                if (mIsVoicePalying) {
                                    if (currentPalyingIV == h.ivPhoto)
                                        clickCurrentIv = true;
                                    stopCurrentPttMedia();
                                    if (clickCurrentIv)
                                        break;
                                }
                                if (!TextUtils.isEmpty(h.path)) {
                                    ((Activity)mContext).runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            File voiceFile = new File(h.path);
                                            // A missing file leaves the state untouched and plays
                                            // nothing.
                                            if (voiceFile.exists()) {

                                                try {
                                                    LogUtils.d(TAG,
                                                            "voice status:" + mIsVoicePalying);
                                                    mPlayer = new MediaPlayer();
                                                    mPlayer.setDataSource(h.path);
                                                    // prepare() is synchronous, so start() can follow
                                                    // directly.
                                                    mPlayer.prepare();
                                                    mPlayer.start();
                                                    // The flag and icon are set only after start
                                                    // succeeds, so an exception below leaves
                                                    // mIsVoicePalying false.
                                                    mIsVoicePalying = true;
                                                    currentPalyingIV = h.ivPhoto;
                                                    currentPalyingIV
                                                            .setImageDrawable(mContext
                                                                    .getResources()
                                                                    .getDrawable(
                                                                            R.drawable.btn_voice_paly_ing));
                                                    // On natural completion, the icon returns to idle,
                                                    // the state clears and the player is released, so
                                                    // the next tap builds a new one.
                                                    mPlayer.setOnCompletionListener(new OnCompletionListener() {

                                                        @Override
                                                        public void onCompletion(
                                                                MediaPlayer mp) {
                                                            currentPalyingIV
                                                                    .setImageDrawable(mContext
                                                                            .getResources()
                                                                            .getDrawable(
                                                                                    R.drawable.btn_voice_paly_down));
                                                            mIsVoicePalying = false;
                                                            currentPalyingIV = null;
                                                            if (mPlayer != null) {
                                                                mPlayer.release();
                                                                mPlayer = null;
                                                            }
                                                        }
                                                    });
                                                } catch (IllegalArgumentException e) {
                                                    LogUtils.e(TAG,
                                                            "ptt paly  failed" + e.toString());
                                                    // A failed source or prepare releases and drops the
                                                    // new player; the previous state was already cleared
                                                    // by the stop above.
                                                    mPlayer.release();
                                                    mPlayer = null;
                                                } catch (IOException e) {
                                                    LogUtils.e(TAG,
                                                            "ptt paly  failed" + e.toString());
                                                    mPlayer.release();
                                                    mPlayer = null;
                                                }
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                        // Leaves the child scan once the clicked item has been handled.
                        break;
                    }
                }
            }
        });
    }


    /**
     * Per-item data kept as the item's view tag. type is one of the TYPE_ codes, second is the
     * recording length shown for TYPE_RECORD, and v is the item root that clicks are matched
     * against.
     */
    static class AttachmentViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        ImageView ivDel;
        TextView tvTime;
        String path;
        int type;
        int second;
        View v;
    }

    public View getView() {
        return mView;
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_RECORD = 1;
    private static final int TYPE_DOC = 2;


    /**
     * Maps each attachment entry to a local file: the text before the first underscore is a
     * folder, and the rest passes through decodeFileName and then getFileName. Each entry must
     * contain an underscore, or substring(0, -1) throws. recordTime needs at least as many entries
     * as strFilePath. Only files that exist are added; the type is image first, then audio, else
     * document.
     */
    public void procDownloadResult() {

        if (mWorkInfoEntity.strFilePath != null && mWorkInfoEntity.strFilePath.size() > 0) {
            String fileName = null;
            String filePath = null;
            int index = 0;
            for (int loop = 0; loop < mWorkInfoEntity.strFilePath.size(); loop++) {
                index = mWorkInfoEntity.strFilePath.get(loop).indexOf("_");
                String folder = mWorkInfoEntity.strFilePath.get(loop)
                        .substring(0, index);
                fileName = CommonUtils.getFileName(CommonUtils.decodeFileName(mWorkInfoEntity.strFilePath.get(loop)
                        .substring(index + 1)));
                // The parts are concatenated with no separator added between them.
                filePath = SuperConstants.WORK_DATA_PATH + folder + fileName;

                if (new File(filePath).exists()) {
                    addAttachmentView(filePath,
                            FileTypeUtils.isImageFile(filePath) ? TYPE_IMAGE
                                    : FileTypeUtils.isAudioFile(filePath) ? TYPE_RECORD : TYPE_DOC, mWorkInfoEntity.recordTime.get(loop));
                }

            }
            // Shown even when no attachment file existed locally.
            holder.hsv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null or empty path, otherwise the last path segment.
     */
    private String getFilename(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path).getName();
    }


    /**
     * Stops and releases any player, clears the playing flag and resets the playing icon. When
     * nothing plays, only the flag is cleared, and the icon is reset if one is still recorded.
     */
    public void stopCurrentPttMedia() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mIsVoicePalying = false;
        if (currentPalyingIV != null)
            currentPalyingIV.setImageDrawable(mContext
                    .getResources()
                    .getDrawable(
                            R.drawable.btn_voice_paly_down));
    }
}
