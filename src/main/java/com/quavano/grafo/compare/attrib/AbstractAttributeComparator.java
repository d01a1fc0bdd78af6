/*
 * Compares one named attribute of two objects and records any difference in a shared map keyed by
 * path. The static factory picks a subclass by attribute type, and each subclass only supplies
 * buildAttributeTriple, which reads both values and a type. compare dispatches on that type:
 * values accepted by AbstractClassComparator.isPrimitiveOrWrapper are compared with equals, while
 * maps, collections and arrays become lists or pass as they are to a class comparator. Any other
 * type recurses into a class comparator for the two values. The attribute name is pushed onto the
 * caller's context stack before a path is built or a nested compare runs, then popped.
 */
package com.quavano.grafo.compare.attrib;

import com.quavano.grafo.compare.CompareException;
import com.quavano.grafo.compare.CompareTuple;
import com.quavano.grafo.compare.clazz.AbstractClassComparator;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.stream.Collectors;

public abstract class AbstractAttributeComparator {
	protected Object obj1;
	protected Object obj2;
	/**
	 * The attribute name is also the segment pushed onto the context path for this attribute.
	 */
	protected String attribute;

	/**
	 * Maps JAVABEAN_PROPERTY to accessor-based reading and FIELD to direct field reading; any
	 * other value, including null, throws IllegalArgumentException.
	 */
	public static AbstractAttributeComparator getAttribComparator(final AttribType type, final Object obj1, final Object obj2, final String attribute) {
		if (type == AttribType.JAVABEAN_PROPERTY) {
			return new AttributeComparator_IntrospectionImpl(obj1, obj2, attribute);
		} else {
			if (type == AttribType.FIELD) {
				return new AttributeComparator_ReflectionImpl(obj1, obj2, attribute);
			} else {
				throw new IllegalArgumentException("Unknown attribute type " + type);
			}
		}
	}

	protected AbstractAttributeComparator(final Object obj1, final Object obj2, final String attribute) {
		this.obj1 = obj1;
		this.obj2 = obj2;
		this.attribute = attribute;
	}

	/**
	 * Implementations wrap reflection failures in CompareException, which compare passes on
	 * unchanged.
	 */
	protected abstract AttributeTriple buildAttributeTriple() throws CompareException;

	public void compare(final Map<String, CompareTuple> cMap, final Stack<String> context) throws CompareException {
		final AttributeTriple attribTriple = buildAttributeTriple();
		// A missing type, as when both field values are null, records no difference.
		if (attribTriple.type == null) {
			return;
		}
		if (AbstractClassComparator.isPrimitiveOrWrapper(attribTriple.type)) {
			comparePrimitiveProperties(attribTriple, cMap, context);
		} else if (Map.class.isAssignableFrom(attribTriple.type)) {

			compareMapProperties(attribTriple, cMap, context);
		} else if (Collection.class.isAssignableFrom(attribTriple.type)) {
			compareCollectionProperties(attribTriple, cMap, context);
		} else if (attribTriple.type.isArray()) {
			compareArrayProperties(attribTriple, cMap, context);
		} else {
			// Any other type is treated as a nested object whose class comparator records
			// differences under this attribute's path.
			System.out.println("--------------Entered Is Object------");
			context.push(attribute);
			AbstractClassComparator.getClassComparator(attribTriple.obj1Value, attribTriple.obj2Value).compareObjects(cMap, context);
			context.pop();
		}
	}

	class AttributeTriple {
		Object obj1Value;
		Object obj2Value;
		Class<?> type;

		AttributeTriple(final Object obj1Value, final Object obj2Value, final Class<?> type) {
			this.obj1Value = obj1Value;
			this.obj2Value = obj2Value;
			this.type = type;
		}

		@Override
		public String toString() {
			return "AttributeTriple [obj1Value=" + obj1Value + ", obj2Value=" + obj2Value + ", type=" + type + "]";
		}
	}

	protected void comparePrimitiveProperties(final AttributeTriple propTriple, final Map<String, CompareTuple> cMap, final Stack<String> context) throws CompareException {
		System.out.println("-------------Entered Is Primitive OR Wrapper OR String---------------");
		if ((propTriple.obj1Value == null) && (propTriple.obj2Value == null)) {
			return;
		}
		// Exactly one null: recorded under the attribute's path, holding the two values.
		if (((propTriple.obj1Value == null) && (propTriple.obj2Value != null)) //
				|| ((propTriple.obj2Value == null) && (propTriple.obj1Value != null))) {
			context.push(attribute);
			cMap.put(AbstractClassComparator.getContextStr(context), new CompareTuple(propTriple.obj1Value, propTriple.obj2Value));
			context.pop();
			return;
		}
		// Compared with equals, so values of different wrapper classes, such as Integer 1 and Long
		// 1, count as different; "abc" against "abd" is recorded with both values.
		if (!propTriple.obj1Value.equals(propTriple.obj2Value)) {
			context.push(attribute);
			String contextStr = AbstractClassComparator.getContextStr(context);
			context.pop();
			cMap.put(contextStr, new CompareTuple(propTriple.obj1Value, propTriple.obj2Value));
		}
	}

	protected void compareMapProperties(final AttributeTriple propTriple, final Map<String, CompareTuple> cMap, final Stack<String> context) throws CompareException {
		System.out.println("--------------Entered Is AssignableFrom Map------");
		// Keys are dropped: {a=1} against {b=1} yields lists [1] and [1], so keys alone never
		// cause a difference; element order follows each map's own iteration order.
		final Map<?, ?> myMap1 = (Map<?, ?>) propTriple.obj1Value;
		final Map<?, ?> myMap2 = (Map<?, ?>) propTriple.obj2Value;

		// Map values are compared as lists; a null map stays null, so it is recorded as a difference
		final List<?> myList1 = myMap1 == null ? null : myMap1.entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toList());

		final List<?> myList2 = myMap2 == null ? null : myMap2.entrySet().stream().map(entry -> entry.getValue()).collect(Collectors.toList());

		context.push(attribute);
		AbstractClassComparator.getClassComparator(myList1, myList2).compareObjects(cMap, context);
		context.pop();
	}

	protected void compareCollectionProperties(final AttributeTriple propTriple, final Map<String, CompareTuple> cMap, final Stack<String> context) throws CompareException {
		System.out.println("--------------Entered Is AssignableFrom List------");
		// Collections reach the class comparator unconverted, under this attribute's path.
		context.push(attribute);
		AbstractClassComparator.getClassComparator(propTriple.obj1Value, propTriple.obj2Value).compareObjects(cMap, context);
		context.pop();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void compareArrayProperties(final AttributeTriple propTriple, final Map<String, CompareTuple> cMap, final Stack<String> context) throws CompareException {
		System.out.println("--------------Entered Is Array ------");
		// The attribute stays pushed across both branches and is popped once at the end.
		context.push(attribute);
		// Primitive arrays such as int[] cannot be cast to Object[], so they are copied into boxed
		// lists: int[]{1,2} becomes [1, 2] of Integer.
		if (propTriple.type.getComponentType().isPrimitive()) {
			final List<?> list1 = propTriple.obj1Value == null ? null : arrayAsList(propTriple.obj1Value);
			final List<?> list2 = propTriple.obj2Value == null ? null : arrayAsList(propTriple.obj2Value);
			AbstractClassComparator.getClassComparator(list1, list2).compareObjects(cMap, context);
		} else {
			final Object[] objects1 = (Object[]) propTriple.obj1Value;
			final Object[] objects2 = (Object[]) propTriple.obj2Value;
			// Arrays.asList wraps the arrays without copying them; a null array stays null.
			AbstractClassComparator.getClassComparator(objects1 == null ? null : Arrays.asList(objects1),
					objects2 == null ? null : Arrays.asList(objects2)).compareObjects(cMap, context);
		}
		context.pop();
	}

	/**
	 * Copies any array element by element; Array.get boxes primitive elements.
	 */
	private List<?> arrayAsList(final Object obj) {
		final List arrayList = new ArrayList<>();
		final int length = Array.getLength(obj);
		for (int i = 0; i < length; i++) {
			arrayList.add(Array.get(obj, i));
		}
		return arrayList;
	}
}
