/*
 * Signs in to the Grafo server on construction and keeps the resulting LoginResponse, which the
 * ops classes take in their constructors. Server, login id, password and token come from
 * GrafoConfig; the credentials and token are posted as JSON to the versioned login path, and
 * logout sends a GET to the logout path. Each request builds its own JAX-RS Client and closes it
 * in a finally block, so no connection is shared between calls.
 */
package com.quavano.grafo.ops.auth;

import com.quavano.grafo.GrafoClient;
import com.quavano.grafo.exception.GrafoClientTransportException;
import com.quavano.grafo.ops.GrafoConfig;

import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to perform login/logout 
 */
public class Login {
	private final static Logger log = LoggerFactory.getLogger(Login.class);
	private final static String SIGNIN = "/api/{api-version}/login";
	private final static String SIGNOUT = "/api/{api-version}/logout";
	private String server;
	private String userId;
	private String password;
	private String token;
	private LoginResponse loginResponse;
	
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}
	
	public Login(GrafoConfig conf) throws NotAuthorizedException {
		server = conf.server;
		userId = conf.loginId;
		password = conf.password;
		token = conf.token;
		log.info("Logging in to Grafo");
		// Login runs inside the constructor, so a failed sign-in throws out of new Login(...) and
		// no instance is produced.
		loginResponse = login();
		log.info("Login Success.. ");
	}
	
	private LoginResponse login() throws NotAuthorizedException {
		Client client = ClientBuilder.newBuilder().build();
		try {
			WebTarget target = client.target(server + SIGNIN)
					.resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);
			LoginRequest loginReq = new LoginRequest(userId, password, token);
			Entity<LoginRequest> signinEntity = Entity.entity(loginReq, 
                    MediaType.APPLICATION_JSON);
			Response resp = target.request().post(signinEntity);
			// fromStatusCode returns null for codes outside the Status enum, so such a reply is
			// logged as null and takes the error branch.
			Status status = Status.fromStatusCode(resp.getStatus());
            log.info("Login - Http Status Code: " + resp.getStatus() +
                    ", Status = " + status);
            if (status == Status.OK) {
            	return new LoginResponse(resp);
            } else {
            	// On any non-OK status the body is read as the exception object itself and given
            	// the raw HTTP code before it is thrown; the finally still closes the client.
            	GrafoClientTransportException transportException = resp.readEntity(
            			GrafoClientTransportException.class);
            	transportException.setStatusCode(resp.getStatus());
            	throw transportException;
            }
		} finally {
			client.close();
		}
	}
	
	public void logout() {
		Client client = ClientBuilder.newBuilder().build();
		try {
			WebTarget target = client.target(server + SIGNOUT)
					.resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);
			// Logout only logs the returned status; a non-OK reply throws nothing.
			Response resp = target.request().get();
			Status status = Status.fromStatusCode(resp.getStatus());
            log.info("Logout - Http Status Code: " + resp.getStatus() +
                    ", Status = " + status);
		} finally {
			client.close();
		}
	}
}
