/*
 * Manages the fields attached directly to a concept, one path level above the attribute fields
 * handled in ConceptAttributeFieldOps. The paths stop at concepts/{conceptId}/fields, so only
 * docId, conceptId and, for single-field calls, fieldId are filled. Every call goes through
 * OpsUtil with the GrafoConfig and LoginResponse given at construction.
 */
package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.FieldList;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ConceptFieldOps {
	/**
	 * GET_ALL and POST share the collection path; GET_ONE, PUT and DELETE share the {fieldId}
	 * path.
	 */
	private final static String GET_ALL_CONCEPT_FIELDS = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/fields";
	private final static String GET_ONE_CONCEPT_FIELD = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/fields/{fieldId}";
	private final static String POST_CONCEPT_FIELD = "/api/{api-version}"
			+ "/documents/{docId}/concepts/{conceptId}/fields";
	private final static String PUT_CONCEPT_FIELD = "/api/{api-version}"
			+ "/documents/{docId}/concepts/{conceptId}/fields/{fieldId}";
	private final static String DELETE_CONCEPT_FIELD = "/api/{api-version}" 
			+ "/documents/{docId}/concepts/{conceptId}/fields/{fieldId}";
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public ConceptFieldOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	public List<Field> getFields(UUID docId, String conceptId) {
		// Reads pass an empty map as the extra argument that get takes; post, put and delete take
		// no such argument.
		return OpsUtil.get(gConfig, loginResp, FieldList.class, GET_ALL_CONCEPT_FIELDS, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
					}
				}, Collections.emptyMap());
	}
	
	public Field getField(UUID docId, String conceptId, String fieldId) {
		return OpsUtil.get(gConfig, loginResp, Field.class, GET_ONE_CONCEPT_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("fieldId", fieldId);
					}
				}, Collections.emptyMap());
	}
	
	public Concept addField(UUID docId, String conceptId, Field field) {
		// Add and update return the Concept as the server sends it back, unlike the
		// attribute-level field calls, which return an AttributeGroup.
		return OpsUtil.post(gConfig, loginResp, field, Concept.class, POST_CONCEPT_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
					}
				});
	}

	public Concept updateField(UUID docId, String conceptId, String fieldId, Field field) {
		return OpsUtil.put(gConfig, loginResp, field, Concept.class, PUT_CONCEPT_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
						put("fieldId", fieldId);
					}
				});
	}
	
	public GenericGrafoResponse deleteField(UUID docId, String conceptId, String fieldId) {
		// deleteField needs no Field body; the three ids alone pick the target.
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, 
				DELETE_CONCEPT_FIELD, new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
						put("fieldId", fieldId);	
					}
			});
	}
}
