/*
 * Holds one CopsDocumentCurrentBean as data alongside whatever ResponseBase carries, through a
 * plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsDocumentCurrentBean;

public class ResponseCopsDocumentCurrentBean extends ResponseBase {
	protected CopsDocumentCurrentBean data;

	public CopsDocumentCurrentBean getData() {
		return data;
	}

	public void setData(CopsDocumentCurrentBean data) {
		this.data = data;
	}
}
