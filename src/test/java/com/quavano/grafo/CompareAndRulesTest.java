/*
 * Tests the annotation-driven comparator on documents built and read back through the client, and
 * on a plain annotated class, then checks the client's argument rules and its error path. The
 * comparator returns a map from a dotted path to a tuple of the first and second argument's
 * values, and paths into collections name each element by its id. Rule tests expect
 * InvalidDataStateException with an exact message, and the last test expects a 404 to arrive as
 * GrafoClientTransportException.
 */
package com.quavano.grafo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quavano.grafo.compare.AnnotationDrivenComparatorImpl;
import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.compare.CompareTuple;
import com.quavano.grafo.entity.comment.CommentSearchCriteria;
import com.quavano.grafo.entity.comment.ReplySearchCriteria;
import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.EkgDocument;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.resource.DocumentShare;
import com.quavano.grafo.exception.GrafoClientTransportException;
import com.quavano.grafo.exception.InvalidDataStateException;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Comparing model objects, and the rules and error paths the client rests on. */
class CompareAndRulesTest extends StubTestBase {

	/**
	 * Builds a document with Customer, its email attribute and Order, and adds it. It returns the
	 * copy fetched back by the id the add returned, so tests work on the server's version rather
	 * than on the built object.
	 */
	private static EkgDocument shop(GrafoClient client, String iriPrefix) {
		EkgDocument ekg = new EkgDocument();
		ekg.setTitle("Shop");
		ekg.setIriPrefix(iriPrefix);
		Concept customer = new Concept("Customer");
		ekg.addNewConcept(customer);
		customer.addAttribute(new Attribute("email"));
		ekg.addNewConcept(new Concept("Order"));
		return client.getEkgDocument(UUID.fromString(client.addEkgDocument(ekg).getId()));
	}

	@Test
	void comparedDocumentsGiveTheirDifferencesByPath() throws Exception {
		try (GrafoClient client = ada()) {
			EkgDocument one = shop(client, "shop");
			EkgDocument other = shop(client, "shop");
			Concept customer = other.getConceptByLabel("Customer");
			// Three edits on the second copy: a position, a description the first copy lacks, and
			// the title.
			customer.setPositionX(12);
			customer.getAttributeByLabel("email").setDescription("where to write");
			other.setTitle("Store");
			other = client.updateEkgDocument(other);

			Map<String, CompareTuple> diff = new AnnotationDrivenComparatorImpl<EkgDocument>().compare(one, other);

			// A value set on one side only is reported at its own path, with both values.
			String customerPath = "EkgDocument.concepts.Concept<id:" + customer.getId() + ">";
			String descriptionPath = customerPath + ".attrGroup.attributes.Attribute<id:"
					+ customer.getAttributeByLabel("email").getId() + ">.description";
			assertEquals(Set.of("EkgDocument.title", customerPath + ".positionX", descriptionPath), diff.keySet());
			// actualPropVal comes from the first argument and expectedPropVal from the second:
			// Shop from one, Store from other.
			assertEquals("CompareTuple [actualPropVal=Shop, expectedPropVal=Store]", diff.get("EkgDocument.title").toString());
			assertEquals("CompareTuple [actualPropVal=null, expectedPropVal=where to write]", diff.get(descriptionPath).toString());

			// With a null first argument the result has a single key, the empty path.
			assertEquals(Set.of(""), new AnnotationDrivenComparatorImpl<EkgDocument>().compare(null, other).keySet());
			// The map given to the constructor pairs a key with a regex. With it, the positionX
			// difference no longer appears, while title and description remain.
			assertEquals(Set.of("EkgDocument.title", descriptionPath),
					new AnnotationDrivenComparatorImpl<EkgDocument>(Map.of("position", "\\d+")).compare(one, other).keySet());
		}
	}

	/**
	 * Covers a map, an object array, an int array, a list of int arrays and a list of dates, all
	 * named for comparison.
	 */
	@lombok.Data
	@CompareObjects(properties = { "tags", "codes", "scores", "rows", "days" })
	public static class Sample {
		private Map<String, String> tags;
		private String[] codes;
		private int[] scores;
		private List<int[]> rows;
		private List<LocalDate> days;
	}

	@Test
	void nullMapsAndArraysDifferWhileEqualArraysAndPlainElementsDoNot() throws Exception {
		Sample one = new Sample();
		one.setScores(new int[] { 1, 2 });
		one.setRows(List.of(new int[] { 3 }));
		one.setDays(List.of(LocalDate.of(2020, 1, 1)));
		Sample other = new Sample();
		other.setTags(Map.of("k", "v"));
		other.setCodes(new String[] { "x" });
		other.setRows(List.of(new int[] { 3 }));
		other.setDays(List.of(LocalDate.of(2020, 1, 1)));

		// tags, codes and scores are null on one side and set on the other, so each differs. rows
		// hold equal int arrays and days hold equal dates, so neither is reported.
		assertEquals(Set.of("Sample.tags", "Sample.codes", "Sample.scores"),
				new AnnotationDrivenComparatorImpl<Sample>().compare(one, other).keySet());
	}

	@Test
	void registeredKeysDropDifferencesTheirRegexExplains() throws Exception {
		try (GrafoClient client = ada()) {
			EkgDocument first = shop(client, "shop1");
			EkgDocument second = shop(client, "shop2");
			second.setTitle("Store");
			AnnotationDrivenComparatorImpl<EkgDocument> comparator = new AnnotationDrivenComparatorImpl<>();
			// The prefixes shop1 and shop2 differ, so iriPrefix shows up beside title.
			assertEquals(Set.of("EkgDocument.iriPrefix", "EkgDocument.title"), comparator.compare(first, second).keySet());

			// registerKeys is static, so it also affects the comparator made above. Here shop1 and
			// shop2 differ only where \d+ matches, and iriPrefix is no longer reported.
			AnnotationDrivenComparatorImpl.registerKeys("iriPrefix", "\\d+");
			assertEquals(Set.of("EkgDocument.title"), comparator.compare(first, second).keySet());
		}
	}

	private static void assertFails(String message, Executable call) {
		// Checks both the exception type and its exact message.
		assertEquals(message, assertThrows(InvalidDataStateException.class, call).getMessage());
	}

	@Test
	void updatesWithoutAnIdFailBeforeAnyRequest() throws Exception {
		// Each entity built by its constructor has no id yet, so every update here is rejected
		// with InvalidDataStateException before any request is made.
		try (GrafoClient client = ada()) {
			UUID doc = UUID.randomUUID();
			assertFails("Cannot update a Concept with empty id", () -> client.updateConcept(doc, new Concept("C")));
			assertFails("Cannot update a Relationship with empty id", () -> client.updateRelationship(doc, new Relationship("R")));
			assertFails("Cannot update an Attribute with empty id",
					() -> client.updateRelationshipAttribute(doc, "link-1", new Attribute("a")));
			assertFails("Cannot update Field with empty id",
					() -> client.updateConceptAttributeField(doc, "node-1", "attr-1", new Field("f", "v")));
			DocumentShare share = new DocumentShare();
			share.setDocumentId(doc);
			assertFails("Cannot update the share with empty share id", () -> client.updateDocumentShare(share));
			// Setting the share id and clearing the document id shows that the document id is
			// checked only after the share id.
			share.setId(UUID.randomUUID());
			share.setDocumentId(null);
			assertFails("Cannot update the share with empty document id", () -> client.updateDocumentShare(share));
		}
	}

	@Test
	void commentAndReplySearchesCheckTheirIdsInOrder() throws Exception {
		try (GrafoClient client = ada()) {
			String doc = UUID.randomUUID().toString();
			// A missing docId is reported before the conceptId is looked at.
			assertFails("Cannot get concept comments with empty docId",
					() -> client.getConceptComments(new CommentSearchCriteria().conceptId("node-1")));
			// link-1 is refused as a conceptId, while node-1 passes in the other cases.
			assertFails("Cannot get concept comments with empty or invalid conceptId",
					() -> client.getConceptComments(new CommentSearchCriteria().docId(doc).conceptId("link-1")));
			assertFails("Cannot get relationship comments with empty or invalid relationshipId",
					() -> client.getRelationshipComments(new CommentSearchCriteria().docId(doc).relationshipId("link1")));
			assertFails("Cannot get concept attribute comments with empty or invalid attributeId",
					() -> client.getConceptAttributeComments(
							new CommentSearchCriteria().docId(doc).conceptId("node-1").attributeId("linkattr-1")));
			// When relationshipId is missing, that is reported before the attributeId attr-1 is
			// checked.
			assertFails("Cannot get relationship attribute comments with empty or invalid relationshipId",
					() -> client.getRelationshipAttributeComments(new CommentSearchCriteria().docId(doc).attributeId("attr-1")));
			// For a relationship attribute, attr-1 is refused, while linkattr-1 passes in the last
			// case.
			assertFails("Cannot get relationship attribute comments with empty or invalid attributeId",
					() -> client.getRelationshipAttributeComments(
							new CommentSearchCriteria().docId(doc).relationshipId("link-1").attributeId("attr-1")));
			// The empty docId is reported first, although the relationship and attribute ids are
			// missing too.
			assertFails("Cannot get relationship attribute comment replies with empty docId",
					() -> client.getRelationshipAttributeCommentReplies(new ReplySearchCriteria().commentId("c")));
			assertFails("Cannot get concept comment replies with empty commentId",
					() -> client.getConceptCommentReplies(new ReplySearchCriteria().docId(doc).conceptId("node-1")));
			assertFails("Cannot get concept attribute comment replies with empty or invalid attributeId",
					() -> client.getConceptAttributeCommentReplies(
							new ReplySearchCriteria().docId(doc).conceptId("node-1").attributeId("linkattr-1")));
			assertFails("Cannot get relationship comment replies with empty or invalid relationshipId",
					() -> client.getRelationshipCommentReplies(new ReplySearchCriteria().docId(doc).commentId("c")));
			assertFails("Cannot get relationship attribute comment replies with empty commentId",
					() -> client.getRelationshipAttributeCommentReplies(
							new ReplySearchCriteria().docId(doc).relationshipId("link-1").attributeId("linkattr-1")));
		}
	}

	@Test
	void anUnknownIdReachesTheCallerAsA404() throws Exception {
		try (GrafoClient client = ada()) {
			// An empty document is added only to get a real document id.
			UUID doc = UUID.fromString(client.addEkgDocument(new EkgDocument()).getId());
			GrafoClientTransportException missing = assertThrows(GrafoClientTransportException.class,
					() -> client.getConcept(doc, "node-missing"));
			// The client carries the HTTP status and the server's message into the exception.
			assertEquals(404, missing.getStatusCode());
			assertEquals("No item node-missing", missing.getMessage());
		}
	}
}
