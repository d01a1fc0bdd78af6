/*
 * A tracked label/value pair with a "field-" id. Its setters mark a property dirty only once
 * tracking has begun. The constructor assigns both values directly, so they are not recorded as
 * changes.
 */
package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * A labelled value attached to a concept, a relationship or an attribute.
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = {"label", "value"})
public class Field extends IdTrackableEntity<Field>
{
	private static final long serialVersionUID = 4946215620335180316L;
	private String label;
	private String value;

	@SuppressWarnings("unused")
	protected Field()
	{
		//For reflection usage
	}

	public Field(String label, String value)
	{
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		auditFieldChange("label");
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		auditFieldChange("value");
	}

	@Override
	protected void assignId()
	{
		// Runs from beforeAdd, so a Field built with the constructor has a null id until then, and
		// an update of it is refused for that reason.
		id = "field-" + UUID.randomUUID();
	}

	@Override
	public String toString() {
		return "Field [label=" + label + ", value=" + value + ", " + super.toString() + "]";
	}
}
