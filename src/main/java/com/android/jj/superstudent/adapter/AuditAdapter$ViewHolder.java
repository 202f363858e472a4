package com.android.jj.superstudent.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one audit row, cached in the row's tag.
 */
class AuditAdapter$ViewHolder {
  CheckBox audit_choice;
  
  TextView cellphone;
  
  ImageView child_icon;
  
  TextView child_name;
  
  TextView parent_name;
}
