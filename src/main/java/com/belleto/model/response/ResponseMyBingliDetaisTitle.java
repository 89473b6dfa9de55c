/*
 * Holds one UserBingliData item as data; the list form of the same type is ResponseUserBingli.
 */
package com.belleto.model.response;

import com.belleto.bean.UserBingliData;

public class ResponseMyBingliDetaisTitle extends ResponseBase {
	protected UserBingliData data;

	public UserBingliData getData() {
		return data;
	}

	public void setData(UserBingliData data) {
		this.data = data;
	}
	
}
