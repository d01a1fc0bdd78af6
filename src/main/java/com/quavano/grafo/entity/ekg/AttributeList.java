/*
 * An ArrayList of Attribute under its own named type.
 */
package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute>	{
	private static final long serialVersionUID = -6228211054970917403L;

}
