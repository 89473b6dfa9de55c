/*
 * Serializable data holder for one user's id, name, photo path, position id and hospital, with a
 * plain getter and setter per field and no validation.
 */
package com.belleto.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and adding or removing
 * members changes the serialized form's identity.
 */
public class StutyUserInfo implements Serializable {

	private int userId;
	private String userName;
	private String userPhotoPath;
	private int userPostionId;
	private String hospital;
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPhotoPath(String userPhotoPath) {
		this.userPhotoPath = userPhotoPath;
	}
	public void setUserPostionId(int userPostionId) {
		this.userPostionId = userPostionId;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public int getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPhotoPath() {
		return userPhotoPath;
	}
	public int getUserPostionId() {
		return userPostionId;
	}
	public String getHospital() {
		return hospital;
	}
	
	
}
