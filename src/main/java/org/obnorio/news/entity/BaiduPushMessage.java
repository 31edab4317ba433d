/*
 * Flat payload for a Baidu Push message: type, time, content and both user ids, without AMessage's
 * User objects, without an id, and not Serializable.
 */
package org.obnorio.news.entity;

/**
 * 百度推送消息
 * 
 */
public class BaiduPushMessage {

	/**
	 * A primitive int, so it reads 0 until set, and 0 is none of the codes AMessage.getType lists.
	 */
	private int type; // 消息类型(同AMessage.getType)
	private String sendDate; // 发送时间
	private String content; // 内容
	private Integer fromUser; // 发送者ID
	private Integer toUser; // 接收者ID

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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
}
