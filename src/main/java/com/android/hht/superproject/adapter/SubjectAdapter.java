/*
 * List adapter for choosing one subject from VersionInfo entries. Each row shows the entry's value
 * text and a check icon that is visible only while the entry's enabled flag is set. Rows keep a
 * SubjectHolder with their current position. A SubjectClickListener on each row enforces the
 * single choice and reports it through the SubjectClickCallback.
 */
package com.android.hht.superproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.R;
import com.android.hht.superproject.model.VersionInfo;

import java.util.ArrayList;

/**
 * 科目选择Adapter
 * 
 * 
 */
public class SubjectAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the list passed in, and items are cast to VersionInfo.
     */
    ArrayList subjects = new ArrayList();
    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int index) {
        return subjects.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SubjectHolder holder = null;

        if (v == null) {
            holder = new SubjectHolder(this);
            v = LayoutInflater.from(context).inflate(R.layout.subject_select_layout,
                    null);
            v.setTag(holder);
            holder.header = (TextView) v.findViewById(R.id.tv_subject_header);
            holder.checkIcon = (ImageView) v.findViewById(R.id.check_first);
            holder.row = (RelativeLayout) v.findViewById(R.id.rl_subject);
            v.setTag(holder);
            // The row carries the holder too, because the click listener receives the row, not the
            // cell root.
            holder.row.setTag(holder);
        } else {
            holder = (SubjectHolder) v.getTag();
        }
        // The position is rebound on every call because recycled rows move between positions.
        holder.position = position;
        if (((VersionInfo) subjects.get(position)).enabled) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.header.setText(((VersionInfo) subjects.get(position)).value);
        // A new listener is attached on each bind, and it reads the position from the row's holder
        // at click time.
        holder.row.setOnClickListener(new SubjectClickListener(this));
        return v;
    }

    public SubjectAdapter(Context context, ArrayList subjects, SubjectClickCallback listener) {
        this.subjects = subjects;
        this.context = context;
        this.listener = listener;
    }

    private Context context;
    SubjectClickCallback listener = null;
}
