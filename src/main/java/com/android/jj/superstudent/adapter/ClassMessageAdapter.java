package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.ClassMessageEntity;

import java.util.ArrayList;

/**
 * @description: 班级圈消息列表, one row a message with its text and time.
 */
public class ClassMessageAdapter extends BaseAdapter {

	private final ArrayList lists;
	private final LayoutInflater inflater;

	public ClassMessageAdapter(Context context, ArrayList lists) {
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	/** The list the adapter shows; a later page is added to it. */
	public ArrayList getData() {
		return lists;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_message_item, parent, false);
		}
		ClassMessageEntity entity = (ClassMessageEntity) lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_content)).setText(entity.getContent_introduction());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(entity.getTime());
		return convertView;
	}
}
