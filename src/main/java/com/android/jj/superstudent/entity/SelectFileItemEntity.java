/*
 * Plain serializable holder of a file's name, path and int type, with no validation.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

// 选择本地文件返回的文件信息
public class SelectFileItemEntity implements Serializable
{

	private static final long serialVersionUID = -4004963838301368659L;

	// 文件名
	public String name;

	// 文件路径
	public String path;

	// 文件类型
	public int type;

}
