/*
 * Wraps the REST calls for the fields attached directly to one relationship in a document, with no
 * attribute level in between. As in the other classes of this package, each method passes the
 * shared GrafoConfig and LoginResponse, a response class, a path template and a map of ids to
 * OpsUtil. A method that changes a field gets back the enclosing Relationship rather than the
 * Field. The class has no other state and no required call order.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.FieldList;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Silences the serialVersionUID warning from the anonymous HashMap subclasses that build each path
 * map.
 */
@SuppressWarnings("serial")
public class RelationshipFieldOps {

    /**
     * These templates omit the attributes segment, so the single-field template uses {fieldId}
     * directly after the relationship id. POST matches the list path, while PUT and DELETE match
     * the single-field path.
     */
    private static final String GET_ALL_RELATIONSHIP_FIELDS = "/api/{api-version}/documents/{docId}/relationships/{relId}/fields";
    private static final String GET_ONE_RELATIONSHIP_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/fields/{fieldId}";
    private static final String POST_RELATIONSHIP_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/fields";
    private static final String PUT_RELATIONSHIP_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/fields/{fieldId}";
    private static final String DELETE_RELATIONSHIP_FIELD = "/api/{api-version}/documents/{docId}/relationships/{relId}/fields/{fieldId}";
    /**
     * Both fields are set by the constructor and shared by all five requests.
     */
    private GrafoConfig gConfig;
    private LoginResponse loginResp;

    public RelationshipFieldOps(GrafoConfig gConfig, LoginResponse loginResp) {
        this.gConfig = gConfig;
        this.loginResp = loginResp;
    }

    /**
     * The map carries docId and relId only, and the trailing empty map fills the extra argument
     * that the read calls take.
     */
    public List<Field> getFields(UUID docId, String relId) {
        return OpsUtil.get(gConfig, loginResp, FieldList.class, GET_ALL_RELATIONSHIP_FIELDS,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * The map gets fieldId as well, so every id placeholder in the single-field template is
     * filled; {api-version} is not.
     */
    public Field getField(UUID docId, String relId, String fieldId) {
        return OpsUtil.get(gConfig, loginResp, Field.class, GET_ONE_RELATIONSHIP_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("fieldId", fieldId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * The Field is posted under the relationship, and the response class is Relationship. The
     * caller therefore receives the relationship the field was added to.
     */
    public Relationship addField(UUID docId, String relId, Field field) {
        return OpsUtil.post(gConfig, loginResp, field, Relationship.class, POST_RELATIONSHIP_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }
        );
    }

    /**
     * Addresses one field by fieldId, sends the Field body, and again asks for a Relationship.
     */
    public Relationship updateField(UUID docId, String relId, String fieldId, Field field) {
        return OpsUtil.put(gConfig, loginResp, field, Relationship.class, PUT_RELATIONSHIP_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("fieldId", fieldId);
                    }
                }
        );
    }

    /**
     * Deletes one field by its three ids and returns a GenericGrafoResponse rather than the
     * relationship.
     */
    public GenericGrafoResponse deleteField(UUID docId, String relId, String fieldId) {
        return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_RELATIONSHIP_FIELD,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                        put("fieldId", fieldId);
                    }
                }
        );
    }
}
