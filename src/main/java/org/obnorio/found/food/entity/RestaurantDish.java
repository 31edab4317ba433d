/*
 * A menu dish, tied to its restaurant only by the numeric restaurantId rather than by an object
 * reference.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 餐厅菜肴实体
 * 
 */
public class RestaurantDish extends AEntity {
	private static final long serialVersionUID = 6390742218533970125L;

	/**
	 * Free text; no fixed set of kinds is enforced here.
	 */
	private String kind; // 种类
	private String name; // 名称
	private Integer restaurantId; // 餐厅ID
	/**
	 * A nullable Double, so sums of prices carry binary rounding: for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private Double price; // 价格

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
