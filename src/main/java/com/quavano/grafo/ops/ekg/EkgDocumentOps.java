package com.quavano.grafo.ops.ekg;

import com.quavano.grafo.entity.ekg.EkgDocument;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

/**
 * Read/write operations on EKG documents in the server
 */
public class EkgDocumentOps {

	private final static String GET_EKG_DOC = "/api/{api-version}" + "/documents/{docId}/ekg";
	private final static String PUT_EKG_DOC = "/api/{api-version}" + "/documents/{docId}/ekg";
	/**
	 * The create path has no "{docId}", unlike the get and put paths.
	 */
	private final static String POST_EKG_DOC = "/api/{api-version}" + "/documents/ekg";
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public EkgDocumentOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}

	/**
	 * 	Get EKG document by uuid from server
	 * @param docId 	the document uuid
	 * @return	the top level doc entity
	 */
	public EkgDocument getEkgDocument(UUID docId) {
		return OpsUtil.get(gConfig, loginResp, EkgDocument.class, GET_EKG_DOC, 
				new HashMap<String, Object>() {
					{
						put("docId", docId);
					}
				}, Collections.emptyMap());
	}
	
	/**
	 * Add an EKG Document
	 * @param ekgDoc	the complete document value object
	 * @return	the document object returned by the server
	 */
	public EkgDocument addEkgDocument(EkgDocument ekgDoc) {
		// The empty map is enough because the create path has no placeholder besides
		// "{api-version}".
		return OpsUtil.post(gConfig, loginResp, ekgDoc, EkgDocument.class, POST_EKG_DOC, 
				Collections.emptyMap());
	}
	
	/**
	 * Update an EKG Document by sending its delta copy
	 * @param ekgDoc	the document object with some fields updated
	 * @return	the document object returned by the server
	 */
	public EkgDocument updateEkgDocument(EkgDocument ekgDoc) {
		// Only ekgDoc.getDeltaCopy() is sent as the body, while the path id is read from the full
		// ekgDoc.
		return OpsUtil.put(gConfig, loginResp, ekgDoc.getDeltaCopy(), EkgDocument.class, 
				PUT_EKG_DOC, new HashMap<String, Object>() {
					{
						put("docId", ekgDoc.getId());
					}
				});		
	}
}
