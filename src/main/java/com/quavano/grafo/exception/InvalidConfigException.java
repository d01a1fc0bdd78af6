/*
 * Unchecked client exception that carries only a message.
 */
package com.quavano.grafo.exception;

public class InvalidConfigException extends AbstractGrafoClientException
{
	private static final long serialVersionUID = 1417198641529323518L;

	public InvalidConfigException(final String message)
	{
		super(message);
	}
}
