/*
 * Adds a resolution flag and resolution time to Feedback, with Lombok generating accessors, both
 * constructors, and equals, hashCode and toString that include the superclass state, while Jackson
 * omits fields left at their default value.
 */
package com.quavano.grafo.entity.comment;

import com.quavano.grafo.converters.EpochToLocalDateTimeConverter;
import com.quavano.grafo.converters.IntegerToBooleanConverter;
import com.quavano.grafo.converters.LocalDateTimeToEpochConverter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Comment extends Feedback {

	private static final long serialVersionUID = 4318346810931979837L;

	/**
	 * The converter runs only when reading JSON, so writing emits the Boolean as is; only
	 * subclasses and this package can call the setter.
	 */
	@JsonDeserialize(converter = IntegerToBooleanConverter.class)
	@Setter(AccessLevel.PROTECTED)
	private Boolean resolved;
	
	/**
	 * Converted on both read and write, unlike resolved.
	 */
	@JsonSerialize(converter = LocalDateTimeToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateTimeConverter.class)
	private LocalDateTime dateResolved;
	
}
