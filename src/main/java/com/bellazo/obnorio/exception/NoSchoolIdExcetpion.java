package com.bellazo.obnorio.exception;

/**
 * Checked exception built only with a fixed message; callers must catch or declare it.
 */
public class NoSchoolIdExcetpion extends Exception {

	private static final long serialVersionUID = -5114775144528212175L;

	public NoSchoolIdExcetpion() {
		super("没有设置校区ID");
	}
}
