package com.android.hht.superproject.view;

/**
 * Checked exception that also holds the wheel it concerns.
 */
public class WheelException extends Exception {

    final WheelView wheelView;

	public WheelException(WheelView paramWheelView, String paramString)
    {
        super(paramString);
        this.wheelView = paramWheelView;
    }

}
