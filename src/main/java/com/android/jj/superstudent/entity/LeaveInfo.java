package com.android.jj.superstudent.entity;

import java.io.Serializable;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:请假信息
 */
public class LeaveInfo implements Serializable{
	
	private static final long serialVersionUID = 4829794574983536171L;
	/**
	 * Every field is a public string with no parsing. Times and status keep whatever text form
	 * they are set in.
	 */
	public String n_id; // 申请ID
	public String n_uid; // 申请人
	public String n_receiver_uid; // 接受人
	public String n_stime; // 开始时间
	public String n_etime; // 截止时间
	public String n_date; // 添加时间
	public String n_updatetime; // 更新时间
	public String n_content; // 请假内容
	public String n_status; // 请假状态
	public String n_reply; // 老师回复
	public String realname;
	public String type;
	public String n_state; // 状态
	public String countTime;
	
}
