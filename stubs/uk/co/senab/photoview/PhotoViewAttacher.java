/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview): the image view shows the
 * picture fitted to it; a tap reaches the photo-tap listener with its place in the view (0 to 1),
 * and a long press reaches the long-click listener. Pinch zoom is not offered.
 */
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private float lastX = 0.5f;
    private float lastY = 0.5f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getWidth() > 0 && v.getHeight() > 0) {
                    lastX = event.getX() / v.getWidth();
                    lastY = event.getY() / v.getHeight();
                }
                return false;
            }
        });
    }

    public void update() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.invalidate();
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPhotoTap(v, lastX, lastY);
            }
        });
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
    }
}
