/*
 * Plain holder of update details: version number and name, package URL, whether the update is
 * required, and an update time kept as text. UpdateTest shows it filled from message strings,
 * where "12" becomes versionCode 12 and an isMust of "1" sets mustUpdate to true.
 */
package com.quicksdk.entity;

/**
 * 游戏更新信息
 */
public class UpdateInfo {

	private int versionCode;
	private String versionUrl;
	/** 是否必须更新 */
	private boolean mustUpdate;
	private String updateTime;
	private String versionName;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
