/*
 * Watch relation between two users, held as the watcher's ID and the watched user's ID.
 */
package org.obnorio.news.entity;

import org.obnorio.entity.AEntity;

/**
 * 观望实体
 * 
 */
public class Watch extends AEntity {
	private static final long serialVersionUID = 3390635595818481233L;

	/**
	 * Both are plain Integer IDs, null until set; this class neither links nor checks them.
	 */
	private Integer watchingUser; // 观望者ID
	private Integer watchedUser; // 被观望者ID

	public Integer getWatchedUser() {
		return watchedUser;
	}

	public void setWatchedUser(Integer watchedUser) {
		this.watchedUser = watchedUser;
	}

	public Integer getWatchingUser() {
		return watchingUser;
	}

	public void setWatchingUser(Integer watchingUser) {
		this.watchingUser = watchingUser;
	}
}
