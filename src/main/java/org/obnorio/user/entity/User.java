/*
 * A user profile made of nullable fields, with school and campus held as ids rather than objects;
 * every field stays null until it is set.
 */
package org.obnorio.user.entity;

import org.obnorio.entity.AEntity;

/**
 * 用户实体
 * 
 */
public class User extends AEntity {
	private static final long serialVersionUID = -3196581740912366071L;

	/**
	 * The phone number doubles as the login name; ScreenTestBase.typeLogin types this phone into
	 * the username field.
	 */
	private String username; // 用户名(手机号)
	private String nickname; // 昵称
	private String aliasName; // 匿名时显示的名称
	private String photoUrl; // 头像url
	/**
	 * An Integer, so null is a third state besides 0 and 1.
	 */
	private Integer gender; // 性别(0:男/1:女)
	/**
	 * ScreenTestBase.signIn builds a User with only this field and schoolAreaId set and passes it
	 * to update, so a mostly null User serves as a change request.
	 */
	private Integer schoolId; // 学校ID
	private Integer schoolAreaId; // 校区ID
	private String city; // 城市
	private String signature; // 个性签名
	/**
	 * Free text; no fixed set of states is enforced.
	 */
	private String loveStatus; // 情感状态
	/**
	 * The year is held as text, not a number, so no arithmetic or range check applies.
	 */
	private String gotoSchoolYear; // 入学年份
	private String department; // 院系

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public Integer getSchoolAreaId() {
		return schoolAreaId;
	}

	public void setSchoolAreaId(Integer schoolAreaId) {
		this.schoolAreaId = schoolAreaId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getLoveStatus() {
		return loveStatus;
	}

	public void setLoveStatus(String loveStatus) {
		this.loveStatus = loveStatus;
	}

	public String getGotoSchoolYear() {
		return gotoSchoolYear;
	}

	public void setGotoSchoolYear(String gotoSchoolYear) {
		this.gotoSchoolYear = gotoSchoolYear;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
