/*
 * Runnable that converts a list position captured at construction into a data index and reports it
 * through the wheel.
 */
package com.android.hht.superproject.view;

class WheelSelectTask implements Runnable {

	final WheelView wheelView;
	
	private final int position;
	
	WheelSelectTask(WheelView wheelView,int position) {
		this.wheelView = wheelView;
		this.position = position;
	}
	
	@Override
	public void run() {
		wheelView.notifySelected(wheelView.getPositionInDataList(position));
	}
	
}
