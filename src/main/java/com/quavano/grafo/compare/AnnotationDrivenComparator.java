/*
 * Compares two T objects, returning differing value pairs keyed by string.
 */
package com.quavano.grafo.compare;

import java.util.Map;

public interface AnnotationDrivenComparator<T> {
	public Map<String, CompareTuple> compare(T obj1, T obj2) throws CompareException;
}
