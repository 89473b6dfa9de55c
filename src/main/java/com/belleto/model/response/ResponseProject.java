package com.belleto.model.response;

import com.belleto.bean.ProjectData;

/**
 * Response envelope whose data field holds one ProjectData.
 */
public class ResponseProject extends ResponseBase {
	private ProjectData data;

	public ProjectData getData() {
		return data;
	}

	public void setData(ProjectData data) {
		this.data = data;
	}
}
