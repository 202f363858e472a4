/*
 * Holds one app update record as plain strings plus a download progress count, filled through
 * setters and printed by toString. The update flag has a setter but no getter, and the download
 * state has neither, so toString is the only shown code that reads them.
 */
package com.android.hht.superproject.model;

import java.io.Serializable;

/**
 * 程序升级信息实体类
 */
public class UpdateDataInfo implements Serializable {
	/** 版本号 */
	private String version;
	/** 升级提示 */
	private String hasUpdate;
	/** 升级包地址 */
	private String firmwareUrl;
	/** 升级包说明 */
	private String firmwareLog;
	/** 升级包下载状态 */
	private String downloadState;
	/**
	 * Not part of the toString output.
	 */
	private int progress;

	public String getVersion() {
		return version;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setVersion(String s) {
		version = s;
	}

	public String getFirmwareUrl() {
		return firmwareUrl;
	}

	public void setHasUpdate(String s) {
		hasUpdate = s;
	}

	public String getFirmwareLog() {
		return firmwareLog;
	}

	public void setFirmwareUrl(String url) {
		firmwareUrl = url;
	}

	public int getProgress() {
		return progress;
	}

	public void setFirmwareLog(String log) {
		firmwareLog = log;
	}

	@Override
	public String toString() {
		return "UpdateDataInfo [version=" + version + ", hasupdate=" + hasUpdate + ", firewareurl=" + firmwareUrl + ", firewarelog="
				+ firmwareLog + ", downloadState=" + downloadState + "]";
	}
}
