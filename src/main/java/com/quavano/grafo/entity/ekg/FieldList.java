/*
 * Named ArrayList of Field, adding nothing beyond its constructor.
 */
package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;

public class FieldList extends ArrayList<Field> {

	private static final long serialVersionUID = -6228211054970917403L;

	public FieldList() {
		super();
	}
}
