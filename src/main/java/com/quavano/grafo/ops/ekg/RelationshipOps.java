/*
 * Wraps the REST calls for the relationships of one document: list, read, create, update and
 * delete. Each method hands the stored GrafoConfig and LoginResponse, a response class, a path
 * template and a map of ids to OpsUtil, and returns its result. Relationship serves as both the
 * request body and the response type for writes. The instance keeps no other state.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.ekg.RelationshipList;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Silences the serialVersionUID warning raised by the anonymous HashMap subclasses used for path
 * maps.
 */
@SuppressWarnings("serial")
public class RelationshipOps {

    /**
     * The collection and POST templates need only {docId}, while the single-item, PUT and DELETE
     * templates add {relId}.
     */
    private static final String GET_ALL_RELATIONSHIPS = "/api/{api-version}/documents/{docId}/relationships";
    private static final String GET_ONE_RELATIONSHIP = "/api/{api-version}/documents/{docId}/relationships/{relId}";
    private static final String POST_RELATIONSHIP = "/api/{api-version}/documents/{docId}/relationships";
    private static final String PUT_RELATIONSHIP = "/api/{api-version}/documents/{docId}/relationships/{relId}";
    private static final String DELETE_RELATIONSHIP = "/api/{api-version}/documents/{docId}/relationships/{relId}";
    /**
     * Both fields are assigned once in the constructor and passed to every OpsUtil call.
     */
    private GrafoConfig gConfig;
    private LoginResponse loginResp;

    public RelationshipOps(GrafoConfig gConfig, LoginResponse loginResp) {
        this.gConfig = gConfig;
        this.loginResp = loginResp;
    }

    /**
     * The map holds only docId because the collection path has no other id placeholder.
     */
    public List<Relationship> getAllRelationships(UUID docId) {
        return OpsUtil.get(gConfig, loginResp, RelationshipList.class, GET_ALL_RELATIONSHIPS,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Reads one relationship by docId and relId, passing the empty trailing map like the other
     * reads.
     */
    public Relationship getRelationshipById(UUID docId, String relId) {
        return OpsUtil.get(gConfig, loginResp, Relationship.class, GET_ONE_RELATIONSHIP,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Posts the given Relationship under the document and asks for a Relationship back. No relId
     * is needed because the path ends at the collection.
     */
    public Relationship createRelationship(UUID docId, Relationship relationship) {
        return OpsUtil.post(gConfig, loginResp, relationship, Relationship.class, POST_RELATIONSHIP,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                    }
                }
        );
    }

    /**
     * Fills relId to target one relationship and sends the Relationship as the body.
     */
    public Relationship updateRelationship(UUID docId, String relId, Relationship relationship) {
        return OpsUtil.put(gConfig, loginResp, relationship, Relationship.class, PUT_RELATIONSHIP,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }
        );
    }

    /**
     * Needs no body and returns a GenericGrafoResponse instead of a Relationship.
     */
    public GenericGrafoResponse deleteRelationship(UUID docId, String relId) {
        return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_RELATIONSHIP,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }
        );
    }
}
