/*
 * Adds an ArrayList of CollectData as the data field of ResponseBase, with a getter and setter.
 */
package com.belleto.model.response;

import com.belleto.bean.CollectData;

import java.util.ArrayList;

public class ResponseCollect extends ResponseBase {
	protected ArrayList<CollectData> data;

	public ArrayList<CollectData> getData() {
		return data;
	}

	public void setData(ArrayList<CollectData> data) {
		this.data = data;
	}
}
