/*
 * Response that inherits ResponseBase and adds one HospitalBean in data, which stays null until
 * setData is called.
 */
package com.belleto.model.http.response;

import com.belleto.bean.HospitalBean;
import com.belleto.model.response.ResponseBase;

public class ResponseAddHospitalBean extends ResponseBase {
	protected HospitalBean data;

	public HospitalBean getData() {
		return data;
	}

	public void setData(HospitalBean data) {
		this.data = data;
	}
}
