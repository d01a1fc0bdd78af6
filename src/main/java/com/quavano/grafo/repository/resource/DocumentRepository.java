/*
 * Pages through the documents that match a search, making one server request per page, behind a
 * plain Iterator. search builds a DocumentIterator and loads the first page straight away. After
 * that, the iterator's hasNext asks DocAndFolderOps.listDocuments for another page whenever the
 * current page's iterator is used up. The ResourceSearchCriteria given to search is the object the
 * iterator advances with incrementPage, so the caller's criteria change while iteration goes on.
 */
package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.ops.resource.DocAndFolderOps;

import java.util.Iterator;

/**
 * Repository for retrieving document resources
 *
 */
public class DocumentRepository {
	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	public DocumentRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}

	/**
	 * Returns iterator for document resources matching the search criteria.
	 * Iterator handles server side pagination fetching next set of resources
	 */
	public Iterator<Document> search(ResourceSearchCriteria resourceSearch) {
		DocumentIterator iter = new DocumentIterator(gConfig, loginResp, resourceSearch);
		iter.doSearch(false);
		return iter;
	}

	class DocumentIterator implements Iterator<Document> {

		private GrafoConfig gConfig;
		private LoginResponse loginResp;

		private ResourceSearchCriteria resourceSearch;
		private DocumentList docList;
		private boolean hasNext;
		private Iterator<Document> docIter;

		DocumentIterator(GrafoConfig gConfig, LoginResponse loginResp,ResourceSearchCriteria resourceSearch) {
			this.resourceSearch = resourceSearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}

		/**
		 * Replaces both docList and docIter with the page the criteria now name. With true,
		 * incrementPage runs first; with false, the current page is requested as it stands.
		 */
		boolean doSearch(boolean incrementPage) {
			if (incrementPage)
				resourceSearch.incrementPage();
			docList = new DocAndFolderOps(gConfig, loginResp).listDocuments(resourceSearch);
			docIter = docList.getDocuments().iterator();
			hasNext = docIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			// The walk ends only when a requested page comes back empty, so a full last page costs
			// one more request. Each later call after that requests yet another page.
			hasNext = docIter.hasNext();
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
