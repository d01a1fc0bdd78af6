package com.quavano.grafo.entity.comment;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Equality and toString include the inherited search fields as well as commentId.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Accessors(fluent = true)
public class ReplySearchCriteria extends CommentSearchCriteria {

	String commentId;
	
	/**
	 * Set the maximum number of results to return.
	 * 
	 * @param limit
	 * @return
	 */
	public ReplySearchCriteria limit(int limit) {
		this.limit = limit;
		return this;
	}
	
	/**
	 * Set the page of results to return.
	 * 
	 * @param page
	 * @return
	 */
	public ReplySearchCriteria page(int page) {
		this.page = page;
		return this;
	}
	
	/**
	 * Set the docId to use in the reply search criteria.
	 * 
	 * @param docId
	 * @return
	 */
	public ReplySearchCriteria docId(String docId) {
		this.docId = docId;
		return this;
	}
	
	/**
	 * Set the conceptId to use in the reply search criteria.
	 * 
	 * @param conceptId
	 * @return
	 */
	public ReplySearchCriteria conceptId(String conceptId) {
		this.conceptId = conceptId;
		return this;
	}
	
	/**
	 * Set the relationshipId to use in the reply search criteria.
	 * 
	 * @param relationshipId
	 * @return
	 */
	public ReplySearchCriteria relationshipId(String relationshipId) {
		this.relationshipId = relationshipId;
		return this;
	}
	
	/**
	 * Set the attributeId to use in the reply search criteria.
	 * 
	 * @param attributeId
	 * @return
	 */
	public ReplySearchCriteria attributeId(String attributeId) {
		this.attributeId = attributeId;
		return this;
	}
	
	/**
	 * Each created* override only narrows the return type so that a chain keeps
	 * ReplySearchCriteria. The superclass sets all the fields.
	 */
	public ReplySearchCriteria created(LocalDateTime dt) {
		super.created(dt);
		return this;
	}
	
	public ReplySearchCriteria createdBefore(LocalDateTime dt) {
		super.createdBefore(dt);
		return this;
	}
	
	public ReplySearchCriteria createdAfter(LocalDateTime dt) {
		super.createdAfter(dt);
		return this;
	}
	
	public ReplySearchCriteria createdOnOrAfter(LocalDateTime dt) {
		super.createdOnOrAfter(dt);
		return this;
	}
	
	public ReplySearchCriteria createdOnOrBefore(LocalDateTime dt) {
		super.createdOnOrBefore(dt);
		return this;
	}
	
	/**
	 * A null inclusion type still reaches the exclusive range in the superclass.
	 */
	public ReplySearchCriteria createdBetween(LocalDateTime startDt, LocalDateTime endDt, InclusionType inclType) {
		super.createdBetween(startDt, endDt, inclType);
		return this;
	}
	
	public ReplySearchCriteria createdBetween(LocalDateTime startDt, LocalDateTime endDt) {
		super.createdBetween(startDt, endDt);
		return this;
	}
	
	public ReplySearchCriteria createdAtOrAfterAndAtOrBefore(LocalDateTime startDt, LocalDateTime endDt) {
		super.createdAtOrAfterAndAtOrBefore(startDt, endDt);
		return this;		
	}
	
	/**
	 * Set the commentId to use in the reply search criteria.
	 * 
	 * @param commentId
	 * @return
	 */
	public ReplySearchCriteria commentId(String commentId) {
		this.commentId = commentId;
		return this;
	}
}
