/*
 * Wraps one LivePublish object as data on top of ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.LivePublish;

public class ResponseLive extends ResponseBase {
	private static final long serialVersionUID = 1L;
	protected LivePublish data;
	
	public LivePublish getData() {
		return data;
	}
	public void setData(LivePublish data) {
		this.data = data;
	}
}
