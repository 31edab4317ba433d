/*
 * Holds one shop entry near a school as strings: image url, name, seen count, electronic ticket,
 * coupon and id. It has the same fields as RestaturantShopListDomain except average spend.
 */
package com.bellazo.obnorio.domain;

public class aroundSchoolShopListDomain {

	private String ImgUrl;
	private String ShopName;
	private String Coupon;
	private String ElectronicTicket;
	private String PeopleSee;
	private String Id;

	/**
	 * Arguments come as url, name, people, ticket, coupon, id, so ticket and coupon are in the
	 * reverse of their field order.
	 */
	public aroundSchoolShopListDomain(String url, String name,
			String people, String ticket, String couppon,String id) {
		ImgUrl=url;
		ShopName=name;
		PeopleSee=people;
		ElectronicTicket=ticket;
		Coupon=couppon;
		Id=id;
	}

	public void setId(String id) {
		Id = id;
	}
	
	public String getId() {
		return Id;
	}
	
	public void setCoupon(String couppon) {
		Coupon = couppon;
	}
	
	public String getCoupon() {
		return Coupon;
	}
	public void setElectronicTicket(String ticket) {
		ElectronicTicket = ticket;
	}
	
	public String getElectronicTicket() {
		return ElectronicTicket;
	}
	public void setPeopleSee(String people) {
		PeopleSee = people;
	}
	
	public String getPeopleSee() {
		return PeopleSee;
	}
	
	public void setImgUrl(String url) {
		ImgUrl = url;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setShopName(String name) {
		ShopName = name;
	}

	public String getShopName() {
		return ShopName;
	}
	
}
