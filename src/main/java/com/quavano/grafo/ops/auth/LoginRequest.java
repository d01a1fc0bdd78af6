package com.quavano.grafo.ops.auth;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Body of the login call: an e-mail and password, or a token. Null values are not sent.
 */
@Getter
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginRequest {
	private String email;
	private String password;
	private String token;
}
