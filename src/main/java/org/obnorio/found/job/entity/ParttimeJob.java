/*
 * A part-time job listing with pay, contact details and a view count; TYPE_ALL and MODE_ALL stand
 * for no filter on type or on settlement mode.
 */
package org.obnorio.found.job.entity;

import org.obnorio.entity.AEntity;

/**
 * 兼职实体
 * 
 */
public class ParttimeJob extends AEntity {
	private static final long serialVersionUID = 3584203675126946617L;

	/** 全部类别(不按类别筛选) */
	public static final String TYPE_ALL = null;
	/** 全部结算方式(不按结算方式筛选) */
	public static final String MODE_ALL = null;

	private String title; // 标题
	private String company; // 公司
	/**
	 * Stored as free text: nothing here checks it against the listed values, so a misspelled type
	 * is kept as it is.
	 */
	private String type; // 类别(tutor/deliver/promotion/etiquette/service/other)
	private String mode; // 结算方式(month/week/day/hour/done)
	/**
	 * The amount alone; its unit is a separate string, and nothing here checks that the unit fits
	 * mode.
	 */
	private Double price; // 报酬
	private String unit; // 报酬单位
	/**
	 * Nullable, and nothing checks that it is positive.
	 */
	private Integer wantNumber; // 招聘人数
	private String workingTime; // 工作时间
	private String area; // 工作地点
	private String city; // 所在城市
	private String description; // 描述
	private String contactName; // 联系人
	/**
	 * Kept as a string, so leading zeros and a plus sign survive.
	 */
	private String contactPhone; // 联系电话
	/**
	 * Text, with no parsing here.
	 */
	private String postDate; // 发布时间
	/**
	 * An Integer that starts as null, so looked + 1 would unbox it and throw NullPointerException
	 * until a value has been set.
	 */
	private Integer looked; // 查看次数

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getWantNumber() {
		return wantNumber;
	}

	public void setWantNumber(Integer wantNumber) {
		this.wantNumber = wantNumber;
	}

	public String getWorkingTime() {
		return workingTime;
	}

	public void setWorkingTime(String workingTime) {
		this.workingTime = workingTime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public Integer getLooked() {
		return looked;
	}

	public void setLooked(Integer looked) {
		this.looked = looked;
	}
}
