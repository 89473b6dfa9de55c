/*
 * Adds a list of BlogsPraiseData entries as data to ResponseBase, exposed through a plain getter
 * and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.BlogsPraiseData;

import java.util.ArrayList;

public class ResponseMyBlogsPraise extends ResponseBase {
	private ArrayList<BlogsPraiseData> data;

	public ArrayList<BlogsPraiseData> getData() {
		return data;
	}

	public void setData(ArrayList<BlogsPraiseData> data) {
		this.data = data;
	}
	
}
