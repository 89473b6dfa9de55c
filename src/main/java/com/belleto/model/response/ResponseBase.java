/*
 * Holds the result code and message that the response classes share; each subclass adds the data
 * the server sends.
 */
package com.belleto.model.response;

/**
 * 服务器返回的公共部分：result（0 表示成功）与 msg（失败时给用户看的说明）。
 */
public class ResponseBase {
	protected int result;
	protected String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
