/*
 * Adds a list of user ids and a count to the shared result and message; each has its own setter,
 * and the count is not worked out from the list.
 */
package com.belleto.model.response;

import java.util.ArrayList;

/**
 * 在线用户列表：data 为用户 id，count 为人数（两者都来自 msg 中的 JSON 文本）。
 */
public class ResponseCopsUserList extends ResponseBase {
	private ArrayList<String> data;
	private int count;

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
