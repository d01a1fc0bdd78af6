/*
 * Unchecked client exception offering the same message, cause and message-plus-cause constructors
 * as its base class.
 */
package com.quavano.grafo.exception;

public class IllegalModificationException extends AbstractGrafoClientException
{
	private static final long serialVersionUID = -3564481753966019126L;

	public IllegalModificationException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public IllegalModificationException(final String message)
	{
		super(message);
	}

	public IllegalModificationException(final Throwable cause)
	{
		super(cause);
	}
}
