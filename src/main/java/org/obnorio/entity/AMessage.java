/*
 * Abstract message shared by the message kinds: each subclass supplies only its type code, and
 * everything else is plain state with getters and setters.
 */
package org.obnorio.entity;

import org.obnorio.user.entity.User;

/**
 * 消息基类
 * 
 */
public abstract class AMessage extends AEntity {
	private static final long serialVersionUID = -2871508129937261570L;

	/**
	 * Sender and receiver are kept twice, as ids here and as User objects below; each setter
	 * assigns only its own field, so nothing keeps the pairs in step.
	 */
	private Integer fromUser; // 发送者ID
	private Integer toUser; // 接收者ID
	private Integer isRead; // 是否已读(0:未读/1:已读)
	private String content; // 内容
	/**
	 * The send time is stored as text; no parsing or format check happens here.
	 */
	private String sendDate; // 发送时间
	private User fromWhom; // 发送者
	private User toWhom; // 接收者

	/**
	 * 消息类型(1:聊天/2:新粉丝/4:气泡评论/5:聊泡被评论)
	 */
	public abstract int getType();

	public Integer getFromUser() {
		return fromUser;
	}

	public void setFromUser(Integer fromUser) {
		this.fromUser = fromUser;
	}

	public Integer getToUser() {
		return toUser;
	}

	public void setToUser(Integer toUser) {
		this.toUser = toUser;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public User getFromWhom() {
		return fromWhom;
	}

	public void setFromWhom(User fromWhom) {
		this.fromWhom = fromWhom;
	}

	public User getToWhom() {
		return toWhom;
	}

	public void setToWhom(User toWhom) {
		this.toWhom = toWhom;
	}
}
