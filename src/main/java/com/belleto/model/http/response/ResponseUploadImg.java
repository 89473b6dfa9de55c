/*
 * Response that inherits ResponseBase and adds one UploadImg in a private data field, which is
 * null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.UploadImg;
import com.belleto.model.response.ResponseBase;

public class ResponseUploadImg extends ResponseBase{
	private UploadImg data;

	public UploadImg getData() {
		return data;
	}

	public void setData(UploadImg data) {
		this.data = data;
	}
}
