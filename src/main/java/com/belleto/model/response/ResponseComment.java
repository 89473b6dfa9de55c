package com.belleto.model.response;

import com.belleto.bean.CommentData;

import java.util.ArrayList;

/**
 * Response envelope whose data field holds a list of CommentData.
 */
public class ResponseComment extends ResponseBase {
	private ArrayList<CommentData> data;

	public ArrayList<CommentData> getData() {
		return data;
	}

	public void setData(ArrayList<CommentData> data) {
		this.data = data;
	}
}
