/*
 * A closed set of four state constants, each with a numeric code from 0 to 3 and a name. The
 * private constructor allows no other instances. Jackson writes a state as its code alone.
 */
package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = EntityStateMapper.Serializer.class)
public class EntityState {
	// define the state of the object
	public static final EntityState UNCHANGED = new EntityState(0,"UNCHANGED");
	public static final EntityState NEW = new EntityState(1,"NEW");
	public static final EntityState UPDATED = new EntityState(2,"UPDATED");
	public static final EntityState DELETED = new EntityState(3,"DELETED");
	
	private int code;
	private String name;
	
	private EntityState(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "EntityState [code=" + code + ", name=" + name + "]";
	}
}
