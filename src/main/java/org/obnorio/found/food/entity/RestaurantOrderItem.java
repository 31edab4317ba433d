/*
 * One line of a restaurant order. It links an order ID to a meal ID and a dish ID, and each of
 * these has its own quantity.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 餐厅订单Item实体
 * 
 */
public class RestaurantOrderItem extends AEntity {
	private static final long serialVersionUID = 5303679579817946811L;

	private Integer mealId; // 套餐ID
	private Integer restaurantDishId; // 餐厅菜肴ID
	/**
	 * The field and its accessors spell it resturantOrderId, so any code that reads this property
	 * by name must use that spelling.
	 */
	private Integer resturantOrderId; // 餐厅订单ID
	/**
	 * Quantities are Integer and stay null until set. mealAmount pairs with mealId, and
	 * restaurantDishAmount pairs with restaurantDishId.
	 */
	private Integer mealAmount; // 套餐数量
	private Integer restaurantDishAmount; // 餐厅菜肴数量

	public Integer getMealId() {
		return mealId;
	}

	public void setMealId(Integer mealId) {
		this.mealId = mealId;
	}

	public Integer getRestaurantDishId() {
		return restaurantDishId;
	}

	public void setRestaurantDishId(Integer restaurantDishId) {
		this.restaurantDishId = restaurantDishId;
	}

	public Integer getResturantOrderId() {
		return resturantOrderId;
	}

	public void setResturantOrderId(Integer resturantOrderId) {
		this.resturantOrderId = resturantOrderId;
	}

	public Integer getMealAmount() {
		return mealAmount;
	}

	public void setMealAmount(Integer mealAmount) {
		this.mealAmount = mealAmount;
	}

	public Integer getRestaurantDishAmount() {
		return restaurantDishAmount;
	}

	public void setRestaurantDishAmount(Integer restaurantDishAmount) {
		this.restaurantDishAmount = restaurantDishAmount;
	}
}
