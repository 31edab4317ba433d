/*
 * A school's campus with a name besides the inherited id; nothing here links it to its School.
 */
package org.obnorio.user.entity;

import org.obnorio.entity.AEntity;

/**
 * 校区实体
 * 
 */
public class SchoolArea extends AEntity {
	private static final long serialVersionUID = -6378410958062239471L;

	private String name; // 名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
