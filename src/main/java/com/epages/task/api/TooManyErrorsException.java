/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.epages.task.api;

public final class TooManyErrorsException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TooManyErrorsException(String message) {
		super(message);
	}
}
