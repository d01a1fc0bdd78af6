/*
 * Reads reply lists for comments attached to concepts, relationships and their attributes through
 * HTTP GET. Each method copies ids from a ReplySearchCriteria, always including commentId, into a
 * substitution map whose keys match the chosen template's placeholders, then passes that map and
 * the criteria's query parameters to OpsUtil.get. The configuration and login response supplied at
 * construction are reused by every call, and a non-200 reply surfaces as the transport exception
 * thrown by OpsUtil.
 */
package com.quavano.grafo.ops;

import com.quavano.grafo.entity.comment.ReplySearchCriteria;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.repository.ReplyList;

import java.util.HashMap;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ReplyOps
{
	/**
	 * Each template ends in comments/{commentId}/replies, so every method must supply commentId
	 * along with its parent ids.
	 */
	private static final String GET_CONCEPT_COMMENT_REPLIES = "/api/{api-version}/documents/{docId}/concepts/{conceptId}/comments/{commentId}/replies";
	private static final String GET_CONCEPT_ATTRIBUTE_COMMENT_REPLIES = "/api/{api-version}/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/comments/{commentId}/replies";
	private static final String GET_RELATIONSHIP_COMMENT_REPLIES = "/api/{api-version}/documents/{docId}/relationships/{relId}/comments/{commentId}/replies";
	private static final String GET_RELATIONSHIP_ATTRIBUTE_COMMENT_REPLIES = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/comments/{commentId}/replies";

	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	/**
	 * The ids fill the docId, conceptId and commentId placeholders; the body is read as a
	 * ReplyList.
	 */
	public ReplyList getConceptCommentReplies(final ReplySearchCriteria replySearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				ReplyList.class,
				GET_CONCEPT_COMMENT_REPLIES,
				new HashMap<String, Object>()
				{
					{
						put("docId", replySearch.docId());
						put("conceptId", replySearch.conceptId());
						put("commentId", replySearch.commentId());
					}
				},
				replySearch.getQueryParamMap());
	}

	/**
	 * Uses relId in place of conceptId; otherwise it follows the concept variant.
	 */
	public ReplyList getRelationshipCommentReplies(final ReplySearchCriteria replySearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				ReplyList.class,
				GET_RELATIONSHIP_COMMENT_REPLIES,
				new HashMap<String, Object>()
				{
					{
						put("docId", replySearch.docId());
						put("relId", replySearch.relationshipId());
						put("commentId", replySearch.commentId());
					}
				},
				replySearch.getQueryParamMap());
	}

	/**
	 * Needs four ids: docId, conceptId, attrId and commentId, one per placeholder in the template.
	 */
	public ReplyList getConceptAttributeCommentReplies(final ReplySearchCriteria replySearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				ReplyList.class,
				GET_CONCEPT_ATTRIBUTE_COMMENT_REPLIES,
				new HashMap<String, Object>()
				{
					{
						put("docId", replySearch.docId());
						put("conceptId", replySearch.conceptId());
						put("attrId", replySearch.attributeId());
						put("commentId", replySearch.commentId());
					}
				},
				replySearch.getQueryParamMap());
	}

	/**
	 * Needs docId, relId, attrId and commentId; a missing or null id fails while the URL is being
	 * built, before any request is sent.
	 */
	public ReplyList getRelationshipAttributeCommentReplies(final ReplySearchCriteria replySearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				ReplyList.class,
				GET_RELATIONSHIP_ATTRIBUTE_COMMENT_REPLIES,
				new HashMap<String, Object>()
				{
					{
						put("docId", replySearch.docId());
						put("relId", replySearch.relationshipId());
						put("attrId", replySearch.attributeId());
						put("commentId", replySearch.commentId());
					}
				},
				replySearch.getQueryParamMap());
	}
}
