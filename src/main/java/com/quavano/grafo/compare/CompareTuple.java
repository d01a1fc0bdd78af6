/*
 * Holds the two differing values of one compared property, first object's value then second's;
 * fields are package-private for direct reads.
 */
package com.quavano.grafo.compare;

public class CompareTuple {
	Object actualPropVal, expectedPropVal;

	public CompareTuple(final Object actualPropVal, final Object expectedPropVal) {
		this.actualPropVal = actualPropVal;
		this.expectedPropVal = expectedPropVal;
	}

	@Override
	public String toString() {
		return "CompareTuple [actualPropVal=" + actualPropVal + ", expectedPropVal=" + expectedPropVal + "]";
	}
}
