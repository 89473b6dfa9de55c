/*
 * Wraps a single UserAll object as data alongside ResponseBase, through plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.UserAll;

public class ResponseUserAll extends ResponseBase {
	protected UserAll data;

	public UserAll getData() {
		return data;
	}

	public void setData(UserAll data) {
		this.data = data;
	}
	
}
