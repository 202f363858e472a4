package com.android.jj.superstudent.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jj.superstudent.view.DrawableCenterTextView;
import com.android.jj.superstudent.view.HeightGridView;

/**
 * Views of one class circle row. The holder is set as the tag on the row and on its clickable
 * children.
 */
public class CLassRoundAdapter$ViewHolder {
  RelativeLayout classLayout;
  
  HeightGridView classround_item_gv;
  
  DrawableCenterTextView comment;
  
  TextView content;
  
  LinearLayout fileLayout;
  
  LinearLayout forwardFileLayout;
  
  ImageView icon;
  
  ImageView more;
  
  TextView name;
  
  int position;
  
  DrawableCenterTextView praise;
  
  TextView time;
  
  final CLassRoundAdapter adapter;
  
  public CLassRoundAdapter$ViewHolder(CLassRoundAdapter adapter) {
    this.adapter = adapter;
    // -1 until getView binds the row to a list position.
    this.position = -1;
  }
}
