/*
 * Holds one UploadImg object as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.UploadImg;

public class ResponseUploadImg extends ResponseBase {
	private UploadImg data;

	public UploadImg getData() {
		return data;
	}

	public void setData(UploadImg data) {
		this.data = data;
	}
	
}
