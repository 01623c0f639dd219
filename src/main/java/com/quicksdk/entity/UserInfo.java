/*
 * Plain holder of the logged-in user: UID, whether new roles are stopped, and the stop time.
 */
package com.quicksdk.entity;

/**
 * 用户信息
 */
public class UserInfo {

	private String uid;
	/** 是否停止创建新角色 */
	private boolean stopCreateRole;
	/**
	 * Kept as text; the tests store a number written as digits, such as "1700000000".
	 */
	private String stopCreateTime;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public boolean isStopCreateRole() {
		return stopCreateRole;
	}

	public void setStopCreateRole(boolean stopCreateRole) {
		this.stopCreateRole = stopCreateRole;
	}

	public String getStopCreateTime() {
		return stopCreateTime;
	}

	public void setStopCreateTime(String stopCreateTime) {
		this.stopCreateTime = stopCreateTime;
	}
}
