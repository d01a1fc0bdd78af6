/*
 * Reads comment lists for concepts, relationships and their attributes over HTTP GET. Each method
 * copies ids from a CommentSearchCriteria into a path-substitution map, adds the criteria's own
 * query parameters, and hands both with one of the URL templates to OpsUtil.get. The configuration
 * and login response given at construction are shared by every call, so the session cookie they
 * hold must still be valid when a method runs.
 */
package com.quavano.grafo.ops;

import com.quavano.grafo.entity.comment.CommentSearchCriteria;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.repository.CommentList;

import java.util.HashMap;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CommentOps
{
	/**
	 * Placeholder names in these templates must match the keys each method puts in its
	 * substitution map; {api-version} is filled by OpsUtil.
	 */
	private static final String GET_CONCEPT_COMMENTS = "/api/{api-version}/documents/{docId}/concepts/{conceptId}/comments";
	private static final String GET_CONCEPT_ATTRIBUTE_COMMENTS = "/api/{api-version}/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/comments";
	private static final String GET_RELATIONSHIP_COMMENTS = "/api/{api-version}/documents/{docId}/relationships/{relId}/comments";
	private static final String GET_RELATIONSHIP_ATTRIBUTE_COMMENTS = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/comments";

	private GrafoConfig gConfig;
	private LoginResponse loginResp;

	public CommentList getConceptComments(final CommentSearchCriteria commentSearch)
	{
		// The double-brace initializer creates an anonymous HashMap subclass per call, filled with
		// the ids for this template's placeholders.
		return OpsUtil.get(gConfig,
				loginResp,
				CommentList.class,
				GET_CONCEPT_COMMENTS,
				new HashMap<String, Object>()
				{
					{
						put("docId", commentSearch.docId());
						put("conceptId", commentSearch.conceptId());
					}
				},
				commentSearch.getQueryParamMap());
	}

	/**
	 * Same flow as the concept variant, but the path is keyed by relationship id under relId.
	 */
	public CommentList getRelationshipComments(final CommentSearchCriteria commentSearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				CommentList.class,
				GET_RELATIONSHIP_COMMENTS,
				new HashMap<String, Object>()
				{
					{
						put("docId", commentSearch.docId());
						put("relId", commentSearch.relationshipId());
					}
				},
				commentSearch.getQueryParamMap());
	}

	/**
	 * Needs docId, conceptId and attrId from the criteria; each fills one placeholder in the
	 * attribute template.
	 */
	public CommentList getConceptAttributeComments(final CommentSearchCriteria commentSearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				CommentList.class,
				GET_CONCEPT_ATTRIBUTE_COMMENTS,
				new HashMap<String, Object>()
				{
					{
						put("docId", commentSearch.docId());
						put("conceptId", commentSearch.conceptId());
						put("attrId", commentSearch.attributeId());
					}
				},
				commentSearch.getQueryParamMap());
	}

	/**
	 * Needs docId, relId and attrId; the response body is read as a CommentList as in the other
	 * methods.
	 */
	public CommentList getRelationshipAttributeComments(final CommentSearchCriteria commentSearch)
	{
		return OpsUtil.get(gConfig,
				loginResp,
				CommentList.class,
				GET_RELATIONSHIP_ATTRIBUTE_COMMENTS,
				new HashMap<String, Object>()
				{
					{
						put("docId", commentSearch.docId());
						put("relId", commentSearch.relationshipId());
						put("attrId", commentSearch.attributeId());
					}
				},
				commentSearch.getQueryParamMap());
	}
}
