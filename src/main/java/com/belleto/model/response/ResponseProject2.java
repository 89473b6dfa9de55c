/*
 * Wraps a single ProjectData2 object as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.ProjectData2;

public class ResponseProject2 extends ResponseBase {
	private ProjectData2 data;

	public ProjectData2 getData() {
		return data;
	}

	public void setData(ProjectData2 data) {
		this.data = data;
	}
}
