/*
 * A school entity carrying nothing beyond the inherited id.
 */
package org.obnorio.user.entity;

import org.obnorio.entity.AEntity;

/**
 * 学校实体
 * 
 */
public class School extends AEntity {
	private static final long serialVersionUID = 2203957176140931867L;

}
