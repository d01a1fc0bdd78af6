/*
 * Chooses how attributes are read: bean property accessors or a declared field.
 */
package com.quavano.grafo.compare.attrib;

public enum AttribType {
	JAVABEAN_PROPERTY, FIELD
}
