package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkInfoEntity implements Serializable {
	
	private static final long serialVersionUID = 4696234792670906447L;
	public String wkc_id;	// 作业课内ID
	public String work_id;	// 作业ID
	public String work_type;	// 作业类型
	public String strSendClassId;	// 发送班级id
	public String strSendClassName;	// 发送班级名称
	public String strWorkContent;	// 作业内容
	public String strWorkTitle;	// 作业标题
	public String strWorkFinishDate;	// 完成作业日期
	public String strWorkSubmitDate;	// 提交作业日期
	/**
	 * These raw lists start null, and their elements must be serializable too.
	 */
	public ArrayList<String> strAttachmentFilePath;	// 附件路径
	public ArrayList<Integer> recordTime;
	public long lExpiredTime;	// 过期时间
	public int havemark;	// 标记布尔值	
	public int waitmark;	// 待批改布尔值	
	public int commitCount;	// 已提交数量
	public int notCommitCount;	// 未提交数量
	/**
	 * The five rate buckets split 0 to 100 without overlap, so a score of 79 counts only in rate50
	 * and a score of 80 only in rate80.
	 */
	public int rate100;	// 100分数量
	public int rate80;	// 80~99分数量
	public int rate50;	// 50~79分数量
	public int rate20;	// 20~49分数量
	public int rate0;	// 0~19分数量
	public int work_needmark;	// 是否需要批改
	public int wkc_markcount;	// 批改数量
	public int work_rate;	// 完成度
	public int status;	// 作业状态
}
