/*
 * Holds a single photo path string behind a plain getter and setter.
 */
package com.belleto.bean;

public class UploadImg {
	private String userPhotoPath;

	public String getUserPhotoPath() {
		return userPhotoPath;
	}

	public void setUserPhotoPath(String userPhotoPath) {
		this.userPhotoPath = userPhotoPath;
	}

}
