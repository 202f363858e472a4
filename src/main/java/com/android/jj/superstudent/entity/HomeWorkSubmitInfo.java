/*
 * Serializable submission record with public fields only: strings for the author, description and
 * work ids, a list of attachment paths and a list of integers. Nothing here keeps the two lists
 * the same length.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:作业回复者用的实体
 */
public class HomeWorkSubmitInfo implements Serializable{

	private static final long serialVersionUID = -8970309000715060147L;
	public String re_author; // 发起人(学生姓名)
    public String re_desc; // 作业描述
    public String re_work; // 作业ID
    public String re_wcid; // 作业子ID（ACTION WORK CHILD ID）
    public String re_student;
    public ArrayList<String> strFilePath; // 附件数组
    public ArrayList<Integer> recordTime;
    
}
