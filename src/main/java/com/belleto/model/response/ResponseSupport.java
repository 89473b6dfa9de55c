package com.belleto.model.response;

import com.belleto.bean.SupportData;

import java.util.ArrayList;

/**
 * Response envelope whose data field holds a list of SupportData.
 */
public class ResponseSupport extends ResponseBase {
	private ArrayList<SupportData> data;

	public ArrayList<SupportData> getData() {
		return data;
	}

	public void setData(ArrayList<SupportData> data) {
		this.data = data;
	}
}
