/*
 * Carries an ArrayList of Qikan entries as data on top of ResponseBase, with a getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.Qikan;

import java.util.ArrayList;

public class ResponseQikan extends ResponseBase {
	private ArrayList<Qikan> data;

	public ArrayList<Qikan> getData() {
		return data;
	}

	public void setData(ArrayList<Qikan> data) {
		this.data = data;
	}
	
}
