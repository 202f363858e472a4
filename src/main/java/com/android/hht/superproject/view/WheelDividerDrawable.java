/*
 * Paints the wheel's selection overlay: a mask over the rows above and below the middle row, a
 * background over the middle row, and a divider line on each of its edges, all sized from
 * itemHeight and wheelSize.
 */
package com.android.hht.superproject.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {

	final WheelView wheelView;
	
	WheelDividerDrawable(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	@Override
	public void draw(Canvas canvas) {
		int screenWidth = wheelView.getWidth();
		Paint line = new Paint();
		line.setColor(wheelView.dividerColor);
		line.setStrokeWidth(wheelView.dividerWidth);
		
		Paint row = new Paint();
		row.setColor(wheelView.selectedBackgroundColor);
		
		Paint mask = new Paint();
		mask.setColor(wheelView.maskColor);
		
		// With itemHeight 40 and wheelSize 5: top mask 0-80, bottom mask 120-200, middle row
		// 80-120, lines at y 80 and 120.
		canvas.drawRect(0, 0, screenWidth, (wheelView.itemHeight * (wheelView.wheelSize / 2)),
				mask);
		canvas.drawRect(0, (wheelView.itemHeight * (wheelView.wheelSize / 2 + 1)),
				screenWidth, (wheelView.itemHeight * wheelView.wheelSize), mask);
		canvas.drawRect(0, (wheelView.itemHeight * (wheelView.wheelSize / 2)),
				screenWidth, (wheelView.itemHeight * (wheelView.wheelSize / 2 + 1)), row);
		canvas.drawLine(0, (wheelView.itemHeight * (wheelView.wheelSize / 2)),
				screenWidth, (wheelView.itemHeight * (wheelView.wheelSize / 2)), line);
		canvas.drawLine(0, (wheelView.itemHeight * (wheelView.wheelSize / 2 + 1)),
				screenWidth, (wheelView.itemHeight * (wheelView.wheelSize / 2 + 1)), line);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	/**
	 * Alpha and color filter are ignored; every draw uses the wheel's colors as they are.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

}
