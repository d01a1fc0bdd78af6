/*
 * Checks that ResourceSearchCriteria and CommentSearchCriteria turn their builder settings into
 * the query parameter maps they send. Each filter method maps to one key: created for the same
 * day, and created[gt], [lt], [gte] or [lte] for the comparisons. createdBetween sets two of these
 * keys, and its inclusion type decides which end is inclusive. Both builders default to limit 50
 * and page 1, and only the resource builder also sends deleted.
 */
package com.quavano.grafo.entity.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quavano.grafo.entity.comment.CommentSearchCriteria;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SearchCriteriaTest {

	/**
	 * Fixed dates let the expected values be literal ISO strings; D2 comes after D1, as the
	 * between filters need.
	 */
	private static final LocalDate D1 = LocalDate.of(2026, 3, 1);
	private static final LocalDate D2 = LocalDate.of(2026, 3, 9);

	@Test
	void resourceQueryMapForEachKindOfDateFilter() {
		UUID parent = UUID.randomUUID();
		// A builder with nothing set still sends its defaults, with deleted as false.
		assertEquals(Map.of("limit", "50", "page", "1", "deleted", "false"), new ResourceSearchCriteria().getQueryParamMap());
		assertEquals(Map.of("limit", "5", "page", "2", "deleted", "true", "parent", parent.toString(), "created", "2026-03-01"),
				new ResourceSearchCriteria().limit(5).page(2).deleted(true).parent(parent).createdOn(D1).getQueryParamMap());
		assertEquals("2026-03-01", new ResourceSearchCriteria().createdAfter(D1).getQueryParamMap().get("created[gt]"));
		assertEquals("2026-03-01", new ResourceSearchCriteria().createdBefore(D1).getQueryParamMap().get("created[lt]"));
		assertEquals("2026-03-01", new ResourceSearchCriteria().createdOnOrAfter(D1).getQueryParamMap().get("created[gte]"));
		assertEquals("2026-03-01", new ResourceSearchCriteria().createdOnOrBefore(D1).getQueryParamMap().get("created[lte]"));
		Map<String, String> between = new ResourceSearchCriteria()
				.createdBetween(D1, D2, ResourceSearchCriteria.InclusionType.IncludeStartDate).getQueryParamMap();
		assertEquals("2026-03-01", between.get("created[gte]"));
		assertEquals("2026-03-09", between.get("created[lt]"));
		// With a null inclusion type neither end is inclusive, so the map holds gt and lt.
		between = new ResourceSearchCriteria().createdBetween(D1, D2, null).getQueryParamMap();
		assertEquals("2026-03-01", between.get("created[gt]"));
		assertEquals("2026-03-09", between.get("created[lt]"));
		// An EQ filter sends no end date even when one was set before.
		Map<String, String> on = new ResourceSearchCriteria().createdBetween(D1, D2).createdOn(D2).getQueryParamMap();
		assertEquals("2026-03-09", on.get("created"));
		// Four keys are limit, page, deleted and created, so the start key from createdBetween is
		// dropped as well.
		assertEquals(4, on.size());
	}

	@Test
	void commentQueryMapForEachKindOfDateFilter() {
		// 23:59 shows that only the date part of a timestamp is sent, with no time or zone shift.
		LocalDateTime t1 = D1.atTime(23, 59);
		LocalDateTime t2 = D2.atStartOfDay();
		// Unlike the resource map, the default comment map has no deleted key.
		assertEquals(Map.of("limit", "50", "page", "1"), new CommentSearchCriteria().getQueryParamMap());
		assertEquals(Map.of("limit", "1", "page", "3", "created", "2026-03-01"),
				new CommentSearchCriteria().limit(1).page(3).created(t1).getQueryParamMap());
		assertEquals("2026-03-01", new CommentSearchCriteria().createdAfter(t1).getQueryParamMap().get("created[gt]"));
		assertEquals("2026-03-01", new CommentSearchCriteria().createdBefore(t1).getQueryParamMap().get("created[lt]"));
		assertEquals("2026-03-01", new CommentSearchCriteria().createdOnOrAfter(t1).getQueryParamMap().get("created[gte]"));
		assertEquals("2026-03-01", new CommentSearchCriteria().createdOnOrBefore(t1).getQueryParamMap().get("created[lte]"));
		Map<String, String> between = new CommentSearchCriteria()
				.createdBetween(t1, t2, CommentSearchCriteria.InclusionType.IncludeEndDate).getQueryParamMap();
		assertEquals(Map.of("limit", "50", "page", "1", "created[gt]", "2026-03-01", "created[lte]", "2026-03-09"), between);
		// This method includes both ends, so the map holds gte and lte.
		between = new CommentSearchCriteria().createdAtOrAfterAndAtOrBefore(t1, t2).getQueryParamMap();
		assertEquals("2026-03-01", between.get("created[gte]"));
		assertEquals("2026-03-09", between.get("created[lte]"));
	}
}
