/*
 * Walks the folders that match a search page by page by wrapping DocAndFolderOps.listFolders in an
 * Iterator. search loads the first page, and from then on hasNext fetches further pages on demand.
 * It does so by calling incrementPage on the same ResourceSearchCriteria the caller passed, so
 * that object's page changes as iteration proceeds.
 */
package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Folder;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.ops.resource.DocAndFolderOps;

import java.util.Iterator;

public class FolderRepository {
	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	public FolderRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}

	public Iterator<Folder> search(ResourceSearchCriteria resourceSearch) {
		FolderIterator iter = new FolderIterator(gConfig, loginResp, resourceSearch);
		// The first page is fetched eagerly and without advancing the page, so folderIter is set
		// before any hasNext or next call.
		iter.doSearch(false);
		return iter;
	}

	class FolderIterator implements Iterator<Folder> {

		private GrafoConfig gConfig;
		private LoginResponse loginResp;

		private ResourceSearchCriteria resourceSearch;
		private FolderList folderList;
		private boolean hasNext;
		private Iterator<Folder> folderIter;

		FolderIterator(GrafoConfig gConfig, LoginResponse loginResp,ResourceSearchCriteria resourceSearch) {
			this.resourceSearch = resourceSearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}

		/**
		 * Each call creates a fresh DocAndFolderOps and replaces both folderList and folderIter,
		 * so any unread folders on the old page are no longer reachable.
		 */
		boolean doSearch(boolean incrementPage) {
			if (incrementPage)
				resourceSearch.incrementPage();
			folderList = new DocAndFolderOps(gConfig, loginResp).listFolders(resourceSearch);
			folderIter = folderList.getFolders().iterator();
			hasNext = folderIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			// A page counts as the last only when the page after it comes back empty. For example,
			// a full page followed by an empty one takes one extra request before false is
			// returned.
			hasNext = folderIter.hasNext();
			if (!hasNext) {
				return doSearch(true);
			} else
				return true;
		}

		@Override
		public Folder next() {
			// hasNext fetches the next page once the current one is used up.
			hasNext();
			return folderIter.next();
		}

	}
}
