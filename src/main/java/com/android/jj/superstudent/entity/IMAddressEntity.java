package com.android.jj.superstudent.entity;

import java.io.Serializable;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:即时通讯用的用户信息/或者是分组信息
 */
public class IMAddressEntity implements Serializable{

	
	private static final long serialVersionUID = -2824474493870867387L;
	/**
	 * One class serves both group rows and friend rows, as the field comments mark. Fields that do
	 * not apply to a row stay null or 0.
	 */
	public int total;//总数(分组)
	public int onlineCount; // 在线人数(分组)
	public int category; //分类ID(分组)
	public String class_id; //班级ID(好友列表)
	public String uid; //用户ID(好友列表)
	public String strNickName; //用户名(好友列表)
	public String strIMSign;  //签名(好友列表)
	public String strUserType; //功能用户类型(好友列表)
	public String usertype; //功能用户类型
	public String url; //头像(好友列表)
	public String strGroupName; //分组名称(分组)
	public String group_id; //分组ID(分组)
	public String strRealName; //真实姓名(分组)
	public String strPhoneNumber; //电话号码(分组)
	public int itemtype; //条目类型
	public boolean bIsOpen;	//是否打开分组
	/**
	 * Explicitly false, which matches the boolean default.
	 */
	public boolean selected = false;//是否被选中
	
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
