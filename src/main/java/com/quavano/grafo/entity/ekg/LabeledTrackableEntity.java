package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;
import java.util.List;

/**
 * LabeledTrackableEntity is the abstract base of the entities that carry a label, a description,
 * an iri and a list of fields.
 */
public abstract class LabeledTrackableEntity<T extends LabeledTrackableEntity<T>> extends IdTrackableEntity<T>
{
	private static final long serialVersionUID = -1830346224409727913L;
	protected String label;
	protected String description;
	protected String iri;
	protected boolean deleted;
	protected List<Field> fields = new ArrayList<Field>();

	protected LabeledTrackableEntity()
	{
		//For reflection usage
	}

	protected LabeledTrackableEntity(String label)
	{
		// Tracking is switched on before setLabel runs, so the label reaches the delta.
		this.beginTracking = true;
		this.setLabel(label);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		auditFieldChange("label");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		auditFieldChange("description");
	}

	public String getIri() {
		return iri;
	}

	public void setIri(String iri) {
		this.iri = iri;
		auditFieldChange("iri");
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		auditFieldChange("deleted");
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
		auditFieldChange("fields");
	}

	@Override
	protected void fillDeltaCopy(T objToFill)
	{
		super.fillDeltaCopy(objToFill);

		// Only NEW or UPDATED entities copy fields, and only the fields marked dirty.
		if ((this.entityState == EntityState.NEW) || (this.entityState == EntityState.UPDATED))
		{
			if (this.propertyDirtyMap.containsKey("label"))
			{
				objToFill.label = this.label;
			}
			if (this.propertyDirtyMap.containsKey("description"))
			{
				objToFill.description = this.description;
			}
			if (this.propertyDirtyMap.containsKey("iri"))
			{
				objToFill.iri = this.iri;
			}
			if (this.propertyDirtyMap.containsKey("deleted"))
			{
				objToFill.deleted = this.deleted;
			}
			if (this.propertyDirtyMap.containsKey("fields"))
			{
				objToFill.fields = this.fields;
			}
		}
	}

	@Override
	public String toString() {
		return super.toString() + ", label=" + label + ", description=" + description + ", iri=" + iri
				+ ", deleted=" + deleted + ", fields=" + fields;
	}
}
