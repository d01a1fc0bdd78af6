/*
 * Feedback subclass recording the UUID of the item it answers.
 */
package com.quavano.grafo.entity.comment;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Reply extends Feedback {
	
	private static final long serialVersionUID = -3544770807873399849L;

	/**
	 * Only subclasses and this package can call the setter, and the no-argument constructor leaves
	 * it null.
	 */
	@Setter(AccessLevel.PROTECTED)
	private UUID replyFor;
}
