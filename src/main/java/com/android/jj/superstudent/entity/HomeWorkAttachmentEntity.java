/*
 * Serializable attachment record with a path and three int fields, all public and accessed
 * directly.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:作业的附件信息
 */
public class HomeWorkAttachmentEntity implements Serializable{

	private static final long serialVersionUID = 6975590073086656807L;
	public String path;
	public int type;
	public int second;
	public int content;
	
}
