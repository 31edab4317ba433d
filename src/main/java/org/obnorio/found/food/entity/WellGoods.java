/*
 * A featured product aimed at one school, with an HTML description, picture and product links, and
 * a price.
 */
package org.obnorio.found.food.entity;

import org.obnorio.entity.AEntity;

/**
 * 优品实体
 * 
 */
public class WellGoods extends AEntity {
	private static final long serialVersionUID = -1652908213377402960L;

	/**
	 * Holds HTML markup as a string; no escaping or parsing happens here.
	 */
	private String description; // 描述(HTML)
	private String pictureUrl; // 图片url
	/**
	 * A nullable Double price; no currency is recorded.
	 */
	private Double price; // 价格
	private String href; // 商品链接
	/**
	 * A single id, so a product targets at most one school; it is null when unset.
	 */
	private Integer schoolId; // 目标学校ID

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}
}
