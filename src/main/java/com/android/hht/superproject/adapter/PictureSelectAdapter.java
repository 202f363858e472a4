/*
 * Grid adapter for choosing pictures. It keeps one Boolean per path in a parallel checked list,
 * enforces a maximum selection count, reports changes to a SelectionListener and opens
 * PictureShowActivity when a cell is tapped. Views are recycled through ItemHolder. Image loading
 * is left to GridScrollListener and refreshVisibleImages, which fetch only the visible index
 * range. The constructor reads paths.size() to build the checked list once, so it needs a non-null
 * path list, and getView indexes both lists by position.
 */
package com.android.hht.superproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.R;
import com.android.hht.superproject.image.ImageDownloader;
import com.android.hht.superproject.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择Adapter
 * 
 * 
 */
public class PictureSelectAdapter extends BaseAdapter implements OnClickListener, OnCheckedChangeListener {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemHolder holder = null;
		// For a new cell, inflate it, size the image and the check area to the square itemSize,
		// and store the holder in the view tag for reuse.
		if (v == null) {
			v = inflater.inflate(R.layout.pic_select_item, null);
			holder = new ItemHolder(this);
			holder.image = (ImageView) v.findViewById(R.id.select_pictures_image_iv);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					itemSize, itemSize);
			holder.image.setLayoutParams(layoutParams);
			holder.checkBox = (CheckBox) v.findViewById(R.id.select_pic_check);
			holder.checkArea = (RelativeLayout) v.findViewById(R.id.select_pictures_check_rl);
			holder.checkArea.setLayoutParams(layoutParams);
			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}
		// Rebinding happens on every call because a recycled view may have shown a different
		// position.
		holder.position = position;

		// These tags let onCheckedChanged find the row and let the loaders find this image with
		// findViewWithTag.
		holder.checkBox.setTag(position);
		holder.image.setTag(position);
		// The state comes from the checked list, not the view, so recycled cells show the right
		// state. onCheckedChanged leaves the counts unchanged when the stored value already
		// matches.
		if ((Boolean) checked.get(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnCheckedChangeListener(this);
		v.setOnClickListener(this);

		// After the first three loading scroll callbacks, each bound cell starts from the default
		// picture until a visible-range load replaces it.
		if (initialLoadCount >= 3) {
			holder.image.setImageResource(R.drawable.defaultpic);
		}

		return v;
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            持有Activity 引用
	 */
	public PictureSelectAdapter(Activity activity, ArrayList paths, ArrayList selectedPaths, int maxcount,
			int checedcount, int selectcount, GridView gridView, boolean enclosureMode) {
		context = activity;
		this.paths = paths;
		this.selectedPaths = selectedPaths;
		inflater = LayoutInflater.from(activity);
		maxSelect = maxcount;
		checkedCount = checedcount;
		selectedCount = selectcount;
		this.gridView = gridView;
		this.enclosureMode = enclosureMode;
		imageLoader = new ImageDownloader();
		bindScrollListener();
		initCheckedState();
		// The screen width less 70 is split into four; for example, a width of 1080 gives 1010 / 4
		// = 252.
		itemSize = (CommonUtils.getScreenWidth(activity) - 70) / 4;
	}

	/**
	 * Builds one flag per path, true where the path is in selectedPaths. checkedPosition ends as
	 * the last matched index, or stays 0 when nothing matches.
	 */
	private void initCheckedState() {
		int count = paths.size();
		if (selectedPaths == null || selectedPaths.size() == 0) {
			for (int i = 0; i < count; i++) {
				checked.add(false);
			}
		} else {
			for (int i = 0; i < count; i++) {
				String cp = (String) paths.get(i);
				if (selectedPaths.contains(cp)) {
					checked.add(true);
					checkedPosition = i;
				} else {
					checked.add(false);
				}

			}
		}
	}

	private void bindScrollListener() {
		gridView.setOnScrollListener(new GridScrollListener(this));
	}

	GridView gridView;

	public int getCheckedPosition() {
		return checkedPosition;
	}

	/**
	 * 绑定数据
	 */
	ImageDownloader imageLoader = null;
	ArrayList paths = null;
	private ArrayList selectedPaths = null;
	private List checked = new ArrayList();

	public void setListener(SelectionListener l) {
		listener = l;
	}

	/**
	 * 收集选择的图片路径
	 * 
	 * @param selected
	 *            准备收集的list
	 */
	public boolean collectSelected(ArrayList selected) {
		// Returns false only for a null list. Otherwise the list is cleared and refilled with the
		// checked paths in grid order.
		boolean result = false;
		if (selected != null) {
			selected.clear();
			int size = checked.size();
			for (int i = 0; i < size; i++) {
				if ((Boolean) checked.get(i)) {
					selected.add(paths.get(i));
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 刷新图片
	 */
	public void refreshVisibleImages() {
		// The index range comes from the most recent scroll callback.
		this.notifyDataSetChanged();
		for (int i = firstVisible; i <= lastVisible; i++) {
			imageLoader.loadImage((String) paths.get(i),
					(ImageView) gridView.findViewWithTag(i), 128, 128, true);
		}
	}
	@Override
	public int getCount() {
		return paths.size();
	}
	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * checkbox变化回调
	 */
	private SelectionListener listener;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in getView ties the box to its row.
		int position = (Integer) buttonView.getTag();
		// Only a real change from the stored flag moves the two counts. A setChecked that matches
		// the stored state changes nothing here.
		if (!(Boolean) checked.get(position) && isChecked) {
			// At the limit the box is unchecked again. The call that triggers finds the stored
			// flag false and the box unchecked, so neither branch changes the counts.
			if (checkedCount == maxSelect) {
				if (enclosureMode) {
					CommonUtils.showToast(
							context,
							String.format(context.getResources().getString(R.string.enclosure_select_tip),
									maxSelect));
				} else {
					CommonUtils.showToast(context,
							String.format(context.getResources().getString(R.string.pic_select_tip), maxSelect));
				}
				buttonView.setChecked(false);
				return;
			}
			checked.set(position, true);
			checkedCount++;
			selectedCount++;
		} else if ((Boolean) checked.get(position) && !isChecked) {
			checked.set(position, false);
			checkedCount--;
			selectedCount--;
		}
		if (listener != null) {
			int size = checked.size();
			int checkPosition = position;
			// With exactly one selection, the reported position is that of the single checked
			// item, found by scanning. Otherwise it is the row that just changed. For example,
			// with rows 2 and 5 checked and 5 then unchecked, the count is 1 and the position is
			// 2.
			if (1 == selectedCount) {
				for (int i = 0; i < size; i++) {
					if ((Boolean) checked.get(i)) {
						checkPosition = i;
						break;
					}
				}
			}
			listener.onSelectionChanged(selectedCount, checkPosition);
		}
	}
	/**
	 * Item点击阅览大图
	 */
	@Override
	public void onClick(View v) {
		// The holder in the cell's tag gives its current position. The full path list is passed so
		// the viewer can page through all pictures.
		int index = ((ItemHolder) v.getTag()).position;
		Intent i = new Intent(context, PictureShowActivity.class);
		i.putExtra("pic_current_index", index);
		i.putExtra("pic_need_delete", false);
		i.putStringArrayListExtra("pic_path_list", paths);
		context.startActivity(i);
	}

	private Context context;
	private LayoutInflater inflater;
	private int maxSelect = 9;
	private int selectedCount = 0;
	private int checkedCount = 0;
	/**
	 * Counts the loading scroll callbacks up to 3; read by getView and GridScrollListener.
	 */
	int initialLoadCount = 0;
	int firstVisible = -1;// 首个可见项。
	int lastVisible = -1;// 最后可见项。
	private int itemSize = 250;

	/**
	 * Index of the last preselected path found by initCheckedState.
	 */
	private int checkedPosition = 0;

	private boolean enclosureMode = false;
}
