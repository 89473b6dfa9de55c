/*
 * Wraps a single HospitalBean as data on top of ResponseBase, with a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.HospitalBean;

public class ResponseAddHospitalBean extends ResponseBase {
	protected HospitalBean data;

	public HospitalBean getData() {
		return data;
	}

	public void setData(HospitalBean data) {
		this.data = data;
	}
}
