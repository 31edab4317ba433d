/*
 * Holds one message list row: an image, an int hint, a nickname, a preview of the message text and
 * its time as a string. It is built either empty and filled by setters, or all at once through the
 * five-argument constructor.
 */
package com.bellazo.obnorio.domain;

public class MessageDomain {
	private String image;
	/**
	 * An int that stays 0 when the empty constructor is used.
	 */
	private int hint;
	private String nickname;
	private String msgPreview;
	private String msgTime;
	public MessageDomain() {}
	public MessageDomain(String image, int hint, String nickname,
			String msgPreview, String msgTime) {
		this.image = image;
		this.hint = hint;
		this.nickname = nickname;
		this.msgPreview = msgPreview;
		this.msgTime = msgTime;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getHint() {
		return hint;
	}
	public void setHint(int hint) {
		this.hint = hint;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMsgPreview() {
		return msgPreview;
	}
	public void setMsgPreview(String msgPreview) {
		this.msgPreview = msgPreview;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	/**
	 * Prints every field for logging, for example MessageDomain [image=a, hint=3, nickname=b,
	 * msgPreview=c, msgTime=d].
	 */
	@Override
	public String toString() {
		return "MessageDomain [image=" + image + ", hint=" + hint
				+ ", nickname=" + nickname + ", msgPreview=" + msgPreview
				+ ", msgTime=" + msgTime + "]";
	}
	
}
