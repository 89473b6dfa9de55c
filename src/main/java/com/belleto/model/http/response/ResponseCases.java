/*
 * Response that inherits ResponseBase and adds an ArrayList of Cases in data, which stays null
 * until it is set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.Cases;
import com.belleto.model.response.ResponseBase;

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
