/*
 * Holds one shared record of the logged-in user's info, which stays null until setUserInfo is
 * called.
 */
package com.quicksdk;

import com.quicksdk.entity.UserInfo;

/**
 * 当前登录的用户
 */
public class User {

	private static final User INSTANCE = new User();

	private UserInfo userInfo;

	public static User getInstance() {
		return INSTANCE;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
