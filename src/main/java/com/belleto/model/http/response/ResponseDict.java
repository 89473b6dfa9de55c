/*
 * Response that inherits ResponseBase and adds an ArrayList of Dicts in a protected data field,
 * which is null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.Dicts;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponseDict extends ResponseBase{

	protected ArrayList<Dicts> data;

	public ArrayList<Dicts> getData() {
		return data;
	}

	public void setData(ArrayList<Dicts> data) {
		this.data = data;
	}
}
