/*
 * Mutable holder for a user's numeric id, login id, nickname, photo path, token, an integer flag
 * and a raw JSON string, each with a plain getter and setter and no checks.
 */
package com.belleto.bean;

public class UserInfo {
	private int userId;
	private String userLoginId;
	private String nickName;
	private String userPhotoPath;
	private String token;
	/**
	 * Stored as an int, not a boolean; nothing here limits its range, and it reads 0 until set.
	 */
	private int isAuthCredit;
	/**
	 * Kept as an unparsed string; this class neither reads nor validates its content.
	 */
	private String jsonData;

	public int getIsAuthCredit() {
		return isAuthCredit;
	}

	public void setIsAuthCredit(int isAuthCredit) {
		this.isAuthCredit = isAuthCredit;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserPhotoPath() {
		return userPhotoPath;
	}

	public String getToken() {
		return token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserPhotoPath(String userPhotoPath) {
		this.userPhotoPath = userPhotoPath;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
