/*
 * Carries an ArrayList of CopsDocumentBean items as data on top of ResponseBase, read and written
 * through plain accessors.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsDocumentBean;

import java.util.ArrayList;

public class ResponseCopsDocumentList extends ResponseBase {
	protected ArrayList<CopsDocumentBean> data;

	public ArrayList<CopsDocumentBean> getData() {
		return data;
	}

	public void setData(ArrayList<CopsDocumentBean> data) {
		this.data = data;
	}
}
