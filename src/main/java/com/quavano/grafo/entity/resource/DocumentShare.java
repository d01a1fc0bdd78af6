package com.quavano.grafo.entity.resource;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One share of a document with another user, named by e-mail, and the permission it gives.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DocumentShare {

	private UUID id;
	private UUID documentId;
	private String email;
	private String permission;
}
