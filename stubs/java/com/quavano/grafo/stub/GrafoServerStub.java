// Stand-in of the knowledge-graph modelling server, for tests and tries of the client only (see README).
package com.quavano.grafo.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Stand-in of the knowledge-graph modelling server that GrafoClient talks to, which can't be had
 * here. It serves the REST paths of the client's ops classes on this machine's loopback address and
 * keeps its data in memory: users from a users file, sessions, documents with their knowledge graphs,
 * folders, share folders, shares, comments and replies.
 * <p>
 * Run: {@code GrafoServerStub PORT USERS_FILE}.
 */
public class GrafoServerStub {

	static final String COOKIE = "GRAFOSESSION";
	private static final String PREFIX = "/api/v1/";

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	private final List<JsonNode> users = new ArrayList<>();
	private final Map<String, JsonNode> sessions = new HashMap<>();
	private final Map<String, ObjectNode> documents = new LinkedHashMap<>();
	private final Map<String, ObjectNode> folders = new LinkedHashMap<>();
	private final Map<String, ObjectNode> shareFolders = new LinkedHashMap<>();
	private final Map<String, ArrayNode> shares = new HashMap<>();
	private final Map<String, ArrayNode> comments = new HashMap<>();
	private final Map<String, ArrayNode> replies = new HashMap<>();
	private final EkgGraphs graphs = new EkgGraphs(mapper);

	/** An answer other than 200, sent with a JSON body holding its message. */
	static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public GrafoServerStub(int port, Path usersFile) throws IOException {
		mapper.readTree(usersFile.toFile()).forEach(users::add);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GrafoServerStub stub = new GrafoServerStub(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Grafo server stand-in listening on http://localhost:" + stub.port());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Object answer;
		try {
			answer = route(ex);
		} catch (Failure f) {
			status = f.status;
			answer = message(f.getMessage());
		} catch (IOException | RuntimeException e) {
			status = (e instanceof IOException) ? 400 : 500;
			answer = message(String.valueOf(e.getMessage()));
		}
		byte[] out = mapper.writeValueAsBytes(answer);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Object route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.startsWith(PREFIX)) {
			throw new Failure(404, "No such path " + path);
		}
		String[] s = path.substring(PREFIX.length()).split("/");
		String method = ex.getRequestMethod();
		JsonNode body = readBody(ex);
		if (s[0].equals("login") && method.equals("POST")) {
			return login(ex, body);
		}
		if (s[0].equals("logout")) {
			sessions.remove(cookie(ex));
			return message("Logged out");
		}
		JsonNode user = sessions.get(cookie(ex));
		if (user == null) {
			throw new Failure(401, "Not logged in");
		}
		Map<String, String> query = query(ex);
		String id = (s.length > 1) ? s[1] : null;
		switch (s[0]) {
		case "documents":
			return documents(user, method, s, query, body);
		case "folders":
			return resources(folders, "folders", user, method, id, query, body);
		case "shareFolders":
		case "sharedWithMeFolders":
			return resources(shareFolders, "folders", user, method, id, query, body);
		case "sharedWithMeDocuments":
			List<ObjectNode> shared = documents.values().stream()
					.filter(d -> shareOf(d.get("id").asText(), user) != null).collect(Collectors.toList());
			if (id == null) {
				return page("documents", shared, query);
			}
			return shared.stream().filter(d -> d.get("id").asText().equals(id)).findFirst()
					.orElseThrow(() -> new Failure(404, "No document " + id + " is shared with you"));
		default:
			throw new Failure(404, "No such path " + path);
		}
	}

	private ObjectNode login(HttpExchange ex, JsonNode body) {
		for (JsonNode u : users) {
			boolean byPassword = body.hasNonNull("email") && body.hasNonNull("password")
					&& u.get("email").asText().equals(body.get("email").asText())
					&& u.get("password").asText().equals(body.get("password").asText());
			boolean byToken = body.hasNonNull("token") && u.get("token").asText().equals(body.get("token").asText());
			if (byPassword || byToken) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, u);
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
				return message("Logged in as " + u.get("email").asText());
			}
		}
		throw new Failure(401, "Wrong e-mail, password or token");
	}

	private Object documents(JsonNode user, String method, String[] s, Map<String, String> query, JsonNode body) {
		if (s.length == 2 && s[1].equals("ekg") && method.equals("POST")) {
			String docId = body.hasNonNull("id") ? body.get("id").asText() : UUID.randomUUID().toString();
			ObjectNode doc = documents.containsKey(docId) ? owned(documents, docId, user)
					: newResource(documents, user, docId);
			copy(body, doc, "title", "parent");
			graphs.create(docId, body);
			return graphs.render(doc);
		}
		if (s.length <= 2) {
			String id = (s.length == 2) ? s[1] : null;
			Object answer = resources(documents, "documents", user, method, id, query, body);
			if (method.equals("POST")) {
				graphs.create(((ObjectNode) answer).get("id").asText(), mapper.createObjectNode());
			} else if (method.equals("DELETE")) {
				graphs.remove(id);
			}
			return answer;
		}
		ObjectNode doc = owned(documents, s[1], user);
		switch (s[2]) {
		case "ekg":
			if (method.equals("PUT")) {
				copy(body, doc, "title", "parent");
				graphs.applyDelta(s[1], body);
			}
			return graphs.render(doc);
		case "shares":
			return shares(doc, method, (s.length > 3) ? s[3] : null, body);
		default:
			return graphs.items(s, method, body, query, this);
		}
	}

	/** Documents, folders and share folders alike: owned by the user who creates them. */
	private Object resources(Map<String, ObjectNode> store, String listName, JsonNode user, String method,
			String id, Map<String, String> query, JsonNode body) {
		if (id == null) {
			if (method.equals("POST")) {
				ObjectNode r = newResource(store, user, UUID.randomUUID().toString());
				copy(body, r, "title", "parent");
				return r;
			}
			List<ObjectNode> mine = store.values().stream()
					.filter(r -> r.get("owner").asText().equals(userId(user))).collect(Collectors.toList());
			return page(listName, mine, query);
		}
		ObjectNode r = owned(store, id, user);
		if (method.equals("PUT")) {
			copy(body, r, "title", "parent", "deleted");
		} else if (method.equals("DELETE")) {
			r.put("deleted", true);
			return message("Deleted " + id);
		}
		return r;
	}

	private ObjectNode newResource(Map<String, ObjectNode> store, JsonNode user, String id) {
		ObjectNode r = mapper.createObjectNode();
		r.put("id", id);
		r.put("owner", userId(user));
		r.put("dateCreated", Instant.now().getEpochSecond());
		r.put("deleted", false);
		store.put(id, r);
		return r;
	}

	private ObjectNode owned(Map<String, ObjectNode> store, String id, JsonNode user) {
		ObjectNode r = store.get(id);
		if (r == null || !r.get("owner").asText().equals(userId(user))) {
			throw new Failure(404, "No resource " + id);
		}
		return r;
	}

	private Object shares(ObjectNode doc, String method, String shareId, JsonNode body) {
		String docId = doc.get("id").asText();
		ArrayNode list = shares.computeIfAbsent(docId, k -> mapper.createArrayNode());
		if (shareId == null) {
			if (method.equals("POST")) {
				ObjectNode share = list.addObject();
				share.put("id", UUID.randomUUID().toString());
				share.put("documentId", docId);
				copy(body, share, "email", "permission");
			}
			return list;
		}
		int index = indexOf(list, shareId);
		if (method.equals("DELETE")) {
			list.remove(index);
			return message("Deleted share " + shareId);
		}
		if (method.equals("PUT")) {
			copy(body, (ObjectNode) list.get(index), "email", "permission");
			return list;
		}
		return list.get(index);
	}

	private JsonNode shareOf(String docId, JsonNode user) {
		for (JsonNode share : shares.getOrDefault(docId, mapper.createArrayNode())) {
			if (share.path("email").asText().equals(user.get("email").asText())) {
				return share;
			}
		}
		return null;
	}

	/**
	 * Comments on an item and replies to one comment: GET answers one page, POST adds one.
	 * {@code s[at]} is "comments"; the item's path before it is the key.
	 */
	Object feedback(String[] s, int at, String method, JsonNode body, Map<String, String> query) {
		String key = String.join("/", Arrays.copyOfRange(s, 1, at));
		ArrayNode itemComments = comments.computeIfAbsent(key, k -> mapper.createArrayNode());
		ArrayNode list = itemComments;
		String listName = "comments";
		if (s.length > at + 1) {
			String commentId = s[at + 1];
			indexOf(itemComments, commentId);
			if (s.length != at + 3 || !s[at + 2].equals("replies")) {
				throw new Failure(404, "No such path");
			}
			list = replies.computeIfAbsent(commentId, k -> mapper.createArrayNode());
			listName = "replies";
		}
		if (!method.equals("POST")) {
			List<ObjectNode> all = new ArrayList<>();
			list.forEach(n -> all.add((ObjectNode) n));
			return page(listName, all, query);
		}
		ObjectNode item = list.addObject();
		item.put("id", UUID.randomUUID().toString());
		copy(body, item, "text", "createdBy", "dateCreated");
		if (!item.has("dateCreated")) {
			item.put("dateCreated", Instant.now().getEpochSecond());
		}
		if (listName.equals("replies")) {
			item.put("replyFor", s[at + 1]);
		} else {
			item.put("resolved", body.path("resolved").asInt(0));
		}
		return item;
	}

	/** One page of the items that pass the query's parent, deleted and created filters. */
	private ObjectNode page(String listName, List<ObjectNode> items, Map<String, String> query) {
		List<ObjectNode> hits = items.stream().filter(r -> matches(r, query)).collect(Collectors.toList());
		int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
		int from = Math.min(hits.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * limit);
		ObjectNode answer = mapper.createObjectNode();
		answer.putArray(listName).addAll(hits.subList(from, Math.min(hits.size(), from + limit)));
		return answer;
	}

	private boolean matches(ObjectNode r, Map<String, String> query) {
		if (query.containsKey("parent") && !query.get("parent").equals(r.path("parent").asText())) {
			return false;
		}
		if (query.containsKey("deleted") && Boolean.parseBoolean(query.get("deleted")) != r.path("deleted").asBoolean()) {
			return false;
		}
		LocalDate created = Instant.ofEpochSecond(r.path("dateCreated").asLong()).atZone(ZoneId.systemDefault())
				.toLocalDate();
		for (Map.Entry<String, String> e : query.entrySet()) {
			if (!e.getKey().startsWith("created")) {
				continue;
			}
			int cmp = created.compareTo(LocalDate.parse(e.getValue()));
			String op = e.getKey().equals("created") ? "eq" : e.getKey().substring(8, e.getKey().length() - 1);
			boolean ok;
			switch (op) {
			case "eq": ok = cmp == 0; break;
			case "gt": ok = cmp > 0; break;
			case "gte": ok = cmp >= 0; break;
			case "lt": ok = cmp < 0; break;
			case "lte": ok = cmp <= 0; break;
			default: throw new Failure(400, "Unknown date filter " + e.getKey());
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	static int indexOf(ArrayNode list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).path("id").asText().equals(id)) {
				return i;
			}
		}
		throw new Failure(404, "No item " + id);
	}

	private static void copy(JsonNode from, ObjectNode to, String... names) {
		for (String name : names) {
			if (from.has(name)) {
				to.set(name, from.get(name));
			}
		}
	}

	private static String userId(JsonNode user) {
		return UUID.nameUUIDFromBytes(user.get("email").asText().getBytes(StandardCharsets.UTF_8)).toString();
	}

	ObjectNode message(String text) {
		return mapper.createObjectNode().put("message", text);
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split("[;,]")) {
				String[] nameValue = part.trim().split("=", 2);
				if (nameValue.length == 2 && nameValue[0].equals(COOKIE)) {
					return nameValue[1];
				}
			}
		}
		return "";
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] nameValue = pair.split("=", 2);
				map.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						(nameValue.length > 1) ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private JsonNode readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			byte[] bytes = in.readAllBytes();
			return (bytes.length == 0) ? mapper.createObjectNode() : mapper.readTree(bytes);
		}
	}
}
