/*
 * Binds class circle posts (ClassRoundEntity) to list rows that show an avatar, name, text, time,
 * an image grid and comment and praise counts. Tapping a row, its comment area or its praise area
 * opens the detail screen. Each row's ViewHolder records the position it currently shows, and the
 * click listeners read that position to find the entity, so taps still hit the right post after
 * views are recycled. ClassPraiAsyncTask sends a praise or unpraise request off the main thread;
 * on success it flips the entity's isPraise, adjusts its praise count and refreshes the list.
 * updateData swaps in a new list and redraws.
 */
package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.network.HttpHelper;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.ClassRoundDetailActivity;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.android.jj.superstudent.net.HttpDao;
import com.android.jj.superstudent.view.DrawableCenterTextView;
import com.android.jj.superstudent.view.HeightGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CLassRoundAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Raw list of ClassRoundEntity, also read by ClassOnClickListener through the adapter.
     */
    ArrayList lists;
    String uid;
    private LayoutInflater inflater;
    private PopupWindow moreWindow;
    
    /**
     * Loads avatars with a callback, so each bitmap can be rounded before it is shown.
     */
    private BitmapUtils bitmapUtils;

    public CLassRoundAdapter(Context context, ArrayList list, String uid) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.lists = list;
        this.uid = uid;
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * @description: 点赞 执行者
     * @param classRoundEntity
     */
    private void executePraiTask(ClassRoundEntity classRoundEntity) {
        // With no network, only a toast is shown and no task starts.
        if (CommonUtils.isNetworkAvailable(mContext)) {
            // THREAD_POOL_EXECUTOR lets several praise requests run side by side instead of
            // queuing on AsyncTask's serial default.
            new ClassPraiAsyncTask(this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            classRoundEntity);
        } else {
        	CommonUtils.showToast(mContext, R.string.disconnected);
        }
    }
    
    /**
     * The flag travels as the "flage" extra: 0 for the row, 1 for comment, 2 for praise.
     */
    final void intentToDetail(ClassRoundEntity classRoundEntity,int flag){
    	Intent intent = new Intent(mContext, ClassRoundDetailActivity.class);
		intent.putExtra("classRound_entity", classRoundEntity);
		intent.putExtra("flage", flag);
		mContext.startActivity(intent);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.classround_item_new, parent, false);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.classround_icon);
            holder.name = (TextView) convertView.findViewById(R.id.classround_name);
            holder.content = (TextView) convertView
                    .findViewById(R.id.classround_content);
            holder.time = (TextView) convertView.findViewById(R.id.classround_time);
            holder.classround_item_gv = (HeightGridView) convertView.findViewById(R.id.classround_item_gv);
            holder.classLayout = (RelativeLayout) convertView.findViewById(R.id.classLayout);
            holder.comment = (DrawableCenterTextView) convertView.findViewById(R.id.comment);
            holder.praise = (DrawableCenterTextView) convertView.findViewById(R.id.praise);

            convertView.setTag(holder);

            // The holder is also the tag of each clickable child, so a listener can read the
            // current position from the clicked view itself.
            holder.classLayout.setTag(holder);
            holder.comment.setTag(holder);
            holder.praise.setTag(holder);
            holder.icon.setTag(holder);
            holder.classLayout.setOnClickListener(new ClassOnClickListener(this));
            holder.comment.setOnClickListener(new ClassOnClickListener(this));
            holder.praise.setOnClickListener(new ClassOnClickListener(this));
            holder.icon.setOnClickListener(new ClassOnClickListener(this));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Updated on every bind, so listeners attached to a recycled view act on the new item.
        holder.position = position;
        ClassRoundEntity opinionEntity = (ClassRoundEntity) lists.get(position);
        holder.name.setText(opinionEntity.name);
        // Turns literal backslash-r and backslash-n sequences from the data into real line breaks.
        holder.content.setText(opinionEntity.content.replace("\\r", "\r").replace("\\n", "\n"));
        holder.time.setText(opinionEntity.time);
        // Counts are numeric strings: "0" shows the comment_text label and "5" shows 5. A
        // non-numeric value throws NumberFormatException.
        if (Integer.valueOf(opinionEntity.comment) > 0){
        	holder.comment.setText(opinionEntity.comment);
        }else{
        	holder.comment.setText(R.string.comment_text);
        }
        if (Integer.valueOf(opinionEntity.praise) > 0){
        	holder.praise.setText(opinionEntity.praise);
        }else{
        	holder.praise.setText(R.string.praise_text);
        }
        // Icon and colour are set on both branches so a recycled row does not keep the previous
        // post's praised look.
        if (opinionEntity.isPraise){
        	Drawable img=mContext.getResources().getDrawable(R.drawable.icon_praised);
        	holder.praise.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        	holder.praise.setTextColor(mContext.getResources().getColor(R.color.CM5));
        }else{
        	Drawable img=mContext.getResources().getDrawable(R.drawable.icon_praise);
        	holder.praise.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        	holder.praise.setTextColor(mContext.getResources().getColor(R.color.CM1));
        }

        // With an empty icon path, the view shows the default picture, not the one it last showed.
        if (TextUtils.isEmpty(opinionEntity.iconPath)) {
            holder.icon.setImageResource(R.drawable.icon_common_small);
        } else {
            bitmapUtils.display(holder.icon, opinionEntity.iconPath,new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // 以短边的一半为半径裁成圆形头像
                    int height = 0;
                    int width = bitmap.getWidth();
                    if (width < bitmap.getHeight()) {
                        height = width;
                    } else {
                        height = bitmap.getHeight();
                    }
                    // For a 120 by 80 bitmap the shorter side is 80, so the corner radius is 40.
                    width = height / 2;
                    view.setImageBitmap( CommonUtils.toRoundCorner(bitmap, width));
                }

                // On failure the view keeps whatever image it already shows.
                @Override
                public void onLoadFailed(ImageView view, String url, Drawable drawable) {

                }
            });
        }
        
		if (opinionEntity.fileList != null) {
			// A new SingleImgAdapter is made on each bind; the grid is hidden when fileList is
			// null.
			SingleImgAdapter adapter = new SingleImgAdapter(mContext,
					opinionEntity.fileList);
			holder.classround_item_gv.setAdapter(adapter);
			holder.classround_item_gv.setVisibility(View.VISIBLE);
		}else{
			holder.classround_item_gv.setVisibility(View.GONE);
		}

        return convertView;
    }

    public void updateData(ArrayList list) {
        this.lists = list;
        // Redraws the rows from the new list.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        RelativeLayout classLayout;

        HeightGridView classround_item_gv;

        DrawableCenterTextView comment;

        TextView content;

        LinearLayout fileLayout;

        LinearLayout forwardFileLayout;

        ImageView icon;

        ImageView more;

        TextView name;

        int position;

        DrawableCenterTextView praise;

        TextView time;

        final CLassRoundAdapter adapter;

        public ViewHolder(CLassRoundAdapter adapter) {
            this.adapter = adapter;
            // Stays -1 until the first bind sets a real position.
            this.position = -1;
        }
    }

    /**
     * @description: 班级圈item点击事件
     */
    static class ClassOnClickListener implements View.OnClickListener {
        final CLassRoundAdapter adapter;

        ClassOnClickListener(CLassRoundAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // The position comes from the holder stored on the clicked view, not from when the
            // listener was created.
            int position = ((ViewHolder)view.getTag()).position;
            ClassRoundEntity entity = (ClassRoundEntity)this.adapter.lists.get(position);
            // Other ids, including the avatar, fall to default and do nothing.
            switch (view.getId()) {
            case R.id.classLayout:
                this.adapter.intentToDetail(entity, 0);
                break;
            case R.id.comment:
                this.adapter.intentToDetail(entity, 1);
                break;
            case R.id.praise:
                this.adapter.intentToDetail(entity, 2);
                break;
            default:
                break;
            }
        }
    }

    /**
     * @description: 班级圈item点赞
     */
    static class ClassPraiAsyncTask extends AsyncTask<ClassRoundEntity, Void, HashMap> {
        private ClassRoundEntity entity;

        final CLassRoundAdapter adapter;

        ClassPraiAsyncTask(CLassRoundAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected HashMap doInBackground(ClassRoundEntity... entities) {
            HashMap resultMap = null;
            this.entity = entities[0];
            JSONObject result;
            // The entity's current isPraise picks the request: unpraise when already praised,
            // praise otherwise.
            if (this.entity.isPraise) {
                result = HttpDao.classUnPraise(this.adapter.uid, this.entity.id);
            } else {
                result = HttpDao.classPraise(this.adapter.uid, this.entity.id);
            }
            // A null response leaves the map null, which onPostExecute reports as a network error.
            if (result != null)
                resultMap = HttpHelper.toResultMap(result);
            return resultMap;
        }

        @Override
        protected void onPostExecute(HashMap resultMap) {
            super.onPostExecute(resultMap);
            // Dismisses the dialog shown in onPreExecute, whatever the outcome.
            CommonUtils.dismissProgressDialog();
            if (resultMap != null) {
                String success = (String)resultMap.get("success");
                String message = (String)resultMap.get("message");
                // The server's message is shown whether or not the request succeeded.
                CommonUtils.showToast(this.adapter.mContext, message);
                // Only the string "true" counts as success; for example, praise "3" with isPraise
                // false becomes "4" with isPraise true, and the reverse takes "4" back to "3".
                if ("true".equals(success)) {
                    if (this.entity.isPraise) {
                        this.entity.isPraise = false;
                        this.entity.praise = String.valueOf(Integer.parseInt(this.entity.praise) - 1);
                    } else {
                        this.entity.isPraise = true;
                        this.entity.praise = String.valueOf(Integer.parseInt(this.entity.praise) + 1);
                    } 
                    this.adapter.notifyDataSetChanged();
                } 
            } else {
                CommonUtils.showToast(this.adapter.mContext, R.string.network_error);
            } 
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts.
            CommonUtils.showProgressDialog(this.adapter.mContext);
        }
    }
}
