package com.belleto.model.response;

import com.belleto.bean.DepartmentInfo;

import java.util.ArrayList;

/**
 * Response envelope whose data field holds a list of DepartmentInfo.
 */
public class ResponseDepartmentInfo extends ResponseBase {
	private ArrayList<DepartmentInfo> data;

	public ArrayList<DepartmentInfo> getData() {
		return data;
	}

	public void setData(ArrayList<DepartmentInfo> data) {
		this.data = data;
	}
}
