// Stand-in of the knowledge-graph modelling server, for tests and tries of the client only (see README).
package com.quavano.grafo.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quavano.grafo.stub.GrafoServerStub.Failure;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in in stubs/ (see GrafoServerStub): the knowledge graph of each
 * document, with its concepts and relationships keyed by id, their fields and their attribute
 * groups. It applies the deltas that EkgDocument.getDeltaCopy builds, and serves the concept,
 * relationship, specialization, attribute and field paths.
 */
class EkgGraphs {

	private static final int NEW = 1;
	private static final int UPDATED = 2;
	private static final int DELETED = 3;

	private final ObjectMapper mapper;
	private final Map<String, ObjectNode> graphs = new HashMap<>();

	EkgGraphs(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	/** Starts the graph of a document from a whole EKG document, keeping the ids it carries. */
	void create(String docId, JsonNode ekg) {
		ObjectNode g = mapper.createObjectNode();
		for (String name : new String[] { "iri", "iriPrefix", "description" }) {
			if (ekg.has(name)) {
				g.set(name, ekg.get(name));
			}
		}
		g.put("lastModified", Instant.now().getEpochSecond());
		g.set("concepts", cleanAll(ekg.path("concepts"), "node-", "attr-"));
		g.set("relationships", cleanAll(ekg.path("relationships"), "link-", "linkattr-"));
		graphs.put(docId, g);
	}

	void remove(String docId) {
		graphs.remove(docId);
	}

	/** The whole EKG document: the document's own fields and its graph. */
	ObjectNode render(ObjectNode doc) {
		ObjectNode g = graph(doc.get("id").asText());
		ObjectNode out = doc.deepCopy();
		out.remove("deleted");
		out.setAll(g);
		return out;
	}

	/** Applies a delta: 1 adds an entity, 2 merges the sent fields, 3 deletes; 0 only what is inside. */
	void applyDelta(String docId, JsonNode delta) {
		ObjectNode g = graph(docId);
		for (String name : new String[] { "iri", "iriPrefix", "description" }) {
			if (delta.has(name)) {
				g.set(name, delta.get(name));
			}
		}
		applyEntities((ObjectNode) g.get("concepts"), delta.path("concepts"), "node-", "attr-");
		applyEntities((ObjectNode) g.get("relationships"), delta.path("relationships"), "link-", "linkattr-");
		g.put("lastModified", Instant.now().getEpochSecond());
	}

	private void applyEntities(ObjectNode store, JsonNode deltas, String prefix, String attrPrefix) {
		for (JsonNode d : deltas) {
			String id = d.path("id").asText();
			int state = d.path("entityState").asInt(0);
			if (state == NEW) {
				ObjectNode entity = clean(d, prefix, attrPrefix);
				store.set(entity.get("id").asText(), entity);
			} else if (state == DELETED) {
				store.remove(id);
			} else {
				ObjectNode entity = (ObjectNode) store.get(id);
				if (entity == null) {
					throw new Failure(404, "No item " + id);
				}
				if (state == UPDATED) {
					merge(entity, d);
				}
				applyGroup(entity, d.get("attrGroup"), attrPrefix);
			}
		}
	}

	private void applyGroup(ObjectNode entity, JsonNode delta, String attrPrefix) {
		if (delta == null) {
			return;
		}
		int state = delta.path("entityState").asInt(0);
		if (state == NEW) {
			entity.set("attrGroup", clean(delta, "attrGrp-", attrPrefix));
			return;
		}
		ObjectNode group = (ObjectNode) entity.get("attrGroup");
		if (state == DELETED || group == null) {
			entity.remove("attrGroup");
			return;
		}
		if (state == UPDATED) {
			merge(group, delta);
		}
		ArrayNode attributes = array(group, "attributes");
		for (JsonNode d : delta.path("attributes")) {
			int attrState = d.path("entityState").asInt(0);
			if (attrState == NEW) {
				attributes.add(clean(d, attrPrefix, null));
			} else if (attrState == DELETED) {
				attributes.remove(GrafoServerStub.indexOf(attributes, d.path("id").asText()));
			} else if (attrState == UPDATED) {
				merge((ObjectNode) attributes.get(GrafoServerStub.indexOf(attributes, d.path("id").asText())), d);
			}
		}
	}

	/** Sets the sent fields of an updated entity; its nested parts are applied on their own. */
	private void merge(ObjectNode target, JsonNode delta) {
		delta.fields().forEachRemaining(e -> {
			switch (e.getKey()) {
			case "id":
			case "entityState":
			case "attrGroup":
			case "attributes":
				break;
			case "fields":
				target.set("fields", cleanAll(e.getValue(), "field-", null));
				break;
			default:
				target.set(e.getKey(), e.getValue());
			}
		});
	}

	/**
	 * Concepts, relationships, specializations and, below them, their attributes, fields and
	 * comments: s is the path split at "/", from "documents" on.
	 */
	Object items(String[] s, String method, JsonNode body, Map<String, String> query, GrafoServerStub stub) {
		ObjectNode g = graph(s[1]);
		boolean concepts = s[2].equals("concepts");
		boolean specializations = s[2].equals("specializations");
		if (!concepts && !specializations && !s[2].equals("relationships")) {
			throw new Failure(404, "No such path");
		}
		ObjectNode store = (ObjectNode) g.get(concepts ? "concepts" : "relationships");
		String prefix = concepts ? "node-" : "link-";
		String attrPrefix = concepts ? "attr-" : "linkattr-";
		if (s.length == 3) {
			if (method.equals("POST")) {
				ObjectNode entity = clean(body, prefix, attrPrefix);
				if (specializations) {
					entity.put("specialization", true);
				}
				store.set(entity.get("id").asText(), entity);
				return entity;
			}
			ArrayNode list = mapper.createArrayNode();
			store.forEach(e -> {
				if (!specializations || e.path("specialization").asBoolean()) {
					list.add(e);
				}
			});
			return list;
		}
		ObjectNode item = (ObjectNode) store.get(s[3]);
		if (item == null || (specializations && !item.path("specialization").asBoolean())) {
			throw new Failure(404, "No item " + s[3]);
		}
		if (s.length == 4) {
			if (method.equals("DELETE")) {
				store.remove(s[3]);
				return stub.message("Deleted " + s[3]);
			}
			return item(item, s[3], method, body, prefix, attrPrefix, item);
		}
		switch (s[4]) {
		case "fields":
			return fields(item, s, 5, method, body, item, stub);
		case "comments":
			return stub.feedback(s, 4, method, body, query);
		case "attributes":
			break;
		default:
			throw new Failure(404, "No such path");
		}
		ObjectNode group = (ObjectNode) item.get("attrGroup");
		if (group == null) {
			group = mapper.createObjectNode().put("id", "attrGrp-" + UUID.randomUUID());
			if (method.equals("POST") && s.length == 5) {
				item.set("attrGroup", group);
			}
		}
		ArrayNode attributes = array(group, "attributes");
		if (s.length == 5) {
			if (method.equals("POST")) {
				attributes.add(clean(body, attrPrefix, null));
				return group;
			}
			return attributes;
		}
		int index = GrafoServerStub.indexOf(attributes, s[5]);
		ObjectNode attribute = (ObjectNode) attributes.get(index);
		if (s.length == 6) {
			if (method.equals("DELETE")) {
				attributes.remove(index);
				return stub.message("Deleted " + s[5]);
			}
			return item(attribute, s[5], method, body, attrPrefix, null, group);
		}
		if (s[6].equals("fields")) {
			return fields(attribute, s, 7, method, body, group, stub);
		}
		if (s[6].equals("comments")) {
			return stub.feedback(s, 6, method, body, query);
		}
		throw new Failure(404, "No such path");
	}

	/** Reads one item, or updates it with the sent fields and answers the given owner. */
	private Object item(ObjectNode item, String id, String method, JsonNode body, String prefix, String attrPrefix,
			ObjectNode answer) {
		if (method.equals("PUT")) {
			ObjectNode sent = clean(body, prefix, attrPrefix);
			sent.put("id", id);
			item.setAll(sent);
			return answer;
		}
		return item;
	}

	private Object fields(ObjectNode owner, String[] s, int at, String method, JsonNode body, ObjectNode answer,
			GrafoServerStub stub) {
		ArrayNode fields = array(owner, "fields");
		if (s.length == at) {
			if (method.equals("POST")) {
				fields.add(clean(body, "field-", null));
				return answer;
			}
			return fields;
		}
		if (s.length != at + 1) {
			throw new Failure(404, "No such path");
		}
		int index = GrafoServerStub.indexOf(fields, s[at]);
		if (method.equals("DELETE")) {
			fields.remove(index);
			return stub.message("Deleted " + s[at]);
		}
		return item((ObjectNode) fields.get(index), s[at], method, body, "field-", null, answer);
	}

	/** A copy of a sent entity for storing: ids assigned where missing, no entity states. */
	private ObjectNode clean(JsonNode node, String prefix, String attrPrefix) {
		ObjectNode n = (node instanceof ObjectNode) ? ((ObjectNode) node).deepCopy() : mapper.createObjectNode();
		if (!n.hasNonNull("id")) {
			n.put("id", prefix + UUID.randomUUID());
		}
		n.remove("entityState");
		if (n.has("fields")) {
			n.set("fields", cleanAll(n.get("fields"), "field-", null));
		}
		if (n.has("attributes")) {
			n.set("attributes", cleanAll(n.get("attributes"), attrPrefix, null));
		}
		if (n.has("attrGroup")) {
			n.set("attrGroup", clean(n.get("attrGroup"), "attrGrp-", attrPrefix));
		}
		return n;
	}

	/** Cleans each entity of a JSON array, or of an object keyed by id (then keyed by the new ids). */
	private JsonNode cleanAll(JsonNode nodes, String prefix, String attrPrefix) {
		if (nodes.isArray()) {
			ArrayNode out = mapper.createArrayNode();
			nodes.forEach(n -> out.add(clean(n, prefix, attrPrefix)));
			return out;
		}
		ObjectNode out = mapper.createObjectNode();
		nodes.forEach(n -> {
			ObjectNode c = clean(n, prefix, attrPrefix);
			out.set(c.get("id").asText(), c);
		});
		return out;
	}

	private ArrayNode array(ObjectNode owner, String name) {
		if (!owner.has(name)) {
			owner.putArray(name);
		}
		return (ArrayNode) owner.get(name);
	}

	private ObjectNode graph(String docId) {
		ObjectNode g = graphs.get(docId);
		if (g == null) {
			throw new Failure(404, "No knowledge graph for document " + docId);
		}
		return g;
	}
}
