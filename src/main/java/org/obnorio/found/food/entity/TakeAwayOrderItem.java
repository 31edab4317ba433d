/*
 * One line of a takeaway order: the order ID, the dish ID and a quantity.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

public class TakeAwayOrderItem extends AEntity {

	private static final long serialVersionUID = -8710092824651485338L;

	private Integer takeAwayOrderId; // 外卖订单ID
	private Integer takeAwayDishId; // 外卖菜肴ID
	/**
	 * No range check is made here; any Integer, including null, is accepted.
	 */
	private Integer amount; // 数量

	public Integer getTakeAwayOrderId() {
		return takeAwayOrderId;
	}

	public void setTakeAwayOrderId(Integer takeAwayOrderId) {
		this.takeAwayOrderId = takeAwayOrderId;
	}

	public Integer getTakeAwayDishId() {
		return takeAwayDishId;
	}

	public void setTakeAwayDishId(Integer takeAwayDishId) {
		this.takeAwayDishId = takeAwayDishId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

}
