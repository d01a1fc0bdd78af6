/*
 * Reads a named field, including private and inherited ones, from both objects by reflection. The
 * reported type is the runtime class of obj1's value, or of obj2's when obj1's is null. Fields
 * that are null in both objects therefore get no type and are skipped by compare, and an int field
 * is seen as Integer.
 */
package com.quavano.grafo.compare.attrib;

import com.quavano.grafo.compare.CompareException;

import java.lang.reflect.Field;

class AttributeComparator_ReflectionImpl extends AbstractAttributeComparator {

	AttributeComparator_ReflectionImpl(final Object obj1, final Object obj2, final String comparefield) {
		super(obj1, obj2, comparefield);
	}

	/**
	 * Searches the class, then its superclasses; the first match wins, so a subclass field hides a
	 * parent's. Throws NoSuchFieldException when none exists.
	 */
	private Field getField(final String field, final Object obj) throws NoSuchFieldException, SecurityException {
		Class<?> clazz = obj.getClass();
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			final Field[] fields = clazz.getDeclaredFields();
			for (final Field f : fields) {
				if (f.getName().equals(field)) {
					return f;
				}
			}
		}
		throw new NoSuchFieldException(field);
	}

	@Override
	protected AttributeTriple buildAttributeTriple() throws CompareException {
		try {
			final Field f1 = getField(attribute, obj1);
			f1.setAccessible(true);
			final Object valueInObj1 = f1.get(obj1);
			// obj2 is read through the Field found on obj1's class, so it must be an instance of
			// the declaring class; otherwise get throws IllegalArgumentException, wrapped as
			// CompareException.
			final Object valueInObj2 = f1.get(obj2);
			Class<?> objClass = null;
			if (valueInObj1 != null) {
				objClass = valueInObj1.getClass();
			} else if (valueInObj2 != null) {
				objClass = valueInObj2.getClass();
			}
			return new AttributeTriple(valueInObj1, valueInObj2, objClass);
		} catch (final NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
			throw new CompareException(e);
		}
	}

}
