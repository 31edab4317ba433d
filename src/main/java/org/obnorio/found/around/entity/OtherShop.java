/*
 * Shop subclass for other shops; it adds no fields beyond Shop's.
 */
package org.obnorio.found.around.entity;

/**
 * 其他店铺实体
 * 
 */
public class OtherShop extends Shop {

	private static final long serialVersionUID = -2553194559893674435L;
}
