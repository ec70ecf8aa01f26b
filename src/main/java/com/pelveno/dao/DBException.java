/*
 * Checked exception through which the dao layer reports storage failures.
 */
package com.pelveno.dao;

public class DBException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBException() {
		super();
	}

	public DBException(String message) {
		super(message);
	}
}
