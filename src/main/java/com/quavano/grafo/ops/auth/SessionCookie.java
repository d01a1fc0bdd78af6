package com.quavano.grafo.ops.auth;

/*
 * Value object to denote a cookie
 */
public class SessionCookie {
	public String name;
	public String value;
	
	/**
	 * Holds one cookie's name and value, as parsed by LoginResponse.
	 */
	public SessionCookie(String name, String value) {
		this.name  = name;
		this.value = value;
	}
}
