package com.quavano.grafo.entity.comment;

import com.quavano.grafo.repository.OpType;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Holds paging and created-date filters and turns them into query parameters. Every fluent setter
 * returns this so that calls can be chained.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Accessors(fluent = true)
public class CommentSearchCriteria {
	
	/**
	 * Without any calls, the query asks for page 1 with 50 results per page.
	 */
	int limit = 50;
	int page = 1;
	String docId;
	String conceptId;
	String relationshipId;
	String attributeId;
	private LocalDateTime startDate;
	private LocalDateTime endDate;
	private OpType startDateOpType;
	private OpType endDateOpType;
	
	/**
	 * Use in conjunction with {@code createdBetween()} to specify what should be included in the search
	 * <ul>
	 * <li>{@link com.quavano.grafo.entity.comment.CommentSearchCriteria.InclusionType#IncludeStartDate} 
	 * means the start date datetime should be included in the search.  
	 * <li>{@link com.quavano.grafo.entity.comment.CommentSearchCriteria.InclusionType#IncludeEndDate} 
	 * means the end datetime should be included in the search.
	 * <li>{@link com.quavano.grafo.entity.comment.CommentSearchCriteria.InclusionType#IncludeStartAndEndDate} 
	 * means both the start and end datetimes should be included in the search.
	 * </ul>
	 */
	public enum InclusionType {
		IncludeStartDate,
		IncludeEndDate,
		IncludeStartAndEndDate
	}
	
	/**
	 * The single-date methods set the start date and its operator, and clear any end date left by
	 * an earlier createdBetween call.
	 */
	public CommentSearchCriteria created(LocalDateTime dt) {
		this.startDate = dt;
		this.startDateOpType = OpType.EQ;
		this.endDate = null;
		return this;
	}
	
	public CommentSearchCriteria createdAfter(LocalDateTime dt) {
		this.startDate = dt;
		this.startDateOpType = OpType.GT;
		this.endDate = null;
		return this;
	}
	
	public CommentSearchCriteria createdBefore(LocalDateTime dt) {
		this.startDate = dt;
		this.startDateOpType = OpType.LT;
		this.endDate = null;
		return this;
	}
	
	public CommentSearchCriteria createdOnOrAfter(LocalDateTime dt) {
		this.startDate = dt;
		this.startDateOpType = OpType.GTE;
		this.endDate = null;
		return this;
	}
	
	public CommentSearchCriteria createdOnOrBefore(LocalDateTime dt) {
		this.startDate = dt;
		this.startDateOpType = OpType.LTE;
		this.endDate = null;
		return this;
	}
	
	/**
	 * The inclusion type picks >= or > for the start and <= or < for the end. A null type falls to
	 * the else branch and gives the exclusive range.
	 */
	public CommentSearchCriteria createdBetween(LocalDateTime startDt, LocalDateTime endDt, InclusionType inclType) {
		this.startDate = startDt;
		this.endDate = endDt;
		
		if (inclType == InclusionType.IncludeStartDate) {
			this.startDateOpType = OpType.GTE;
			this.endDateOpType = OpType.LT;
		} else if (inclType == InclusionType.IncludeEndDate) {
			this.startDateOpType = OpType.GT;
			this.endDateOpType = OpType.LTE;
		} else if (inclType ==  InclusionType.IncludeStartAndEndDate) {
			this.startDateOpType = OpType.GTE;
			this.endDateOpType = OpType.LTE;
		}  else {
			// no inclusion type: both ends are excluded
			this.createdBetween(startDt, endDt);
		}
		
		return this;
	}
	
	public CommentSearchCriteria createdBetween(LocalDateTime startDt, LocalDateTime endDt) {
		this.startDate = startDt;
		this.endDate = endDt;
		this.startDateOpType = OpType.GT;
		this.endDateOpType = OpType.LT;	
		return this;
	}
	
	public CommentSearchCriteria createdAtOrAfterAndAtOrBefore(LocalDateTime startDt, LocalDateTime endDt) {
		this.startDate = startDt;
		this.endDate = endDt;
		this.startDateOpType = OpType.GTE;
		this.endDateOpType = OpType.LTE;	
		return this;		
	}
	
	/**
	 * Set the maximum number of results to return.
	 * 
	 * @param limit
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	/**
	 * Move to the next page of results.
	 */
	public void incrementPage() {
		this.page++;
	}
	
	/**
	 * Returns a map containing the query parameters
	 * @return
	 */
	public Map<String,String> getQueryParamMap() {
		Map<String,String> map = new HashMap<String,String>();
		// Only the date part is sent, so the time of day in any bound is dropped. Two times on the
		// same day produce the same parameter value.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		map.put("limit", Integer.toString(this.limit));
		map.put("page", Integer.toString(this.page));

		// An EQ start is sent as a plain "created" key and needs a non-null start date. Any end
		// date is not sent in that case.
		if (this.startDateOpType != null && this.startDateOpType.equals(OpType.EQ)) {
			map.put("created", this.startDate.format(formatter));
		} else {
			// Each bound is added only when its date is set, and its operator must then be
			// non-null because getOpType is called on it. If both bounds use the same operator
			// they share one key, and the end value replaces the start value.
			if (this.startDate != null) {
				map.put("created[" + this.startDateOpType.getOpType() + "]", this.startDate.format(formatter));
			}
			if (this.endDate != null) {
				map.put("created[" + this.endDateOpType.getOpType() + "]", this.endDate.format(formatter));
			}
		}
		return map;
	}
	
	/**
	 * Set the maximum number of results to return.
	 * 
	 * @param limit
	 * @return
	 */
	public CommentSearchCriteria limit(int limit) {
		this.limit = limit;
		return this;
	}
	
	/**
	 * Set the page of results to return.
	 * 
	 * @param page
	 * @return
	 */
	public CommentSearchCriteria page(int page) {
		this.page = page;
		return this;
	}
	
	/**
	 * Set the docId to use in the comment search criteria.
	 * 
	 * @param docId
	 * @return
	 */
	public CommentSearchCriteria docId(String docId) {
		this.docId = docId;
		return this;
	}
	
	/**
	 * Set the conceptId to use in the comment search criteria.
	 * 
	 * @param conceptId
	 * @return
	 */
	public CommentSearchCriteria conceptId(String conceptId) {
		this.conceptId = conceptId;
		return this;
	}
	
	/**
	 * Set the relationshipId to use in the comment search criteria.
	 * 
	 * @param relationshipId
	 * @return
	 */
	public CommentSearchCriteria relationshipId(String relationshipId) {
		this.relationshipId = relationshipId;
		return this;
	}
	
	/**
	 * Set the attributeId to use in the comment search criteria.
	 * 
	 * @param attributeId
	 * @return
	 */
	public CommentSearchCriteria attributeId(String attributeId) {
		this.attributeId = attributeId;
		return this;
	}
	
	/**
	 * Set the startDate to use in the comment search criteria.
	 * 
	 * @param startDate
	 * @return
	 */
	public CommentSearchCriteria startDate(LocalDateTime startDate) {
		this.startDate = startDate;
		return this;
	}
	
	/**
	 * Set the endDate to use in the comment search criteria.
	 * 
	 * @param endDate
	 * @return
	 */
	public CommentSearchCriteria endDate(LocalDateTime endDate) {
		this.endDate = endDate;
		return this;
	}
	
	/**
	 * Set the startDateOpType to use in the comment search criteria.
	 * 
	 * @param startDateOpType
	 * @return
	 */
	public CommentSearchCriteria startDateOpType(OpType startDateOpType) {
		this.startDateOpType = startDateOpType;
		return this;
	}
	
	/**
	 * Set the endDateOpType to use in the comment search criteria.
	 * 
	 * @param endDateOpType
	 * @return
	 */
	public CommentSearchCriteria endDateOpType(OpType endDateOpType) {
		this.endDateOpType = endDateOpType;
		return this;
	}
	
}
