/*
 * Takeaway shop entity: the Shop fields plus two sales counts and a minimum price.
 */
package org.obnorio.found.food.entity;

import org.obnorio.found.around.entity.Shop;

/**
 * 外卖店铺实体
 * 
 */
public class TakeAwayShop extends Shop {
	private static final long serialVersionUID = -6749450337015132107L;

	/**
	 * The sales counts are primitive int and default to 0, while minPrice is a Double that stays
	 * null until set.
	 */
	private int thirtyMinSales; // 30分钟销售量
	private int weekSales; // 周销售量
	private Double minPrice; // 最小价格

	public int getThirtyMinSales() {
		return thirtyMinSales;
	}

	public void setThirtyMinSales(int thirtyMinSales) {
		this.thirtyMinSales = thirtyMinSales;
	}

	public int getWeekSales() {
		return weekSales;
	}

	public void setWeekSales(int weekSales) {
		this.weekSales = weekSales;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}

}
