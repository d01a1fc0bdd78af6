/*
 * Abstract base for graph entities that have a color, an x/y position and an optional
 * AttributeGroup. The color and position setters record each change with auditFieldChange. For NEW
 * or UPDATED entities, fillDeltaCopy copies those dirty values, and it adds a delta of the
 * attribute group whenever the group is modified. isModified and resolveEkg extend the inherited
 * behavior to cover the group. Subclasses supply getAttributeType, which addAttribute stamps onto
 * every attribute it adds.
 */
package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * DrawableEntity is the abstract base of entities drawn on the knowledge graph.
 */
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public abstract class DrawableEntity<T extends DrawableEntity<T>> extends LabeledTrackableEntity<T>
{	
	private static final long serialVersionUID = 980180559146460701L;
	protected String lastUpdatedBy;
	protected Color color;
	
	protected int positionX;	
	protected int positionY;

	/**
	 * Serialized under the name "attrGroup" even though its accessors are protected. It stays null
	 * until the first addAttribute call or until a value is set.
	 */
	@JsonProperty("attrGroup")
	protected AttributeGroup attrGroup;	

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		auditFieldChange("color");
	}

	public int getPositionX() {
		return positionX;
	}

	public void setPositionX(int positionX)
	{
		this.positionX = positionX;
		auditFieldChange("positionX");
	}	
	
	public int getPositionY() {
		return positionY;
	}

	public void setPositionY(int positionY) {
		this.positionY = positionY;
		auditFieldChange("positionY");
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * This setter does not call auditFieldChange, so this class's fillDeltaCopy never copies
	 * lastUpdatedBy.
	 */
	protected void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	protected AttributeGroup getAttrGroup() {
		return attrGroup;
	}

	protected void setAttrGroup(AttributeGroup attrGroup) {
		this.attrGroup = attrGroup;
	}
	
	@JsonIgnore
	public List<Attribute> getAttributes() {
		
		// With no group, this returns a new empty list that is not attached to the entity; adding
		// to it changes nothing, so callers must use addAttribute.
		if (this.attrGroup != null)
		{
			return this.attrGroup.getAttributes();
		}
		
		return new ArrayList<Attribute>();
	}

	@JsonIgnore
	public Attribute getAttributeByLabel(String label)
	{
		if (this.attrGroup != null)
		{
			return this.attrGroup.getAttributeByLabel(label);
		}
		
		return null;
	}

	/**
	 * Adds the attribute to this entity's attribute group, creating the group on first use,
	 * and sets the attribute's type to this entity's attribute type.
	 * 
	 * @param attrib    
	 */
	public void addAttribute(Attribute attrib) 
	{
		// The first add creates the group, starts its tracking and marks it added. Later adds call
		// beforeUpdate on the existing group instead.
		if (attrGroup == null)
		{
			attrGroup = new AttributeGroup();
			attrGroup.beginTracking = true;
			attrGroup.beforeAdd();
		}
		else
		{
			attrGroup.beforeUpdate();
		}
		
		// The type is set before the group's addAttribute calls beforeAdd on the attribute. For
		// example, an attribute added to a Concept is CONCEPT by the time beforeAdd runs.
		attrib.setAttrType(this.getAttributeType());
		attrGroup.addAttribute(attrib);			

	}
	
	@Override
	protected void resolveEkg(EkgDocument ekgDoc)
	{
		super.resolveEkg(ekgDoc);
		
		if (this.attrGroup != null)
		{			
			this.attrGroup.resolveEkg(ekgDoc);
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
		// Reached only when the entity itself is unchanged, so the group's state decides the
		// result, and a missing group means false.
		if (attrGroup != null)
		{
			mod = attrGroup.isModified();
		}
		
		return mod;
	}
	
	@Override
	protected void fillDeltaCopy(T objToFill)
	{
		super.fillDeltaCopy(objToFill);
		
		if ((this.entityState == EntityState.NEW) || (this.entityState == EntityState.UPDATED))
		{
			if (this.propertyDirtyMap.containsKey("color"))
			{
				objToFill.color = this.color;
			}
			if (this.propertyDirtyMap.containsKey("positionX"))
			{
				objToFill.positionX = this.positionX;
			}
			if (this.propertyDirtyMap.containsKey("positionY"))
			{
				objToFill.positionY = this.positionY;
			}
		}
		
		// This runs whatever the entityState is. objToFill receives a fresh group holding only the
		// group's delta, replacing any group it had.
		if ((this.attrGroup != null) && (this.attrGroup.isModified()))
		{	
			AttributeGroup grp = new AttributeGroup();
			this.attrGroup.fillDeltaCopy(grp);
			objToFill.attrGroup = grp;
		}
	}
	
	protected abstract AttributeType getAttributeType();

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((attrGroup == null) ? 0 : attrGroup.hashCode());
		result = prime * result + ((color == null) ? 0 : color.hashCode());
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
		DrawableEntity other = (DrawableEntity) obj;
		if (attrGroup == null) {
			if (other.attrGroup != null)
				return false;
		} else if (!attrGroup.equals(other.attrGroup))
			return false;
		// Color is an enum, so comparing by identity is the same as comparing by value.
		if (color != other.color)
			return false;
		if (lastUpdatedBy == null) {
			if (other.lastUpdatedBy != null)
				return false;
		} else if (!lastUpdatedBy.equals(other.lastUpdatedBy))
			return false;
		if (positionX != other.positionX)
			return false;
		if (positionY != other.positionY)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + ", color=" + color + ", positionX=" + positionX + ", positionY=" + positionY
				+ ", lastUpdatedBy=" + lastUpdatedBy + ", attrGroup=" + attrGroup;
	}

}
