/*
 * Cached views of one subject row and the position it shows, which click handling reads from the
 * row tag.
 */
package com.android.hht.superproject.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 科目选择Holder
 * 
 * 
 */
class SubjectHolder {
    TextView header;
    ImageView checkIcon;
    RelativeLayout row;
    SubjectHolder(SubjectAdapter p){
        parent=p;
    }
    final SubjectAdapter parent;
    int position;
}
