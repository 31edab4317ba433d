/*
 * Declares a subclass of ASalePaper that adds no fields or methods.
 */
package org.obnorio.found.around.entity;

/**
 * 附近-VIP卷实体
 * 
 */
public class Vip extends ASalePaper {
	/**
	 * Fixed version id that Java serialization compares when reading objects back.
	 */
	private static final long serialVersionUID = -5401055017150863883L;

}
