/*
 * Holds a school's id, name and place as strings, all set in the constructor. The name and place
 * accessors use a lower-case prefix (getschoolName, setschoolPlace), unlike getSchoolId.
 */
package com.bellazo.obnorio.domain;

public class SchoolDomain {

	private String schoolId;// 学校id
	private String schoolName;// 学校名称
	private String schoolPlace;// 学校位置
	public SchoolDomain(String id, String name, String place) {
		this.schoolId = id;
		this.schoolName = name;
		this.schoolPlace = place;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolId() {
		return schoolId;
	}
	
	public void setschoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getschoolName() {
		return schoolName;
	}
	
	public void setschoolPlace(String schoolPlace) {
		this.schoolPlace = schoolPlace;
	}
	public String getschoolPlace() {
		return schoolPlace;
	}
	
	
}
