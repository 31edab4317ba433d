/*
 * A mutable bean for one bubble post, built on AEntity. Stored ids such as belongUserId and
 * schoolId sit beside loaded values such as belongUser and likeUsers. No setter checks its value
 * or updates a related field, so the code that fills the bean must keep pairs such as likeAmount
 * and likeUsers, or belongUserId and belongUser, consistent.
 */
package org.obnorio.ta.bubble.entity;

import java.util.List;

import org.obnorio.entity.AEntity;
import org.obnorio.user.entity.User;

public class Bubble extends AEntity{
	private static final long serialVersionUID = -6925759487068614903L;

	/**
	 * Setting this does not change belongUser, and setting belongUser does not change this.
	 */
	private Integer belongUserId;
	private Integer isAnonymous;
	private String content;
	private List<BubbleImage> bubbleImages;
	/**
	 * The date is held as text and is never parsed or checked here.
	 */
	private String postDate;
	private User belongUser;
	private Integer schoolId;
	private Integer popular;
	private Integer lookedAmount;
	private Integer isTop;
	/**
	 * The int fields likeAmount, commentsAmount and isLike start at 0, while the Integer fields
	 * start as null.
	 */
	private int likeAmount;
	private int commentsAmount;
	private List<User> likeUsers;
	private int isLike;
	private String tag;

	public Integer getBelongUserId() {
		return belongUserId;
	}
	public void setBelongUserId(Integer belongUserId) {
		this.belongUserId = belongUserId;
	}
	public Integer getLookedAmount() {
		return lookedAmount;
	}
	public void setLookedAmount(Integer lookedAmount) {
		this.lookedAmount = lookedAmount;
	}
	public Integer getIsTop() {
		return isTop;
	}
	public void setIsTop(Integer isTop) {
		this.isTop = isTop;
	}
	public String getPostDate() {
		return postDate;
	}
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	public User getBelongUser() {
		return belongUser;
	}
	public void setBelongUser(User belongUser) {
		this.belongUser = belongUser;
	}
	public Integer getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}
	public Integer getPopular() {
		return popular;
	}
	public void setPopular(Integer popular) {
		this.popular = popular;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this bubble.
	 */
	public List<BubbleImage> getBubbleImages() {
		return bubbleImages;
	}
	public void setBubbleImages(List<BubbleImage> bubbleImages) {
		this.bubbleImages = bubbleImages;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(Integer isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public int getCommentsAmount() {
		return commentsAmount;
	}
	public void setCommentsAmount(int commentsAmount) {
		this.commentsAmount = commentsAmount;
	}
	public int getIsLike() {
		return isLike;
	}
	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
	public int getLikeAmount() {
		return likeAmount;
	}
	public void setLikeAmount(int likeAmount) {
		this.likeAmount = likeAmount;
	}
	public List<User> getLikeUsers() {
		return likeUsers;
	}
	/**
	 * Stores the caller's list by reference and does not update likeAmount.
	 */
	public void setLikeUsers(List<User> likeUsers) {
		this.likeUsers = likeUsers;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}


}
