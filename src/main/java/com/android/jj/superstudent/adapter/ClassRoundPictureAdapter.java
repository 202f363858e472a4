/*
 * Shows picture paths in a three-column grid of square cells, each with a delete button, where a
 * marker entry renders as an add-picture tile instead. The cell size is computed once from the
 * screen width. Deleting edits the shared data list directly and then refreshes the grid.
 */
package com.android.jj.superstudent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.image.ImageDownloader;
import com.android.hht.superproject.util.CommonUtils;
import com.android.jj.superstudent.R;

import java.util.List;

public class ClassRoundPictureAdapter extends BaseAdapter {

    List mDatas;

    private Activity mcontext;

    private ImageDownloader mImageDownloadThread;// 网络图片下载线程

    private LayoutInflater mInflater;

    private static final int GRIDVIEWCOUMLENUMBER = 3;// Gridview显示列数

    private static final int GRIDVIEWSPACE = 48;// Gridview 边缘空白像素值

    private int itemsize = 0;

    public ClassRoundPictureAdapter(Activity context, List mlistDatas) {
        mDatas = mlistDatas;
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        mImageDownloadThread = new ImageDownloader();
        // Cell side = (screen width minus 48 dp in pixels) / 3 - 1; for example, a 1080 px screen
        // where the margin comes to 144 px gives 936 / 3 - 1 = 311.
        itemsize = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(mcontext, GRIDVIEWSPACE);
        itemsize = itemsize/GRIDVIEWCOUMLENUMBER -1;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String path = (String) mDatas.get(position);

        // Each call inflates a fresh cell, whether or not convertView was supplied.
        convertView = mInflater.inflate(R.layout.grid_item_homework, null);

        final TextView mDelete = (TextView) convertView.findViewById(R.id.tv_item_homework_delete);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the tapped path, then appends the add marker only if it was not already
                // present, so a deletion never adds a second marker.
                final boolean isContain = mDatas.contains("ClassDynamicActivity.AddPictureButton");
                mDatas.remove(position);
                if (!isContain)
                    mDatas.add("ClassDynamicActivity.AddPictureButton");

                notifyDataSetChanged();
            }
        };
        mDelete.setOnClickListener(onClickListener);
        
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemsize, itemsize);
        convertView.setLayoutParams(lp);

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item_homework);

        // The image is set only when the parent's child count equals position, that is, when this
        // cell is being built as the parent's next child; calls made with any other child count
        // return the cell without an image.
        if (parent.getChildCount() == position) {
            if ("ClassDynamicActivity.AddPictureButton".equals(path)) {
                iv.setImageResource(R.drawable.dynamic_add_picture);
                mDelete.setVisibility(View.GONE);
            } else {
                mImageDownloadThread.loadImage(path, iv, 100, 100, true);
            }
        }

        return convertView;
    }

}
