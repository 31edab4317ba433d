/*
 * Serializable base for the entity classes, holding one Integer id that stays null until it is
 * set.
 */
package org.obnorio.entity;

import java.io.Serializable;

/**
 * 实体基类
 * 
 */
public class AEntity implements Serializable {
	private static final long serialVersionUID = 4362719842015347512L;

	private Integer id; // 主键

	public AEntity() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
