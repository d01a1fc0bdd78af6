/*
 * Unchecked client exception whose message is returned with all newline and tab characters
 * stripped out.
 */
package com.quavano.grafo.exception;

public class InvalidDataStateException extends AbstractGrafoClientException
{
	private static final long serialVersionUID = 1417198641529323518L;

	public InvalidDataStateException(final String message)
	{
		super(message);
	}

	@Override
	public String getMessage()
	{
		return super.getMessage().replace("\n", "").replace("\t", "");
	}

}
