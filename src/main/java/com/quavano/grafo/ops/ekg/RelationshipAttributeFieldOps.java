/*
 * Wraps the REST calls for the fields under one attribute of one relationship in a document, with
 * one method each to list, read, create, update and delete. Every method passes the stored
 * GrafoConfig and LoginResponse, a response class, one of the path templates below and a map of
 * path values to OpsUtil, then returns whatever OpsUtil returns. All requests from one instance
 * therefore share the same configuration and login. The class holds no other state and its methods
 * can be called in any order.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.AttributeGroup;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.FieldList;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Each method builds its path map as an anonymous HashMap subclass with an instance initializer.
 * HashMap is Serializable, so each of those subclasses would raise a missing serialVersionUID
 * warning; this annotation silences it.
 */
@SuppressWarnings("serial")
public class RelationshipAttributeFieldOps {

    /**
     * The single-field template is the collection template plus a trailing {fieldId}. POST reuses
     * the collection path, while PUT and DELETE reuse the single-field path. Each map below
     * supplies every placeholder except {api-version}.
     */
    private static final String GET_ALL_RELATIONSHIP_ATTRIBUTE_FIELDS = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/fields";
    private static final String GET_ONE_RELATIONSHIP_ATTRIBUTE_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/fields/{fieldId}";
    private static final String POST_RELATIONSHIP_ATTRIBUTE_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/fields";
    private static final String PUT_RELATIONSHIP_ATTRIBUTE_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/fields/{fieldId}";
    private static final String DELETE_RELATIONSHIP_ATTRIBUTE_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}/fields/{fieldId}";
    /**
     * Both fields are set once in the constructor and passed unchanged to every OpsUtil call.
     */
    private GrafoConfig gConfig;
    private LoginResponse loginResp;

    public RelationshipAttributeFieldOps(GrafoConfig gConfig, LoginResponse loginResp) {
        this.gConfig = gConfig;
        this.loginResp = loginResp;
    }

    /**
     * The map fills docId, relId and attrId. The trailing empty map goes in the slot where the
     * write methods pass no further argument.
     */
    public List<Field> getFields(UUID docId, String relId, String attrId) {
        return OpsUtil.get(gConfig, loginResp, FieldList.class, GET_ALL_RELATIONSHIP_ATTRIBUTE_FIELDS,
                new HashMap<String, Object>() {
                    {
                        // Keys are spelled exactly like the placeholders in the template. docId
                        // goes in as a UUID and the other ids as strings, which the Object value
                        // type allows.
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                    }
                }, Collections.emptyMap()
        );
    }

    public Field getField(UUID docId, String relId, String attrId, String fieldId) {
        return OpsUtil.get(gConfig, loginResp, Field.class, GET_ONE_RELATIONSHIP_ATTRIBUTE_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                        put("fieldId", fieldId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * The given Field is sent along with the path map. The response class is AttributeGroup rather
     * than Field, so the caller receives an AttributeGroup, not the stored field.
     */
    public AttributeGroup addField(UUID docId, String relId, String attrId, Field field) {
        return OpsUtil.post(gConfig, loginResp, field, AttributeGroup.class, POST_RELATIONSHIP_ATTRIBUTE_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                    }
                }
        );
    }

    /**
     * Works like addField, but adds fieldId to the map to target a single field. The result is
     * again requested as an AttributeGroup.
     */
    public AttributeGroup updateField(UUID docId, String relId, String attrId, String fieldId, Field field) {
        return OpsUtil.put(gConfig, loginResp, field, AttributeGroup.class, PUT_RELATIONSHIP_ATTRIBUTE_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                        put("fieldId", fieldId);
                    }
                }
        );
    }

    /**
     * Takes no body and returns a GenericGrafoResponse instead of an entity. Of the four ids, only
     * docId is a UUID.
     */
    public GenericGrafoResponse deleteField(UUID docId, String relId, String attrId, String fieldId) {
        return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_RELATIONSHIP_ATTRIBUTE_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId",attrId);
                        put("fieldId", fieldId);
                    }
                }
        );
    }

}
