/*
 * Wraps a single CopsMsgBean as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsMsgBean;

public class ResponseCopsReadMsg extends ResponseBase {
	protected CopsMsgBean data;

	public CopsMsgBean getData() {
		return data;
	}

	public void setData(CopsMsgBean data) {
		this.data = data;
	}
}
