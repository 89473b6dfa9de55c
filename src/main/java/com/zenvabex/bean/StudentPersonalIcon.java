/*
 * Holds a single photo path string, which is null until setUserPhotoPath is called.
 */
package com.zenvabex.bean;

public class StudentPersonalIcon {
    private String userPhotoPath;

    public void setUserPhotoPath(String userPhotoPath) {
        this.userPhotoPath = userPhotoPath;
    }

    public String getUserPhotoPath() {
        return userPhotoPath;
    }
}
