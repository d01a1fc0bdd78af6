/*
 * Collects paging, parent, deleted-flag and creation-date filters for a resource search and turns
 * them into query parameters. The date methods fill a start bound and, for a range, an end bound,
 * each paired with an OpType comparison. getQueryParamMap reads that state at call time, so
 * filters set later still apply to later requests. Lombok generates fluent accessors and
 * constructors, and incrementPage lets one instance step through successive pages.
 */
package com.quavano.grafo.entity.resource;

import com.quavano.grafo.repository.OpType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@lombok.Data
@lombok.experimental.Accessors(fluent = true)
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class ResourceSearchCriteria
{
	/**
	 * Defaults sent when nothing else is set: 50 results per page, page numbering starting at 1.
	 */
	int limit = 50;
	int page = 1;
	
	private LocalDate startDate;
	private LocalDate endDate;
	/**
	 * Each OpType applies to the date field of the same name; single-date methods leave
	 * endDateOpType unchanged but it is unused once endDate is null.
	 */
	private OpType startDateOpType;
	private OpType endDateOpType;
	
	private UUID parent;
	private boolean deleted;
	
	/**
	 * Chooses which ends of a createdBetween range are inclusive; the unlisted case (both
	 * exclusive) is reached by passing null.
	 */
	public static enum InclusionType
	{
		IncludeStartDate,
		IncludeEndDate,
		IncludeStartAndEndDate;
	}
	
	
	
	/**
	 * Single-date methods set the start bound and clear any endDate left by an earlier
	 * createdBetween.
	 */
	public ResourceSearchCriteria createdOn(LocalDate dt)
	{
		this.startDate = dt;
		this.startDateOpType = OpType.EQ;
		this.endDate = null;
		return this;
	}
	
	
	public ResourceSearchCriteria createdAfter(LocalDate dt)
	{
		this.startDate = dt;
		this.startDateOpType = OpType.GT;
		this.endDate = null;
		return this;
	}

	public ResourceSearchCriteria createdBefore(LocalDate dt)
	{
		this.startDate = dt;
		this.startDateOpType = OpType.LT;
		this.endDate = null;
		return this;
	}
	
	public ResourceSearchCriteria createdOnOrAfter(LocalDate dt)
	{
		this.startDate = dt;
		this.startDateOpType = OpType.GTE;
		this.endDate = null;
		return this;
	}

	public ResourceSearchCriteria createdOnOrBefore(LocalDate dt)
	{
		this.startDate = dt;
		this.startDateOpType = OpType.LTE;
		this.endDate = null;
		return this;
	}
	
	public ResourceSearchCriteria createdBetween(LocalDate startDt, LocalDate endDt, InclusionType inclType)
	{
		this.startDate = startDt;
		this.endDate = endDt;
		// Example: IncludeStartDate with dates A and B keeps A with GTE and B with LT, so matches
		// are on or after A and before B.
		if (inclType == InclusionType.IncludeStartDate)
		{
			this.startDateOpType = OpType.GTE;
			this.endDateOpType = OpType.LT;
		}
		else if (inclType == InclusionType.IncludeEndDate)
		{
			this.startDateOpType = OpType.GT;
			this.endDateOpType = OpType.LTE;
		}
		else if (inclType == InclusionType.IncludeStartAndEndDate)
		{
			this.startDateOpType = OpType.GTE;
			this.endDateOpType = OpType.LTE;
		}
		else
		{
			// no inclusion type given: both bounds exclusive
			createdBetween(startDt, endDt);
		}
		return this;
	}
	
	public ResourceSearchCriteria createdBetween(LocalDate startDt, LocalDate endDt)
	{
		this.startDate = startDt;
		this.endDate = endDt;
		this.startDateOpType = OpType.GT;
		this.endDateOpType = OpType.LT;
		return this;
	}
	
	public void setLimit(int limit)
	{
		this.limit = limit;
	}
	
	public void incrementPage()
	{
		this.page++;
	}

	/**
	 * Built fresh on each call. With defaults the map holds only limit "50", page "1" and deleted
	 * "false"; no date key appears.
	 */
	public Map<String, String> getQueryParamMap()
	{
		Map<String, String> map = new HashMap<String, String>();
		
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		
		map.put("limit", Integer.toString(limit));
		map.put("page", Integer.toString(page));
		
		if (parent != null)
		{
			map.put("parent", parent.toString());
		}
		map.put("deleted", Boolean.toString(deleted));

		// An equality filter is sent as a plain "created" key. Every other comparison uses
		// "created[" plus the OpType's string plus "]", so a range produces two distinct keys.
		if (startDateOpType != null && startDateOpType.equals(OpType.EQ))
		{
			map.put("created", startDate.format(formatter));
		}
		else
		{
			if (startDate != null)
			{
				map.put("created[" + startDateOpType.getOpType() + "]", startDate.format(formatter));
			}
	
			// Only createdBetween leaves endDate non-null, because every single-date method clears
			// it.
			if (endDate != null)
			{
				map.put("created[" + endDateOpType.getOpType() + "]", endDate.format(formatter));
			}
		}
		
		return map;
	}
	
}
