/*
 * Unchecked client exception that only wraps an underlying cause.
 */
package com.quavano.grafo.exception;

public class DataTypeMismatchException extends AbstractGrafoClientException
{
	private static final long serialVersionUID = 4404888473418488910L;

	public DataTypeMismatchException(final Throwable cause)
	{
		super(cause);
	}

}
