/*
 * Records one like as two ids on AEntity: the liked bubble and the user who liked it. The setters
 * store any value, including null.
 */
package org.obnorio.ta.bubble.entity;

import org.obnorio.entity.AEntity;

public class BubbleLike extends AEntity {

	private static final long serialVersionUID = -4241432476274939757L;

	/** 点赞的气泡id */
	private Integer bubbleId;

	/** 点赞者的id */
	private Integer fromUserId;

	public Integer getBubbleId() {
		return bubbleId;
	}

	public void setBubbleId(Integer bubbleId) {
		this.bubbleId = bubbleId;
	}

	public Integer getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(Integer fromUserId) {
		this.fromUserId = fromUserId;
	}
	
	
}
