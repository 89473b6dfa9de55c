/*
 * Holds a list of PiLearn entries as data alongside ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.PiLearn;

import java.util.ArrayList;

public class ResponsePiLearn extends ResponseBase {
	protected ArrayList<PiLearn> data;

	public ArrayList<PiLearn> getData() {
		return data;
	}

	public void setData(ArrayList<PiLearn> data) {
		this.data = data;
	}
}
