/*
 * Shows one post, passed in as a ClassRoundEntity extra. A header view holds the author, time,
 * text, photos and two tab labels, and sits above a paged list of either the post's comments
 * (flage 0) or its praises (flage 1). onCreate must run initView and then addHeadView before the
 * first load, because changeTab, setHeadData and the task callbacks use the button, tab, cursor
 * and count views those two methods find. Each network call runs in an inner AsyncTask. Its
 * onPostExecute updates entity, entityList, pageNum and the views on the main thread. Comment,
 * praise and delete replies set the session key isUpdateClassList to true.
 */
package com.android.jj.superstudent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.MorePopup;
import com.android.hht.superproject.view.MoreClickListener;
import com.android.hht.superproject.view.OnLoadListener;
import com.android.hht.superproject.view.OnRefreshListener;
import com.android.jj.superstudent.adapter.ClassRoundDetailAdapter;
import com.android.jj.superstudent.adapter.SingleImgAdapter;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.utils.Session;
import com.android.jj.superstudent.utils.SharedPrefUtil;
import com.android.jj.superstudent.view.DrawableCenterTextView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassRoundDetailActivity extends RootActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MoreClickListener {

    /**
     * uid is the child id read from preferences in onCreate. cid is the comment id a reply
     * targets, and it is null for a comment on the post itself.
     */
    String uid, cid;
    /**
     * Set when the screen opens on a tab chosen by the intent. The first successful load then
     * scrolls to the first row and clears it.
     */
    boolean isSelection;
    /**
     * flage picks the list: 0 for comments, 1 for praises. pageNum is the 1-based page the next
     * detail request asks for, with 20 rows per page.
     */
    int flage, pageNum = 1;
    /**
     * Holds the mode of the last executeDetailTask call (0, 1 or 2). The task's callbacks read it
     * again to decide on the progress dialog and on rolling back pageNum.
     */
    int refreshType;
    /**
     * Lets the failure paths build the adapter only once, so the list still gets an adapter when
     * no load has succeeded yet.
     */
    boolean isFrist = true;
    SuperPullRefreshListView dataListView;
    ClassRoundDetailAdapter adapter;
    ClassRoundEntity entity;
    /**
     * The one list the adapter shows. It is cleared and filled only on the main thread, and the
     * detail task hands its rows over in onPostExecute.
     */
    ArrayList entityList;
    PopupWindow reCommentWindow;
    EditText inputEdit;
    TextView headPraise, headComment;
    DrawableCenterTextView praise;
    private TextView textNull;
    private Handler handler = new Handler();
    private ImageView cursor;
    private PopupWindow moreWindow;
    private BitmapUtils bitmapUtils;
    /**
     * offset is the left margin that centres the cursor image in half the screen width, so one tab
     * step is bmpWidth + 2 * offset pixels.
     */
    private int offset = 0;
    private int curIndex = 0;// 当前页卡编号
    private int bmpWidth = 0;// 动画图片宽度

    /**
     * Builds the header from entity, fills in both counts, wires the tab labels to onClick and
     * pull-refresh and load-more to executeDetailTask, then adds the header to the list. It needs
     * entity and bitmapUtils, which onCreate sets first.
     */
    private void addHeadView() {
        dataListView = (SuperPullRefreshListView) findViewById(R.id.data_listView);
        View headView = LayoutInflater.from(this).inflate(R.layout.include_classround_head, null);
        ImageView iconImage = (ImageView) headView.findViewById(R.id.icon_imageView);
        TextView titleText = (TextView) headView.findViewById(R.id.name_textView);
        TextView timeText = (TextView) headView.findViewById(R.id.time_textView);
        TextView contentText = (TextView) headView.findViewById(R.id.content_textView);
        GridView photoGrid = (GridView) headView.findViewById(R.id.photo_gridView);
        textNull = (TextView) headView.findViewById(R.id.null_textView);
        headComment = (TextView) headView.findViewById(R.id.comment_textView);
        headPraise = (TextView) headView.findViewById(R.id.praise_textView);
        // These counts come from the entity strings. setHeadData later replaces the active tab's
        // count with the server total.
        headComment.setText(String.format(getResources().getString(R.string.classRound_comment), entity.comment));
        headPraise.setText(String.format(getResources().getString(R.string.classRound_praise), entity.praise));
        iconImage.setOnClickListener(this);
        headComment.setOnClickListener(this);
        headPraise.setOnClickListener(this);
        initCursorView(headView);
        // The literal text "null" counts as a missing name, so realname is shown instead.
        if (entity.name != null && !"null".equals(entity.name)) {
            titleText.setText(entity.name);
        } else {
            titleText.setText(entity.realname);
        }
        timeText.setText(entity.time);
        // Turns the two-character sequences backslash-r and backslash-n into real CR and LF
        // characters. For example, the four characters a\nb become a, a line break, then b.
        contentText.setText(entity.content.replace("\\r", "\r").replace("\\n", "\n"));// 设置正确的换行格式
        if (entity.fileList != null) {
            photoGrid.setAdapter(new SingleImgAdapter(this, entity.fileList));
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            photoGrid.setVisibility(View.GONE);
        }
        // The header goes in before any adapter is set. setAdapter happens later, in the detail
        // task or in the offline path.
        dataListView.addHeaderView(headView);
        dataListView.setOnItemClickListener(this);
        dataListView.setCanRefresh(true);
        dataListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at page 1 in mode 1, which clears the list without a
                // progress dialog. onRefreshComplete runs right after the task starts, not when it
                // finishes.
                pageNum = 1;
                executeDetailTask(1);
                dataListView.onRefreshComplete();
            }
        });
        dataListView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Load more asks for the next page in mode 2, which keeps the rows already shown.
                // An offline or failed attempt lowers pageNum again.
                pageNum++;
                executeDetailTask(2);
                dataListView.onLoadMoreComplete();
            }

        });
        // With an empty icon path nothing is loaded, and the image view keeps its layout content.
        if (!TextUtils.isEmpty(entity.iconPath)) {
            bitmapUtils.display(iconImage, entity.iconPath, new BitmapLoadCallBack() {

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                        BitmapLoadFrom from) {
                    int bWidth = bitmap.getWidth(), bHeight = bitmap.getHeight();
                    // The corner radius is half the shorter side, which rounds the icon into a
                    // circle or capsule. For example, a 120x80 bitmap gets a radius of 40.
                    int bDip = bWidth < bHeight ? bWidth / 2 : bHeight / 2;
                    ((ImageView) container).setImageBitmap(CommonUtils.toRoundCorner(bitmap, bDip));
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                }

            });
        }
    }

    /**
     * Slides the cursor from the current tab to index in whole tab steps, then swaps the label
     * colours. For example, a 1080 px screen and a 100 px cursor give offset 220 and a step of
     * 540, so going from tab 0 to tab 1 animates from x 0 to x 540.
     */
    private void changeTab(int index) {
        Animation animation = new TranslateAnimation(curIndex * (bmpWidth + offset * 2), (bmpWidth + offset * 2)
                * index, 0, 0);
        curIndex = index;
        animation.setFillAfter(true);// true:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
        // Only indexes 0 and 1 recolour the labels. Any other index only moves the cursor.
        switch (index) {
            case 0:
                headComment.setTextColor(getResources().getColor(R.color.theme_deep));
                headPraise.setTextColor(getResources().getColor(R.color.theme_blue));
                break;
            case 1:
                headComment.setTextColor(getResources().getColor(R.color.theme_blue));
                headPraise.setTextColor(getResources().getColor(R.color.theme_deep));
                break;
        }
    }

    private void executeCommentTask() {
        // The trimmed text is checked for emptiness and then passed to the task as params[0].
        // Blank input shows a toast and sends nothing.
        String content = inputEdit.getText().toString().trim();
        if (content == null || "".equals(content)) {
            CommonUtils.showToast(this, R.string.commentEdit_null);
            return;
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            CommnetAsyncTask task = new CommnetAsyncTask(ClassRoundDetailActivity.this);
            // The shared thread pool is used instead of the serial default executor, so this
            // request does not queue behind other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
        } else {
            CommonUtils.showToast(this, R.string.network_null);
        }
    }

    /**
     * This can only be reached from the more popup, and initView shows that popup's button only
     * when the post's uid matches the current uid.
     */
    private void executeDeleteTask() {
        if (CommonUtils.isNetworkAvailable(this)) {
            ClassDeleteAsyncTask task = new ClassDeleteAsyncTask(ClassRoundDetailActivity.this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.showToast(this, R.string.network_null);
        }
    }

    // refresh: 0 = reload with loading dialog, 1 = pull to refresh, 2 = load more
    final void executeDetailTask(int refresh) {
        // Modes 0 and 1 clear the list before the request, so an offline or failed refresh leaves
        // it empty. notifyDataSetInvalidated tells the adapter its data is gone.
        refreshType = refresh;
        if (2 != refreshType) {
            entityList.clear();// 刷新
            if (adapter != null) {
                adapter.notifyDataSetInvalidated();
            }
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            ClassDetailAsyncTask task = new ClassDetailAsyncTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, the adapter is still attached once over the empty list. After that the list
            // is only notified.
            if (isFrist) {
                isFrist = false;
                adapter = new ClassRoundDetailAdapter(ClassRoundDetailActivity.this, entityList);
                adapter.setIsGoneSchool(true);
                dataListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            CommonUtils.showToast(this, R.string.network_null);
            // A load-more that can't run takes back its page.
            if (2 == refreshType)
                pageNum--;
        }
    }

    /**
     * Whether this praises or unpraises is decided later, in doInBackground, from entity.isPraise.
     */
    private void executePaiseTask() {
        if (CommonUtils.isNetworkAvailable(this)) {
            ClassPraiAsyncTask task = new ClassPraiAsyncTask(ClassRoundDetailActivity.this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.showToast(this, R.string.network_null);
        }
    }

    /**
     * Each call builds a new full-screen, focusable popup whose centre item reads delete. Its item
     * clicks arrive in moreClickListener.
     */
    private void initBottomPopu(View view) {
        MorePopup mp = new MorePopup(this);
        moreWindow = new PopupWindow(mp.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mp.setMoreClickListener(this);
        mp.setMoreCenter(getResources().getString(R.string.delete));
        moreWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void initCommentPopu(View view, String hint) {
        // The popup is built once, lazily. Later calls only change the hint and show it again,
        // reusing the same inputEdit.
        if (reCommentWindow == null) {
            View recommentView = LayoutInflater.from(ClassRoundDetailActivity.this).inflate(R.layout.popu_classround_commnet,
                    null);
            reCommentWindow = new PopupWindow(recommentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            reCommentWindow.setFocusable(true);
            reCommentWindow.setOutsideTouchable(true);
            // On older platform versions a PopupWindow dismisses on outside touches only when it
            // has a background, hence the empty BitmapDrawable.
            reCommentWindow.setBackgroundDrawable(new BitmapDrawable());
            // Resize mode lets the window shrink when the keyboard opens, so the bottom-anchored
            // input stays above it.
            reCommentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputEdit = (EditText) recommentView.findViewById(R.id.comment_edit);
            Button send = (Button) recommentView.findViewById(R.id.send_button);
            send.setOnClickListener(this);
            reCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup in any way discards the draft text.
                    inputEdit.setText("");
                }
            });
        }
        // A null hint means a plain comment on the post. Otherwise the hint is comment_name
        // followed by the replied-to name and a colon.
        if (hint == null) {
            inputEdit.setHint(getString(R.string.comment_hint) + ":");
        } else {
            inputEdit.setHint(getString(R.string.comment_name) + hint + ":");
        }
        reCommentWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Decodes the cursor drawable only to read its width, centres the cursor in the left half of
     * the screen, and sets that as its start position through the image matrix.
     */
    private void initCursorView(View root) {
        cursor = (ImageView) root.findViewById(R.id.cursor_imageView);
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.drawable.classround_cursor).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: screenW 1080 and bmpWidth 100 give (540 - 100) / 2 = 220. Integer division
        // drops any half pixel.
        offset = (screenW / 2 - bmpWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void initView() {
        Button back = (Button) findViewById(R.id.back_button);
        TextView more = (TextView) findViewById(R.id.more_button);
        TextView title = (TextView) findViewById(R.id.title_textView);
        DrawableCenterTextView comment = (DrawableCenterTextView) findViewById(R.id.comment_button);
        praise = (DrawableCenterTextView) findViewById(R.id.praise_button);
        title.setText(R.string.classRound);
        // The more button stays hidden unless the post's uid equals the current child id.
        if (uid.equals(entity.uid)) {
            more.setBackgroundResource(R.drawable.more_selector);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(this);
        }
        back.setOnClickListener(this);
        comment.setOnClickListener(this);
        praise.setOnClickListener(this);
        // This needs the praise field, which is assigned a few lines above.
        updatePraise();
    }

    private void popupInputMethodWindow() {
        // Posting with zero delay runs the toggle after the current click handler returns, once
        // the popup is on screen. toggleSoftInput flips the keyboard's state rather than forcing
        // it open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * total is the server's count for the active tab, and only that tab's label changes. The empty
     * message shows when entityList is still empty after the rows were added. For a flage other
     * than 0 or 1, msg stays null.
     */
    final void setHeadData(String total) {
        String msg = null;
        switch (flage) {
            case 0:
                headComment.setText(String.format(getResources().getString(R.string.classRound_comment), total));
                msg = getString(R.string.commnet_null);
                break;
            case 1:
                headPraise.setText(String.format(getResources().getString(R.string.classRound_praise), total));
                msg = getString(R.string.praure_null);
                break;
        }
        if (entityList.size() == 0) {
            textNull.setText(msg);
            textNull.setVisibility(View.VISIBLE);
        } else {
            textNull.setVisibility(View.GONE);
        }
    }

    /**
     * After a comment is sent: on the comments tab it reloads page 1 in mode 0 so the new comment
     * appears. On the praise tab it only raises the shown count, turning "4" into "5".
     */
    final void updateComment() {
        if (flage == 0) {
            pageNum = 1;
            executeDetailTask(0);
        } else {
            entity.comment = String.valueOf(Integer.valueOf(entity.comment) + 1);
            headComment.setText(String.format(getResources().getString(R.string.classRound_comment), entity.comment));
        }
    }

    /**
     * The button's icon and colour follow entity.isPraise. This runs from initView and again after
     * each successful praise toggle.
     */
    final void updatePraise() {
        if (entity.isPraise) {
            Drawable dray = getResources().getDrawable(R.drawable.praise_checked);
            praise.setCompoundDrawablesWithIntrinsicBounds(dray, null, null, null);
            praise.setTextColor(getResources().getColor(R.color.red));
        } else {
            Drawable dray = getResources().getDrawable(R.drawable.praise_normal);
            praise.setCompoundDrawablesWithIntrinsicBounds(dray, null, null, null);
            praise.setTextColor(getResources().getColor(R.color.theme_blue));
        }
    }

    @Override
    public void moreClickListener(int id) {
        // more_textView and cancel only close the popup. Delete starts the task, and the popup
        // stays open until the task succeeds.
        switch (id) {
            case R.id.more_textView:
                moreWindow.dismiss();
                break;
            case R.id.cancel_textView:
                moreWindow.dismiss();
                break;
            case R.id.delete_textView:
                // 删除班级圈
                executeDeleteTask();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK is handled as a new comment.
        if (resultCode == RESULT_OK) {
            updateComment();
        }
    }

    @Override
    public void onClick(View v) {
        // The tab labels reset to page 1, set flage, move the cursor, then reload in mode 0.
        // comment_button clears cid so the comment goes on the post itself.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.more_button:
                initBottomPopu(v);
                break;
            case R.id.comment_button:
                cid = null;
                initCommentPopu(v, null);
                popupInputMethodWindow();
                break;
            case R.id.praise_button:
                executePaiseTask();
                break;
            case R.id.comment_textView:
                pageNum = 1;
                flage = 0;
                changeTab(flage);
                executeDetailTask(0);
                break;
            case R.id.praise_textView:
                pageNum = 1;
                flage = 1;
                changeTab(flage);
                executeDetailTask(0);
                break;
            case R.id.send_button:
                executeCommentTask();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_classround_detail);
        // uid comes from the ChildInfo preferences, and entity and flage come from the intent,
        // with flage defaulting to 0.
        SharedPrefUtil sp = new SharedPrefUtil(this, "ChildInfo");
        uid = sp.getString("child_id", null);
        entity = (ClassRoundEntity) getIntent().getSerializableExtra("classRound_entity");
        flage = getIntent().getIntExtra("flage", 0);
        bitmapUtils = new BitmapUtils(this);
        entityList = new ArrayList();
        // This order is required, because addHeadView and changeTab use views and fields that the
        // earlier steps set.
        initView();
        addHeadView();
        // An intent flage of 0 opens comments. Any other value n opens tab n - 1 with isSelection
        // set, because --flage lowers flage before changeTab sees it. For example, 2 opens praises
        // and 1 opens comments scrolled to the first row.
        if (flage == 0) {
            executeDetailTask(0);
        } else {
            isSelection = true;
            changeTab(--flage);
            executeDetailTask(0);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 详情评论
        if (flage == 0 && 1 < position) {
            ClassRoundEntity e = (ClassRoundEntity) entityList.get(position - 2);
            cid = e.id;
            initCommentPopu(view, e.name);
            popupInputMethodWindow();
        }
    }

    /**
     * 删除班级圈 ClassDeleteAsyncTask
     */
    class ClassDeleteAsyncTask extends AsyncTask<Void, Void, HashMap> {

        /**
         * The parameter is not stored. The task reaches the activity through its enclosing
         * instance, as the other tasks here do.
         */
        ClassDeleteAsyncTask(ClassRoundDetailActivity activity) {
        }

        @Override
        protected HashMap doInBackground(Void... params) {
            JSONObject jo = HttpDao.classDelete(entity.id);
            if (jo != null) {
                return HttpHelper.toResultMap(jo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            CommonUtils.dismissProgressDialog();
            // A null result means the server gave no JSON and is shown as a network error.
            // Otherwise the server message is toasted whether or not the delete succeeded.
            if (result != null) {
                String success = (String) result.get("success");
                String msg = (String) result.get("message");
                CommonUtils.showToast(ClassRoundDetailActivity.this, msg);
                // After a successful delete, the list screen is flagged to update and this screen
                // closes with its popup.
                if ("true".equals(success)) {// 删除成功
                    Session.getSession().put("isUpdateClassList", true);
                    moreWindow.dismiss();
                    finish();
                }
            } else {
                CommonUtils.showToast(ClassRoundDetailActivity.this, R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(ClassRoundDetailActivity.this);
        }

    }

    /**
     * 评论或赞列表 ClassDetailAsyncTask
     */
    class ClassDetailAsyncTask extends AsyncTask<Void, Void, HashMap> {
        /** The page's rows, added to entityList on the main thread, where the list reads it. */
        private final ArrayList rows = new ArrayList();

        ClassDetailAsyncTask(ClassRoundDetailActivity activity) {
        }

        @Override
        protected HashMap doInBackground(Void... params) {
            HashMap result = null;
            JSONObject jo = null;
            // The request uses flage to choose comments or praises, and asks for page pageNum with
            // 20 rows.
            switch (flage) {
                case 0:
                    jo = HttpDao.getClassComment(entity.id, pageNum, 20);
                    break;
                case 1:
                    jo = HttpDao.getClassPraise(entity.id, pageNum, 20);
                    break;
            }
            if (jo != null) {
                result = HttpHelper.toResultMap(jo);
                String success = (String) result.get("success");
                if ("true".equals(success)) {
                    try {
                        JSONObject data = jo.getJSONObject("data");
                        JSONArray array = data.getJSONArray("resources");
                        // total and length go into the result as strings. onPostExecute passes
                        // total to setHeadData and compares length with 20.
                        String total = data.optString("total");
                        int length = array.length();
                        result.put("total", total);
                        result.put("length", String.valueOf(length));
                        // Rows go to entityList in onPostExecute. Modes 0 and 1 cleared it
                        // beforehand, and mode 2 keeps earlier pages.
                        for (int i = 0; i < length; i++) {
                            JSONObject j = array.getJSONObject(i);
                            ClassRoundEntity e = new ClassRoundEntity();
                            switch (flage) {
                                case 0:
                                    e.uid = j.optString("c_uid");
                                    e.id = j.optString("c_id");
                                    // Appending "000" multiplies the decimal timestamp by 1000
                                    // before formatTime, so "12" becomes "12000".
                                    e.time = CommonUtils.formatTime(j.optString("c_date") + "000");
                                    e.content = j.optString("c_comment");
                                    e.parentName = j.optString("parent_realname");
                                    break;
                                case 1:
                                    e.uid = j.optString("ua_uid");
                                    e.id = j.optString("ua_id");
                                    e.time = CommonUtils.formatTime(j.optString("ua_time") + "000");
                                    break;
                            }
                            // Both row kinds use class_nick as the name, falling back to realname
                            // when it reads "null" or is empty.
                            e.name = j.optString("class_nick");
                            if ("null".equals(e.name) || "".equals(e.name)) {// 若学生昵称为null，设置学生姓名
                                e.name = j.optString("realname");
                            }
                            e.iconPath = j.optString("avatar");
                            rows.add(e);
                        }
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply without its rows counts as a failed request.
                        result = null;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            // The dialog is dismissed only in mode 0, matching onPreExecute, which shows it only
            // then.
            if (refreshType == 0) {
                CommonUtils.dismissProgressDialog();
            }
            // A failed load-more takes back its page, so the next one asks for it again.
            if (refreshType == 2 && (result == null || !"true".equals(result.get("success")))) {
                pageNum--;
            }
            if (result != null) {
                String success = (String) result.get("success");
                String msg = (String) result.get("message");
                if ("true".equals(success)) {
                    String total = (String) result.get("total");
                    String length = (String) result.get("length");
                    entityList.addAll(rows);
                    setHeadData(total);
                    // A page with fewer than 20 rows is treated as the last one, so load more is
                    // turned off. A full page of 20 keeps it on, and if the next page returns 0
                    // rows it turns off then.
                    if (20 > Integer.valueOf(length)) {
                        dataListView.setCanLoadMore(false);
                    } else {
                        dataListView.setCanLoadMore(true);
                    }
                    // The first success attaches an adapter over entityList. Later loads only
                    // notify it, since the rows were already added to that same list.
                    if (adapter == null) {
                        adapter = new ClassRoundDetailAdapter(ClassRoundDetailActivity.this, entityList);
                        adapter.setIsGoneSchool(true);
                        dataListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Jumps to position 2, the first data row, so a screen opened on a chosen tab
                    // starts at the rows and not at the header.
                    if (isSelection) {
                        isSelection = false;
                        dataListView.setSelection(2);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    CommonUtils.showToast(ClassRoundDetailActivity.this, msg);
                }
            } else {
                // On failure the adapter is still attached once, so the list shows its header over
                // the empty data.
                if (isFrist) {
                    isFrist = false;
                    adapter = new ClassRoundDetailAdapter(ClassRoundDetailActivity.this, entityList);
                    adapter.setIsGoneSchool(true);
                    dataListView.setAdapter(adapter);
                }
                CommonUtils.showToast(ClassRoundDetailActivity.this, R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (refreshType == 0) {
                CommonUtils.showProgressDialog(ClassRoundDetailActivity.this);
            }
        }

    }

    /**
     * 点赞或取消点赞 ClassPraiAsyncTask
     */
    class ClassPraiAsyncTask extends AsyncTask<Void, Void, HashMap> {

        ClassPraiAsyncTask(ClassRoundDetailActivity activity) {
        }

        @Override
        protected HashMap doInBackground(Void... params) {
            JSONObject jo = null;
            // An already-praised post is unpraised and any other is praised. Both calls send uid
            // and the post id.
            if (entity.isPraise) {
                jo = HttpDao.classUnPraise(uid, entity.id);
            } else {
                jo = HttpDao.classPraise(uid, entity.id);
            }
            if (jo != null) {
                return HttpHelper.toResultMap(jo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            CommonUtils.dismissProgressDialog();
            if (result != null) {
                // The analytics event and the session flag are set for any parsed reply, whether
                // or not it reports success.
                com.analytics.event.EventAgent.onEvent(ClassRoundDetailActivity.this, "classroom_interaction", "班级圈互动");
                String success = (String) result.get("success");
                String msg = (String) result.get("message");
                CommonUtils.showToast(ClassRoundDetailActivity.this, msg);
                if ("true".equals(success)) {// 操作成功
                    // The local state flips only after the server confirms. For example, praised
                    // with "7" becomes not praised with "6".
                    if (entity.isPraise) {
                        entity.isPraise = false;
                        entity.praise = String.valueOf(Integer.valueOf(entity.praise) - 1);
                    } else {
                        entity.isPraise = true;
                        entity.praise = String.valueOf(Integer.valueOf(entity.praise) + 1);
                    }
                    headPraise.setText(String.format(getResources().getString(R.string.classRound_praise), entity.praise));
                    updatePraise();
                    // On the praise tab the list reloads from page 1 so the current user's row
                    // appears or disappears.
                    if (1 == flage) {// 赞界面点赞刷新
                        pageNum = 1;
                        executeDetailTask(0);
                    }
                }
                Session.getSession().put("isUpdateClassList", true);
            } else {
                CommonUtils.showToast(ClassRoundDetailActivity.this, R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(ClassRoundDetailActivity.this);
        }

    }

    /**
     * 评论回复 CommnetAsyncTask
     */
    class CommnetAsyncTask extends AsyncTask<String, Void, HashMap> {

        CommnetAsyncTask(ClassRoundDetailActivity activity) {
        }

        @Override
        protected HashMap doInBackground(String... params) {
            // A null cid sends a comment on the post, and a set cid sends a reply to that comment.
            JSONObject jo = HttpDao.classComment(uid, entity.id, params[0], cid);
            if (jo != null) {
                return HttpHelper.toResultMap(jo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap result) {
            super.onPostExecute(result);
            CommonUtils.dismissProgressDialog();
            if (result != null) {
                com.analytics.event.EventAgent.onEvent(ClassRoundDetailActivity.this, "classroom_interaction", "班级圈互动");
                String success = (String) result.get("success");
                String msg = (String) result.get("message");
                CommonUtils.showToast(ClassRoundDetailActivity.this, msg);
                if ("true".equals(success)) {// 回复成功
                    // The popup closes only on success, so a failed send keeps the typed text.
                    if (reCommentWindow != null && reCommentWindow.isShowing()) {
                        reCommentWindow.dismiss();
                    }
                    updateComment();
                    Session.getSession().put("isUpdateClassList", true);
                }
            } else {
                CommonUtils.showToast(ClassRoundDetailActivity.this, R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtils.showProgressDialog(ClassRoundDetailActivity.this);
        }

    }

}
