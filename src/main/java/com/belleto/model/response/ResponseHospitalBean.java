/*
 * Adds an ArrayList of HospitalBean items as data to ResponseBase; the single-item form is
 * ResponseAddHospitalBean.
 */
package com.belleto.model.response;

import com.belleto.bean.HospitalBean;

import java.util.ArrayList;

public class ResponseHospitalBean extends ResponseBase {
	protected ArrayList<HospitalBean> data;

	public ArrayList<HospitalBean> getData() {
		return data;
	}

	public void setData(ArrayList<HospitalBean> data) {
		this.data = data;
	}
}
