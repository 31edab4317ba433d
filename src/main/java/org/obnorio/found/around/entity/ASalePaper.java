/*
 * Abstract base for the coupon and VIP-card kinds near school, holding what both share plus the
 * issuing Shop; it declares no abstract method, so being abstract only stops it being built
 * directly.
 */
package org.obnorio.found.around.entity;

import org.obnorio.entity.AEntity;

/**
 * 附近-优惠卷/VIP卷的基类
 * 
 */
public abstract class ASalePaper extends AEntity {
	private static final long serialVersionUID = 1870326558236145962L;

	private String name; // 名称
	private String description; // 描述
	/**
	 * A plain string; nothing in this class compares it with the current date.
	 */
	private String endDate; // 截止日期
	/**
	 * Nullable and never changed by this class, so any decrement on claiming happens outside it.
	 */
	private Integer remainCount; // 剩余数量
	private Shop belongShop; // 所属商家

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(Integer remainCount) {
		this.remainCount = remainCount;
	}

	public Shop getBelongShop() {
		return belongShop;
	}

	public void setBelongShop(Shop belongShop) {
		this.belongShop = belongShop;
	}
}
