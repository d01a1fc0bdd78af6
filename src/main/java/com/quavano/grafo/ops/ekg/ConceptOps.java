/*
 * Creates, reads, updates and deletes concepts in a document, at the top of the paths that the
 * attribute and field ops extend. Each method places docId and, where the path has it, conceptId
 * into a map for OpsUtil, together with the stored GrafoConfig and LoginResponse.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.ConceptList;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ConceptOps {
	private final static String GET_ALL_CONCEPTS = "/api/{api-version}" + 
			"/documents/{docId}/concepts";
	private final static String GET_ONE_CONCEPT = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}";
	/**
	 * Creating posts to the collection path, so only docId is filled and no concept id appears in
	 * the path.
	 */
	private final static String POST_CONCEPT = "/api/{api-version}" + "/documents/{docId}/concepts";
	private final static String PUT_CONCEPT = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}";
	private final static String DELETE_CONCEPT = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}";
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	/**
	 * Both values are stored unchanged and reused by every call; a LoginResponse from a failed
	 * login never reaches here, since Login throws first.
	 */
	public ConceptOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	public List<Concept> getAllConcepts(UUID docId) {
		return OpsUtil.get(gConfig, loginResp, ConceptList.class, GET_ALL_CONCEPTS, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
					}
				}, Collections.emptyMap());
	}
	
	public Concept getConceptById(UUID docId, String conceptId) {
		return OpsUtil.get(gConfig, loginResp, Concept.class, GET_ONE_CONCEPT, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
					}
				}, Collections.emptyMap());
	}
	
	public Concept createConcept(UUID docId, Concept concept) {
		return OpsUtil.post(gConfig, loginResp, concept, Concept.class, POST_CONCEPT, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
					}
				});
	}

	public Concept updateConcept(UUID docId, String conceptId, Concept concept) {
		// Update puts the whole concept object in the body under the {conceptId} path and returns
		// the server's Concept.
		return OpsUtil.put(gConfig, loginResp, concept, Concept.class, PUT_CONCEPT, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
					}
				});
	}
	
	public GenericGrafoResponse deleteConcept(UUID docId, String conceptId) {
		// Delete uses the same path as update and the single read; only the verb differs.
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, 
				DELETE_CONCEPT, new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
					}
			});
	}
}
