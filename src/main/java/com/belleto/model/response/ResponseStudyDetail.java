/*
 * Wraps a single StudyDetail object as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.StudyDetail;

public class ResponseStudyDetail extends ResponseBase {
	private StudyDetail data;

	public StudyDetail getData() {
		return data;
	}

	public void setData(StudyDetail data) {
		this.data = data;
	}
	
}
