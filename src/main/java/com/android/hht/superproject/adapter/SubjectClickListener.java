/*
 * Click handler for subject rows that makes the clicked entry the only enabled one, redraws the
 * list and notifies the callback. Clicking the entry that is already enabled does nothing.
 */
package com.android.hht.superproject.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.android.hht.superproject.model.VersionInfo;

class SubjectClickListener implements OnClickListener{
	final SubjectAdapter adapter;
	SubjectClickListener(SubjectAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		SubjectHolder sh = (SubjectHolder) v.getTag();
		if (!((VersionInfo) adapter.subjects.get(sh.position)).enabled) {
			// Clearing every flag first keeps at most one entry enabled.
			for (int i = 0; i < adapter.subjects.size(); i++) {
				((VersionInfo) adapter.subjects.get(i)).enabled = false;
			}
			((VersionInfo) adapter.subjects.get(sh.position)).enabled = true;
			adapter.notifyDataSetChanged();
			if (adapter.listener!=null)
				adapter.listener.onSubjectClick(sh.position);
		}
		
	}
}
