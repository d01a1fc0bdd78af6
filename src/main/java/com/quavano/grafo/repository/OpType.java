package com.quavano.grafo.repository;

/**
 * Comparison used by a created-date filter; getOpType gives the text that goes inside
 * created[...], for example "gte".
 */
public enum OpType {
	EQ("eq"), GT("gt"), LT("lt"), GTE("gte"), LTE("lte");

	private final String opType;

	OpType(String opType) {
		this.opType = opType;
	}

	public String getOpType() {
		return opType;
	}
}
