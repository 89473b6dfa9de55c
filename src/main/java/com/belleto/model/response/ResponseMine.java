/*
 * Wraps a single Mine object as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.Mine;

public class ResponseMine extends ResponseBase {
	private static final long serialVersionUID = 1L;
	protected Mine data;
	
	public Mine getData() {
		return data;
	}
	public void setData(Mine data) {
		this.data = data;
	}
}
