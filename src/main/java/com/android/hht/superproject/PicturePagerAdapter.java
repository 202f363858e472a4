/*
 * Pager adapter that builds one image fragment for each path in the list, and shows no pages when
 * the list is null.
 */
package com.android.hht.superproject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.android.hht.superproject.image.ImageFragment;

import java.util.ArrayList;

class PicturePagerAdapter extends FragmentStatePagerAdapter {
	final PictureShowActivity activity;
	public PicturePagerAdapter(PictureShowActivity a,FragmentManager fm, ArrayList p) {
		super(fm);
		this.activity=a;
		paths = p;
		
	}
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}
	@Override
	public Fragment getItem(int position) {
		return ImageFragment.newInstance((String)paths.get(position));
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so
		// replacing or removing paths takes effect.
		return PagerAdapter.POSITION_NONE;
	}
	public ArrayList paths;
}
