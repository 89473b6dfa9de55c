/*
 * Response that inherits ResponseBase and adds one Patient in a protected data field, which is
 * null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.Patient;
import com.belleto.model.response.ResponseBase;

// 获取用户信息
public class ResponseGetUserInfo extends ResponseBase {
	protected Patient data;

	public Patient getData() {
		return data;
	}

	public void setData(Patient data) {
		this.data = data;
	}
}
