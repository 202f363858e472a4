/*
 * Displays one picture, given as an http address or a local file path, in a zoomable view, and
 * lets a long press save it to the device's DCIM folder. The address travels through the arguments
 * bundle from newInstance to onCreate. onCreateView then builds the image view, its
 * PhotoViewAttacher and the BitmapUtils loader, which onActivityCreated needs to load the picture.
 * A long press opens a popup whose centre item triggers saveImage. onDestroy nulls imageView,
 * which tells a late network load callback not to touch the view.
 */
package com.android.hht.superproject.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;

import com.android.hht.superproject.R;
import com.android.hht.superproject.util.CommonUtils;
import com.android.hht.superproject.view.MoreClickListener;
import com.android.hht.superproject.view.MorePopup;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment implements MoreClickListener {
	private String url;
	ImageView imageView;
	PhotoViewAttacher photoAttacher;
	private Bitmap bitmap;
	private BitmapUtils bitmapUtils = null;
	private PopupWindow morePopup;

	public static ImageFragment newInstance(String url) {
		final ImageFragment f = new ImageFragment();

		final Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);

		return f;
	}

	/**
	 * Opens the output file before decoding, so a decode that yields nothing leaves an empty file
	 * that is deleted below. The name puts a second-resolution timestamp before the name taken
	 * from the address, so saving the same picture at different times gives separate files.
	 */
	private void saveImage() {
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.SIMPLIFIED_CHINESE);
		String fileName = sdf.format(new Date()) + "_"
				+ CommonUtils.getFileNameFromUrl(url);
		File file = new File(path, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showToast(getActivity(), R.string.save_img_failed);
			return;
		}
		Bitmap b = null;
		// An address counts as remote only when http starts it at index 0; anything else is
		// decoded as a local file path.
		if (url.indexOf("http") == 0) {
			// A picture still loading has no file in the cache yet.
			File f = bitmapUtils.getBitmapFileFromDiskCache(url);
			b = f == null ? null : BitmapFactory.decodeFile(f.getPath());
		} else {
			b = BitmapFactory.decodeFile(url);
		}
		if (b != null) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (b == null) {
			file.delete();
			CommonUtils.showToast(getActivity(), R.string.save_img_failed);
			return;
		}
		// Asks the media scanner to index the new file so it shows up in gallery apps.
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file));
		getActivity().sendBroadcast(intent);
		CommonUtils.showToast(getActivity(), R.string.save_img_success);
	}

	void showMorePopup(View parent) {
		MorePopup morePopupView = new MorePopup(getActivity());
		// The popup fills the screen and is focusable, so it takes touches and the back key until
		// dismissed.
		morePopup = new PopupWindow(morePopupView.getView(), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		morePopupView.setMoreClickListener(this);
		morePopupView.setCenterText(null, getResources().getString(
				R.string.save_img_dcim), null);
		morePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void moreClickListener(int id) {
		// Ids other than the centre and cancel items are ignored and leave the popup open.
		if (id == R.id.more_centre) {
			morePopup.dismiss();
			saveImage();
		} else if (id == R.id.more_cancel) {
			morePopup.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (url.indexOf("http") == 0) {
			bitmapUtils.display(imageView, url, new ImageLoadCallback(this));
		} else {
			// Local files are decoded by CommonUtils with a 1024 by 768 target, and only this
			// bitmap is kept in the field that onDestroy recycles.
			bitmap = CommonUtils.decodeSampledBitmap(url, 1024, 768);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageBitmap(bitmap);
			// The attacher must be told the drawable changed so its zoom state fits the new
			// picture.
			photoAttacher.update();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_image, container, false);
		imageView = (ImageView) v.findViewById(R.id.fragment_image);
		photoAttacher = new PhotoViewAttacher(imageView);
		bitmapUtils = new BitmapUtils(getActivity());
		photoAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
		photoAttacher.setOnLongClickListener(new ImageLongClickListener(this));
		return v;
	}

	@Override
	public void onDestroy() {
		imageView = null;
		// Network pictures never reach this field, so only the locally decoded bitmap is recycled
		// here.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		super.onDestroy();

	}

}
