package com.quavano.grafo.compare;

import com.quavano.grafo.compare.clazz.AbstractClassComparator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares properties of two objects and returns a map of the properties that differ.
 * The map key is a context/path string of the property. The map value is a tuple of the two differing property values.
 * <p>
 * Differences in properties whose key contains a registered name are ignored when both values are equal after
 * removing the matches of the associated regular expression.
 */
public class AnnotationDrivenComparatorImpl<T> implements AnnotationDrivenComparator<T> {
	/**
	 * Shared by every instance and applied after the per-instance map on each compare call.
	 */
	private static final Map<String, String> KEYS_REGEX_MAP = new HashMap<>();

	private Map<String, String> keysRegexMap = new HashMap<>();

	public AnnotationDrivenComparatorImpl() {
	}

	/**
	 * Constructs a new {@link AnnotationDrivenComparatorImpl} with a Map of properties and a corresponding regex to
	 * ignore. This will be a <strong>per</strong> instance list and mixed with the {@link #KEYS_REGEX_MAP}.
	 */
	public AnnotationDrivenComparatorImpl(final Map<String, String> keysRegexMap) {
		this.keysRegexMap = keysRegexMap;
	}

	/**
	 * Registers a map of regular expressions to property names which will be ignored. Similar to
	 * {@link #AnnotationDrivenComparatorImpl(Map)} but a <strong>global</strong> static list of property names to ignore and the associated
	 * regular expression.
	 */
	public static void registerKeys(final Map<String, String> keyRegexMap) {
		KEYS_REGEX_MAP.putAll(keyRegexMap);
	}

	/**
	 * Registers a single regular expression to a property name which will be ignored. Similar to
	 * {@link #AnnotationDrivenComparatorImpl(Map)} but a <strong>global</strong> static list of property names to ignore and the associated
	 * regular expression.
	 */
	public static void registerKeys(final String key, final String regex) {
		KEYS_REGEX_MAP.put(key, regex);
	}

	@Override
	public Map<String, CompareTuple> compare(final T obj1, final T obj2) throws CompareException {
		final Map<String, CompareTuple> cMap = new HashMap<>();
		// If both objects are null, no differences are reported and no filtering runs.
		if ((obj1 == null) && (obj2 == null)) {
			return cMap;
		}
		if (((obj1 == null) && (obj2 != null)) //
				|| ((obj2 == null) && (obj1 != null))) {
			cMap.put("", new CompareTuple(obj1, obj2));
		} else {
			final Stack<String> context = new Stack<>();
			// Every path starts with the simple class name of obj1.
			context.push(obj1.getClass().getSimpleName());

			final AbstractClassComparator comp = AbstractClassComparator.getClassComparator(obj1, obj2);
			comp.compareObjects(cMap, context);
		}
		// A null per-instance map also skips the global filter below.
		if (keysRegexMap == null) {
			return cMap;
		} else {
			// Instance rules run first, then global ones; either can remove an entry.
			filterTuples(obj1, obj2, cMap, keysRegexMap);

			filterTuples(obj1, obj2, cMap, KEYS_REGEX_MAP);

			return cMap;
		}
	}

	/**
	 * Drops a difference when its path contains the key and both values are equal after deleting
	 * every regex match. Example: key "name", regex "\\d+": "node1" and "node2" both become
	 * "node", so the entry is removed. Values at matching paths are compared as text, so a number
	 * or null is matched in its String form.
	 */
	private void filterTuples(final T obj1, final T obj2, final Map<String, CompareTuple> cMap, final Map<String, String> keyRegexMap) {
		keyRegexMap.entrySet().forEach(entry -> {
			final String fieldKey = entry.getKey();

			final String regex = entry.getValue();

			final Pattern pairRegex = Pattern.compile(regex);

			// Removing through the iterator avoids ConcurrentModificationException on cMap.
			for (final Iterator<String> iterator = cMap.keySet().iterator(); iterator.hasNext();) {
				final String key = iterator.next();

				// Substring match: the key matches any path that contains it anywhere.
				if (key.contains(fieldKey)) {
					final CompareTuple tuple = cMap.get(key);

					final Matcher matcher1 = pairRegex.matcher(String.valueOf(tuple.actualPropVal));
					final String replacedActual = matcher1.replaceAll("");

					final Matcher matcher2 = pairRegex.matcher(String.valueOf(tuple.expectedPropVal));
					final String replacedExpected = matcher2.replaceAll("");

					if (replacedActual.equals(replacedExpected)) {
						iterator.remove();
					}
				}
			}
		});
	}
}
