package com.quavano.grafo.repository;

import com.quavano.grafo.entity.comment.Comment;
import com.quavano.grafo.entity.comment.CommentSearchCriteria;
import com.quavano.grafo.ops.CommentOps;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Iterator;

/** 
 * Creates an iterator to iterate the underlying comment pages. Hides
 * the fact that the back end may return paged data, presenting the user
 * with the illusion of all of the resources existing within the repository. 
 *
 */
public class CommentRepository {
	
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public CommentRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	/*
	 * Perform a comment search with the given criteria. Return an iterator
	 * that the consumer can use to scroll through the list of comments. Note
	 * that this implementation of the iterator will insulate the consumer from
	 * the fact that Grafo paginates the results.
	 */
	public Iterator<Comment> search(CommentSearchCriteria commentSearch) {
		// The first page is fetched here, before the iterator is handed back, so the first request
		// is made by search itself.
		CommentIterator iter = new CommentIterator(gConfig, loginResp, commentSearch);
		iter.doSearch(false);
		return iter;
	}

	/*
	 * Comment Iterator to iterate through the comments, presenting to the
	 * user the illusion that all comments exist locally in the repository,
	 * even though Grafo may be performing paging under the hood. 
	 */
	class CommentIterator implements Iterator<Comment> {
		private GrafoConfig gConfig;
		private LoginResponse loginResp;
		private CommentSearchCriteria commentSearch;
		private CommentList commentList;
		private boolean hasNext;
		private Iterator<Comment> commentIter;
		
		CommentIterator(GrafoConfig gConfig, LoginResponse loginResp, CommentSearchCriteria commentSearch) {
			this.commentSearch = commentSearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}
		
		// Perform a search. Set up the iterator.
		boolean doSearch(boolean incrementPage) {
			// The first call reads the page the criteria already points at; later calls advance it
			// in place, so the caller's criteria object ends past the last page.
			if (incrementPage) {
				commentSearch.incrementPage();
			}
			commentList = getCommentList(commentSearch);
			commentIter = commentList.getComments().iterator();
			// An empty page returns false, which ends iteration.
			hasNext = commentIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			// Only hasNext() moves to the next page, and next() calls it first. After the end, each
			// further call requests and advances another page.
			hasNext = commentIter.hasNext();
			if (!hasNext) {
				return doSearch(true);
			}
			return true;
		}

		@Override
		public Comment next() {
			// hasNext fetches the next page once the current one is used up.
			hasNext();
			return commentIter.next();
		}
		
		private CommentList getCommentList(CommentSearchCriteria commentSearch) {
			// Exactly one of conceptId and relationshipId picks the endpoint, and attributeId
			// picks the attribute variant. With neither or both set, no request is made and the
			// field's current value is returned, which is null on the first search.
			if (commentSearch.conceptId() != null && commentSearch.relationshipId() == null) {
				// Search for concept comments
				if (commentSearch.attributeId() == null) {
					commentList 
						= new CommentOps(gConfig, loginResp).getConceptComments(commentSearch);
				} else {
					commentList 
						= new CommentOps(gConfig, loginResp).getConceptAttributeComments(commentSearch);
				}
			} else if (commentSearch.relationshipId() != null && commentSearch.conceptId() == null) {
				// Search for relationship comments
				if (commentSearch.attributeId() == null) {
					commentList 
						= new CommentOps(gConfig, loginResp).getRelationshipComments(commentSearch);
				} else {
					commentList 
						= new CommentOps(gConfig, loginResp).getRelationshipAttributeComments(commentSearch);
				}
			}
			return commentList;
		}
	}

}
