/*
 * Reads a named JavaBean property from both objects through Commons BeanUtils PropertyUtils. The
 * type comes from the property descriptor found on obj1, so it is the declared type, not the
 * runtime class, and it does not depend on the values, so it is known even when both are null.
 * Accessor failures are wrapped in CompareException.
 */
package com.quavano.grafo.compare.attrib;

import com.quavano.grafo.compare.CompareException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

class AttributeComparator_IntrospectionImpl extends AbstractAttributeComparator {
	AttributeComparator_IntrospectionImpl(final Object obj1, final Object obj2, final String propOrField) {
		super(obj1, obj2, propOrField);
	}

	@Override
	protected AttributeTriple buildAttributeTriple() throws CompareException {
		try {
			final PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(obj1, attribute);
			final Class<?> propType = desc.getPropertyType();
			System.out.println("PropType of " + attribute + " is " + propType);
			final Object valInObj1 = PropertyUtils.getProperty(obj1, attribute);
			final Object valInObj2 = PropertyUtils.getProperty(obj2, attribute);
			return new AttributeTriple(valInObj1, valInObj2, propType);
		} catch (final IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new CompareException(e);
		}
	}
}
