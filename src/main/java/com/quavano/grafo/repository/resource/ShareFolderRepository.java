/*
 * Lists the shared folders that match a search as one Iterator spanning many server pages. search
 * creates a ShareFolderIterator and loads its first page through DocAndFolderOps.listShareFolders.
 * From then on, hasNext requests another page whenever the current one is spent. Paging calls
 * incrementPage on the caller's own ResourceSearchCriteria, so that object ends up naming the last
 * page requested.
 */
package com.quavano.grafo.repository.resource;

import com.quavano.grafo.entity.resource.Folder;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.ops.resource.DocAndFolderOps;

import java.util.Iterator;

public class ShareFolderRepository {
	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	public ShareFolderRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}

	public Iterator<Folder> search(ResourceSearchCriteria resourceSearch) {
		ShareFolderIterator iter = new ShareFolderIterator(gConfig, loginResp, resourceSearch);
		// Fetching the first page here, with the page number unchanged, keeps folderIter set before
		// any hasNext or next call.
		iter.doShareFolderSearch(false);
		return iter;
	}

	class ShareFolderIterator implements Iterator<Folder> {

		private GrafoConfig gConfig;
		private LoginResponse loginResp;

		private ResourceSearchCriteria resourceSearch;
		private FolderList folderList;
		private boolean hasNext;
		private Iterator<Folder> folderIter;

		ShareFolderIterator(GrafoConfig gConfig, LoginResponse loginResp,ResourceSearchCriteria resourceSearch) {
			this.resourceSearch = resourceSearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}

		/**
		 * Returns whether the freshly loaded page holds at least one folder, and hasNext hands
		 * that value straight back to its caller.
		 */
		boolean doShareFolderSearch(boolean incrementPage) {
			if (incrementPage)
				resourceSearch.incrementPage();
			folderList = new DocAndFolderOps(gConfig, loginResp).listShareFolders(resourceSearch);
			folderIter = folderList.getFolders().iterator();
			hasNext = folderIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			hasNext = folderIter.hasNext();
			if (!hasNext) {
				// Once the current page is read out, this requests the next one. If that page is
				// empty, false is returned, and each further call tries one more page.
				return doShareFolderSearch(true);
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
