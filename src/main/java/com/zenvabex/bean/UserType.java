/*
 * Carries three int codes, identity type, status and completion, through plain accessors. The
 * class gives the numbers no meaning, checks no range, and each one is 0 until set.
 */
package com.zenvabex.bean;

public class UserType {
    private int identityType;
    private int status;
    private int isComplete;

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsComplete() {
        return isComplete;
    }
}
