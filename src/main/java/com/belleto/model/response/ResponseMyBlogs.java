/*
 * Carries an ArrayList of MyBlogsData entries as data on top of ResponseBase, with a getter and
 * setter.
 */
package com.belleto.model.response;

import com.belleto.bean.MyBlogsData;

import java.util.ArrayList;

public class ResponseMyBlogs extends ResponseBase {
	protected ArrayList<MyBlogsData> data;

	public ArrayList<MyBlogsData> getData() {
		return data;
	}

	public void setData(ArrayList<MyBlogsData> data) {
		this.data = data;
	}
	
}
