/*
 * Holds an ArrayList of Dicts entries as data on top of ResponseBase, through plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.Dicts;

import java.util.ArrayList;

public class ResponseDict extends ResponseBase {
	protected ArrayList<Dicts> data;

	public ArrayList<Dicts> getData() {
		return data;
	}

	public void setData(ArrayList<Dicts> data) {
		this.data = data;
	}

}
