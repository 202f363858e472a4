/*
 * Shifts the whole drawing of a text view sideways so that its left compound drawable, the padding
 * and the text together sit centred across the view's width. Views without a left drawable draw
 * unchanged.
 */
package com.android.jj.superstudent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable[] ds = getCompoundDrawables();
		if (ds != null) {
			Drawable drawable = ds[0];
			if (drawable != null) {
				String text = getText().toString();
				Paint paint = getPaint();

				float textWidth = paint.measureText(text);

				int drawablePadding = getCompoundDrawablePadding();

				int drawableWidth = drawable.getIntrinsicWidth();

				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// Half the free width becomes the left offset: a 300 px view with 100 px text, a
				// 40 px drawable and 10 px padding gives a body of 150 and x = 75. A body wider
				// than the view gives a negative shift.
				float x = (getWidth() - bodyWidth) / 2;
				canvas.translate(x, 0);
			}
		}
		super.onDraw(canvas);
	}
}
