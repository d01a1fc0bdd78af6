/*
 * Wraps the REST calls for the specializations of one document: list, read, create and delete,
 * with no update. Specializations travel as Relationship objects, and lists arrive as
 * RelationshipList, just as in the relationship calls. Each method passes the shared GrafoConfig
 * and LoginResponse, a template and an id map to OpsUtil and returns its result.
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
 * Silences the serialVersionUID warning from the anonymous HashMap subclasses built in each
 * method.
 */
@SuppressWarnings("serial")
public class SpecializationOps {

    /**
     * The single-item and DELETE templates name their id placeholder {relId}, so the maps below
     * use the key relId for a specialization id.
     */
    private static final String GET_ALL_SPECIALIZATIONS = "/api/{api-version}/documents/{docId}/specializations";
    private static final String GET_ONE_SPECIALIZATION = "/api/{api-version}/documents/{docId}/specializations/{relId}";
    private static final String POST_SPECIALIZATION = "/api/{api-version}/documents/{docId}/specializations";
    private static final String DELETE_SPECIALIZATION = "/api/{api-version}/documents/{docId}/specializations/{relId}";
    /**
     * Both fields are set in the constructor and reused unchanged by all four requests.
     */
    private GrafoConfig gConfig;
    private LoginResponse loginResp;

    public SpecializationOps(GrafoConfig gConfig, LoginResponse loginResp) {
        this.gConfig = gConfig;
        this.loginResp = loginResp;
    }

    /**
     * The map holds only docId, and RelationshipList is requested as the response class.
     */
    public List<Relationship> getAllSpecializations(UUID docId) {
        return OpsUtil.get(gConfig, loginResp, RelationshipList.class, GET_ALL_SPECIALIZATIONS,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Reads one specialization by docId and relId, with the empty trailing map used by every read
     * in this package.
     */
    public Relationship getSpecializationById(UUID docId, String relId) {
        return OpsUtil.get(gConfig, loginResp, Relationship.class, GET_ONE_SPECIALIZATION,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }, Collections.emptyMap()
        );
    }

    /**
     * Posts the Relationship body under the document and requests a Relationship in return.
     */
    public Relationship createSpecialization(UUID docId, Relationship relationship) {
        return OpsUtil.post(gConfig, loginResp, relationship, Relationship.class, POST_SPECIALIZATION,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                    }
                }
        );
    }

    /**
     * Removes one specialization by docId and relId and returns a GenericGrafoResponse.
     */
    public GenericGrafoResponse deleteSpecialization(UUID docId, String relId) {
        return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_SPECIALIZATION,
                new HashMap<String, Object>() {
                    {
                        put("docId", docId);
                        put("relId", relId);
                    }
                }
        );
    }
}
