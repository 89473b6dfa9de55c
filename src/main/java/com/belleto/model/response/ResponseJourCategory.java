/*
 * Carries an ArrayList of JourCategory entries as data alongside ResponseBase, read and written
 * through a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.JourCategory;

import java.util.ArrayList;

public class ResponseJourCategory extends ResponseBase {
	private ArrayList<JourCategory> data;

	public ArrayList<JourCategory> getData() {
		return data;
	}

	public void setData(ArrayList<JourCategory> data) {
		this.data = data;
	}
	
}
