/*
 * Binds ClassRoundEntity rows into recycled row views that show a name, a time, optional
 * reply-style text and a rounded avatar. getView fills a ViewHolder cached in the row's tag,
 * attaches a fresh ContentClickListener to the expand toggle, and starts a TextLineTask whose
 * main-thread callback decides whether the text needs collapsing to seven lines. The task and the
 * listener act on the same holder views: the task sets the collapsed state, and the listener flips
 * between that and the fully expanded state. Avatars load through xUtils BitmapUtils and are
 * cropped to round corners when they arrive.
 */
package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.ClassRoundEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

public class ClassRoundDetailAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Toggles one row's text between fully expanded and seven lines with an end ellipsis, and
	 * swaps the toggle's label to match; clickMore true means the next click expands.
	 */
	class ContentClickListener implements View.OnClickListener {
		private ViewHolder holder;

		private boolean clickMore;

		public ContentClickListener(ViewHolder holder) {
			// Starts true because TextLineTask leaves a long row collapsed, so the first click
			// must expand it.
			this.clickMore = true;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if (this.clickMore) {
				clickMore = false;
				holder.content.setEllipsize(null);
				// clickMore is false at this point, so this turns single-line mode off, which
				// lifts the line cap along with the ellipsis cleared just above.
				holder.content.setSingleLine(clickMore);
				holder.moreContent.setText(mContext.getResources().getString(R.string.common_text_up));

			} else {
				clickMore = true;
				holder.content.setEllipsize(TextUtils.TruncateAt.END);
				holder.content.setMaxLines(7);
				holder.moreContent.setText(mContext.getResources().getString(R.string.common_text_down));
			}

		}

	}

	public static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView school;
		TextView time;
		TextView content;
		TextView moreContent;

		/**
		 * Stays -1 until getView binds the holder to a row.
		 */
		int position = -1;
	}

	Context mContext;

	private ArrayList lists;

	private LayoutInflater inflater;
	private boolean isGoneSchool;

	private BitmapUtils bitmapUtils;

	public ClassRoundDetailAdapter(Context context, ArrayList l) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.lists = l;
		bitmapUtils = new BitmapUtils(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates its views once and caches them in a ViewHolder stored as the row's
		// tag; a recycled row gets that holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_class_round_detail, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.viewgroup_icon);
			holder.name = (TextView) convertView.findViewById(R.id.view_class_name);
			holder.time = (TextView) convertView.findViewById(R.id.view_class_round_time);
			holder.content = (TextView) convertView.findViewById(R.id.view_class_text);
			holder.moreContent = (TextView) convertView.findViewById(R.id.view_more_text);
			convertView.setTag(holder);
			holder.icon.setTag(holder);
			holder.icon.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ClassRoundEntity entity = (ClassRoundEntity) lists.get(position);
		holder.position = position;
		holder.name.setText(entity.name);
		holder.time.setText(entity.time);
		// Null or empty content hides both the text and its toggle, and no listener or line-count
		// task is set up for that row.
		if (entity.content == null || "".equals(entity.content)) {
			holder.content.setVisibility(View.GONE);
			holder.moreContent.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.moreContent.setVisibility(View.VISIBLE);
			// A parentName that is null, empty or the literal text "null" marks a top-level entry;
			// any other value makes the text read as a reply: the reply label, the parent's name
			// in blue, a full-width colon, then the content.
			if (entity.parentName == null || "".equals(entity.parentName) || "null".equals(entity.parentName)) {
				holder.content.setText(entity.content);
			} else {
				Spanned span = Html.fromHtml(mContext.getString(R.string.comment_edittext_reply)
						+ "<font color=#4497df>" + entity.parentName + "</font>" + "： "
						+ entity.content);
				holder.content.setText(span);
			}
			// A new listener on each bind resets the toggle state so it matches the collapse that
			// TextLineTask applies.
			holder.moreContent.setOnClickListener(new ContentClickListener(holder));
			new TextLineTask(holder.content, holder.moreContent).execute();
		}

		if (!TextUtils.isEmpty(entity.iconPath)) {
			bitmapUtils.display(holder.icon, entity.iconPath, new BitmapLoadCallBack<View>(){
				 @Override
			        public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			                BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The corner radius is half the shorter side, so a 120x80 bitmap gets radius
					// 40, and a square image comes out as a circle.
					final int w = bitmap.getWidth();
				    final int h = bitmap.getHeight();
				    final int size = w >= h ? h : w;
			        ((ImageView) container).setImageBitmap(CommonUtils.toRoundCorner(bitmap, size / 2));
			   }
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
					
				}

			});
		}

		return convertView;
	}

	/**
	 * Does no background work; it only moves the line-count check into onPostExecute on the main
	 * thread, after getView has returned, when the TextView may have laid out the text just set
	 * and getLineCount can report it.
	 */
	private class TextLineTask extends AsyncTask<Void, Void, Integer> {
		private TextView content;
		private TextView moreContent;

		public TextLineTask(TextView content, TextView more) {
			this.content = content;
			this.moreContent = more;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int lineCount = content.getLineCount();
			TextUtils.TruncateAt ellipsize = content.getEllipsize();
			// More than seven lines, or exactly seven with an END ellipsis already in place (text
			// already cut to seven), means the text overflows: collapse it and show the expand
			// label. Any shorter text hides the toggle.
			if (lineCount > 7 || (TextUtils.TruncateAt.END == ellipsize && 7 == lineCount)) {
				moreContent.setVisibility(View.VISIBLE);
				content.setEllipsize(TextUtils.TruncateAt.END);
				content.setMaxLines(7);
				moreContent.setText(mContext.getResources().getString(R.string.common_text_down));
			} else {
				moreContent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	public void setIsGoneSchool(boolean isGone){
		this.isGoneSchool = isGone;
	}

}
