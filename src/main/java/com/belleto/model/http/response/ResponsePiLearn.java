/*
 * Response that inherits ResponseBase and adds an ArrayList of PiLearn. The data field is
 * protected and stays null until setData is called.
 */
package com.belleto.model.http.response;

import com.belleto.bean.PiLearn;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponsePiLearn extends ResponseBase{
	protected ArrayList<PiLearn> data;

	public ArrayList<PiLearn> getData() {
		return data;
	}

	public void setData(ArrayList<PiLearn> data) {
		this.data = data;
	}
}
