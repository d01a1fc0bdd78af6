package com.quavano.grafo.compare;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Drives comparisons by specifying which properties or fields to compare and which properties identify objects.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface CompareObjects {

	/**
	 * Bean properties to compare.
	 */
	String[] properties() default {};

	/**
	 * Fields to compare.
	 */
	String[] fields() default {};

	/**
	 * Property used for comparing objects in lists.
	 */
	String uniqueProperty() default "label";

	/**
	 * Property used as the unique object identifier.
	 */
	String uniqueIdentifier() default "id";
}
