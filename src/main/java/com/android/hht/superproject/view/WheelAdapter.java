/*
 * Feeds a WheelView's list with rows built from the wheel's item layout, padding the item strings
 * with blank rows so the first and last item can reach the middle row, or repeating them endlessly
 * when the wheel loops.
 */
package com.android.hht.superproject.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelAdapter extends BaseAdapter {

	final WheelView wheelView;
	
	private List items = new ArrayList();
	
	public WheelAdapter(WheelView wheelView) {
		super();
		this.wheelView = wheelView;
	}
	
	/**
	 * Copies the elements, so later changes to the caller's list do not reach the wheel.
	 */
	public void setItems(List list) {
		this.items.clear();
		this.items.addAll(list);
	}

	@Override
	public int getCount() {
		// Without looping, adds wheelSize - 1 padding rows: with wheelSize 5 and 3 items the count
		// is 7, positions 0-1 blank, 2-4 items 0-2, 5-6 blank.
		return wheelView.loop ? Integer.MAX_VALUE : (items.size() + wheelView.wheelSize - 1);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(wheelView.getContext()).inflate(
					wheelView.itemLayoutId, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(wheelView.itemTextViewId);
		// Positions below wheelSize / 2 are leading padding; when looping, the modulo wraps
		// positions onto the items, so the list must not be empty here.
		if(position >= wheelView.wheelSize / 2 && 
				(wheelView.loop || position < (items.size() + wheelView.wheelSize / 2))) {
			textView.setText((CharSequence) items.get((position - wheelView.wheelSize / 2) % items.size()));
			convertView.setVisibility(View.VISIBLE);
		} else {
			textView.setText("");
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
