/*
 * Takeaway dish entity holding its kind, name, owning shop ID, price and monthly sales.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 外卖菜肴实体
 * 
 */
public class TakeAwayDish extends AEntity {
	private static final long serialVersionUID = 1797071499016834584L;

	private String kind; // 种类
	private String name; // 名称
	/**
	 * Refers to the shop by ID only; no shop object is held here.
	 */
	private Integer takeAwayShopId; // 外卖店铺ID
	private Double price; // 价格
	/**
	 * Primitive int, unlike the other numeric fields, so it reads 0 rather than null when unset.
	 */
	private int monthSales;// 月销量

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

	public Integer getTakeAwayShopId() {
		return takeAwayShopId;
	}

	public void setTakeAwayShopId(Integer takeAwayShopId) {
		this.takeAwayShopId = takeAwayShopId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getMonthSales() {
		return monthSales;
	}

	public void setMonthSales(int monthSales) {
		this.monthSales = monthSales;
	}

}
