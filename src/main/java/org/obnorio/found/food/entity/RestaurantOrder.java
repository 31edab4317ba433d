/*
 * A restaurant order, linked to its restaurant by restaurantId, holding a note, a head count and a
 * total.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 餐厅订单实体
 * 
 */
public class RestaurantOrder extends AEntity {
	private static final long serialVersionUID = 8105373468025192739L;

	private Integer restaurantId; // 餐厅ID
	private String notice; // 备注
	/**
	 * Nullable, with no range check, so zero or negative counts are not rejected here.
	 */
	private Integer peopleNumber; // 就餐人数
	/**
	 * Stored as given; this class does not compute it from dishes or from the head count.
	 */
	private Double amountMoney; // 总金额

	public Integer getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(Integer restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public Integer getPeopleNumber() {
		return peopleNumber;
	}

	public void setPeopleNumber(Integer peopleNumber) {
		this.peopleNumber = peopleNumber;
	}

	public Double getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(Double amountMoney) {
		this.amountMoney = amountMoney;
	}
}
