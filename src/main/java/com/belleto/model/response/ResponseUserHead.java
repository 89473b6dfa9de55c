/*
 * Holds one UserHead object as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.UserHead;

public class ResponseUserHead extends ResponseBase {
	protected UserHead data;

	public UserHead getData() {
		return data;
	}

	public void setData(UserHead data) {
		this.data = data;
	}
	
}
