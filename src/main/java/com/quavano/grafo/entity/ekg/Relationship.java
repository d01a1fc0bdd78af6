/*
 * A tracked link between two concepts, held as their id strings, plus a specialization flag.
 * Setters record each change through auditFieldChange, and fillDeltaCopy adds the three own
 * properties to the delta the parent classes build. With class-level NON_DEFAULT, Jackson leaves
 * out any property equal to that of a no-arg instance, so properties a delta copy never received
 * are not written.
 */
package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.exception.InvalidDataStateException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * Relationships connect two concepts and are drawn as lines between their nodes. A relationship
 * marked as a specialization says that the from concept is a kind of the to concept.
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = {"positionX", "positionY", "description", "color", "iri", "deleted", "fields", "fromConceptId", "toConceptId"}, fields = {"attrGroup"})
public class Relationship extends DrawableEntity<Relationship>
{
	private static final long serialVersionUID = 3310425983012395841L;
	private String fromConceptId;
	private String toConceptId;
	private boolean specialization;

	// deltaCopy builds copies by reflection through this constructor, so without it delta building
	// ends in IllegalStateException.
	@SuppressWarnings("unused")
	protected Relationship() 
	{
		//For reflection usage
	}
	
	// A null or whitespace-only label, for example "  ", throws InvalidDataStateException before
	// any property is set. The id stays null until assignId runs.
	public Relationship(String label)
	{
		// Tracking is switched on before setLabel runs.
		this.beginTracking = true;
		
		if ((label == null) || label.trim().isEmpty())
		{
			throw new InvalidDataStateException("Relationship Label is mandatory");
		}
		this.setLabel(label);
	}

	public String getFromConceptId() {
		return fromConceptId;
	}

	public void setFromConceptId(String fromConceptId) {
		this.fromConceptId = fromConceptId;
		auditFieldChange("fromConceptId");
	}

	public String getToConceptId() {
		return toConceptId;
	}

	public void setToConceptId(String toConceptId) {
		this.toConceptId = toConceptId;
		auditFieldChange("toConceptId");
	}

	public boolean isSpecialization() {
		return specialization;
	}

	public void setSpecialization(boolean specialization) {
		this.specialization = specialization;
		auditFieldChange("specialization");
	}

	@Override
	public void assignId()
	{
		// Relationship ids take the form "link-" followed by a random UUID.
		id = "link-" + UUID.randomUUID();
	}

	@Override
	@JsonIgnore
	public AttributeType getAttributeType() {
		return AttributeType.RELATIONSHIP;
	}

	// Only NEW and UPDATED relationships copy their own properties, and only the ones marked
	// dirty. For example, with tracking on and state UNCHANGED, calling only setToConceptId makes
	// the state UPDATED, and the copy gets toConceptId while fromConceptId stays null.
	@Override
	protected void fillDeltaCopy(Relationship objToFill)
	{
		super.fillDeltaCopy(objToFill);

		if ((this.entityState == EntityState.NEW) || (this.entityState == EntityState.UPDATED))
		{
			if (this.propertyDirtyMap.containsKey("fromConceptId"))
			{
				objToFill.fromConceptId = this.fromConceptId;
			}
			if (this.propertyDirtyMap.containsKey("toConceptId"))
			{
				objToFill.toConceptId = this.toConceptId;
			}
			if (this.propertyDirtyMap.containsKey("specialization"))
			{
				objToFill.specialization = this.specialization;
			}
		}
	}
	
	// Mixes both positions and both concept ids into the parent hash. Changing any of them
	// therefore changes the hash of a relationship already held in a hash-based collection.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + positionX;
		result = prime * result + positionY;
		result = prime * result + ((fromConceptId == null) ? 0 : fromConceptId.hashCode());
		result = prime * result + ((toConceptId == null) ? 0 : toConceptId.hashCode());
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
		Relationship other = (Relationship) obj;
		if (fromConceptId == null) {
			if (other.fromConceptId != null)
				return false;
		} else if (!fromConceptId.equals(other.fromConceptId))
			return false;
		if (toConceptId == null) {
			if (other.toConceptId != null)
				return false;
		} else if (!toConceptId.equals(other.toConceptId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return  "\n\t\tRelationship [" + super.toString() + ", fromConceptId=" + fromConceptId + ", toConceptId="
				+ toConceptId + ", specialization=" + specialization + ", attributeType = RELATIONSHIP ]\n";
	}
}
