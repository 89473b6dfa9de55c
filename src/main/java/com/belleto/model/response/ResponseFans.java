/*
 * Carries a list of Fans entries as data alongside ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.Fans;

import java.util.ArrayList;

public class ResponseFans extends ResponseBase {
	private ArrayList<Fans> data;

	public ArrayList<Fans> getData() {
		return data;
	}

	public void setData(ArrayList<Fans> data) {
		this.data = data;
	}
	
}
