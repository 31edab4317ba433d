/*
 * Serializable record of a selected dish: an int id, a name and a boxed Double price. Its
 * constructor takes the id first, while disheListDomain takes it last, so each class's argument
 * order must be followed.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class disheSelectDomain implements Serializable{

	private static final long serialVersionUID = -7620435178023928252L;
	private int Id;
	private String dishesName;
	private Double dishesPrice;
	public disheSelectDomain(int id, String dishesName, Double DishesPrice) {
		this.Id = id;
		this.dishesName = dishesName;
		this.dishesPrice = DishesPrice;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getId() {
		return Id;
	}
	
	public void setdishesName(String dishesName) {
		this.dishesName = dishesName;
	}
	public String getdishesName() {
		return dishesName;
	}
	public void setdishesPrice(Double DishesPrice) {
		this.dishesPrice = DishesPrice;
	}
	public Double getdishesPrice() {
		return dishesPrice;
	}
	
}
