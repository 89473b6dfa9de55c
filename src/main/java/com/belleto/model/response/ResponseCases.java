/*
 * Carries a list of Cases entries as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.Cases;

import java.util.ArrayList;

public class ResponseCases extends ResponseBase {
	private ArrayList<Cases> data;

	public ArrayList<Cases> getData() {
		return data;
	}

	public void setData(ArrayList<Cases> data) {
		this.data = data;
	}
	
}
