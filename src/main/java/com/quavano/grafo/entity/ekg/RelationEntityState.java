/*
 * Two-value state whose codes come from EntityState: UNCHANGED is 0 and CHANGED takes NEW's code,
 * 1.
 */
package com.quavano.grafo.entity.ekg;

public enum RelationEntityState {

	UNCHANGED (EntityState.UNCHANGED.getCode()),
	CHANGED(EntityState.NEW.getCode());
	
	private int code;
	
	RelationEntityState(int code){
		this.code = code;
	}
}
