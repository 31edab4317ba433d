/*
 * Shop entity that extends AEntity with plain fields, each with a getter and setter: name, view
 * count, description, school area ID, logo URL, two support flags, two phones, address, a rating
 * string and opening hours. Restaurant, TakeAwayShop and OtherShop all extend it, so a field added
 * or changed here reaches all three.
 */
package org.obnorio.found.around.entity;

import org.obnorio.entity.AEntity;

/**
 * 店铺实体
 * 
 */
public class Shop extends AEntity {
	private static final long serialVersionUID = -2229616242031722379L;

	/**
	 * Shop type codes 1 to 3; no field in this class holds one of them.
	 */
	public static final int TYPE_RESTAURANT = 1;
	public static final int TYPE_TAKEAWAY = 2;
	public static final int TYPE_OTHERS = 3;

	private String name; // 名称
	/**
	 * Integer, so it stays null until set rather than starting at 0.
	 */
	private Integer looked; // 查看次数
	private String description; // 描述
	private Integer schoolAreaId; // 目标学区ID
	private String logoUrl; // Logo图片url
	/**
	 * Both flags use 0 for no and 1 for yes, as the field comments say; they are Integer, so an
	 * unset flag is null, not 0.
	 */
	private Integer isSupportVip; // 是否支持VIP(0:不支持/1:支持)
	private Integer isSupportCoupon; // 是否支持优惠卷(0:不支持/1:支持)
	private String phone1; // 联系电话1
	private String phone2; // 联系电话2
	private String address; // 地址
	/**
	 * The field name starts with upper-case letters, so its accessors are getRCCode and setRCCode;
	 * it holds a String, not a number.
	 */
	private String RCCode; // 评分
	private String openTime; // 营业时间

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLooked() {
		return looked;
	}

	public void setLooked(Integer looked) {
		this.looked = looked;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSchoolAreaId() {
		return schoolAreaId;
	}

	public void setSchoolAreaId(Integer schoolAreaId) {
		this.schoolAreaId = schoolAreaId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public Integer getIsSupportVip() {
		return isSupportVip;
	}

	public void setIsSupportVip(Integer isSupportVip) {
		this.isSupportVip = isSupportVip;
	}

	public Integer getIsSupportCoupon() {
		return isSupportCoupon;
	}

	public void setIsSupportCoupon(Integer isSupportCoupon) {
		this.isSupportCoupon = isSupportCoupon;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRCCode() {
		return RCCode;
	}

	public void setRCCode(String rCCode) {
		// The parameter is rCCode and the field is RCCode; the names differ only in case, so this
		// assignment writes the field without needing "this".
		RCCode = rCCode;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}
