/*
 * Holds a list of SearchHotword entries as data on top of ResponseBase, exposed through a plain
 * getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.SearchHotword;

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
