/*
 * Serializable dish entry with a name, a boxed Double price that may be null, and an int id.
 * Accessor names vary: getDisheName reads dishName, while getid and getdishPrice use lower-case
 * forms.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class disheListDomain implements Serializable{

	private static final long serialVersionUID = -7620435178023928252L;
	private String dishName;
	private Double dishPrice;
	private int id;
	public disheListDomain(String dishName, Double dishPrice,int id) {
		this.dishName = dishName;
		this.dishPrice = dishPrice;
		this.id=id;
	}
	
	public void setid(int id) {
		this.id = id;
	}
	
	public int getid() {
		return id;
	}
	
	public void setDisheName(String dishName) {
		this.dishName = dishName;
	}
	public String getDisheName() {
		return dishName;
	}
	
	public void setdishPrice(Double dishPrice) {
		this.dishPrice = dishPrice;
	}
	public Double getdishPrice() {
		return dishPrice;
	}
	
	
}
