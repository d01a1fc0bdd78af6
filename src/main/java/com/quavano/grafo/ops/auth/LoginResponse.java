package com.quavano.grafo.ops.auth;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Wraps http response to login model
 * Parses and stores the session cookie sent by the server
 */
public class LoginResponse {
	private final static String COOKIE_HEADER_NAME = "set-cookie";
	private final static String SEMICOLON = ";";
	private final static String EQUALS = "=";
	private Status status;
	private SessionCookie sessionCookie;
	
	/**
	 * sessionCookie stays null unless the status is 200 OK.
	 */
	public LoginResponse(Response resp)	{
		status = Status.fromStatusCode(resp.getStatus());
		if (status == Status.OK) {
			// Keeps only the first name=value pair and drops the attributes after ";". The name
			// ends at the first "=", so "SID=ab==; Path=/" gives name "SID" and value "ab==".
			String cookieStr = resp.getHeaderString(COOKIE_HEADER_NAME);
			String pieces[] = cookieStr.split(SEMICOLON);
			String cookieNameVal[] = pieces[0].split(EQUALS, 2);
			sessionCookie = new SessionCookie(cookieNameVal[0], cookieNameVal[1]);
		}
	}

	public SessionCookie getSessionCookie() {
		return sessionCookie;
	}
}
