package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.image.ImageDownloader;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.FileEntity;

import java.util.ArrayList;

/**
 * @description: 班级圈条目的图片, thumbnails in a grid; a tap shows the pictures full screen from
 * the one tapped.
 */
public class SingleImgAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context mContext;
	private final ArrayList<FileEntity> files;
	private final ImageDownloader downloader = new ImageDownloader();

	public SingleImgAdapter(Context context, ArrayList<FileEntity> files) {
		mContext = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.class_round_img_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_round_img);
		image.setImageResource(R.drawable.defaultpic);
		FileEntity file = files.get(position);
		String thumb = file.getThumPath();
		downloader.loadImage(thumb == null || thumb.length() == 0 ? file.getPath() : thumb, image, 200, 200, true);
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> paths = new ArrayList<String>();
		for (FileEntity file : files) {
			paths.add(file.getPath());
		}
		Intent intent = new Intent(mContext, PictureShowActivity.class);
		intent.putExtra("pic_current_index", (Integer) v.getTag());
		intent.putStringArrayListExtra("pic_path_list", paths);
		intent.putExtra("pic_need_delete", false);
		mContext.startActivity(intent);
	}
}
