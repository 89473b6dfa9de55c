/*
 * Wraps a single WendaBean as data; the list form is ResponseWendaList.
 */
package com.belleto.model.response;

import com.belleto.bean.WendaBean;

public class ResponseWendaDetail extends ResponseBase {
	private WendaBean data;

	public WendaBean getData() {
		return data;
	}

	public void setData(WendaBean data) {
		this.data = data;
	}
	
}
