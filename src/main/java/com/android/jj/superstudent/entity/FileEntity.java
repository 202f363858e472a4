/*
 * Serializable record for one file or folder entry, with display fields (icon resource, name, size
 * text, thumbnail path) and a checked flag for selection. Some properties have two accessor
 * spellings over one field. getFId and getfId, like setFId and setfId, both use fId. isFolder and
 * getisFolder, like setFolder and setisFolder, both use isFolder. isChecked and getChecked both
 * read isChecked.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

public class FileEntity implements Serializable {

	private static final long serialVersionUID = 8186837461881804970L;
	private int imageResId;
	private String name;
	/**
	 * Kept as text, so sorting by size needs the caller to parse it. lastModified is the long
	 * field for comparisons.
	 */
	private String size;
	private String path;
	private String thumPath;
	private String createDate;
	private String type;
	private String fId;
	private String id;
	private long lastModified;
	private int position;
	/**
	 * Both flags start false, including with the no-argument constructor.
	 */
	private boolean isFolder = false;
	private boolean isChecked = false;

	public FileEntity() {
	}

	/**
	 * Fills only the icon, name, size and folder flag. Path, type, ids and dates stay null, and
	 * lastModified and position stay 0.
	 */
	public FileEntity(int imageResId, String name, String size, boolean isFolder) {
		this.imageResId = imageResId;
		this.name = name;
		this.size = size;
		this.isFolder = isFolder;
	}

	public boolean getChecked() {
		return isChecked;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getFId() {
		return fId;
	}

	public String getId() {
		return id;
	}

	public int getImageResId() {
		return imageResId;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getPosition() {
		return position;
	}

	public String getSize() {
		return size;
	}

	public String getThumPath() {
		return thumPath;
	}

	public String getType() {
		return type;
	}

	public String getfId() {
		return fId;
	}

	public boolean getisFolder() {
		return isFolder;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFId(String fid) {
		this.fId = fid;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setThumPath(String thumPath) {
		this.thumPath = thumPath;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public void setisFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	@Override
	public String toString() {
		// The prefix reads "FileInfo", and thumPath and lastModified are not printed.
		return "FileInfo [imageResId=" + imageResId + ", name=" + name + ", size=" + size + ", path=" + path
				+ ", createDate=" + createDate + ", type=" + type + ", fId=" + fId + ", id=" + id + ", position="
				+ position + ", isFolder=" + isFolder + ", isChecked=" + isChecked + "]";
	}
}
