/*
 * Adds a single uuid string to the shared result code and message.
 */
package com.belleto.model.response;

/**
 * 课件转码的返回：uuid 在顶层。
 */
public class ResponseKejianup extends ResponseBase {
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
