/*
 * Wraps the REST calls for the attributes of one relationship in a document: list, read, create,
 * update and delete. Each method hands OpsUtil the shared GrafoConfig and LoginResponse, a
 * response class, a path template and a map that fills the template's id placeholders. It then
 * returns the result unchanged. Apart from those two fields the class keeps no state, and its
 * methods can be called in any order.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.AttributeGroup;
import com.quavano.grafo.entity.ekg.AttributeList;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Silences the serialVersionUID warning raised by the anonymous HashMap subclasses that each
 * method uses to build its path map.
 */
@SuppressWarnings("serial")
public class RelationshipAttributeOps {

    /**
     * The collection template needs docId and relId, and the single-attribute templates add
     * {attrId}. POST shares the collection path, while PUT and DELETE share the single-attribute
     * path. No map supplies {api-version}.
     */
    private static final String GET_ALL_REL_ATTR = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes";
    private static final String GET_ONE_REL_ATTR = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}";
    private static final String POST_RELATIONSHIP_ATTRIBUTE = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes";
    private static final String PUT_RELATIONSHIP_ATTRIBUTE = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}";
    private static final String DELETE_RELATIONSHIP_ATTRIBUTE = "/api/{api-version}/documents/{docId}/relationships/{relId}/attributes/{attrId}";
    /**
     * Both fields are assigned only in the constructor and reused by every request.
     */
    private GrafoConfig gConfig;
    private LoginResponse loginResp;

    public RelationshipAttributeOps(GrafoConfig gConfig, LoginResponse loginResp) {
        this.gConfig = gConfig;
        this.loginResp = loginResp;
    }

    /**
     * Only docId and relId go into the map, because the collection path has no {attrId}.
     */
    public List<Attribute> getAllRelAttributes(UUID docId, String relId) {
        return OpsUtil.get(gConfig, loginResp, AttributeList.class, GET_ALL_REL_ATTR,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Adds attrId to the map so the single-attribute template is fully filled. The read call also
     * passes the trailing empty map.
     */
    public Attribute getRelAttributesById(UUID docId, String relId, String attrId) {
        return OpsUtil.get(gConfig, loginResp, Attribute.class, GET_ONE_REL_ATTR,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Sends the Attribute as the body under the collection path and asks OpsUtil for an
     * AttributeGroup, not an Attribute.
     */
    public AttributeGroup addAttribute(UUID docId, String relId, Attribute attribute) {
        return OpsUtil.post(gConfig, loginResp, attribute, AttributeGroup.class, POST_RELATIONSHIP_ATTRIBUTE,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }
        );
    }

    /**
     * Uses the same path values as the single read, plus the Attribute body. The result is
     * requested as an AttributeGroup, as in addAttribute.
     */
    public AttributeGroup updateAttribute(UUID docId, String relId, String attrId, Attribute attribute) {
        return OpsUtil.put(gConfig, loginResp, attribute, AttributeGroup.class, PUT_RELATIONSHIP_ATTRIBUTE,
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
     * Needs all three ids and no body, and yields a GenericGrafoResponse.
     */
    public GenericGrafoResponse deleteAttribute(UUID docId, String relId, String attrId) {
        return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_RELATIONSHIP_ATTRIBUTE,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("attrId", attrId);
                    }
                }
        );
    }
}
