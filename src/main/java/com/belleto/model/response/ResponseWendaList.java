/*
 * Carries an ArrayList of WendaBean entries as data; the single-item form is ResponseWendaDetail.
 */
package com.belleto.model.response;

import com.belleto.bean.WendaBean;

import java.util.ArrayList;

public class ResponseWendaList extends ResponseBase {
	private ArrayList<WendaBean> data;

	public ArrayList<WendaBean> getData() {
		return data;
	}

	public void setData(ArrayList<WendaBean> data) {
		this.data = data;
	}
	
}
