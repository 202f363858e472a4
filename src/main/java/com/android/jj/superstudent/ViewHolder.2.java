package com.android.jj.superstudent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用来缓存的view
 */
class ViewHolder {
	// 整个view
	View view;
	// 显示的图片
	ImageView ivPhoto;
	// 图片对应的名称
	TextView tvName;
	// 删除图标
	ImageView ivDel;
	// 语音时间
	TextView tvTime;
	// 图片路径
	String path;
	// 录音时长
	int second;
	// 0代表图片，1代表语音
	int type;
}
