package com.android.hht.superproject.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superproject.R;

/**
 * 更多弹窗: the view of a bottom menu. setMoreCenter offers one action with its cancel,
 * setCenterText one item with its cancel; a tap on the shade or an item reaches the listener.
 */
public class MorePopup implements View.OnClickListener {
	private final View view;
	private MoreClickListener listener;

	public MorePopup(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.more_popup, null);
		for (int id : new int[] { R.id.more_textView, R.id.delete_textView, R.id.cancel_textView,
				R.id.more_centre, R.id.more_cancel }) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	public View getView() {
		return view;
	}

	public void setMoreClickListener(MoreClickListener listener) {
		this.listener = listener;
	}

	public void setMoreCenter(String text) {
		((TextView) view.findViewById(R.id.delete_textView)).setText(text);
		view.findViewById(R.id.more_action).setVisibility(View.VISIBLE);
	}

	public void setCenterText(String top, String center, String bottom) {
		((TextView) view.findViewById(R.id.more_centre)).setText(center);
		view.findViewById(R.id.more_item).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.moreClickListener(v.getId());
		}
	}
}
