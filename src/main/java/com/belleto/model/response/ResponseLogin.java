/*
 * Holds one UserInfo object as data alongside ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.UserInfo;

public class ResponseLogin extends ResponseBase {
	private static final long serialVersionUID = 1L;
	protected UserInfo data;
	
	public UserInfo getData() {
		return data;
	}
	public void setData(UserInfo data) {
		this.data = data;
	}
}
