/*
 * Notified with the row position when a different subject becomes the chosen one.
 */
package com.android.hht.superproject.adapter;

public interface SubjectClickCallback {
	void onSubjectClick(int position);
}
