package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.MessageEntity;

import java.util.ArrayList;

/**
 * @description: 选择保留的手机号, one row a number, checked as its entity is selected.
 */
public class SelectMobileAdapter extends BaseAdapter {

	private final ArrayList<MessageEntity> lists;
	private final LayoutInflater layoutInflater;

	public SelectMobileAdapter(Context context, ArrayList<MessageEntity> lists) {
		this.lists = lists;
		layoutInflater = LayoutInflater.from(context);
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
			convertView = layoutInflater.inflate(R.layout.dialog_select_mobile_item, parent, false);
		}
		MessageEntity entity = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_mobile)).setText(entity.getChild_mobile());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mobile_checkbox);
		checkBox.setEnabled(false);
		checkBox.setChecked(entity.isSelect());
		return convertView;
	}
}
