/*
 * Callback that a wheel calls with the chosen item's index and text.
 */
package com.android.hht.superproject.view;

public interface OnWheelSelectListener {
	
	void onItemSelected(int index, String item);

}
