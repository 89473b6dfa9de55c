/*
 * Response that inherits ResponseBase and adds an ArrayList of PiCategory. The data field is
 * protected and stays null until setData is called.
 */
package com.belleto.model.http.response;

import com.belleto.bean.PiCategory;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponsePiCategoty extends ResponseBase{
	protected ArrayList<PiCategory> data;

	public ArrayList<PiCategory> getData() {
		return data;
	}

	public void setData(ArrayList<PiCategory> data) {
		this.data = data;
	}
}
