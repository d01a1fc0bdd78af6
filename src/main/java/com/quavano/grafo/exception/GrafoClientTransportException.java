package com.quavano.grafo.exception;

/**
 * A reply other than 200 from the server. It is read from the reply's JSON body, and the HTTP
 * status is set on it before it is thrown.
 */
public class GrafoClientTransportException extends AbstractGrafoClientException
{
	private static final long serialVersionUID = -2045874418120596367L;

	private int statusCode;

	public GrafoClientTransportException(final String message)
	{
		super(message);
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(final int statusCode)
	{
		this.statusCode = statusCode;
	}
}
