/*
 * Response that inherits ResponseBase and adds an ArrayList of HospitalBean. The data field is
 * protected, so subclasses can read it directly, and it is null until set.
 */
package com.belleto.model.http.response;

import com.belleto.bean.HospitalBean;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponseHospitalBean extends ResponseBase{
	protected ArrayList<HospitalBean> data;

	public ArrayList<HospitalBean> getData() {
		return data;
	}

	public void setData(ArrayList<HospitalBean> data) {
		this.data = data;
	}
}
