/*
 * Holds one course entry with plain getters and setters and no checks. ResponseFavCourseList
 * carries a list of these, and MyCollectionActivity appends them to the list that it passes to
 * FavCourseAdapter.
 */
package com.belleto.bean;

public class FavCourse {
	/**
	 * crsType, userId and courseId are ints, so they read 0 until set; the String fields read null
	 * until set.
	 */
	private int crsType;
	private String cover;
	private String toUrl;
	private int userId;
	private int courseId;
	private String klName;
	private String kclxName;
	private String courseName;
	
	
	public void setCrsType(int crsType) {
		this.crsType = crsType;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setToUrl(String toUrl) {
		this.toUrl = toUrl;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public void setKlName(String klName) {
		this.klName = klName;
	}
	public void setKclxName(String kclxName) {
		this.kclxName = kclxName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public int getCrsType() {
		return crsType;
	}
	public String getCover() {
		return cover;
	}
	public String getToUrl() {
		return toUrl;
	}
	public int getUserId() {
		return userId;
	}
	public int getCourseId() {
		return courseId;
	}
	public String getKlName() {
		return klName;
	}
	public String getKclxName() {
		return kclxName;
	}
	public String getCourseName() {
		return courseName;
	}
	
	
}
