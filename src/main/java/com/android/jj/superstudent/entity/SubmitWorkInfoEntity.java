package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All fields are public and unchecked. Booleans start false and score starts at 0.
 */
public class SubmitWorkInfoEntity implements Serializable {

	private static final long serialVersionUID = 2211552490234906402L;
	
	public boolean isSubmit;	//是否提交
	public boolean isCorrect;	//是否批改
	public boolean isExpired;	//是否过期
	public boolean isRecommend;	//是否推荐
	public int score;	// 分数
	public String strAvatar;	//头像
	public String strRealname;	//姓名
	public String strSubmitTime;//提交时间
	public String wkc_id;	// 作业课内ID
	public String re_id;	// 推荐ID
	public String studentUid;	// 学生id
	/**
	 * These raw lists start null. Serializing this object fails unless every element put in them
	 * is itself serializable.
	 */
	public ArrayList<Integer> recordTime;	// 录音时间
	public ArrayList<Integer> teacherRecordTime;	// 老师点评录音时间
	public ArrayList<String> teacherRecordPath;	// 老师点评录音路径
	public ArrayList<String> teacherRecordId;	// 老师点评录音id
	public ArrayList<String> strFilePath;	// 附件路径
	public ArrayList<String> teacherFilePath;	// 教师批改附件路径
	public ArrayList<String> hwf_id;	// 作业附件id
	public String class_id;
}
