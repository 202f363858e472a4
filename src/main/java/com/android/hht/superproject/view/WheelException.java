/*
 * Checked exception that keeps a message and the wheel that raised it.
 */
package com.android.hht.superproject.view;

public class WheelException extends Exception {

    final WheelView wheelView;

	public WheelException(WheelView wheelView, String message)
    {
        super(message);
        this.wheelView = wheelView;
    }

}
