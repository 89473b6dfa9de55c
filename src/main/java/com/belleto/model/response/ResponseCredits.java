/*
 * Adds a list of Credits entries as data to ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.Credits;

import java.util.ArrayList;

public class ResponseCredits extends ResponseBase {
	protected ArrayList<Credits> data;

	public ArrayList<Credits> getData() {
		return data;
	}

	public void setData(ArrayList<Credits> data) {
		this.data = data;
	}

}
