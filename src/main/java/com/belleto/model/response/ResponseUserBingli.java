/*
 * Carries an ArrayList of UserBingliData entries as data; the single-item form is
 * ResponseMyBingliDetaisTitle.
 */
package com.belleto.model.response;

import com.belleto.bean.UserBingliData;

import java.util.ArrayList;

public class ResponseUserBingli extends ResponseBase {
	protected ArrayList<UserBingliData> data;

	public ArrayList<UserBingliData> getData() {
		return data;
	}

	public void setData(ArrayList<UserBingliData> data) {
		this.data = data;
	}
	
}
