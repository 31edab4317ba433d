/*
 * Coupon entity: the fields inherited from ASalePaper plus a discount amount, held as a nullable
 * Double.
 */
package org.obnorio.found.around.entity;

/**
 * 附近-优惠卷实体
 * 
 */
public class Coupon extends ASalePaper {
	private static final long serialVersionUID = -4629361722411283939L;

	private Double discountMoney; // 优惠额度(元)

	public Double getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(Double discountMoney) {
		this.discountMoney = discountMoney;
	}
}
