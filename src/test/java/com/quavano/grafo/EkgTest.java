/*
 * Exercises GrafoClient's EKG operations against the server started by StubTestBase, each test
 * working inside a fresh document. Before each test a client from ada() creates a titled Document,
 * and every concept, relationship, attribute and field call is scoped to its id; after each test
 * that client is closed. One test round-trips a whole EkgDocument: it builds the document locally,
 * reads it back, edits the read copy and sends it as an update. The other tests create, read,
 * update, list and delete single items, and check the id prefix that each kind of item comes back
 * with. Most listings are compared as label sets, so the order in which the server returns items
 * does not matter.
 */
package com.quavano.grafo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.AttributeGroup;
import com.quavano.grafo.entity.ekg.CardinalityType;
import com.quavano.grafo.entity.ekg.Color;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.EkgDocument;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.LabeledTrackableEntity;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.ekg.XsdDataType;
import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.exception.GrafoClientTransportException;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** EKG documents, concepts, relationships, specializations, attributes and fields. */
class EkgTest extends StubTestBase {

	/**
	 * Each test gets a new instance, and close() shuts this client after it, so no logged-in
	 * client outlives its test.
	 */
	private GrafoClient client;
	/**
	 * Every per-item call passes this id, so listings only ever cover the document made for the
	 * running test.
	 */
	private UUID docId;

	@BeforeEach
	void newDocument() throws Exception {
		// Constructing a client logs in, as the wrong-password case in ResourceTest shows, so a
		// login failure stops the test here.
		client = ada();
		Document doc = new Document();
		doc.setTitle("Graph");
		// The id is taken from the document returned by createDocument, not from the local doc
		// object.
		docId = client.createDocument(doc).getId();
	}

	@AfterEach
	void close() throws Exception {
		client.close();
	}

	/**
	 * Collecting into a set ignores both order and duplicates, so two items that share a label
	 * count once; specialization counts use size() for that reason.
	 */
	private static Set<String> labels(List<? extends LabeledTrackableEntity<?>> items) {
		return items.stream().map(LabeledTrackableEntity::getLabel).collect(Collectors.toSet());
	}

	/**
	 * Applies the same order-free set comparison as labels() to Field lists.
	 */
	private static Set<String> fieldLabels(List<Field> fields) {
		return fields.stream().map(Field::getLabel).collect(Collectors.toSet());
	}

	/**
	 * Returns the server's copy, whose id is the one later calls must pass.
	 */
	private Concept concept(String label) {
		return client.createConcept(docId, new Concept(label));
	}

	/**
	 * Both endpoint concepts must already exist, because only their ids are sent; the flag chooses
	 * createSpecialization or createRelationship within the same document.
	 */
	private Relationship relationship(String label, Concept from, Concept to, boolean specialization) {
		Relationship r = new Relationship(label);
		r.setFromConceptId(from.getId());
		r.setToConceptId(to.getId());
		return specialization ? client.createSpecialization(docId, r) : client.createRelationship(docId, r);
	}

	@Test
	void ekgDocumentIsAddedReadUpdatedByDeltaAndDeleted() throws Exception {
		// The whole graph is assembled in memory and sent with a single addEkgDocument call. The
		// local objects already carry ids, which is why places can point at customer and order
		// before anything is stored.
		EkgDocument ekg = new EkgDocument();
		ekg.setTitle("Shop");
		Concept customer = new Concept("Customer");
		customer.setColor(Color.CYAN);
		ekg.addNewConcept(customer);
		Concept order = new Concept("Order");
		ekg.addNewConcept(order);
		Attribute email = new Attribute("email");
		email.setXsdDataType(XsdDataType.STRING);
		email.setCardinalityType(CardinalityType.EXACT);
		customer.addAttribute(email);
		Relationship places = new Relationship("places");
		places.setFromConceptId(customer.getId());
		places.setToConceptId(order.getId());
		ekg.addNewRelationship(places);
		// addEkgDocument returns the id as a string, so it is parsed into the UUID that the get
		// and delete calls take.
		UUID id = UUID.fromString(client.addEkgDocument(ekg).getId());

		EkgDocument read = client.getEkgDocument(id);
		assertEquals("Shop", read.getTitle());
		assertEquals(Color.CYAN, read.getConceptByLabel("Customer").getColor());
		Attribute readEmail = read.getConceptByLabel("Customer").getAttributeByLabel("email");
		assertEquals(XsdDataType.STRING, readEmail.getXsdDataType());
		assertEquals(CardinalityType.EXACT, readEmail.getCardinalityType());
		// Looking up by both endpoint ids and comparing with the local places object checks that
		// the relationship kept its id and its endpoints.
		assertEquals(List.of(places), read.getRelationshipByToAndFromConcept(customer.getId(), order.getId()));

		// From here on the read copy is edited locally: a new title and description, an entry
		// removed from each id-keyed map, a new concept, and the email attribute replaced by
		// phone.
		read.setTitle("Shop v2");
		read.getConceptByLabel("Customer").setDescription("buys");
		// Order and places are removed together, so no remaining relationship points at a concept
		// that is gone.
		read.getConcepts().remove(order.getId());
		read.getRelationships().remove(places.getId());
		read.addNewConcept(new Concept("Product"));
		read.getConceptByLabel("Customer").addAttribute(new Attribute("phone"));
		read.getConceptByLabel("Customer").getAttributes().remove(read.getConceptByLabel("Customer").getAttributeByLabel("email"));
		// The result is the document as stored after the update, and the assertions below check
		// it.
		EkgDocument updated = client.updateEkgDocument(read);

		assertEquals("Shop v2", updated.getTitle());
		// Order is gone and Product has been added, so the stored concepts are exactly these two
		// labels.
		assertEquals(Set.of("Customer", "Product"), labels(List.copyOf(updated.getConcepts().values())));
		assertTrue(updated.getRelationships().isEmpty());
		Concept updatedCustomer = updated.getConceptByLabel("Customer");
		assertEquals("buys", updatedCustomer.getDescription());
		// Color was never touched by the edit, so it must come back unchanged from the earlier
		// value.
		assertEquals(Color.CYAN, updatedCustomer.getColor());
		assertEquals(Set.of("phone"), labels(updatedCustomer.getAttributes()));
		// A fresh read checks that the server holds the same concept ids as the copy the update
		// returned.
		assertEquals(updated.getConcepts().keySet(), client.getEkgDocument(id).getConcepts().keySet());

		client.deleteEkgDocument(id);
		// Once the document is deleted, reading it throws a transport exception.
		assertThrows(GrafoClientTransportException.class, () -> client.getEkgDocument(id));
	}

	@Test
	void conceptsAreListedReadCreatedUpdatedAndDeleted() {
		Concept customer = concept("Customer");
		concept("Order");
		// Concept ids carry the node- prefix.
		assertTrue(customer.getId().startsWith("node-"));
		assertEquals(Set.of("Customer", "Order"), labels(client.getAllConcepts(docId)));

		customer.setDescription("buys things");
		// positionX is sent together with the description in a single updateConcept call.
		customer.setPositionX(40);
		client.updateConcept(docId, customer);
		// The update is checked by reading the concept back, not by using the value updateConcept
		// returns.
		Concept read = client.getConcept(docId, customer.getId());
		assertEquals("buys things", read.getDescription());
		assertEquals(40, read.getPositionX());

		// Deleting Customer must leave Order in the listing.
		client.deleteConcept(docId, customer.getId());
		assertEquals(Set.of("Order"), labels(client.getAllConcepts(docId)));
	}

	@Test
	void relationshipsAreListedReadCreatedUpdatedAndDeleted() {
		Concept a = concept("A");
		Concept b = concept("B");
		// Two links run in opposite directions between the same pair, so a label, not the
		// endpoints alone, tells them apart.
		Relationship ab = relationship("a to b", a, b, false);
		relationship("b to a", b, a, false);
		// Relationship ids carry the link- prefix.
		assertTrue(ab.getId().startsWith("link-"));
		assertEquals(Set.of("a to b", "b to a"), labels(client.getAllRelationships(docId)));

		ab.setLabel("a links b");
		client.updateRelationship(docId, ab);
		Relationship read = client.getRelationship(docId, ab.getId());
		assertEquals("a links b", read.getLabel());
		// Renaming the relationship must leave its endpoints as they were.
		assertEquals(b.getId(), read.getToConceptId());

		client.deleteRelationship(docId, ab.getId());
		assertEquals(Set.of("b to a"), labels(client.getAllRelationships(docId)));
	}

	@Test
	void specializationsAreListedReadCreatedAndDeleted() {
		Concept animal = concept("Animal");
		Concept dog = concept("Dog");
		Concept cat = concept("Cat");
		// Both specializations are labelled "is a", so the checks count them with size(); labels()
		// would merge them into one entry.
		Relationship dogIsAnimal = relationship("is a", dog, animal, true);
		relationship("is a", cat, animal, true);
		// A plain relationship, used to show that the specialization listing leaves it out.
		relationship("chases", dog, cat, false);

		assertTrue(dogIsAnimal.isSpecialization());
		// Two specializations are listed, and chases is not among them.
		assertEquals(2, client.getAllSpecializations(docId).size());
		assertEquals(dog.getId(), client.getSpecialization(docId, dogIsAnimal.getId()).getFromConceptId());

		client.deleteSpecialization(docId, dogIsAnimal.getId());
		assertEquals(1, client.getAllSpecializations(docId).size());
		// Of three links one specialization was deleted, leaving the cat specialization and
		// chases. A count of 2 shows that getAllRelationships also lists specializations.
		assertEquals(2, client.getAllRelationships(docId).size());
	}

	@Test
	void attributesOfConceptsAndRelationshipsAreManaged() {
		Concept customer = concept("Customer");
		// A self-relationship with Customer at both ends, so one concept is enough to own
		// relationship attributes.
		Relationship rel = relationship("knows", customer, customer, false);

		// addConceptAttribute returns the concept's attribute group, prefixed attrGrp-, not the
		// new attribute.
		AttributeGroup group = client.addConceptAttribute(docId, customer.getId(), new Attribute("email"));
		client.addConceptAttribute(docId, customer.getId(), new Attribute("name"));
		assertTrue(group.getId().startsWith("attrGrp-"));
		List<Attribute> attrs = client.getAllConceptAttributes(docId, customer.getId());
		assertEquals(Set.of("email", "name"), labels(attrs));
		// The attribute id is only known from the listing, so the attribute is picked out by its
		// label.
		Attribute email = attrs.stream().filter(a -> a.getLabel().equals("email")).findFirst().get();
		assertTrue(email.getId().startsWith("attr-"));
		// Cardinality here is a free string, checked apart from the CardinalityType used in the
		// whole-document test.
		email.setCardinality("1");
		client.updateConceptAttribute(docId, customer.getId(), email);
		assertEquals("1", client.getConceptAttribute(docId, customer.getId(), email.getId()).getCardinality());
		client.deleteConceptAttribute(docId, customer.getId(), email.getId());
		assertEquals(Set.of("name"), labels(client.getAllConceptAttributes(docId, customer.getId())));

		client.addRelationshipAttribute(docId, rel.getId(), new Attribute("since"));
		client.addRelationshipAttribute(docId, rel.getId(), new Attribute("how"));
		Attribute since = client.getAllRelationshipAttributes(docId, rel.getId()).stream()
				.filter(a -> a.getLabel().equals("since")).findFirst().get();
		// Relationship attributes carry linkattr-, which is distinct from the attr- of concept
		// attributes.
		assertTrue(since.getId().startsWith("linkattr-"));
		since.setDescription("year met");
		client.updateRelationshipAttribute(docId, rel.getId(), since);
		assertEquals("year met", client.getRelationshipAttribute(docId, rel.getId(), since.getId()).getDescription());
		client.deleteRelationshipAttribute(docId, rel.getId(), since.getId());
		assertEquals(Set.of("how"), labels(client.getAllRelationshipAttributes(docId, rel.getId())));
	}

	@Test
	void fieldsOfEachKindOfOwnerAreManaged() {
		Concept c = concept("Customer");
		Relationship r = relationship("knows", c, c, false);
		// Each owner gets exactly one attribute, so index 0 of the returned group is the attribute
		// just added; its id is needed for the attribute-field calls further down.
		String conceptAttr = client.addConceptAttribute(docId, c.getId(), new Attribute("email")).getAttributes().get(0).getId();
		String relAttr = client.addRelationshipAttribute(docId, r.getId(), new Attribute("since")).getAttributes().get(0).getId();

		// addConceptField returns the owning concept. After the first add its field list holds
		// just unit, at index 0.
		Concept withField = client.addConceptField(docId, c.getId(), new Field("unit", "kg"));
		client.addConceptField(docId, c.getId(), new Field("scale", "1"));
		Field unit = withField.getFields().get(0);
		assertTrue(unit.getId().startsWith("field-"));
		// Both fields are listed, so the second add appended to the list rather than replacing
		// unit.
		assertEquals(Set.of("unit", "scale"), fieldLabels(client.getConceptFields(docId, c.getId())));
		unit.setValue("g");
		client.updateConceptField(docId, c.getId(), unit);
		assertEquals("g", client.getConceptField(docId, c.getId(), unit.getId()).getValue());
		client.deleteConceptField(docId, c.getId(), unit.getId());
		assertEquals(Set.of("scale"), fieldLabels(client.getConceptFields(docId, c.getId())));

		// The relationship-level field calls follow the same pattern and return the owner; weight
		// is its only field.
		Field weight = client.addRelationshipField(docId, r.getId(), new Field("weight", "2")).getFields().get(0);
		weight.setValue("3");
		// updateRelationshipField also returns the owner, so the new value shows up in that
		// owner's only field.
		assertEquals("3", client.updateRelationshipField(docId, r.getId(), weight).getFields().get(0).getValue());
		assertEquals("3", client.getRelationshipField(docId, r.getId(), weight.getId()).getValue());
		assertEquals(1, client.getRelationshipFields(docId, r.getId()).size());
		client.deleteRelationshipField(docId, r.getId(), weight.getId());
		assertTrue(client.getRelationshipFields(docId, r.getId()).isEmpty());

		// Attribute fields are addressed by owner id plus attribute id. The returned concept has
		// one attribute, so get(0) twice reaches the new field.
		Field format = client.addConceptAttributeField(docId, c.getId(), conceptAttr, new Field("format", "rfc5322"))
				.getAttributes().get(0).getFields().get(0);
		format.setValue("plain");
		client.updateConceptAttributeField(docId, c.getId(), conceptAttr, format);
		assertEquals("plain", client.getConceptAttributeField(docId, c.getId(), conceptAttr, format.getId()).getValue());
		assertEquals(1, client.getConceptAttributeFields(docId, c.getId(), conceptAttr).size());
		client.deleteConceptAttributeField(docId, c.getId(), conceptAttr, format.getId());
		assertTrue(client.getConceptAttributeFields(docId, c.getId(), conceptAttr).isEmpty());

		// Same path for a relationship attribute, using the relAttr id captured at the top of the
		// test.
		Field unitOfYear = client.addRelationshipAttributeField(docId, r.getId(), relAttr, new Field("unit", "year"))
				.getAttributes().get(0).getFields().get(0);
		unitOfYear.setValue("month");
		client.updateRelationshipAttributeField(docId, r.getId(), relAttr, unitOfYear);
		assertEquals("month", client.getRelationshipAttributeField(docId, r.getId(), relAttr, unitOfYear.getId()).getValue());
		assertEquals(1, client.getRelationshipAttributeFields(docId, r.getId(), relAttr).size());
		client.deleteRelationshipAttributeField(docId, r.getId(), relAttr, unitOfYear.getId());
		assertTrue(client.getRelationshipAttributeFields(docId, r.getId(), relAttr).isEmpty());
	}
}
