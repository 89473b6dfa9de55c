/*
 * Adds a list of AnsListBean items as data to ResponseBase, exposed through a getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.AnsListBean;

import java.util.ArrayList;

public class ResponseAnsList extends ResponseBase {
	private ArrayList<AnsListBean> data;

	public ArrayList<AnsListBean> getData() {
		return data;
	}

	public void setData(ArrayList<AnsListBean> data) {
		this.data = data;
	}
	
}
