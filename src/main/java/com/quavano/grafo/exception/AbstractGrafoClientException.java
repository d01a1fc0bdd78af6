/*
 * Unchecked base exception that the other client exceptions in this package extend, so callers can
 * catch them all with one type.
 */
package com.quavano.grafo.exception;

public class AbstractGrafoClientException extends RuntimeException
{
	private static final long serialVersionUID = 7411948743465805846L;

	public AbstractGrafoClientException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public AbstractGrafoClientException(final String message)
	{
		super(message);
	}

	public AbstractGrafoClientException(final Throwable cause)
	{
		super(cause);
	}
}
