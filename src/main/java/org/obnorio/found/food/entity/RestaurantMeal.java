/*
 * A restaurant's set meal, holding only a name and the restaurant's id; no price or list of dishes
 * is kept here.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 餐厅套餐实体
 * 
 */
public class RestaurantMeal extends AEntity {
	private static final long serialVersionUID = -2581036957712495413L;

	private String name; // 名称
	private Integer restaurantId; // 餐厅ID

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(Integer restaurantId) {
		this.restaurantId = restaurantId;
	}
}
