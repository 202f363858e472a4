package com.android.hht.superproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a list that shows wheelSize rows, the middle one being the selection. Scrolling
 * snaps a row into the middle, and each new selection is reported to the OnWheelSelectListener.
 */
public class WheelView extends ListView {

	int wheelSize = 3;
	boolean loop;
	int itemLayoutId = android.R.layout.simple_list_item_1;
	int itemTextViewId = android.R.id.text1;
	int itemHeight;
	int dividerColor = 0xFF2FA6E8;
	int dividerWidth = 2;
	int selectedBackgroundColor = 0x222FA6E8;
	int maskColor = 0x88FFFFFF;

	private final WheelAdapter adapter;
	private List items = new ArrayList();
	private OnWheelSelectListener listener;
	private int selectedPosition = -1;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new WheelAdapter(this);
		setAdapter(adapter);
		setOnScrollListener(new WheelScrollListener(this));
	}

	/** The number of rows shown, odd so that one row is in the middle. */
	public void setWheelSize(int wheelSize) throws WheelException {
		if (wheelSize < 3 || wheelSize % 2 == 0) {
			throw new WheelException(this, "wheel size must be odd and at least 3");
		}
		this.wheelSize = wheelSize;
		adapter.notifyDataSetChanged();
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
		adapter.notifyDataSetChanged();
	}

	public void setItems(List list) {
		items = new ArrayList(list);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		selectedPosition = -1;
		setSelection(loop ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() : 0);
	}

	public void setOnWheelSelectListener(OnWheelSelectListener listener) {
		this.listener = listener;
	}

	/** Once a row's height is known, the wheel is wheelSize rows high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (itemHeight > 0) {
			setMeasuredDimension(getMeasuredWidth(), itemHeight * wheelSize);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View first = getChildAt(0);
		if (first != null && itemHeight != first.getHeight()) {
			itemHeight = first.getHeight();
			setBackground(new WheelDividerDrawable(this));
			post(new Runnable() {
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/** Works out which row is in the middle, and reports it when it changed. */
	void refreshItems() {
		View first = getChildAt(0);
		if (first == null || items.isEmpty()) {
			return;
		}
		int position = getFirstVisiblePosition() + wheelSize / 2;
		if (itemHeight > 0 && Math.abs(first.getY()) > itemHeight / 2) {
			position++;
		}
		if (!loop) {
			position = Math.min(position, items.size() - 1 + wheelSize / 2);
		}
		if (position != selectedPosition) {
			selectedPosition = position;
			post(new WheelSelectTask(this, position));
		}
	}

	/** The data index of the item that the adapter shows at this row. */
	int getPositionInDataList(int position) {
		return (position - wheelSize / 2) % items.size();
	}

	void notifySelected(int index) {
		if (listener != null) {
			listener.onItemSelected(index, (String) items.get(index));
		}
	}

	/** The distance to scroll for the first row's offset y. */
	int toScrollDistance(float y) {
		return (int) y;
	}
}
