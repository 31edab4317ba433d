/*
 * Chat message: an AMessage with the sender's nickname and photo, the other party's photo and
 * nickname, type code 1, and equality decided by id and send date.
 */
package org.obnorio.news.entity;

import org.obnorio.entity.AMessage;

public class ChatMessage extends AMessage {

	private static final long serialVersionUID = 7263139111574123229L;

	private String nickname;
	private String photoUrl;
	private String toUserPhotoUrl; // 对方头像，仅客户端chat中使用
	private String toUserNickname; // 对方昵称，仅客户端chat中使用

	@Override
	public int getType() {
		return 1;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o instanceof ChatMessage) {
			ChatMessage message = (ChatMessage) o;
			// Ids match if both are null or equal, and then send dates are compared with equals.
			// So two messages with null ids and the same send date count as equal.
			return (getId() == null ? message.getId() == null : getId().equals(message.getId()))
					&& getSendDate().equals(message.getSendDate());
		} else
			return false;
	}

	public String getToUserPhotoUrl() {
		return toUserPhotoUrl;
	}

	public void setToUserPhotoUrl(String toUserPhotoUrl) {
		this.toUserPhotoUrl = toUserPhotoUrl;
	}

	public String getToUserNickname() {
		return toUserNickname;
	}

	public void setToUserNickname(String toUserNickname) {
		this.toUserNickname = toUserNickname;
	}
}
