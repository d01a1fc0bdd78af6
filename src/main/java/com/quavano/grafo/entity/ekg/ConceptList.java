/*
 * An ArrayList of Concept under its own named type.
 */
package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;

public class ConceptList extends ArrayList<Concept>	{
	private static final long serialVersionUID = -6228211054970917403L;

}
