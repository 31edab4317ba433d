/*
 * Checked exception carrying a fixed message; callers must catch or declare it.
 */
package com.bellazo.obnorio.exception;

public class NoLoginUserException extends Exception {

	private static final long serialVersionUID = -8121894390587108431L;
	
	public NoLoginUserException() {
		super("没有登录的用户");
	}
}
