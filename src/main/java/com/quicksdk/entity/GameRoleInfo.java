/*
 * Plain holder of a game role's ID; the tests set it before calling the plug-in.
 */
package com.quicksdk.entity;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {

	private String gameRoleID;

	public String getGameRoleID() {
		return gameRoleID;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}
}
