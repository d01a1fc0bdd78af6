package com.quavano.grafo.entity.ekg;

import java.util.ArrayList;

/**
 * A plain list of relationships with no behaviour of its own.
 */
public class RelationshipList extends ArrayList<Relationship>	{
	private static final long serialVersionUID = -6228211054970917403L;

}
