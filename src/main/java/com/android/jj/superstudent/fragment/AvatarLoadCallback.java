/*
 * Rounds the corners of a loaded avatar bitmap and puts the result into the target view; a failed
 * load leaves the view as it was.
 */
package com.android.jj.superstudent.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.hht.superproject.util.CommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class AvatarLoadCallback extends BitmapLoadCallBack {
    final UserFragment fragment;

    AvatarLoadCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(View container, String uri,
            Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        // The container is cast to ImageView, so this callback may only be passed to display calls
        // whose target is an ImageView, as setAvatar does.
        Bitmap rounded = CommonUtils.toRoundCorner(bitmap, 75);
        ((ImageView) container).setImageBitmap(rounded);
    }

    @Override
    public void onLoadFailed(View container, String uri,
            Drawable drawable) {
    }
}
