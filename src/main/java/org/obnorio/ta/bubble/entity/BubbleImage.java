/*
 * One image of a bubble, linked by bubbleId, with its position in the bubble and two URLs, for a
 * small and a large version.
 */
package org.obnorio.ta.bubble.entity;

import org.obnorio.entity.AEntity;

/**
 * 气泡图片实体
 * 
 */
public class BubbleImage extends AEntity {
	private static final long serialVersionUID = 5176320098642518853L;

	private Integer bubbleId; // 所属气泡ID
	/**
	 * The position among the bubble's images; nothing here keeps the indexes unique or free of
	 * gaps.
	 */
	private Integer orderIndex; // 排列顺序
	private String smallUrl; // 小图url
	private String bigUrl; // 大图url

	public Integer getBubbleId() {
		return bubbleId;
	}

	public void setBubbleId(Integer bubbleId) {
		this.bubbleId = bubbleId;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}
}
