/*
 * A take-away order that links shop and ordering user by id and carries the delivery address, an
 * extra charge with its note, and the order time.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 外卖订单实体
 * 
 */
public class TakeAwayOrder extends AEntity {
	private static final long serialVersionUID = -4437906520874310927L;

	private Integer takeAwayShopId; // 外卖店铺ID
	/**
	 * An id only, not a User object, so the user's details need a separate lookup.
	 */
	private Integer userId; // 下单用户ID
	/**
	 * Kept apart from any dish total; nothing here adds it to a price.
	 */
	private Double extraPrice; // 额外费用
	private String extraInfo; // 额外信息
	private String address; // 送餐地址
	/**
	 * The order time as text, with no parsing or format check here.
	 */
	private String orderDate; // 下单时间

	public Integer getTakeAwayShopId() {
		return takeAwayShopId;
	}

	public void setTakeAwayShopId(Integer takeAwayShopId) {
		this.takeAwayShopId = takeAwayShopId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Double getExtraPrice() {
		return extraPrice;
	}

	public void setExtraPrice(Double extraPrice) {
		this.extraPrice = extraPrice;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
}
