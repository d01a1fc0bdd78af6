package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayList whose remove of an entity is tracked: the entity is kept aside marked DELETED, so
 * the delta tells the server. A NEW entity was never sent, so its remove only drops it.
 */
public class TrackableList<E extends IdTrackableEntity<E>> extends ArrayList<E>
{
	private static final long serialVersionUID = 2978350142611498376L;

	private final List<E> removed = new ArrayList<E>();

	@Override
	public E remove(int index)
	{
		E entity = super.remove(index);
		if (entity.entityState != EntityState.NEW)
		{
			entity.entityState = EntityState.DELETED;
			removed.add(entity);
		}
		return entity;
	}

	@Override
	public boolean remove(Object o)
	{
		int index = indexOf(o);
		if (index < 0)
		{
			return false;
		}
		remove(index);
		return true;
	}

	/**
	 * Empties the list with no tracking.
	 */
	public void removeAllActual()
	{
		super.clear();
		removed.clear();
	}

	public boolean isModified()
	{
		return !removed.isEmpty() || stream().anyMatch(IdTrackableEntity::isModified);
	}

	public void fillDeltaCopy(TrackableList<E> objToFill)
	{
		for (E entity : this)
		{
			if (entity.isModified())
			{
				objToFill.add(entity.deltaCopy());
			}
		}
		for (E entity : removed)
		{
			objToFill.add(entity.deltaCopy());
		}
	}
}
