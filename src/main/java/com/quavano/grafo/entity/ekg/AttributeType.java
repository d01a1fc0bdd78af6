package com.quavano.grafo.entity.ekg;

/**
 * Denotes type of attribute, namely, Relationship or Concept attribute
 */
public enum AttributeType {
    /**
     * Chooses the attribute id prefix: "linkattr-" or "attr-".
     */
    RELATIONSHIP, CONCEPT
}
