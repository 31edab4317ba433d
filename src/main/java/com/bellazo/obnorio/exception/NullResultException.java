/*
 * Checked exception with a fixed message and no cause; callers must catch or declare it.
 */
package com.bellazo.obnorio.exception;

public class NullResultException extends Exception{

	private static final long serialVersionUID = -7858767923532912462L;
	
	public NullResultException() {
		super("返回值是null");
	}
}
