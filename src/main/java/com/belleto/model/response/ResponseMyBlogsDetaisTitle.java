/*
 * Holds a single MyBlogsData item as data; the list form is ResponseMyBlogs.
 */
package com.belleto.model.response;

import com.belleto.bean.MyBlogsData;

public class ResponseMyBlogsDetaisTitle extends ResponseBase {
	protected MyBlogsData data;

	public MyBlogsData getData() {
		return data;
	}

	public void setData(MyBlogsData data) {
		this.data = data;
	}
	
}
