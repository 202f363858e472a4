/*
 * Pages through the paths in a ViewPager starting at pic_current_index, while PictureShowHelper
 * builds the thumbnail strip. The helper reads this activity's package-visible fields, so they
 * must be set before showThumbs. currentIndex follows the selected page and is where a closed
 * preview returns. Deleting removes a path, tells the pager adapter, and rebuilds the strip.
 * Leaving through onBackPressed returns the list that remains.
 */
package com.android.hht.superproject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片浏览: the pictures of pic_path_list full screen, paged from pic_current_index, with their
 * thumbnails below. With pic_need_delete the shown picture can be deleted; leaving returns the
 * pictures that remain under pic_path_list.
 */
public class PictureShowActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	Context context;
	ArrayList paths;
	int currentIndex;
	LinearLayout thumbLayout;
	ImageView mainImage;
	BitmapUtils bitmapUtils;
	private ViewPager pager;
	private PicturePagerAdapter adapter;
	private PictureShowHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);
		context = this;
		bitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		paths = intent.getStringArrayListExtra("pic_path_list");
		// A missing extra becomes an empty list, so the size checks and deletion below work on
		// nothing instead of failing.
		if (paths == null) {
			paths = new ArrayList();
		}
		currentIndex = intent.getIntExtra("pic_current_index", 0);
		thumbLayout = (LinearLayout) findViewById(R.id.ll_picture_thumbs);
		mainImage = (ImageView) findViewById(R.id.iv_picture_main);
		mainImage.setOnClickListener(this);
		Button delete = (Button) findViewById(R.id.btn_picture_delete);
		delete.setVisibility(intent.getBooleanExtra("pic_need_delete", false) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(this);
		findViewById(R.id.btn_picture_back).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.vp_pictures);
		adapter = new PicturePagerAdapter(this, getSupportFragmentManager(), paths);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentIndex);
		pager.addOnPageChangeListener(this);
		// Created last because showThumbs reads paths, thumbLayout and bitmapUtils, which are all
		// set above.
		helper = new PictureShowHelper(this);
		helper.showThumbs();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_picture_delete) {
			deleteCurrent();
		} else if (id == R.id.iv_picture_main) {
			// The thumbnail's preview closes on a tap, back to the pages at its picture.
			mainImage.setVisibility(View.GONE);
			pager.setCurrentItem(currentIndex);
		} else {
			onBackPressed();
		}
	}

	private void deleteCurrent() {
		if (paths.isEmpty()) {
			return;
		}
		// Removes the page on screen, found by the pager's position.
		paths.remove(pager.getCurrentItem());
		if (paths.isEmpty()) {
			// Deleting the only picture leaves at once and returns an empty list.
			onBackPressed();
			return;
		}
		adapter.notifyDataSetChanged();
		// Keeps the index in range: deleting index 4 of five pictures leaves four, so min(4, 3)
		// gives 3.
		currentIndex = Math.min(pager.getCurrentItem(), paths.size() - 1);
		// The strip is rebuilt from scratch so each thumbnail's tag again matches its picture's
		// position.
		helper.showThumbs();
	}

	/** The preview of a tapped thumbnail, shown above the pages. */
	void showMainImage() {
		mainImage.setBackgroundDrawable(null);
		mainImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The result is RESULT_OK with the remaining list even when nothing was deleted.
		data.putStringArrayListExtra("pic_path_list", paths);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// Remembered so that closing a thumbnail preview returns the pager to this page.
		currentIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
