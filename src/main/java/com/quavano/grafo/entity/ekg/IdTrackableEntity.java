package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every EKG entity: an id, and the change tracking that builds the delta sent to the
 * server. Setters report through auditFieldChange, which records nothing until tracking begins.
 */
public abstract class IdTrackableEntity<T extends IdTrackableEntity<T>> implements Serializable
{
	private static final long serialVersionUID = 3164307652851870543L;

	protected String id;
	protected String type;
	// Written as its code; every entity read back starts UNCHANGED.
	@JsonProperty
	@JsonDeserialize(using = EntityStateMapper.Deserializer.class)
	protected EntityState entityState = EntityState.UNCHANGED;
	@JsonIgnore
	protected Map<String, Boolean> propertyDirtyMap = new HashMap<String, Boolean>();
	@JsonIgnore
	protected boolean beginTracking;

	protected IdTrackableEntity()
	{
		//For reflection usage
	}

	public String getId() {
		return id;
	}

	protected abstract void assignId();

	protected void beforeAdd()
	{
		assignId();
		entityState = EntityState.NEW;
	}

	protected void beforeUpdate()
	{
		// A NEW entity stays NEW, so the server still adds it whole.
		if (entityState == EntityState.UNCHANGED)
		{
			entityState = EntityState.UPDATED;
		}
	}

	protected void auditFieldChange(String name)
	{
		if (beginTracking)
		{
			propertyDirtyMap.put(name, Boolean.TRUE);
			beforeUpdate();
		}
	}

	/**
	 * An entity read from the server starts tracking from a clean state.
	 */
	protected void resolveEkg(EkgDocument ekgDoc)
	{
		propertyDirtyMap.clear();
		entityState = EntityState.UNCHANGED;
		beginTracking = true;
	}

	protected void fillDeltaCopy(T objToFill)
	{
		objToFill.id = this.id;
		objToFill.entityState = this.entityState;
	}

	/**
	 * A new instance of this entity's class, made through its protected no-arg constructor and
	 * holding only this entity's delta.
	 */
	@SuppressWarnings("unchecked")
	T deltaCopy()
	{
		try
		{
			Constructor<T> ctor = (Constructor<T>) getClass().getDeclaredConstructor();
			ctor.setAccessible(true);
			T copy = ctor.newInstance();
			fillDeltaCopy(copy);
			return copy;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot copy " + getClass().getSimpleName(), e);
		}
	}

	@JsonIgnore
	public boolean isModified()
	{
		return entityState != EntityState.UNCHANGED;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IdTrackableEntity<?> other = (IdTrackableEntity<?>) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "id=" + id + ", type=" + type + ", entityState=" + entityState;
	}
}
