package com.quavano.grafo.example;

import com.quavano.grafo.GrafoClient;
import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.EkgDocument;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.Folder;

import java.util.UUID;

/**
 * Example: logs in with the settings GrafoClient finds, creates a folder and a document in it,
 * adds a small knowledge graph to the document, reads it back and prints it.
 */
public class GrafoExample {

	public static void main(String[] args) throws Exception {
		try (GrafoClient client = new GrafoClient()) {
			Folder folder = new Folder();
			folder.setTitle("Examples");
			folder = client.createFolder(folder);

			Document doc = new Document();
			doc.setTitle("Shop");
			doc.setParent(folder.getId());
			doc = client.createDocument(doc);

			EkgDocument ekg = new EkgDocument(doc);
			Concept customer = new Concept("Customer");
			Concept order = new Concept("Order");
			ekg.addNewConcept(customer);
			ekg.addNewConcept(order);
			customer.addAttribute(new Attribute("email"));
			Relationship places = new Relationship("places");
			places.setFromConceptId(customer.getId());
			places.setToConceptId(order.getId());
			ekg.addNewRelationship(places);
			client.addEkgDocument(ekg);

			System.out.println(client.getEkgDocument(UUID.fromString(ekg.getId())));
		}
	}
}
