/*
 * Response that inherits ResponseBase and adds one StudyDetail in a private data field, which is
 * null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.StudyDetail;
import com.belleto.model.response.ResponseBase;

public class ResponseStudyDetail extends ResponseBase {
	private StudyDetail data;

	public StudyDetail getData() {
		return data;
	}

	public void setData(StudyDetail data) {
		this.data = data;
	}
}
