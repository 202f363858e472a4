/*
 * Grid view that measures itself with an effectively unbounded height limit, so it reports the
 * full height of all its rows instead of a bounded, scrolling height.
 */
package com.android.jj.superstudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HeightGridView extends GridView {
    public HeightGridView(Context context) {
        super(context);
    }
    public HeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right to stay
        // within the bits left for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
