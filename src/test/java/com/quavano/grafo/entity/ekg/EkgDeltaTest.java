/*
 * Tests EkgDocument's change tracking without a server, by turning getDeltaCopy() into a Jackson
 * tree and checking which keys it holds. resolvedDoc gives each test a document with an id and
 * three concepts after resolve(); the assertions show that state counts as unchanged, since an
 * untouched concept is missing from the delta. The entity states seen are 1 for added, 2 for
 * changed and 3 for removed. Other tests check id prefixes per kind of entity, and that type
 * constants resolve by numeric id.
 */
package com.quavano.grafo.entity.ekg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavano.grafo.exception.InvalidMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

class EkgDeltaTest {

	/**
	 * A key missing from the tree stands for a field that the delta leaves out.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	private EkgDocument resolvedDoc() {
		EkgDocument doc = new EkgDocument();
		// An id is assigned because the delta always carries the document id, even when nothing
		// else at the top level changed.
		doc.assignId();
		doc.setTitle("Shop");
		doc.addNewConcept(new Concept("Customer"));
		doc.addNewConcept(new Concept("Order"));
		doc.addNewConcept(new Concept("Invoice"));
		// Called after the three concepts are added, so they count as existing rather than new.
		doc.resolve();
		return doc;
	}

	@Test
	void deltaHoldsOnlyChangedAddedAndRemovedConcepts() throws Exception {
		EkgDocument doc = resolvedDoc();
		Concept customer = doc.getConceptByLabel("Customer");
		Concept order = doc.getConceptByLabel("Order");
		customer.setDescription("buys things");
		doc.getConcepts().remove(order.getId());
		Concept product = new Concept("Product");
		doc.addNewConcept(product);

		// getDeltaCopy is converted to a tree so that absent and present keys can be checked.
		JsonNode delta = mapper.valueToTree(doc.getDeltaCopy());

		assertEquals(doc.getId(), delta.get("id").asText());
		// Title and iri were not edited after resolve(), so neither appears.
		assertNull(delta.get("title"));
		assertNull(delta.get("iri"));
		JsonNode concepts = delta.get("concepts");
		// Customer is changed, Order removed and Product added; Invoice is untouched and absent,
		// which gives 3.
		assertEquals(3, concepts.size());
		assertEquals(mapper.readTree("{\"id\":\"" + customer.getId() + "\",\"entityState\":2,\"description\":\"buys things\"}"),
				concepts.get(customer.getId()));
		// A removed concept carries only its id and entityState 3.
		assertEquals(mapper.readTree("{\"id\":\"" + order.getId() + "\",\"entityState\":3}"), concepts.get(order.getId()));
		assertEquals(mapper.readTree("{\"id\":\"" + product.getId() + "\",\"entityState\":1,\"label\":\"Product\"}"),
				concepts.get(product.getId()));
		// No relationship was touched, so the key is absent altogether.
		assertNull(delta.get("relationships"));
	}

	@Test
	void entitiesAddedThenRemovedNeverReachDelta() {
		EkgDocument doc = resolvedDoc();
		Concept customer = doc.getConceptByLabel("Customer");
		Attribute email = new Attribute("email");
		customer.addAttribute(email);
		// The attribute is added and then removed before the delta is taken.
		customer.getAttributes().remove(email);
		Concept draft = new Concept("Draft");
		doc.addNewConcept(draft);
		doc.getConcepts().remove(draft.getId());
		Concept order = doc.getConceptByLabel("Order");
		order.setDescription("placed by a customer");

		JsonNode delta = mapper.valueToTree(doc.getDeltaCopy());

		// Checked by searching the serialized text for the ids, which covers every level of
		// nesting.
		assertFalse(delta.toString().contains(email.getId()));
		assertFalse(delta.toString().contains(draft.getId()));
		// A real change is still reported, so the checks above do not pass merely because the
		// delta is empty.
		assertEquals("placed by a customer", delta.get("concepts").get(order.getId()).get("description").asText());
	}

	@Test
	void newAttributeOfConceptReachesDeltaWithItsLabel() {
		EkgDocument doc = resolvedDoc();
		Concept customer = doc.getConceptByLabel("Customer");
		customer.addAttribute(new Attribute("email"));

		JsonNode concept = mapper.valueToTree(doc.getDeltaCopy()).get("concepts").get(customer.getId());

		// The concept itself is unchanged, so it has no state or label. Its attribute group and
		// the attribute inside it are both state 1, and the attribute carries its label.
		assertNull(concept.get("entityState"));
		assertNull(concept.get("label"));
		JsonNode group = concept.get("attrGroup");
		assertEquals(1, group.get("entityState").asInt());
		JsonNode attr = group.get("attributes").get(0);
		assertEquals(1, attr.get("entityState").asInt());
		assertEquals("email", attr.get("label").asText());
		assertTrue(attr.get("id").asText().startsWith("attr-"));
	}

	@Test
	void idsCarryTheirKindsPrefix() {
		EkgDocument doc = resolvedDoc();
		Concept from = doc.getConceptByLabel("Customer");
		Relationship rel = new Relationship("places");
		rel.setFromConceptId(from.getId());
		rel.setToConceptId(doc.getConceptByLabel("Order").getId());
		doc.addNewRelationship(rel);
		// The attribute is added after the relationship is placed in the document, and still gets
		// the linkattr- prefix.
		rel.addAttribute(new Attribute("channel"));
		from.addAttribute(new Attribute("email"));
		Field field = new Field("unit", "kg");
		// A Field not attached to any owner gets its id from assignId.
		field.assignId();

		assertTrue(from.getId().startsWith("node-"));
		assertTrue(rel.getId().startsWith("link-"));
		assertTrue(rel.getAttributes().get(0).getId().startsWith("linkattr-"));
		assertTrue(from.getAttributes().get(0).getId().startsWith("attr-"));
		assertTrue(from.getAttrGroup().getId().startsWith("attrGrp-"));
		assertTrue(field.getId().startsWith("field-"));
		// A lookup by endpoints returns a list, since the same pair can be linked more than once.
		List<Relationship> found = doc.getRelationshipByToAndFromConcept(from.getId(), rel.getToConceptId());
		assertEquals(List.of(rel), found);
	}

	@Test
	void typesResolveToTheirSharedConstantsById() {
		// resolve matches on the numeric id and ignores the name: id 3 with name "other" gives
		// INTEGER, and id 1 with name "x" gives MAX. Null passes through as null, and the unknown
		// ids 99 and 7 throw InvalidMappingException.
		assertSame(XsdDataType.INTEGER, XsdDataType.resolve(new XsdDataType(3, "other")));
		assertSame(CardinalityType.MAX, CardinalityType.resolve(new CardinalityType(1, "x")));
		assertNull(XsdDataType.resolve(null));
		assertThrows(InvalidMappingException.class, () -> XsdDataType.resolve(new XsdDataType(99, "bogus")));
		assertThrows(InvalidMappingException.class, () -> CardinalityType.resolve(new CardinalityType(7, "bogus")));
	}
}
