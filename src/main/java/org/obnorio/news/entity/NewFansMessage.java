/*
 * "About me" message for a new follower; getType always returns 2.
 */
package org.obnorio.news.entity;

import org.obnorio.entity.AMessage;

/**
 * "与我有关"->"新粉丝"消息实体
 * 
 */
public class NewFansMessage extends AMessage {

	private static final long serialVersionUID = 6173440147131485679L;

	@Override
	public int getType() {
		return 2;
	}
}
