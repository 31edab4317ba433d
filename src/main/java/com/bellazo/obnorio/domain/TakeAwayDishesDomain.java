/*
 * Serializable record for one takeaway dish: id, kind, owning shop id, name, price, a show flag, a
 * dish count and weekly sales. Most fields are boxed and may be null, while dishesNumber and
 * weekSales are plain ints that default to their constructor values.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class TakeAwayDishesDomain implements Serializable {
	/**
	 * Shares its serialVersionUID value with other domain classes; each id only matters for its
	 * own class's serialized form.
	 */
	private static final long serialVersionUID = -7620435178023928252L;
	private Integer id;
	private String kind;
	private Integer takeAwayShopId;// 所属的外卖店id
	private String name;
	private Double price;
	// 是否显示这个外卖
	private Boolean isShow;

	private int dishesNumber;
	// 周销量
	private int weekSales;

	public TakeAwayDishesDomain(Integer id, String kind, Integer takeAwayShopId, String name, Double price,
			Boolean isShow, int dishesNumber, int weekSales) {
		this.id = id;
		this.kind = kind;
		this.takeAwayShopId = takeAwayShopId;
		this.name = name;
		this.price = price;
		this.isShow = isShow;
		this.dishesNumber = dishesNumber;
		this.weekSales = weekSales;
	}

	public int getdishesNumber() {
		return dishesNumber;
	}

	public void setdishesNumber(int dishesNumber) {
		this.dishesNumber = dishesNumber;
	}

	/**
	 * Unboxes isShow into a primitive boolean, so a null isShow throws NullPointerException here.
	 */
	public boolean getisShow() {
		return isShow;
	}

	public void setisShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	public int getWeekSales() {
		return weekSales;
	}

	/**
	 * Named setWeeksSales, while the getter is getWeekSales; both use the weekSales field.
	 */
	public void setWeeksSales(int weekSales) {
		this.weekSales = weekSales;
	}
}
