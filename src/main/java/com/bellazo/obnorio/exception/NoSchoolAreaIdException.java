/*
 * Checked exception whose only constructor supplies a fixed message; callers must handle it.
 */
package com.bellazo.obnorio.exception;

public class NoSchoolAreaIdException extends Exception{

	private static final long serialVersionUID = 5498944814343091414L;
	
	public NoSchoolAreaIdException() {
		super("没有设置学校ID");
	}

}
