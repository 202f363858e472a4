/*
 * Serializable record for one class notice: its text, publish time, class, sender and receipt
 * state. All twelve fields can be filled through the twelve-argument constructor or one at a time
 * through setters. The constructor routes cnID through setCnID and assigns the rest directly;
 * since setCnID only assigns, the result is the same.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:班级公告信息
 */
public class ClassNoticeInfo implements Serializable{

	private static final long serialVersionUID = -7917496738788664700L;
	private String cnID; // 公告ID
    private String cnTitle; // 公告标题
    private String cnContent; // 公告内容
    private String cnTime; // 公告发布时间
    private String cnClassName; // 班级名称
	private String cnClassID; // 班级ID
    private String cnPersonName; // 发布人的名字
    private String cnPersonID; // 发布人的ID
    /**
     * Both the receipt flag here and isReplied below are strings. Callers compare text, and
     * nothing here converts them to booleans or links them to replyNum.
     */
    private String isReply; // 是否需要回执
    private int replyNum; // 回执数量，默认为0
    private String isReplied; // 是否已经回复
    private String cn_Delete_ID; // 删除标识
    
	public ClassNoticeInfo() {
		super();
	}
	
	/**
	 * The parameter order differs from the field order. cn_Delete_ID comes second, and cnClassID
	 * comes before cnClassName, so positional callers must follow this signature rather than the
	 * field list.
	 */
	public ClassNoticeInfo(String cnID, String cn_Delete_ID, String cnTitle, String cnContent,
			String cnTime, String cnClassID, String cnClassName, String cnPersonID,
			String cnPersonName, String isReply, int replyNum, String isReplied) {
		super();
		this.setCnID(cnID);
		this.cn_Delete_ID = cn_Delete_ID;
		this.cnTitle = cnTitle;
		this.cnContent = cnContent;
		this.cnTime = cnTime;
		this.cnClassName = cnClassName;
		this.cnClassID = cnClassID;
		this.cnPersonName = cnPersonName;
		this.cnPersonID = cnPersonID;
		this.isReply = isReply;
		this.replyNum = replyNum;
		this.isReplied = isReplied;
	}

	public String getCnClassID() {
		return cnClassID;
	}

	public String getCnClassName() {
		return cnClassName;
	}

	public String getCnContent() {
		return cnContent;
	}

	public String getCnID() {
		return cnID;
	}
	
	public String getCnPersonID() {
		return cnPersonID;
	}

	public String getCnPersonName() {
		return cnPersonName;
	}

	public String getCnTime() {
		return cnTime;
	}

	public String getCnTitle() {
		return cnTitle;
	}
	
	public String getCn_Delete_ID() {
		return cn_Delete_ID;
	}

	public String getIsReplied() {
		return isReplied;
	}

	public String getIsReply() {
		return isReply;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setCnClassID(String cnClassID) {
		this.cnClassID = cnClassID;
	}

	public void setCnClassName(String cnClassName) {
		this.cnClassName = cnClassName;
	}

	public void setCnContent(String cnContent) {
		this.cnContent = cnContent;
	}

	public void setCnID(String cnID) {
		this.cnID = cnID;
	}

	public void setCnPersonID(String cnPersonID) {
		this.cnPersonID = cnPersonID;
	}

	public void setCnPersonName(String cnPersonName) {
		this.cnPersonName = cnPersonName;
	}

	public void setCnTime(String cnTime) {
		this.cnTime = cnTime;
	}

	public void setCnTitle(String cnTitle) {
		this.cnTitle = cnTitle;
	}
	
	public void setCn_Delete_ID(String cn_Delete_ID) {
		this.cn_Delete_ID = cn_Delete_ID;
	}

	public void setIsReplied(String isReplied) {
		this.isReplied = isReplied;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	
	@Override
	public String toString() {
		// Prints every field except cn_Delete_ID. isReplied appears before replyNum, and null
		// strings print as "null".
		return "ClassNoticeInfo [cnID=" + cnID + ", cnTitle=" + cnTitle
				+ ", cnContent=" + cnContent + ", cnTime=" + cnTime
				+ ", cnClassName=" + cnClassName + ", cnClassID=" + cnClassID
				+ ", cnPersonName=" + cnPersonName + ", cnPersonID=" + cnPersonID
				+ ", isReply=" + isReply + ", isReplied=" + isReplied + ", replyNum=" + replyNum +"]";
	}
	
}
