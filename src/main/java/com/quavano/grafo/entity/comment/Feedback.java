/*
 * Common data of comments and replies: an id, the text, its author and the creation time. Lombok
 * generates the accessors, equals, hashCode, toString and a no-arg constructor.
 */
package com.quavano.grafo.entity.comment;

import com.quavano.grafo.converters.EpochToLocalDateTimeConverter;
import com.quavano.grafo.converters.LocalDateTimeToEpochConverter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What comments and replies have in common: who wrote what, and when.
 */
@Data
@NoArgsConstructor
public class Feedback implements Serializable {

	private static final long serialVersionUID = -6395184013322718150L;

	private UUID id;
	private String text;
	private String createdBy;

	/**
	 * The creation time is converted through these two converters on write and read, rather than
	 * with Jackson's default date handling.
	 */
	@JsonSerialize(converter = LocalDateTimeToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateTimeConverter.class)
	private LocalDateTime dateCreated;
}
