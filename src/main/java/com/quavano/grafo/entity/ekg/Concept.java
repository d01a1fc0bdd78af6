package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.exception.InvalidDataStateException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * Concepts are the entities that capture and reflect a concept, a thought, or an 
 * object or an abstract notion as it maps to real world scenario.Concepts are drawn
 *  as nodes on the knowledge graph and are connected to each other by a relationship line.
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = {"positionX", "positionY", "description", "color", "iri", "deleted", "fields"}, fields = {"attrGroup"})
public class Concept extends DrawableEntity<Concept>
{
	private static final long serialVersionUID = -2484601241259962671L;

	@SuppressWarnings("unused")
	protected Concept() 
	{
		//For reflection usage
	}
	
	public Concept(String label)
	{
		// Tracking is switched on before setLabel runs.
		this.beginTracking = true;
		
		// Null, empty and whitespace-only labels such as "  " are rejected.
		if ((label == null) || label.trim().isEmpty())
		{
			throw new InvalidDataStateException("Concept Label is mandatory");
		}
		this.setLabel(label);
	}

	@Override
	public void assignId()
	{
		// Concept ids take the form "node-" followed by a random UUID.
		id = "node-" + UUID.randomUUID();
	}

	@Override
	@JsonIgnore
	public AttributeType getAttributeType() {
		return AttributeType.CONCEPT;
	}

	@Override
	protected void resolveEkg(EkgDocument ekgDoc)
	{
		super.resolveEkg(ekgDoc);
	}

	@Override
	protected void fillDeltaCopy(Concept objToFill)
	{
		super.fillDeltaCopy(objToFill);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The positions are added here because DrawableEntity.hashCode leaves them out, though its
		// equals compares them.
		result = prime * result + positionX;
		result = prime * result + positionY;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Concept has no fields of its own beyond those compared in DrawableEntity.
		return true;
	}

	@Override
	public String toString() {
		return  "\n\t\tConcept [" + super.toString() + ", attributeType = CONCEPT ]\n";
	}
}
