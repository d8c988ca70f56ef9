/*
 * Checked exception that carries another throwable as its cause, with an optional message.
 */
package com.jrummyapps.bootanimations.exceptions;

public class WrappedException extends Exception {

	public WrappedException(Throwable throwable) {
		super(throwable);
	}

	public WrappedException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
