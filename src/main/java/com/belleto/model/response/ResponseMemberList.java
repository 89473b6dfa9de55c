package com.belleto.model.response;

import com.belleto.bean.MemberData;

/**
 * Response envelope whose data field holds one MemberData.
 */
public class ResponseMemberList extends ResponseBase {
	private MemberData data;

	public MemberData getData() {
		return data;
	}

	public void setData(MemberData data) {
		this.data = data;
	}
}
