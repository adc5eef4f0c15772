/*
 * Checked exception whose only constructor passes its message to Exception.
 */
package com.event.exception;

public class InitException extends Exception {

	public InitException(String message) {
		super(message);
	}
}
