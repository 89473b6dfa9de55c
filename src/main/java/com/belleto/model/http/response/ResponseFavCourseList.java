/*
 * Response that inherits ResponseBase and adds a list of FavCourse. MyCollectionActivity uses data
 * only when getResult returns 0.
 */
package com.belleto.model.http.response;

import com.belleto.bean.FavCourse;
import com.belleto.model.response.ResponseBase;

import java.util.ArrayList;

public class ResponseFavCourseList extends ResponseBase {

	private ArrayList<FavCourse> data;

	public ArrayList<FavCourse> getData() {
		return data;
	}

	public void setData(ArrayList<FavCourse> data) {
		this.data = data;
	}

}
