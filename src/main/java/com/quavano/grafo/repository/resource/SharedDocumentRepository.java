package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.ops.resource.DocAndFolderOps;

import java.util.Iterator;

/**
 * Repository for retrieving shared document resources for a user.
 *
 */
public class SharedDocumentRepository {
	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	public SharedDocumentRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}

	/**
	 * Returns iterator for shared document resources matching the search criteria.
	 * Iterator handles server side pagination fetching next set of resources
	 */
	public Iterator<Document> search(ResourceSearchCriteria resourceSearch) {
		SharedDocumentIterator iter = new SharedDocumentIterator(gConfig, loginResp, resourceSearch);
		// The first page is requested as given; later pages come only from hasNext.
		iter.doSearch(false);
		return iter;
	}

	class SharedDocumentIterator implements Iterator<Document> {

		private GrafoConfig gConfig;
		private LoginResponse loginResp;

		private ResourceSearchCriteria resourceSearch;
		private DocumentList docList;
		private boolean hasNext;
		private Iterator<Document> docIter;

		SharedDocumentIterator(GrafoConfig gConfig, LoginResponse loginResp,ResourceSearchCriteria resourceSearch) {
			this.resourceSearch = resourceSearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}

		boolean doSearch(boolean incrementPage) {
			// This changes the caller's criteria, so any other search using the same object is
			// advanced too.
			if (incrementPage)
				resourceSearch.incrementPage();
			docList = new DocAndFolderOps(gConfig, loginResp).listSharedDocuments(resourceSearch);
			docIter = docList.getDocuments().iterator();
			hasNext = docIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			hasNext = docIter.hasNext();
			// Once a page is used up the next one is fetched; an empty page ends iteration, and
			// repeated calls keep requesting further pages.
			if (!hasNext) {
				return doSearch(true);
			} else
				return true;
		}

		@Override
		public Document next() {
			// hasNext fetches the next page once the current one is used up.
			hasNext();
			return docIter.next();
		}

	}
}
