/*
 * Serializable record pairing a class id and nickname with a group id and name, all public fields.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

/** 
 * @package:com.android.jj.superstudent.entity
 * @description:即时通讯组信息
 */
public class IMGroupEntity implements Serializable{

	private static final long serialVersionUID = 6846630981124718853L;
	public String classID;
	public String classNick;
	public String groupID;
	public String groupName;
	
	
}
