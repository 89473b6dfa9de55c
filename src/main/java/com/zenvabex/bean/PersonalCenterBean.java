/*
 * Holds only the nested PersonalCenterDataBean; no result or msg field is kept.
 */
package com.zenvabex.bean;

/**
 * /m/user/mine 的返回。
 */
public class PersonalCenterBean {
    private PersonalCenterDataBean data;

    public PersonalCenterDataBean getData() {
        return data;
    }

    public void setData(PersonalCenterDataBean data) {
        this.data = data;
    }
}
