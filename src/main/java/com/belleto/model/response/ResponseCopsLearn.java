/*
 * Adds a list of CopsLearn entries as data to ResponseBase, exposed through a plain getter and
 * setter.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsLearn;

import java.util.ArrayList;

public class ResponseCopsLearn extends ResponseBase {
	protected ArrayList<CopsLearn> data;

	public ArrayList<CopsLearn> getData() {
		return data;
	}

	public void setData(ArrayList<CopsLearn> data) {
		this.data = data;
	}
}
