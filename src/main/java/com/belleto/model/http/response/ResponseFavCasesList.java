/*
 * Response that inherits ResponseBase and adds a list of FavCases. MyCollectionActivity gets it
 * from JsonParser.parseFavCasesList and reads result, msg and data from it.
 */
package com.belleto.model.http.response;

import com.belleto.bean.FavCases;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponseFavCasesList extends ResponseBase {
	private ArrayList<FavCases> data;

	public ArrayList<FavCases> getData() {
		return data;
	}

	public void setData(ArrayList<FavCases> data) {
		this.data = data;
	}

}
