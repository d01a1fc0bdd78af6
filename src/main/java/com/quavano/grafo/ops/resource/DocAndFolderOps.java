/*
 * Wraps the document, folder, shared-folder and document-share REST endpoints as typed Java calls.
 * Each method fills a map of path variables, takes query parameters from a search criteria object
 * where it lists, and hands these to OpsUtil's get, post, put or delete. It passes along the
 * config and login response given to the constructor and gets back the requested entity or list
 * type. The instance keeps no other state between calls, so calls may come in any order.
 */
package com.quavano.grafo.ops.resource;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.DocumentShare;
import com.quavano.grafo.entity.resource.DocumentShareList;
import com.quavano.grafo.entity.resource.Folder;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.repository.resource.DocumentList;
import com.quavano.grafo.repository.resource.FolderList;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Create one instance per config and login; every request it makes reuses that same pair.
 */
public class DocAndFolderOps {
	/**
	 * Braced placeholders are matched by name against the keys put into each path map, such as
	 * "docId". No method here supplies "api-version", so it is filled outside this class.
	 */
	private static final String LIST_DOCS = "/api/{api-version}/documents";
	private static final String LIST_SHARED_DOCS = "/api/{api-version}/sharedWithMeDocuments";
	private static final String GET_DOC = "/api/{api-version}/documents/{docId}";
	private static final String GET_SHARED_DOC = "/api/{api-version}/sharedWithMeDocuments/{sharedDocId}";
	private static final String CREATE_DOC = "/api/{api-version}/documents";
	private static final String UPDATE_DOC = "/api/{api-version}/documents/{docId}";
	private static final String DELETE_DOC = "/api/{api-version}/documents/{docId}";
	
	private static final String LIST_FOLDERS = "/api/{api-version}/folders";
	private static final String GET_FOLDER = "/api/{api-version}/folders/{folderId}";
	private static final String CREATE_FOLDER = "/api/{api-version}/folders";
	private static final String UPDATE_FOLDER = "/api/{api-version}/folders/{folderId}";
	private static final String DELETE_FOLDER = "/api/{api-version}/folders/{folderId}";
	
	/**
	 * Listing shared folders uses the sharedWithMeFolders path, but get, create and update use
	 * shareFolders.
	 */
	private static final String LIST_SHARE_FOLDERS = "/api/{api-version}/sharedWithMeFolders";
	private static final String GET_SHARE_FOLDER = "/api/{api-version}/shareFolders/{folderId}";
	private static final String CREATE_SHARE_FOLDER = "/api/{api-version}/shareFolders";
	private static final String UPDATE_SHARE_FOLDER = "/api/{api-version}/shareFolders/{folderId}";

	// The doc share endpoints use a fixed version instead of {api-version}.
	private static final String LIST_DOC_SHARES = "/api/v1/documents/{docId}/shares";
	private static final String GET_DOC_SHARE = "/api/v1/documents/{docId}/shares/{shareId}";
	private static final String CREATE_DOC_SHARE = "/api/v1/documents/{docId}/shares";
	private static final String UPDATE_DOC_SHARE = "/api/v1/documents/{docId}/shares/{shareId}";
	private static final String DELETE_DOC_SHARE = "/api/v1/documents/{docId}/shares/{shareId}";
	
	/**
	 * Both fields are set only in the constructor and passed unchanged into every OpsUtil call.
	 */
	private GrafoConfig gConfig;
	private LoginResponse loginResp;
	
	public DocAndFolderOps(GrafoConfig gConfig, LoginResponse loginResp) {
		this.gConfig = gConfig;
		this.loginResp = loginResp;
	}
	
	public DocumentList listDocuments(ResourceSearchCriteria resourceSearch) {
		// The only placeholder is api-version, so the path map is empty and filtering or paging
		// comes from the criteria's query map.
		return OpsUtil.get(gConfig, loginResp, DocumentList.class, LIST_DOCS, Collections.emptyMap(), resourceSearch.getQueryParamMap());
	}

	public DocumentList listSharedDocuments(ResourceSearchCriteria resourceSearch) {
		return OpsUtil.get(gConfig, loginResp, DocumentList.class, LIST_SHARED_DOCS, Collections.emptyMap(), resourceSearch.getQueryParamMap());
	}

	public Document getDocument(UUID docId) {
		// The double-brace block builds an anonymous HashMap subclass holding one entry whose key
		// must match the {docId} placeholder exactly.
		return OpsUtil.get(gConfig, loginResp, Document.class, GET_DOC, new HashMap<String, Object>() {{
			this.put("docId", docId);
		}}, Collections.emptyMap());
	}
	
	public Document getSharedDocument(UUID sharedDocId) {
		return OpsUtil.get(gConfig, loginResp, Document.class, GET_SHARED_DOC, new HashMap<String, Object>() {{
			// The key is "sharedDocId" to match GET_SHARED_DOC; reusing "docId" here would leave
			// that placeholder unfilled.
			this.put("sharedDocId", sharedDocId);
		}}, Collections.emptyMap());
	}
	
	public Document createDocument(Document doc) {
		// The document is sent as the request body, and the created document is returned as the
		// server sends it.
		return OpsUtil.post(gConfig, loginResp, doc, Document.class, CREATE_DOC, Collections.emptyMap());
	}
	
	public Document updateDocument(Document doc) {
		// The path id comes from the document itself, so the document passed in must already carry
		// the id of the one to replace.
		return OpsUtil.put(gConfig, loginResp, doc, Document.class, UPDATE_DOC, new HashMap<String, Object>() {{
			this.put("docId", doc.getId());
		}});
	}
	
	public GenericGrafoResponse deleteDocument(UUID docId) {
		// The delete returns a generic response rather than the removed document.
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_DOC, new HashMap<String, Object>() {{
			this.put("docId", docId);
		}});
	}
	
	public FolderList listFolders(ResourceSearchCriteria resourceSearch) {
		return OpsUtil.get(gConfig, loginResp, FolderList.class, LIST_FOLDERS, Collections.emptyMap(), resourceSearch.getQueryParamMap());
	}

	public Folder getFolder(UUID folderId) {
		return OpsUtil.get(gConfig, loginResp, Folder.class, GET_FOLDER, new HashMap<String, Object>() {{
			this.put("folderId", folderId);
		}}, Collections.emptyMap());
	}
	
	public Folder createFolder(Folder folder) {
		return OpsUtil.post(gConfig, loginResp, folder, Folder.class, CREATE_FOLDER, Collections.emptyMap());
	}
	
	public Folder updateFolder(Folder folder) {
		// As with updateDocument, the folder's own id fills {folderId}, so a folder without an id
		// cannot be addressed.
		return OpsUtil.put(gConfig, loginResp, folder, Folder.class, UPDATE_FOLDER, new HashMap<String, Object>() {{
			this.put("folderId", folder.getId());
		}});
	}
	
	public GenericGrafoResponse deleteFolder(UUID folderId) {
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_FOLDER, new HashMap<String, Object>() {{
			this.put("folderId", folderId);
		}});
	}
	
	public FolderList listShareFolders(ResourceSearchCriteria resourceSearch) {
		return OpsUtil.get(gConfig, loginResp, FolderList.class, LIST_SHARE_FOLDERS, Collections.emptyMap(), resourceSearch.getQueryParamMap());
	}

	public Folder getShareFolder(UUID shareFolderId) {
		return OpsUtil.get(gConfig, loginResp, Folder.class, GET_SHARE_FOLDER, new HashMap<String, Object>() {{
			// The key stays "folderId" despite the parameter name, because the template
			// placeholder is {folderId}.
			this.put("folderId", shareFolderId);
		}}, Collections.emptyMap());
	}
	
	public Folder createShareFolder(Folder shareFolder) {
		return OpsUtil.post(gConfig, loginResp, shareFolder, Folder.class, CREATE_SHARE_FOLDER, Collections.emptyMap());
	}
	
	public Folder updateShareFolder(Folder shareFolder) {
		return OpsUtil.put(gConfig, loginResp, shareFolder, Folder.class, UPDATE_SHARE_FOLDER, new HashMap<String, Object>() {{
			this.put("folderId", shareFolder.getId());
		}});
	}

	public List<DocumentShare> listDocumentShares(UUID docId) {
		// The response is read as DocumentShareList and returned through the List of DocumentShare
		// return type.
		return OpsUtil.get(gConfig, loginResp, DocumentShareList.class, LIST_DOC_SHARES, new HashMap<String, Object>() {{
			this.put("docId", docId);
		}}, Collections.emptyMap());
	}

	public DocumentShare getDocumentShare(UUID docId, UUID shareId) {
		// Both ids are required: the share is addressed under its parent document.
		return OpsUtil.get(gConfig, loginResp, DocumentShare.class, GET_DOC_SHARE, new HashMap<String, Object>() {{
			this.put("docId", docId);
			this.put("shareId", shareId);
		}}, Collections.emptyMap());
	}
	
	public List<DocumentShare> createDocumentShare(UUID docId, DocumentShare docShare) {
		// Unlike createDocument, creating a share returns a list of shares rather than the single
		// share that was posted.
		return OpsUtil.post(gConfig, loginResp, docShare, DocumentShareList.class, CREATE_DOC_SHARE, new HashMap<String, Object>() {{
			this.put("docId", docId);
		}});
	}
	
	public List<DocumentShare> updateDocumentShare(UUID docId, UUID shareId, DocumentShare docShare) {
		// The body and the two path ids are passed separately, so the ids in the URL need not come
		// from the docShare object.
		return OpsUtil.put(gConfig, loginResp, docShare, DocumentShareList.class, UPDATE_DOC_SHARE, new HashMap<String, Object>() {{
			this.put("docId", docId);
			this.put("shareId", shareId);
		}});
	}

	public GenericGrafoResponse deleteDocumentShare(UUID docId, UUID shareId) {
		return OpsUtil.delete(gConfig, loginResp, GenericGrafoResponse.class, DELETE_DOC_SHARE, new HashMap<String, Object>() {{
			this.put("docId", docId);
			this.put("shareId", shareId);
		}});
	}

}
