/*
 * Sends authenticated REST requests to the server and turns the replies into typed objects or
 * exceptions. Each of get, post, put and delete builds a fresh JAX-RS client, joins the configured
 * server address to a URL template, fills the API-version placeholder and then the caller's
 * placeholders, and attaches the session cookie from the login response. The Response then goes to
 * constructEntity, which either reads the expected body type or throws the server's error body as
 * an exception. The client is closed in a finally block only after that reading is done.
 */
package com.quavano.grafo.ops;

import com.quavano.grafo.GrafoClient;
import com.quavano.grafo.exception.GrafoClientTransportException;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpsUtil
{
	private static final Logger log = LoggerFactory.getLogger(OpsUtil.class);

	private OpsUtil()
	{
	}

	/**
	 * Only get adds query parameters; substMap and queryParamMap may each be null, in which case
	 * that step is skipped.
	 */
	public static <Req, Resp> Resp get(final GrafoConfig gConfig,
											  		 final LoginResponse loginResp,
											  		 final Class<Resp> respEntityClazz,
											  		 final String submitUrlTemplate,
											  		 final Map<String, Object> substMap,
											  		 final Map<String, String> queryParamMap)
	{
		// A new client is built on each call and closed when it ends, so nothing is shared between
		// requests.
		Client client = ClientBuilder.newBuilder().build();
		try
		{
			// The server string is prefixed verbatim to the template, so any path separator
			// between them must already be part of one or the other.
			WebTarget target = client.target(gConfig.server + submitUrlTemplate).resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);

			if (substMap != null)
			{
				for (Entry<String, Object> entry : substMap.entrySet())
				{
					// WebTarget is immutable, so each resolved copy must be reassigned; under
					// JAX-RS a null value here throws NullPointerException.
					target = target.resolveTemplate(entry.getKey(), entry.getValue());
				}
			}

			if (queryParamMap != null)
			{
				for (Entry<String, String> entry : queryParamMap.entrySet())
				{
					// Parameters are appended in HashMap iteration order, which is unspecified.
					target = target.queryParam(entry.getKey(), entry.getValue());
				}
			}

			// Authentication relies solely on the session cookie's name and value from the login
			// response.
			Response resp = target
								.request()
								.cookie(loginResp.getSessionCookie().name, loginResp.getSessionCookie().value)
								.get();
		
			// The body is read inside the try block because closing the client in finally would
			// leave the Response unreadable.
			return constructEntity(resp, respEntityClazz);
		}
		finally
		{
			client.close();
		}
	}
	
	public static <Req, Resp> Resp post(final GrafoConfig gConfig, 
											  		 final LoginResponse loginResp,
											  		 final Req entity,
											  		 final Class<Resp> respEntityClazz,
											  		 final String submitUrlTemplate,
											  		 final Map<String, Object> substMap)
	{
		// The request body is serialized as JSON by whatever provider the JAX-RS runtime supplies.
		Entity<Req> docEntity = Entity.entity(entity, MediaType.APPLICATION_JSON);
		
		Client client = ClientBuilder.newBuilder().build();
		try
		{
			WebTarget target = client.target(gConfig.server + submitUrlTemplate).resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);

			if (substMap != null)
			{
				for (Entry<String, Object> entry : substMap.entrySet())
				{
					target = target.resolveTemplate(entry.getKey(), entry.getValue());
				}
			}
		
			Response resp = target
								.request()
								.cookie(loginResp.getSessionCookie().name, loginResp.getSessionCookie().value)
								.post(docEntity);
	
			return constructEntity(resp, respEntityClazz);
		}
		finally
		{
			client.close();
		}
	}
	
	public static <Req, Resp> Resp put(final GrafoConfig gConfig,
											  		 final LoginResponse loginResp,
											  		 final Req entity,
											  		 final Class<Resp> respEntityClazz,
											  		 final String submitUrlTemplate,
											  		 final Map<String, Object> substMap)
	{
		Entity<Req> docEntity = Entity.entity(entity, MediaType.APPLICATION_JSON);
		
		Client client = ClientBuilder.newBuilder().build();
		try
		{
			WebTarget target = client.target(gConfig.server + submitUrlTemplate).resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);

			if (substMap != null)
			{
				for (Entry<String, Object> entry : substMap.entrySet())
				{
					target = target.resolveTemplate(entry.getKey(), entry.getValue());
				}
			}
		
			Response resp = target
								.request()
								.cookie(loginResp.getSessionCookie().name, loginResp.getSessionCookie().value)
								.put(docEntity);
	
			return constructEntity(resp, respEntityClazz);
		}
		finally
		{
			client.close();
		}
	}
	
	public static <Req, Resp> Resp delete(final GrafoConfig gConfig,
											  		   final LoginResponse loginResp,
											  		   final Class<Resp> respEntityClazz,
											  		   final String submitUrlTemplate,
											  		   final Map<String, Object> substMap)
	{
		Client client = ClientBuilder.newBuilder().build();
		try
		{
			WebTarget target = client.target(gConfig.server + submitUrlTemplate).resolveTemplate(GrafoClient.API_VERSION_STR, GrafoClient.API_VERSION);

			if (substMap != null)
			{
				for (Entry<String, Object> entry : substMap.entrySet())
				{
					target = target.resolveTemplate(entry.getKey(), entry.getValue());
				}
			}
		
			Response resp = target
								.request()
								.cookie(loginResp.getSessionCookie().name, loginResp.getSessionCookie().value)
								.delete();
	
			return constructEntity(resp, respEntityClazz);
		}
		finally
		{
			client.close();
		}
	}
	
	/**
	 * Shared by all four verbs. Only status 200 counts as success; any other code, including other
	 * 2xx codes such as 201 or 204, takes the error path.
	 */
	public static <Resp> Resp constructEntity(final Response resp, final Class<Resp> respEntity)
	{
		// fromStatusCode returns null for codes the Status enum does not list, so the log may show
		// "Status = null".
		Status status = Status.fromStatusCode(resp.getStatus());

		log.info("Http Status Code is " + resp.getStatus() + ", Status = " + status);

		if (status == Status.OK)
		{
			return resp.readEntity(respEntity);
		}
		else
		{
			// The error body is deserialized as the exception itself, then the HTTP code is stored
			// on it before it is thrown unchecked.
			GrafoClientTransportException transportException = resp.readEntity(GrafoClientTransportException.class);
			transportException.setStatusCode(resp.getStatus());

			throw transportException;
		}
	}
}
