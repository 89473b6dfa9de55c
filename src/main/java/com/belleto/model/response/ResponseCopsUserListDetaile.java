/*
 * Carries an ArrayList of CopsUserDetailInfo entries as data, added to ResponseBase and reached
 * through a plain getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.CopsUserDetailInfo;

import java.util.ArrayList;

public class ResponseCopsUserListDetaile extends ResponseBase {
	protected ArrayList<CopsUserDetailInfo> data;

	public ArrayList<CopsUserDetailInfo> getData() {
		return data;
	}

	public void setData(ArrayList<CopsUserDetailInfo> data) {
		this.data = data;
	}

}
