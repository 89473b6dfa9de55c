/*
 * Carries an ArrayList of PiCategory entries as data on top of ResponseBase, with plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.PiCategory;

import java.util.ArrayList;

public class ResponsePiCategoty extends ResponseBase {
	protected ArrayList<PiCategory> data;

	public ArrayList<PiCategory> getData() {
		return data;
	}

	public void setData(ArrayList<PiCategory> data) {
		this.data = data;
	}
}
