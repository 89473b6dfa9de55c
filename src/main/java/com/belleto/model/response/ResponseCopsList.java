/*
 * Holds an ArrayList of CopsListBean items as data on top of ResponseBase, with a plain getter and
 * setter.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsListBean;

import java.util.ArrayList;

public class ResponseCopsList extends ResponseBase {
	protected ArrayList<CopsListBean> data;

	public ArrayList<CopsListBean> getData() {
		return data;
	}

	public void setData(ArrayList<CopsListBean> data) {
		this.data = data;
	}
}
