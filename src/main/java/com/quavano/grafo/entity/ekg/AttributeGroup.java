/*
 * Holds the attributes of one drawable entity in a TrackableList, under an id prefixed "attrGrp-".
 * New attributes come in through addAttribute, which calls beforeAdd on each one before appending
 * it. resolveEkg passes the document on to every attribute in the group. isModified and
 * fillDeltaCopy combine the group's own tracked state with the list's modified state.
 */
package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.converters.StringToUUIDConverter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.UUID;

/**
 * Container for Attributes under a relationship or concept
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = {"attributes"}, fields = {"deleted"})
public class AttributeGroup extends IdTrackableEntity<AttributeGroup>
{
	private static final long serialVersionUID = 6783467998677464784L;

	// setAttributes, fillDeltaCopy and isModified all cast this field to TrackableList, so it must
	// stay that type.
	private List<Attribute> attributes = new TrackableList<Attribute>();
	protected boolean deleted;
	@JsonDeserialize(converter=StringToUUIDConverter.class)
	private UUID lastUpdatedBy;

	public List<Attribute> getAttributes() {
		return this.attributes;
	}

	protected void setAttributes(List<Attribute> attributes) {
		((TrackableList<Attribute>) this.attributes).removeAllActual();
		this.attributes.addAll(attributes);
	}
	
	@JsonIgnore
	protected Attribute getAttributeByLabel(String label)
	{
		// Returns the first attribute whose label matches exactly (case-sensitive), or null. An
		// attribute with a null label throws NullPointerException.
		return this.attributes.stream().filter(attr -> attr.getLabel().equals(label)).findFirst().orElse(null);
	}

	protected boolean isDeleted() {
		return deleted;
	}
	
	protected void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public UUID getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	protected void setLastUpdatedBy(UUID lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	@Override
	protected void assignId()
	{
		this.id = "attrGrp-" + UUID.randomUUID();
	}

	public void addAttribute(Attribute attrib) 
	{
		attrib.beforeAdd();
		attributes.add(attrib);
	}

	@Override
	protected void resolveEkg(EkgDocument ekgDoc)
	{
		super.resolveEkg(ekgDoc);
		for (Attribute a : this.attributes)
		{
			a.resolveEkg(ekgDoc);
		}
	}

	@Override
	protected void fillDeltaCopy(AttributeGroup objToFill) 
	{
		super.fillDeltaCopy(objToFill);
		
		// When the list is unmodified, objToFill keeps its own fresh, empty list.
		if (((TrackableList<Attribute>) this.attributes).isModified())
		{
			((TrackableList<Attribute>) this.attributes).fillDeltaCopy((TrackableList<Attribute>) objToFill.attributes);
		}
	}
	
	@Override
	@JsonIgnore
	public boolean isModified()
	{		
		boolean mod = super.isModified();
		if (mod)
		{
			return true;
		}
		
		// The group counts as modified if either its own tracked state or its attribute list
		// reports a change.
		return ((TrackableList<Attribute>) this.attributes).isModified();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Hashing and equality use the attributes and lastUpdatedBy on top of the superclass; the
		// deleted flag is not part of either.
		result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
		result = prime * result + ((lastUpdatedBy == null) ? 0 : lastUpdatedBy.hashCode());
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
		AttributeGroup other = (AttributeGroup) obj;
		if (attributes == null) {
			if (other.attributes != null)
				return false;
		} else if (!attributes.equals(other.attributes))
			return false;
		if (lastUpdatedBy == null) {
			if (other.lastUpdatedBy != null)
				return false;
		} else if (!lastUpdatedBy.equals(other.lastUpdatedBy))
			return false;
		return true;
	}

	@Override
	public String toString() 
	{
		return "AttributeGroup [" + super.toString() + ", attributes=" + attributes + ", lastUpdatedBy=" + lastUpdatedBy + "]";
	}
}
