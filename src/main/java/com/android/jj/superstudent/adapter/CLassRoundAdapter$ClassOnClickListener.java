package com.android.jj.superstudent.adapter;

import android.view.View;

import com.android.jj.superstudent.entity.ClassRoundEntity;

/**
 * @description: 班级圈item点击事件
 */
class CLassRoundAdapter$ClassOnClickListener implements View.OnClickListener {
  final CLassRoundAdapter adapter;
  
  CLassRoundAdapter$ClassOnClickListener(CLassRoundAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view) {
    // Every clickable view holds the row's holder as its tag, so position is that of the last
    // bind.
    int position = ((CLassRoundAdapter$ViewHolder)view.getTag()).position;
    ClassRoundEntity entity = (ClassRoundEntity)this.adapter.lists.get(position);
    // Each listed view id opens the detail screen with its own flag. Clicks on any other view do
    // nothing.
    switch (view.getId()) {
    case 2131427615:
      this.adapter.intentToDetail(entity, 0);
      break;
    case 2131427622:
      this.adapter.intentToDetail(entity, 1);
      break;
    case 2131427623:
      this.adapter.intentToDetail(entity, 2);
      break;
    default:
      break;
    }
  }
}
