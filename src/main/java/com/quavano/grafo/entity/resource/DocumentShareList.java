package com.quavano.grafo.entity.resource;

import java.util.ArrayList;

/**
 * A plain list of document shares with no behaviour of its own.
 */
public class DocumentShareList extends ArrayList<DocumentShare> {
	private static final long serialVersionUID = 5371185634280513052L;

}
