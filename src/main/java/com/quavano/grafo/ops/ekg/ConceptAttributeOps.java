/*
 * Lists, reads, adds, updates and deletes the attributes of a concept in a document through
 * OpsUtil. Every method builds a map from placeholder name to id, and its keys must match the
 * braces in the path template. The map goes to OpsUtil with the stored GrafoConfig and
 * LoginResponse. Reads decode into Attribute or AttributeList, writes into AttributeGroup, and
 * deletes into GenericGrafoResponse.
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

public class ConceptAttributeOps {
	/**
	 * The list path and the add path are the same string; GET lists and POST adds.
	 */
	private final static String GET_ALL_CONCEPT_ATTR = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes";
	private final static String GET_ONE_CONCEPT_ATTR = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes/{attrId}";
	private final static String POST_CONCEPT_ATTRIBUTE = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes";
	/**
	 * Update and delete share the {attrId} path with the single read.
	 */
	private final static String PUT_CONCEPT_ATTRIBUTE = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes/{attrId}";
	private final static String DELETE_CONCEPT_ATTRIBUTE = "/api/{api-version}" + 
			"/documents/{docId}/concepts/{conceptId}/attributes/{attrId}";
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public ConceptAttributeOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	public List<Attribute> getAllConceptAttributes(UUID docId, String conceptId) {
		return OpsUtil.get(gConfig, loginResp, AttributeList.class, GET_ALL_CONCEPT_ATTR, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
					}
				}, Collections.emptyMap());
	}
	
	public Attribute getConceptAttributeById(UUID docId, String conceptId, String attrId) {
		return OpsUtil.get(gConfig, loginResp, Attribute.class, GET_ONE_CONCEPT_ATTR, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);
						put("attrId", attrId);
					}
				}, Collections.emptyMap());
	}
	
	public AttributeGroup addAttribute(UUID docId, String conceptId, Attribute attribute) {
		// The new attribute goes in the request body, and the server's reply comes back as an
		// AttributeGroup rather than as an Attribute.
		return OpsUtil.post(gConfig, loginResp, attribute, AttributeGroup.class, 
				POST_CONCEPT_ATTRIBUTE, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
					}
				});
	}

	public AttributeGroup updateAttribute(UUID docId, String conceptId, String attrId, 
			Attribute attribute) {
		return OpsUtil.put(gConfig, loginResp, attribute, AttributeGroup.class, 
				PUT_CONCEPT_ATTRIBUTE, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
						put("attrId", attrId);
					}
				});
	}
	
	public GenericGrafoResponse deleteAttribute(UUID docId, String conceptId, String attrId) {
		// Delete sends no body and yields only the server's generic response.
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, 
				DELETE_CONCEPT_ATTRIBUTE, new HashMap<String, Object>() {
					{
						put("docId", docId);
						put("conceptId", conceptId);	
						put("attrId", attrId);
					}
			});
	}
}
