package com.quavano.grafo.entity.resource;

import com.quavano.grafo.converters.EpochToLocalDateConverter;
import com.quavano.grafo.converters.LocalDateToEpochConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A folder of the user's, kept in the folder named by parent. Fields left null are not sent.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Folder {

	private UUID id;
	private String title;
	private UUID parent;
	private UUID owner;

	@JsonSerialize(converter = LocalDateToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateConverter.class)
	private LocalDate dateCreated;

	private boolean deleted;
}
