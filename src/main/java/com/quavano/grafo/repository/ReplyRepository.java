package com.quavano.grafo.repository;

import com.quavano.grafo.entity.comment.Reply;
import com.quavano.grafo.entity.comment.ReplySearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.ReplyOps;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Iterator;

/** 
 * Creates an iterator to iterate the underlying reply pages. Hides
 * the fact that the back end may return paged data, presenting the user
 * with the illusion of all of the resources existing within the repository. 
 *
 */
public class ReplyRepository {
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public ReplyRepository(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	/*
	 * Perform a reply search with the given criteria. Return an iterator
	 * that the consumer can use to scroll through the list of replies. Note
	 * that this implementation of the iterator will insulate the consumer from
	 * the fact that Grafo paginates the results.
	 */
	public Iterator<Reply> search(ReplySearchCriteria replySearch) {
		// The first page is fetched here, so search itself makes the first request.
		ReplyIterator replyIter = new ReplyIterator(gConfig, loginResp, replySearch);
		replyIter.doSearch(false);
		return replyIter;
	}

	/**
	 * Reply Iterator to iterate through the replies, presenting to the
	 * user the illusion that all replies exist locally in the repository,
	 * even though Grafo may be performing paging under the hood. 
	 */
	class ReplyIterator implements Iterator<Reply> {
		private GrafoConfig gConfig;
		private LoginResponse loginResp;
		private ReplySearchCriteria replySearch;
		private ReplyList replyList;
		private boolean hasNext;
		private Iterator<Reply> replyIter;
		
		ReplyIterator(GrafoConfig gConfig, LoginResponse loginResp, ReplySearchCriteria replySearch) {
			this.replySearch = replySearch;
			this.gConfig = gConfig;
			this.loginResp = loginResp;
		}
		
		// Perform a search. Set up the iterator.
		boolean doSearch(boolean incrementPage) {
			// Only later fetches advance the page; the caller's criteria object is changed in
			// place.
			if (incrementPage) {
				replySearch.incrementPage();
			}
			replyList = getReplyList(replySearch);
			replyIter = replyList.getReplies().iterator();
			// An empty page returns false and ends iteration.
			hasNext = replyIter.hasNext();
			return hasNext;
		}

		@Override
		public boolean hasNext() {
			// Paging happens only here, and next() calls this first. Once exhausted, every further
			// call requests and advances another page.
			hasNext = replyIter.hasNext();
			if (!hasNext) {
				return doSearch(true);
			}
			return true;
		}

		@Override
		public Reply next() {
			// hasNext fetches the next page once the current one is used up.
			hasNext();
			return replyIter.next();
		}
		
		private ReplyList getReplyList(ReplySearchCriteria replySearch) {
			// Exactly one of conceptId and relationshipId selects the endpoint, and attributeId
			// selects the attribute variant. With neither or both set, nothing is fetched and the
			// field's current value is returned, which is null on the first search.
			if (replySearch.conceptId() != null && replySearch.relationshipId() == null) {
				// Search for concept comment replies
				if (replySearch.attributeId() == null) {
					replyList 
						= new ReplyOps(gConfig, loginResp).getConceptCommentReplies(replySearch);
				} else {
					replyList 
						= new ReplyOps(gConfig, loginResp).getConceptAttributeCommentReplies(replySearch);
				}
			} else if (replySearch.relationshipId() != null && replySearch.conceptId() == null) {
				// Search for relationship comment replies
				if (replySearch.attributeId() == null) {
					replyList 
						= new ReplyOps(gConfig, loginResp).getRelationshipCommentReplies(replySearch);
				} else {
					replyList 
						= new ReplyOps(gConfig, loginResp).getRelationshipAttributeCommentReplies(replySearch);
				}
			}
			return replyList;
		}
	}
}
