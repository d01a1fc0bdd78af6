package com.quavano.grafo.compare;

/**
 * Raised when a property or field named for comparison cannot be read.
 */
public class CompareException extends Exception {
	private static final long serialVersionUID = -1489305961203842311L;

	public CompareException(final Throwable cause) {
		super(cause);
	}
}
