/*
 * Keeps the live user's phone, signature and host flag in memory; login only records the phone,
 * while the signature and host flag are set through their own setters.
 */
package com.belleto.zhibo;

import android.content.Context;

/**
 * 直播用户：登录账号（手机号）、腾讯云 UserSig、是否是房间创建者（主播）。
 */
public class UserInfo {
	/**
	 * Fields start as empty strings and false, so the getters return those until a setter changes
	 * them.
	 */
	private String userPhone = "";
	private String usersig = "";
	private boolean isCreater = false;

	/** 以手机号作为直播账号登录 */
	public void login(Context context, String phone) {
		userPhone = phone;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUsersig() {
		return usersig;
	}

	public void setUsersig(String usersig) {
		this.usersig = usersig;
	}

	public boolean isCreater() {
		return isCreater;
	}

	public void setIsCreater(boolean isCreater) {
		this.isCreater = isCreater;
	}
}
