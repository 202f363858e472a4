package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.IMAddressEntity;

import java.util.List;

/**
 * @description: 选择老师, one row a teacher; a tap checks the row, and with single the others are
 * unchecked.
 */
public class SelectClassAdapter extends BaseAdapter implements View.OnClickListener {

	private final List<IMAddressEntity> list;
	private final LayoutInflater inflater;
	private final boolean single;

	public SelectClassAdapter(Context context, List<IMAddressEntity> list, boolean single) {
		this.list = list;
		this.single = single;
		inflater = LayoutInflater.from(context);
	}

	/** The uid of the checked teacher, "" when none is. */
	public String getSelectClassID() {
		for (IMAddressEntity entity : list) {
			if (entity.isSelected()) {
				return entity.uid;
			}
		}
		return "";
	}

	public String getSelectClassName() {
		for (IMAddressEntity entity : list) {
			if (entity.isSelected()) {
				return entity.strNickName;
			}
		}
		return "";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_class_item, parent, false);
		}
		IMAddressEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_select_class_name)).setText(entity.strNickName);
		((CheckBox) convertView.findViewById(R.id.cb_select_class)).setChecked(entity.isSelected());
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		IMAddressEntity clicked = list.get((Integer) v.getTag());
		boolean select = !clicked.isSelected();
		if (single) {
			for (IMAddressEntity entity : list) {
				entity.setSelected(false);
			}
		}
		clicked.setSelected(select);
		notifyDataSetChanged();
	}
}
