/*
 * Drives GrafoClient's session, folder, document, share-folder and sharing calls against the
 * server started by StubTestBase. Each test opens its own clients in try-with-resources, so they
 * close even if an assertion fails. Listings go through in(parent), which sets a page limit of 1,
 * so each two-title list also shows that the iterator fetches a second page. Each listing is
 * scoped to a parent folder created by that test, and titles keeps results in the order returned,
 * so the order is asserted as well.
 */
package com.quavano.grafo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.DocumentShare;
import com.quavano.grafo.entity.resource.Folder;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.exception.GrafoClientTransportException;
import com.quavano.grafo.exception.InvalidConfigException;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

/** Session, documents, folders, share folders and sharing, through GrafoClient. */
class ResourceTest extends StubTestBase {

	/**
	 * Exhausts the iterator and keeps the order of results, unlike the set-based helpers in
	 * EkgTest.
	 */
	private static <T> List<String> titles(Iterator<T> it, Function<T, String> title) {
		List<String> out = new ArrayList<>();
		while (it.hasNext()) {
			out.add(title.apply(it.next()));
		}
		return out;
	}

	/**
	 * limit(1) makes every listing of more than one item cross a page boundary.
	 */
	private static ResourceSearchCriteria in(UUID parent) {
		return new ResourceSearchCriteria().limit(1).parent(parent);
	}

	/**
	 * A null parent creates the folder at top level.
	 */
	private static Folder folder(GrafoClient client, String title, UUID parent) {
		Folder f = new Folder();
		f.setTitle(title);
		f.setParent(parent);
		return client.createFolder(f);
	}

	private static Document document(GrafoClient client, String title, UUID parent) {
		Document d = new Document();
		d.setTitle(title);
		d.setParent(parent);
		return client.createDocument(d);
	}

	@Test
	void sessionLogsInByPasswordOrTokenAndRefusesOthers() throws Exception {
		try (GrafoClient byPassword = ada();
				GrafoClient byToken = client(settings("grafo.server=" + server, "grafo.token=ada-token-1"))) {
			UUID parent = folder(byPassword, "Session", null).getId();
			// A folder made through the password session can be read through the token session.
			assertEquals("Session", byToken.getFolder(parent).getTitle());
		}
		GrafoClientTransportException wrong = assertThrows(GrafoClientTransportException.class,
				() -> client("ada@example.com", "not-her-password"));
		assertEquals(401, wrong.getStatusCode());
		assertTrue(wrong.getMessage().contains("Wrong"));
		// A settings file that does not exist, and one holding only a comment line, both fail as
		// InvalidConfigException.
		assertThrows(InvalidConfigException.class, () -> client(dir.resolve("missing.properties")));
		assertThrows(InvalidConfigException.class, () -> client(settings("# no entries")));
		// The cookie's value is everything after the first "=", padding included.
		assertEquals("ab==", new LoginResponse(Response.ok().header("Set-Cookie", "GRAFOSESSION=ab==; Path=/").build())
				.getSessionCookie().value);
	}

	@Test
	void documentsAreCreatedReadUpdatedDeletedAndListedPageByPage() throws Exception {
		try (GrafoClient client = ada()) {
			UUID parent = folder(client, "Docs", null).getId();
			Document first = document(client, "First", parent);
			Document second = document(client, "Second", parent);
			// Document dates are LocalDate values, so this compares the day only.
			assertEquals(LocalDate.now(), first.getDateCreated());

			assertEquals(List.of("First", "Second"), titles(client.getDocuments(in(parent)), Document::getTitle));
			assertEquals(List.of("First", "Second"),
					titles(client.getDocuments(in(parent).createdOn(LocalDate.now())), Document::getTitle));
			// createdBefore(today) leaves out both documents created today.
			assertFalse(client.getDocuments(in(parent).createdBefore(LocalDate.now())).hasNext());

			second.setTitle("Second, renamed");
			client.updateDocument(second);
			assertEquals("Second, renamed", client.getDocument(second.getId()).getTitle());

			client.deleteDocument(first.getId());
			// A deleted document can still be read and is flagged as deleted.
			assertTrue(client.getDocument(first.getId()).isDeleted());
			assertEquals(List.of("Second, renamed"), titles(client.getDocuments(in(parent)), Document::getTitle));
			// deleted(true) lists only the deleted document, and the plain listing above leaves it
			// out.
			assertEquals(List.of("First"), titles(client.getDocuments(in(parent).deleted(true)), Document::getTitle));
		}
	}

	@Test
	void foldersAreCreatedReadUpdatedDeletedAndListed() throws Exception {
		try (GrafoClient client = ada()) {
			UUID parent = folder(client, "Top", null).getId();
			Folder a = folder(client, "A", parent);
			folder(client, "B", parent);
			assertEquals(List.of("A", "B"), titles(client.getFolders(in(parent)), Folder::getTitle));

			a.setTitle("A2");
			client.updateFolder(a);
			assertEquals("A2", client.getFolder(a.getId()).getTitle());

			client.deleteFolder(a.getId());
			assertEquals(List.of("B"), titles(client.getFolders(in(parent)), Folder::getTitle));
			assertEquals(List.of("A2"), titles(client.getFolders(in(parent).deleted(true)), Folder::getTitle));
		}
	}

	@Test
	void shareFoldersAreCreatedReadUpdatedAndListed() throws Exception {
		try (GrafoClient client = ada()) {
			// The parent is a new random UUID that is never created as a folder, so this listing
			// only covers the two share folders made here.
			UUID parent = UUID.randomUUID();
			Folder one = new Folder();
			one.setTitle("Shared 1");
			one.setParent(parent);
			// one is replaced by the returned copy because its id is needed for the update; two is
			// not.
			one = client.createShareFolder(one);
			Folder two = new Folder();
			two.setTitle("Shared 2");
			two.setParent(parent);
			client.createShareFolder(two);

			assertEquals(List.of("Shared 1", "Shared 2"), titles(client.getShareFolders(in(parent)), Folder::getTitle));
			one.setTitle("Shared one");
			client.updateShareFolder(one);
			assertEquals("Shared one", client.getShareFolder(one.getId()).getTitle());
		}
	}

	@Test
	void documentsAreSharedWithAnotherUser() throws Exception {
		try (GrafoClient ada = ada(); GrafoClient bob = client("bob@example.com", "bob-secret")) {
			Document doc = document(ada, "For Bob", null);
			DocumentShare share = new DocumentShare();
			share.setEmail("bob@example.com");
			share.setPermission("read");
			// createDocumentShare returns the document's shares; with one share made there is
			// exactly one.
			List<DocumentShare> shares = ada.createDocumentShare(doc.getId(), share);
			assertEquals(1, shares.size());
			share = shares.get(0);
			assertEquals(doc.getId(), share.getDocumentId());
			assertEquals(List.of(share), ada.getDocumentShares(doc.getId()));

			share.setPermission("write");
			ada.updateDocumentShare(share);
			assertEquals("write", ada.getDocumentShare(doc.getId(), share.getId()).getPermission());

			assertEquals(List.of("For Bob"), titles(bob.getSharedDocumentsWithMe(new ResourceSearchCriteria()), Document::getTitle));
			assertEquals("For Bob", bob.getSharedDocumentWithMe(doc.getId()).getTitle());
			// Even with the document shared, the other user cannot read it through getDocument,
			// only through the shared-with-me calls.
			assertThrows(GrafoClientTransportException.class, () -> bob.getDocument(doc.getId()));

			ada.deleteDocumentShare(doc.getId(), share.getId());
			assertTrue(ada.getDocumentShares(doc.getId()).isEmpty());
			// Once the share is deleted, the other user's read fails with 404.
			assertEquals(404, assertThrows(GrafoClientTransportException.class,
					() -> bob.getSharedDocumentWithMe(doc.getId())).getStatusCode());
		}
	}
}
