/*
 * Response that inherits ResponseBase and adds an ArrayList of SearchHotword in a private data
 * field, which is reachable only through getData and setData.
 */
package com.belleto.model.http.response;

import com.belleto.bean.SearchHotword;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponseHotWord extends ResponseBase {
	private ArrayList<SearchHotword> data;

	public ArrayList<SearchHotword> getData() {
		return data;
	}

	public void setData(ArrayList<SearchHotword> data) {
		this.data = data;
	}
}
