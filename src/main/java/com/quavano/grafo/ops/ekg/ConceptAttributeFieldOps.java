/*
 * Reads and changes the fields of one attribute on one concept inside a document. Each method
 * fills a HashMap with the ids for the braces in its path template. It passes that map to the
 * matching OpsUtil get, post, put or delete call, together with the shared GrafoConfig and
 * LoginResponse. The instance holds no other state, so calls can come in any order once a
 * LoginResponse from Login is supplied.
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

public class ConceptAttributeFieldOps {
	/**
	 * The collection path serves both listing and adding; only the OpsUtil call, and so the HTTP
	 * verb, tells them apart.
	 */
	private final static String GET_ALL_CONCEPT_ATTRIBUTE_FIELDS = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/fields";
	/**
	 * The single-field path with {fieldId} is the same string for get, put and delete.
	 */
	private final static String GET_ONE_CONCEPT_ATTRIBUTE_FIELD = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/fields/{fieldId}";
	private final static String POST_CONCEPT_ATTRIBUTE_FIELD = "/api/{api-version}"
			+ "/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/fields";
	private final static String PUT_CONCEPT_ATTRIBUTE_FIELD = "/api/{api-version}"
			+ "/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/fields/{fieldId}";
	private final static String DELETE_CONCEPT_ATTRIBUTE_FIELD = "/api/{api-version}" 
			+ "/documents/{docId}/concepts/{conceptId}/attributes/{attrId}/fields/{fieldId}";
	private GrafoConfig gConfig;
	/**
	 * Taken from the caller; these ops never log in themselves, so one Login can back every ops
	 * object.
	 */
	private LoginResponse loginResp;
	
	public ConceptAttributeFieldOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	public List<Field> getFields(UUID docId, String conceptId, String attrId) {
		// Unlike post, put and delete, get takes a second map after the path map; every read here
		// passes it empty.
		return OpsUtil.get(gConfig, loginResp, FieldList.class, GET_ALL_CONCEPT_ATTRIBUTE_FIELDS, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("attrId", attrId);
					}
				}, Collections.emptyMap());
	}
	
	public Field getField(UUID docId, String conceptId, String attrId, String fieldId) {
		return OpsUtil.get(gConfig, loginResp, Field.class, GET_ONE_CONCEPT_ATTRIBUTE_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("attrId", attrId);
						put("fieldId", fieldId);
					}
				}, Collections.emptyMap());
	}
	
	public AttributeGroup addField(UUID docId, String conceptId, String attrId, Field field) {
		// Adding or updating a field returns the enclosing AttributeGroup as the server sends it
		// back, not the Field itself, so callers look up the new field in that result.
		return OpsUtil.post(gConfig, loginResp, field, AttributeGroup.class, 
				POST_CONCEPT_ATTRIBUTE_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("attrId", attrId);
					}
				});
	}

	public AttributeGroup updateField(UUID docId, String conceptId, String attrId, String fieldId,
			Field field) {
		return OpsUtil.put(gConfig, loginResp, field, AttributeGroup.class, 
				PUT_CONCEPT_ATTRIBUTE_FIELD, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("attrId", attrId);
						put("fieldId", fieldId);
					}
				});
	}
	
	public GenericGrafoResponse deleteField(UUID docId, String conceptId, String attrId, String fieldId) {
		// Delete sends no Field body; the four ids alone select the target.
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, 
				DELETE_CONCEPT_ATTRIBUTE_FIELD, new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
						put("attrId", attrId);
						put("fieldId", fieldId);	
					}
			});
	}
}
