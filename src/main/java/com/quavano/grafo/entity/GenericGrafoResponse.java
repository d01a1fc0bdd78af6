package com.quavano.grafo.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The server's answer to an operation that returns no entity, such as a delete.
 */
@Data
@NoArgsConstructor
public class GenericGrafoResponse {

	private String message;
}
