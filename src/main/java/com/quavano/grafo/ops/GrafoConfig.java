package com.quavano.grafo.ops;

/**
 * The settings every call is made with: the server's address and the credentials to log in.
 */
public class GrafoConfig
{
	public String server;
	public String loginId;
	public String password;
	public String token;

	public GrafoConfig(String server, String loginId, String password, String token)
	{
		this.server = server;
		this.loginId = loginId;
		this.password = password;
		this.token = token;
	}

	/**
	 * Leaves out the password and the token, since it is logged.
	 */
	@Override
	public String toString()
	{
		return "GrafoConfig [server=" + server + ", loginId=" + loginId + "]";
	}
}
