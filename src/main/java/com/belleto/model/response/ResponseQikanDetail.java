/*
 * Holds one QikanDetail object as data on top of ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.QikanDetail;

public class ResponseQikanDetail extends ResponseBase {
	protected QikanDetail data;

	public QikanDetail getData() {
		return data;
	}

	public void setData(QikanDetail data) {
		this.data = data;
	}
}
