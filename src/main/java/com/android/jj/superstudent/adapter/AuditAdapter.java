/*
 * Binds a list of MessageEntity items awaiting audit to rows that show an avatar, the child name,
 * a formatted parent name, a phone number and a checkbox. Row views are reused through a
 * ViewHolder kept as the view tag. The addtype given at construction decides whether the checkbox
 * is hidden.
 */
package com.android.jj.superstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.image.ImageDownloader;
import com.android.jj.superstudent.R;
import com.android.jj.superstudent.entity.MessageEntity;

import java.util.List;

/**
 * @Title:AuditAdapter.java
 * @description:  待审核列表
 */
public class AuditAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; getView casts each element to MessageEntity.
	 */
	private List lists ;
    private LayoutInflater layoutInflater;
    private String addtype;

	public AuditAdapter(Context context, List li, String addtype) {
		this.context = context;
		this.lists = li;
        layoutInflater = LayoutInflater.from(this.context);
        this.addtype = addtype;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // A row is inflated only when no recycled view is offered; the holder caches the child
            // views so later binds skip findViewById.
            convertView = layoutInflater.inflate(R.layout.audit_list_item, null);
            holder = new ViewHolder();
            holder.child_icon = (ImageView)convertView.findViewById(R.id.child_icon);
            holder.child_name = (TextView)convertView.findViewById(R.id.child_name);
            holder.parent_name = (TextView)convertView.findViewById(R.id.parent_name);
            holder.cellphone = (TextView)convertView.findViewById(R.id.cellphone);
            holder.audit_choice = (CheckBox)convertView.findViewById(R.id.is_audit_checkbox);
            // Disabled, so the box only mirrors isSelect and cannot be toggled by touch.
            holder.audit_choice.setEnabled(false);

            //添加类型为 parents 时隐藏多选框
            if ("parents".equals(addtype)) {
                // Set once at inflation; because addtype is fixed for the adapter, recycled rows
                // keep the same visibility.
                holder.audit_choice.setVisibility(View.INVISIBLE);
            }

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        MessageEntity messageEntity = (MessageEntity)lists.get(position);
        if (messageEntity != null){
            String iconPath = messageEntity.getAvatarPath();
            // Only null falls back to the default icon; any other path, empty included, goes to
            // the downloader.
            if (iconPath == null){
                holder.child_icon.setImageResource(R.drawable.icon_common_small);
            }else{
                ImageDownloader downloader = new ImageDownloader();
                downloader.loadImage(iconPath, holder.child_icon, context,102);
            }

            holder.child_name.setText(messageEntity.getChild_name());
            // The parent name is inserted into the boy_parent format string.
            holder.parent_name.setText(String.format(context.getResources().getString(R.string.boy_parent), messageEntity.getParent_name()));
            holder.cellphone.setText(messageEntity.getCellphone());
            // Set on every bind so a recycled row does not keep the previous item's check state.
            holder.audit_choice.setChecked(messageEntity.isSelect());
        }

        return convertView;
	}

    static class ViewHolder {
        CheckBox audit_choice;

        TextView cellphone;

        ImageView child_icon;

        TextView child_name;

        TextView parent_name;
    }
}
