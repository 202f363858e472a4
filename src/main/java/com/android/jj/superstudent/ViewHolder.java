/*
 * Per-tile state stored as a view tag and read back when a tile is clicked.
 */
package com.android.jj.superstudent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView ivPhoto;
    ImageView ivDel;
    TextView tvName;
    TextView tvTime;
    View v;
    View view;
    String path;
    int type;
    int second;
}
