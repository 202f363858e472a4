/*
 * Lists every picture file found in the media store, newest first, and counts how many of the
 * incoming checked paths are among them. Both lists and the limits from the intent go to the grid
 * adapter. The adapter reports changes through onSelectionChanged, which keeps the count on the
 * done button current. On done, the adapter's collectSelected fills a list that is returned as a
 * String array. Any other click finishes without setting a result.
 */
package com.android.hht.superproject;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.hht.superproject.adapter.PictureSelectAdapter;
import com.android.hht.superproject.adapter.SelectionListener;
import com.android.jj.superstudent.utils.SuperConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择: the pictures on the device, newest first, in a grid to check. pic_path_list comes in
 * checked; pic_select_num places are taken already and pic_max_num is the most (9 unless given).
 * Done returns the checked paths under SelectPicturesActivity.selectedPicturePath.
 */
public class PictureSelectActivity extends Activity implements View.OnClickListener, SelectionListener {

	private PictureSelectAdapter adapter;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_select);
		Intent intent = getIntent();
		ArrayList<String> selected = intent.getStringArrayListExtra("pic_path_list");
		ArrayList<String> paths = queryPictures();
		// Counts only incoming paths that are still on the device: for example, if three come in
		// and one has since been deleted, the count is 2.
		int selectedCount = 0;
		if (selected != null) {
			for (String path : selected) {
				if (paths.contains(path)) {
					selectedCount++;
				}
			}
		}
		GridView grid = (GridView) findViewById(R.id.gv_select_pictures);
		adapter = new PictureSelectAdapter(this, paths, selected, intent.getIntExtra("pic_max_num", 9),
				intent.getIntExtra("pic_select_num", 0), selectedCount, grid, intent.getBooleanExtra("bIsWork", false));
		adapter.setListener(this);
		grid.setAdapter(adapter);
		doneButton = (Button) findViewById(R.id.btn_select_done);
		doneButton.setOnClickListener(this);
		findViewById(R.id.btn_select_back).setOnClickListener(this);
		// Called once here so the done button shows the starting count before any tap.
		onSelectionChanged(selectedCount, 0);
	}

	private ArrayList<String> queryPictures() {
		ArrayList<String> paths = new ArrayList<String>();
		// Only the DATA column is asked for, so index 0 below is the path; the DATE_MODIFIED DESC
		// order puts the newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with a null path, or whose file no longer exists, are skipped, so the grid
				// holds only files it can open.
				if (path != null && new File(path).exists()) {
					paths.add(path);
				}
			}
			// A null cursor leaves the list empty and the grid blank.
			cursor.close();
		}
		return paths;
	}

	@Override
	public void onSelectionChanged(int currentSize, int currentPosition) {
		doneButton.setText(getString(R.string.select_finished) + "(" + currentSize + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_select_done) {
			ArrayList selected = new ArrayList();
			adapter.collectSelected(selected);
			Intent data = new Intent();
			// The cast assumes collectSelected adds only strings.
			data.putExtra(SuperConstants.SELECTED_PICTUREPATH, (String[]) selected.toArray(new String[selected.size()]));
			setResult(RESULT_OK, data);
		}
		// Runs for done and back alike; only done has set RESULT_OK before it.
		finish();
	}
}
