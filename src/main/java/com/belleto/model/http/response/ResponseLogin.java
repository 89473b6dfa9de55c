/*
 * Response that inherits ResponseBase and adds one UserInfo in a protected data field, which is
 * null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.UserInfo;
import com.belleto.model.response.ResponseBase;

public class ResponseLogin extends ResponseBase {
	protected UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
