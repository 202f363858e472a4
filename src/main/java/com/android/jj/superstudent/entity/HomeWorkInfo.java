package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:作业信息实体
 */
public class HomeWorkInfo implements Serializable{
	
	private static final long serialVersionUID = 6864804488211736295L;
	public String wkc_id; // 作业子ID
	public String wkm_status; // 作业是否提交
	public String work_author; // 发起人(老师姓名)
    public String work_title; // 作业标题
    public String work_desc; // 作业描述
    public String strSendClassName; // 作业发送班级
    public String work_type; // 作业类型
    public String work_id; // 作业ID
    public String work_num; // 作业编号
    public String work_needmark; // 是否需要批改
    public String work_date; // 作业开始时间
    public String work_expire; // 作业截止时间
    public String work_create; // 作业创建时间
    /**
     * Set separately from work_expire; nothing in this class keeps the two in step.
     */
    public long lExpiredTime; // 作业过期时间
    public String avatar; // 老师头像
    public String realname; // 老师名字
    public String re_id; // 学生响应的作业ID
    public boolean replied; // 作业是否回复
    public boolean isAlarm;
    /**
     * Serializing this object requires every element of these lists to be Serializable too.
     */
    public ArrayList<String> strFilePath; // 附件数组
    public ArrayList<Integer> recordTime;
    
}
