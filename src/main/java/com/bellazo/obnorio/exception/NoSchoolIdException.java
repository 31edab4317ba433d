/*
 * Checked exception with only the implicit no-argument constructor, so getMessage returns null.
 */
package com.bellazo.obnorio.exception;

public class NoSchoolIdException extends Exception {
	
	private static final long serialVersionUID = -7261602880097490889L;

}
