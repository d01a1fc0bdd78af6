package com.quavano.grafo.entity.ekg;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap whose remove of an entity is tracked: the entity is kept aside marked DELETED, so
 * the delta tells the server. A NEW entity was never sent, so its remove only drops it.
 */
public class TrackableMap<K, V extends IdTrackableEntity<V>> extends HashMap<K, V>
{
	private static final long serialVersionUID = -2630215947001316720L;

	private final Map<K, V> removed = new HashMap<K, V>();

	@Override
	@SuppressWarnings("unchecked")
	public V remove(Object key)
	{
		V entity = super.remove(key);
		if (entity != null && entity.entityState != EntityState.NEW)
		{
			entity.entityState = EntityState.DELETED;
			removed.put((K) key, entity);
		}
		return entity;
	}

	/**
	 * Empties the map with no tracking.
	 */
	public void removeAllActual()
	{
		super.clear();
		removed.clear();
	}

	public void fillDeltaCopy(TrackableMap<K, V> objToFill)
	{
		for (Map.Entry<K, V> e : entrySet())
		{
			if (e.getValue().isModified())
			{
				objToFill.put(e.getKey(), e.getValue().deltaCopy());
			}
		}
		for (Map.Entry<K, V> e : removed.entrySet())
		{
			objToFill.put(e.getKey(), e.getValue().deltaCopy());
		}
	}
}
