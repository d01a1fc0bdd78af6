/*
 * Holds one attribute of a graph entity: its XSD data type, cardinality type, cardinality string
 * and an attrType that picks the id prefix. Each setter stores the value and then calls
 * auditFieldChange with the property name. fillDeltaCopy later copies only those properties whose
 * names are keys in propertyDirtyMap, so the name passed in a setter must match the name checked
 * there. resolveEkg first rebuilds attrType from the id prefix and then swaps the data and
 * cardinality types for their canonical instances.
 */
package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.exception.InvalidDataStateException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * Attributes are properties associated to Relationships or to Concepts.
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = {"description", "xsdDataType", "cardinalityType", "cardinality", "iri", "deleted", "fields"})
public class Attribute extends LabeledTrackableEntity<Attribute> {

	private static final long serialVersionUID = -2991579128135170228L;

	/*
	 * This field is to be used for changing type of attribute from Relationship to Concept 
	 * or vice versa.
	 */
	@JsonIgnore
	private AttributeType attrType = AttributeType.CONCEPT;
	private XsdDataType xsdDataType;
	private CardinalityType cardinalityType;
	private String cardinality;
	
	@SuppressWarnings("unused")
	protected Attribute() 
	{
		//For reflection usage
	}
	
	public Attribute(String label)
	{
		super(label);
	}

	public AttributeType getAttrType() {
		return attrType;
	}

	public void setAttrType(AttributeType attrType) {
		this.attrType = attrType;
		auditFieldChange("attrType");
	}
	
	public XsdDataType getXsdDataType() {
		return xsdDataType;
	}

	public void setXsdDataType(XsdDataType xsdDataType) {
		this.xsdDataType = xsdDataType;
		auditFieldChange("xsdDataType");
	}

	public CardinalityType getCardinalityType() {
		return cardinalityType;
	}

	public void setCardinalityType(CardinalityType cardinalityType) {
		this.cardinalityType = cardinalityType;
		auditFieldChange("cardinalityType");
	}

	public String getCardinality() {
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
		auditFieldChange("cardinality");
	}
	
	/**
	 * @throws InvalidDataStateException if the attribute has no valid AttributeType
	 */
	@Override
	protected void assignId()
	{
		String prefix = null;
		
		// RELATIONSHIP gives "linkattr-" plus a random UUID, and CONCEPT gives "attr-" plus one. A
		// null attrType reaches the else branch and throws instead of producing an id.
		if (attrType == AttributeType.RELATIONSHIP)
		{
			prefix = "linkattr-";
		}
		else if (attrType == AttributeType.CONCEPT)
		{
			prefix = "attr-";
		}
		else 
		{
			throw new InvalidDataStateException("Attribute needs an associated AttributeType");
		}
		
		this.id = prefix + UUID.randomUUID().toString();
	}

	@Override
	protected void resolveEkg(EkgDocument ekgDoc) 
	{
		// Any id containing "linkattr" (e.g. "linkattr-<uuid>") makes this a relationship
		// attribute. Any other id keeps the current attrType, which is CONCEPT unless it was set.
		// The id must be non-null here.
		if (id.indexOf("linkattr") >= 0)
		{
			attrType = AttributeType.RELATIONSHIP;
		}
		super.resolveEkg(ekgDoc);
		this.xsdDataType = XsdDataType.resolve(this.xsdDataType);
		
		// resolve matches by numeric id against MIN, MAX and EXACT. A null value stays null, and
		// an unknown id throws InvalidMappingException.
		this.cardinalityType = CardinalityType.resolve(this.cardinalityType);
	}

	@Override
	protected void fillDeltaCopy(Attribute objToFill) 
	{
		super.fillDeltaCopy(objToFill);
		
		// Only NEW or UPDATED entities copy their dirty properties; in any other state objToFill
		// gets only what the superclass copies.
		if ((this.entityState == EntityState.NEW) || (this.entityState == EntityState.UPDATED))
		{
			if (this.propertyDirtyMap.containsKey("cardinalityType"))
			{
				objToFill.cardinalityType = this.cardinalityType;
			}
			if (this.propertyDirtyMap.containsKey("cardinality"))
			{
				objToFill.cardinality = this.cardinality;
			}
			if (this.propertyDirtyMap.containsKey("xsdDataType"))
			{
				objToFill.xsdDataType = this.xsdDataType;
			}
			if (this.propertyDirtyMap.containsKey("attrType"))
			{
				objToFill.attrType = this.attrType;
			}
		}
	}

	@Override
	public String toString() 
	{
		return "Attribute [xsdDataType=" + xsdDataType + ", cardinalityType=" + cardinalityType + ", cardinality="
				+ cardinality + ", label=" + label + ", description=" + description + ", deleted=" + deleted + ", fields="
				+ fields + ", iri=" + iri + ", id=" + id + ", type=" + type + ", entityState="
				+ entityState + "]";
	}	
}
