/*
 * "About me" message for a comment on a bubble; getType always returns 5.
 */
package org.obnorio.news.entity;

import org.obnorio.entity.AMessage;

/**
 * "与我有关"->"聊泡被评论"消息实体
 * 
 */
public class AboutMeBubbleCommentMessage extends AMessage {

	private static final long serialVersionUID = 6604505840669735418L;

	@Override
	public int getType() {
		return 5;
	}
}
