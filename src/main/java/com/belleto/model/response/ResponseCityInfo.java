package com.belleto.model.response;

import com.belleto.bean.CityInfo;

import java.util.ArrayList;

/**
 * Response envelope whose data field holds a list of CityInfo.
 */
public class ResponseCityInfo extends ResponseBase {
	private ArrayList<CityInfo> data;

	public ArrayList<CityInfo> getData() {
		return data;
	}

	public void setData(ArrayList<CityInfo> data) {
		this.data = data;
	}
}
