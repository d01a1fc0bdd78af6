/*
 * Checks that GrafoClient searches comments, and replies to one comment, on concepts, concept
 * attributes, relationships and relationship attributes. Setup makes a document with one concept,
 * one attribute on it, a self-relationship on that concept and one attribute on the relationship,
 * and keeps each id. The client only reads comments and replies, so they are written with
 * StubTestBase.post under the REST paths that itemPaths builds. Every search sets limit(1), so two
 * results can only arrive if the iterator goes on to a further page.
 */
package com.quavano.grafo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavano.grafo.entity.comment.Comment;
import com.quavano.grafo.entity.comment.CommentSearchCriteria;
import com.quavano.grafo.entity.comment.Feedback;
import com.quavano.grafo.entity.comment.Reply;
import com.quavano.grafo.entity.comment.ReplySearchCriteria;
import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.resource.Document;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Comments on the four kinds of item, and the replies to one comment. */
class FeedbackTest extends StubTestBase {

	private GrafoClient client;
	/**
	 * Kept as a string because the search criteria and the item paths take strings; the UUID form
	 * is only used during setup.
	 */
	private String docId;
	private String conceptId;
	private String attrId;
	private String relId;
	private String relAttrId;

	@BeforeEach
	void graph() throws Exception {
		client = ada();
		Document doc = new Document();
		doc.setTitle("Discussed");
		UUID id = client.createDocument(doc).getId();
		docId = id.toString();
		conceptId = client.createConcept(id, new Concept("Customer")).getId();
		// The group returned holds only the new attribute, so index 0 gives its id.
		attrId = client.addConceptAttribute(id, conceptId, new Attribute("email")).getAttributes().get(0).getId();
		Relationship rel = new Relationship("knows");
		rel.setFromConceptId(conceptId);
		rel.setToConceptId(conceptId);
		relId = client.createRelationship(id, rel).getId();
		relAttrId = client.addRelationshipAttribute(id, relId, new Attribute("since")).getAttributes().get(0).getId();
	}

	@AfterEach
	void close() throws Exception {
		client.close();
	}

	/**
	 * Exhausts the iterator, so it has to be the last use of that iterator.
	 */
	private static List<String> texts(Iterator<? extends Feedback> it) {
		List<String> out = new ArrayList<>();
		while (it.hasNext()) {
			out.add(it.next().getText());
		}
		return out;
	}

	/**
	 * Returns the id the server assigned to the comment. resolved is sent as 1 and is read back by
	 * the client as true.
	 */
	private static String comment(String itemPath, String text) {
		return post(itemPath + "/comments", Map.of("text", text, "createdBy", "ada@example.com", "resolved", 1));
	}

	/**
	 * The order is concept, concept attribute, relationship, relationship attribute. The tests use
	 * the array index as a text suffix, so each text shows which item it came from.
	 */
	private String[] itemPaths() {
		String doc = "documents/" + docId;
		return new String[] { doc + "/concepts/" + conceptId, doc + "/concepts/" + conceptId + "/attributes/" + attrId,
				doc + "/relationships/" + relId, doc + "/relationships/" + relId + "/attributes/" + relAttrId };
	}

	@Test
	void commentsOfEachKindOfItemAreSearchedPageByPage() {
		String[] paths = itemPaths();
		for (int i = 0; i < paths.length; i++) {
			// Two comments per item, so each limit(1) search needs two pages.
			comment(paths[i], "first " + i);
			comment(paths[i], "second " + i);
		}
		CommentSearchCriteria onConcept = new CommentSearchCriteria().docId(docId).conceptId(conceptId).limit(1);
		Iterator<Comment> it = client.getConceptComments(onConcept);
		// The first result is read by hand, which leaves the iterator past it, so texts() only
		// sees the remaining "second 0".
		Comment first = it.next();
		assertEquals("ada@example.com", first.getCreatedBy());
		assertTrue(first.getResolved());
		// Only the date part is compared, so the time of day the server stamps has no effect.
		assertEquals(LocalDate.now(), first.getDateCreated().toLocalDate());
		assertEquals(List.of("second 0"), texts(it));

		// Each search returns only its own item's comments, which the index suffix in the texts
		// shows.
		assertEquals(List.of("first 1", "second 1"), texts(client.getConceptAttributeComments(
				new CommentSearchCriteria().docId(docId).conceptId(conceptId).attributeId(attrId).limit(1))));
		assertEquals(List.of("first 2", "second 2"), texts(client.getRelationshipComments(
				new CommentSearchCriteria().docId(docId).relationshipId(relId).limit(1))));
		assertEquals(List.of("first 3", "second 3"), texts(client.getRelationshipAttributeComments(
				new CommentSearchCriteria().docId(docId).relationshipId(relId).attributeId(relAttrId).limit(1))));
	}

	@Test
	void repliesToOneCommentOfEachKindOfItemAreSearchedPageByPage() {
		String[] paths = itemPaths();
		String[] commentIds = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			commentIds[i] = comment(paths[i], "comment " + i);
			// A second comment on the same item with no replies, so the reply search has to filter
			// by comment id and not only by item.
			comment(paths[i], "other comment " + i);
			// Two replies per comment, again forcing a second page under limit(1).
			post(paths[i] + "/comments/" + commentIds[i] + "/replies", Map.of("text", "yes " + i, "createdBy", "bob"));
			post(paths[i] + "/comments/" + commentIds[i] + "/replies", Map.of("text", "no " + i, "createdBy", "bob"));
		}
		Iterator<Reply> it = client.getConceptCommentReplies(
				new ReplySearchCriteria().docId(docId).conceptId(conceptId).commentId(commentIds[0]).limit(1));
		Reply first = it.next();
		// replyFor comes back as a UUID, while the comment id from post is a string, so it is
		// parsed before comparing.
		assertEquals(UUID.fromString(commentIds[0]), first.getReplyFor());
		assertEquals(List.of("no 0"), texts(it));

		assertEquals(List.of("yes 1", "no 1"), texts(client.getConceptAttributeCommentReplies(new ReplySearchCriteria()
				.docId(docId).conceptId(conceptId).attributeId(attrId).commentId(commentIds[1]).limit(1))));
		assertEquals(List.of("yes 2", "no 2"), texts(client.getRelationshipCommentReplies(
				new ReplySearchCriteria().docId(docId).relationshipId(relId).commentId(commentIds[2]).limit(1))));
		assertEquals(List.of("yes 3", "no 3"), texts(client.getRelationshipAttributeCommentReplies(new ReplySearchCriteria()
				.docId(docId).relationshipId(relId).attributeId(relAttrId).commentId(commentIds[3]).limit(1))));
	}

	@Test
	void dateFiltersOfACommentSearchReachTheServer() {
		String concept = itemPaths()[0];
		comment(concept, "today");
		// dateCreated is posted as epoch seconds for noon on a fixed day in the system time zone.
		long longAgo = LocalDate.of(2020, 1, 1).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
		post(concept + "/comments", Map.of("text", "long ago", "createdBy", "ada", "dateCreated", longAgo));

		// Taken after the "today" comment was posted, yet that comment still matches
		// createdOnOrAfter(now), so the filter works by day rather than by instant.
		LocalDateTime now = LocalDateTime.now();
		assertEquals(List.of("today"), texts(client.getConceptComments(
				new CommentSearchCriteria().docId(docId).conceptId(conceptId).createdOnOrAfter(now))));
		// created() at midnight matches the noon comment, so it selects the whole day.
		assertEquals(List.of("long ago"), texts(client.getConceptComments(
				new CommentSearchCriteria().docId(docId).conceptId(conceptId).created(LocalDateTime.of(2020, 1, 1, 0, 0)))));
		assertFalse(client.getConceptComments(new CommentSearchCriteria().docId(docId).conceptId(conceptId)
				.createdBetween(LocalDateTime.of(2020, 1, 1, 0, 0), now)).hasNext());

		// A date the client writes is read back as the same date.
		Comment dated = new Comment();
		dated.setText("dated");
		// A time down to the second, to show the client's date conversion keeps seconds.
		dated.setDateCreated(LocalDateTime.of(2021, 3, 4, 5, 6, 7));
		post(concept + "/comments", dated);
		assertEquals(dated.getDateCreated(), client.getConceptComments(new CommentSearchCriteria().docId(docId)
				.conceptId(conceptId).created(LocalDateTime.of(2021, 3, 4, 0, 0))).next().getDateCreated());
	}
}
