/*
 * Restaurant entity: the Shop fields plus an average price and a token string.
 */
package org.obnorio.found.food.entity;

import org.obnorio.found.around.entity.Shop;

/**
 * 餐厅实体
 * 
 */
public class Restaurant extends Shop {
	private static final long serialVersionUID = -674769540673428546L;

	/**
	 * Nullable Double; null until set.
	 */
	private Double avgPrice; // 平均价格
	private String token; // 秘钥

	public Double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(Double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
