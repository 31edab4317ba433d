/*
 * A comment on a bubble, or a reply to another comment, carried as an AMessage. The id fields hold
 * the links as stored, and belongBubble, belongBubbleComment, contextBubbleComment and replies
 * hold the loaded objects. The setters never keep an id and its object in step, and they accept
 * null.
 */
package org.obnorio.ta.bubble.entity;

import java.util.List;

import org.obnorio.entity.AMessage;

public class BubbleComment extends AMessage {

	private static final long serialVersionUID = -169328313006809581L;
	
	/** 评论对象在哪个气泡里，若为对气泡的评论，则值就是气泡的主键 */
	private Integer belongBubbleId;
	/** 评论对象在哪个评论里，若为对气泡的评论，则为0 */
	private Integer belongBubbleCommentId;
	/** 若是回复，则此处指回复上下文，即对气泡作出的最顶级的评论主键，若非回复，则为0 */
	private Integer contextBubbleCommentId;
	/** 若是回复，则此处指回复的上下文 */
	private BubbleComment contextBubbleComment;

	/**
	 * An Integer, so it is null until it is set.
	 */
	private Integer isAnonymous;

	/**
	 * The loaded counterpart of belongBubbleId. Setting either one leaves the other unchanged.
	 */
	private Bubble belongBubble;
	private BubbleComment belongBubbleComment;
	/**
	 * Held by reference: getReplies returns this same list, and setReplies stores the caller's
	 * list.
	 */
	private List<BubbleComment> replies;
	 
	
	/**
	 * Always returns the fixed message type code 4 from AMessage, whatever the field values are.
	 */
	@Override
	public int getType() {
		return 4;
	}
	public Integer getBelongBubbleId() {
		return belongBubbleId;
	}
	public void setBelongBubbleId(Integer belongBubbleId) {
		this.belongBubbleId = belongBubbleId;
	}
	public Integer getBelongBubbleCommentId() {
		return belongBubbleCommentId;
	}
	public void setBelongBubbleCommentId(Integer belongBubbleCommentId) {
		this.belongBubbleCommentId = belongBubbleCommentId;
	}
	public Integer getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(Integer isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public List<BubbleComment> getReplies() {
		return replies;
	}
	public void setReplies(List<BubbleComment> replies) {
		this.replies = replies;
	}
	public Bubble getBelongBubble() {
		return belongBubble;
	}
	public void setBelongBubble(Bubble belongBubble) {
		this.belongBubble = belongBubble;
	}
	public BubbleComment getBelongBubbleComment() {
		return belongBubbleComment;
	}
	public void setBelongBubbleComment(BubbleComment belongBubbleComment) {
		this.belongBubbleComment = belongBubbleComment;
	}
	public BubbleComment getContextBubbleComment() {
		return contextBubbleComment;
	}
	public void setContextBubbleComment(BubbleComment contextBubbleComment) {
		this.contextBubbleComment = contextBubbleComment;
	}
	public Integer getContextBubbleCommentId() {
		return contextBubbleCommentId;
	}
	public void setContextBubbleCommentId(Integer contextBubbleCommentId) {
		this.contextBubbleCommentId = contextBubbleCommentId;
	}


}
