/*
 * Wraps a remote Grafo service behind one client object. The constructor finds and reads a
 * properties file, builds a GrafoConfig from four keys and logs in once. Each operation method,
 * once its checks pass, creates a fresh ops or repository helper from that config and the stored
 * login response, then forwards the call to it. Update methods first check that the object carries
 * its id, and the comment and reply lookups check the id prefixes in the search criteria. After
 * construction, calls may come in any order, and close logs out through the same Login object, so
 * the client fits a try-with-resources block.
 */
package com.quavano.grafo;

import com.quavano.grafo.entity.GenericGrafoResponse;
import com.quavano.grafo.entity.comment.Comment;
import com.quavano.grafo.entity.comment.CommentSearchCriteria;
import com.quavano.grafo.entity.comment.Reply;
import com.quavano.grafo.entity.comment.ReplySearchCriteria;
import com.quavano.grafo.entity.ekg.Attribute;
import com.quavano.grafo.entity.ekg.AttributeGroup;
import com.quavano.grafo.entity.ekg.Concept;
import com.quavano.grafo.entity.ekg.EkgDocument;
import com.quavano.grafo.entity.ekg.Field;
import com.quavano.grafo.entity.ekg.Relationship;
import com.quavano.grafo.entity.resource.Document;
import com.quavano.grafo.entity.resource.DocumentShare;
import com.quavano.grafo.entity.resource.Folder;
import com.quavano.grafo.entity.resource.ResourceSearchCriteria;
import com.quavano.grafo.exception.InvalidConfigException;
import com.quavano.grafo.exception.InvalidDataStateException;
import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.auth.Login;
import com.quavano.grafo.ops.auth.LoginResponse;
import com.quavano.grafo.ops.ekg.ConceptAttributeFieldOps;
import com.quavano.grafo.ops.ekg.ConceptAttributeOps;
import com.quavano.grafo.ops.ekg.ConceptFieldOps;
import com.quavano.grafo.ops.ekg.ConceptOps;
import com.quavano.grafo.ops.ekg.EkgDocumentOps;
import com.quavano.grafo.ops.ekg.RelationshipAttributeFieldOps;
import com.quavano.grafo.ops.ekg.RelationshipAttributeOps;
import com.quavano.grafo.ops.ekg.RelationshipFieldOps;
import com.quavano.grafo.ops.ekg.RelationshipOps;
import com.quavano.grafo.ops.ekg.SpecializationOps;
import com.quavano.grafo.ops.resource.DocAndFolderOps;
import com.quavano.grafo.repository.CommentRepository;
import com.quavano.grafo.repository.ReplyRepository;
import com.quavano.grafo.repository.resource.DocumentRepository;
import com.quavano.grafo.repository.resource.FolderRepository;
import com.quavano.grafo.repository.resource.ShareFolderRepository;
import com.quavano.grafo.repository.resource.SharedDocumentRepository;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The three instance fields are assigned only in the constructor and never reassigned. Every call
 * made through one instance therefore shares the same config and login response.
 */
public class GrafoClient implements AutoCloseable {

    private static final Logger log = LoggerFactory.getLogger(GrafoClient.class);
    public static final String API_VERSION_STR = "api-version";
    public static final String API_VERSION = "v1";

    /**
     * Built from the properties file in the constructor and handed to every helper object together
     * with loginResponse.
     */
    private GrafoConfig gConfig;
    /**
     * Kept after construction only so that close can call logout on the same Login that produced
     * loginResponse.
     */
    private Login login;
    /**
     * Fetched once from login in the constructor. Nothing here refreshes it, so each helper
     * created later receives this same response.
     */
    private LoginResponse loginResponse;

    // Construct Grafo Client
    public GrafoClient() throws IOException {
        // The config must be loaded before Login is built, because Login takes the config. A
        // properties source that is absent or empty stops construction here with
        // InvalidConfigException, and an unreadable file stops it with IOException.
        gConfig = loadGrafoConfig();
        log.info(gConfig.toString());
        login = new Login(gConfig);
        // The login response is captured right after Login is created, so the client is ready to
        // serve calls once the constructor returns.
        this.loginResponse = login.getLoginResponse();
    }

    // Folders/Docs Ops

    public Iterator<Document> getDocuments(ResourceSearchCriteria resourceSearch) {
        // A new DocumentRepository is built on each call, so no search state is shared between
        // calls. The returned iterator is whatever the repository yields for these criteria.
        return new DocumentRepository(gConfig, loginResponse).search(resourceSearch);
    }

    public Iterator<Document> getSharedDocumentsWithMe(ResourceSearchCriteria resourceSearch) {
        // Same per-call pattern as getDocuments, but the search goes through
        // SharedDocumentRepository.
        return new SharedDocumentRepository(gConfig, loginResponse).search(resourceSearch);
    }

    public Document getDocument(UUID docId) {
        // Single-item get, create, update and delete for documents, folders and share folders all
        // go through a fresh DocAndFolderOps. The list searches use separate repository classes.
        return new DocAndFolderOps(gConfig, loginResponse).getDocument(docId);
    }

    public Document getSharedDocumentWithMe(UUID sharedDocId) {
        // Fetches by the shared document's own id through DocAndFolderOps.getSharedDocument, not
        // through getDocument.
        return new DocAndFolderOps(gConfig, loginResponse).getSharedDocument(sharedDocId);
    }

    public Document createDocument(Document doc) {
        return new DocAndFolderOps(gConfig, loginResponse).createDocument(doc);
    }

    public Document updateDocument(Document doc) {
        return new DocAndFolderOps(gConfig, loginResponse).updateDocument(doc);
    }

    public GenericGrafoResponse deleteDocument(UUID docId) {
        // Returns the service's generic response for the delete instead of the deleted Document.
        return new DocAndFolderOps(gConfig, loginResponse).deleteDocument(docId);
    }

    public Iterator<Folder> getFolders(ResourceSearchCriteria resourceSearch) {
        // Folder search uses FolderRepository, built per call like the document repositories.
        return new FolderRepository(gConfig, loginResponse).search(resourceSearch);
    }

    public Folder getFolder(UUID folderId) {
        return new DocAndFolderOps(gConfig, loginResponse).getFolder(folderId);
    }

    public Folder createFolder(Folder folder) {
        return new DocAndFolderOps(gConfig, loginResponse).createFolder(folder);
    }

    public Folder updateFolder(Folder folder) {
        return new DocAndFolderOps(gConfig, loginResponse).updateFolder(folder);
    }

    public GenericGrafoResponse deleteFolder(UUID folderId) {
        return new DocAndFolderOps(gConfig, loginResponse).deleteFolder(folderId);
    }

    public Iterator<Folder> getShareFolders(ResourceSearchCriteria resourceSearch) {
        // Share folders are searched through ShareFolderRepository but fetched, created and
        // updated through DocAndFolderOps. This class offers no delete for them.
        return new ShareFolderRepository(gConfig, loginResponse).search(resourceSearch);
    }

    public Folder getShareFolder(UUID shareFolderId) {
        return new DocAndFolderOps(gConfig, loginResponse).getShareFolder(shareFolderId);
    }

    public Folder createShareFolder(Folder shareFolder) {
        return new DocAndFolderOps(gConfig, loginResponse).createShareFolder(shareFolder);
    }

    public Folder updateShareFolder(Folder shareFolder) {
        return new DocAndFolderOps(gConfig, loginResponse).updateShareFolder(shareFolder);
    }

    public List<DocumentShare> getDocumentShares(UUID docId) {
        // Returns the shares of one document as a List, unlike the search methods above, which
        // return iterators.
        return new DocAndFolderOps(gConfig, loginResponse).listDocumentShares(docId);
    }

    public DocumentShare getDocumentShare(UUID docId, UUID shareId) {
        return new DocAndFolderOps(gConfig, loginResponse).getDocumentShare(docId, shareId);
    }

    public List<DocumentShare> createDocumentShare(UUID docId, DocumentShare docShare) {
        // Creating a share returns a list of DocumentShare as produced by
        // DocAndFolderOps.createDocumentShare, rather than the single created share.
        return new DocAndFolderOps(gConfig, loginResponse).createDocumentShare(docId, docShare);
    }

    public List<DocumentShare> updateDocumentShare(DocumentShare docShare) {
        // Both ids are needed to address the share, and both are read from the share object
        // instead of being passed separately. The share id is checked first, so a share lacking
        // both ids gets the share id message.
        if (docShare.getId() == null) {
            throw new InvalidDataStateException("Cannot update the share with empty share id");
        }
        if (docShare.getDocumentId() == null) {
            throw new InvalidDataStateException("Cannot update the share with empty document id");
        }
        // The ids come from the share object that is sent with them, so the ids and the object
        // passed to the ops call always agree.
        return new DocAndFolderOps(gConfig, loginResponse).updateDocumentShare(
                docShare.getDocumentId(), docShare.getId(), docShare
        );
    }

    public GenericGrafoResponse deleteDocumentShare(UUID docId, UUID shareId) {
        // Deleting a share takes the document id and the share id as explicit arguments, rather
        // than reading them from a share object as updateDocumentShare does.
        return new DocAndFolderOps(gConfig, loginResponse).deleteDocumentShare(docId, shareId);
    }

    // EKG Doc Ops

    public EkgDocument getEkgDocument(UUID docId) {
        // Each EKG document method resolves the returned document before handing it back. Callers
        // therefore always get a document on which resolve has already run.
        log.info("Fetching EKG Document for " + docId);
        EkgDocumentOps ops = new EkgDocumentOps(gConfig, loginResponse);
        EkgDocument ekgDoc = ops.getEkgDocument(docId);
        // resolve runs on the client side after the fetch. Without it, the document would be
        // returned exactly as the ops layer produced it.
        ekgDoc.resolve();
        return ekgDoc;
    }

    public EkgDocument addEkgDocument(EkgDocument ekgDoc) {
        EkgDocumentOps ops = new EkgDocumentOps(gConfig, loginResponse);
        EkgDocument ekgDocAdded = ops.addEkgDocument(ekgDoc);
        // The document returned by the add call is resolved and returned, not the argument. Any
        // values set by the ops call are therefore in the result.
        ekgDocAdded.resolve();
        return ekgDocAdded;
    }

    public EkgDocument updateEkgDocument(EkgDocument ekgDoc) {
        EkgDocumentOps ops = new EkgDocumentOps(gConfig, loginResponse);
        // As with add, the object returned by the ops call is the one that is resolved and
        // returned.
        EkgDocument ekgDocUpdated = ops.updateEkgDocument(ekgDoc);
        ekgDocUpdated.resolve();
        return ekgDocUpdated;
    }

    public GenericGrafoResponse deleteEkgDocument(UUID docId) {
        // EKG documents are deleted through the same path as plain documents, so this returns
        // whatever deleteDocument returns for the id.
        return deleteDocument(docId);
    }

    // EKG Concept Ops

    public List<Concept> getAllConcepts(UUID docId) {
        // Concepts and relationships are addressed by a document UUID plus a String id. Each call
        // builds a new ConceptOps from the stored config and login response.
        return new ConceptOps(gConfig, loginResponse).getAllConcepts(docId);
    }

    public Concept getConcept(UUID docId, String conceptId) {
        // The concept id is a plain String, unlike docId, which is a UUID.
        return new ConceptOps(gConfig, loginResponse).getConceptById(docId, conceptId);
    }

    public Concept createConcept(UUID docId, Concept concept) {
        return new ConceptOps(gConfig, loginResponse).createConcept(docId, concept);
    }

    public Concept updateConcept(UUID docId, Concept concept) {
        // A concept without an id is rejected before any helper is built. The id is read from the
        // concept and passed alongside it, so callers never supply it separately.
        if (concept.getId() == null) {
            throw new InvalidDataStateException("Cannot update a Concept with empty id");
        }
        return new ConceptOps(gConfig, loginResponse).updateConcept(docId, concept.getId(), concept);
    }

    public GenericGrafoResponse deleteConcept(UUID docId, String conceptId) {
        return new ConceptOps(gConfig, loginResponse).deleteConcept(docId, conceptId);
    }

    // EKG Rel Ops

    public List<Relationship> getAllRelationships(UUID docId) {
        return new RelationshipOps(gConfig, loginResponse).getAllRelationships(docId);
    }

    public Relationship getRelationship(UUID docId, String relId) {
        return new RelationshipOps(gConfig, loginResponse).getRelationshipById(docId, relId);
    }

    public Relationship createRelationship(UUID docId, Relationship relationship) {
        return new RelationshipOps(gConfig, loginResponse).createRelationship(docId, relationship);
    }

    public Relationship updateRelationship(UUID docId, Relationship relationship) {
        // Same rule as updateConcept: the relationship's own id picks the target, and a null id
        // throws InvalidDataStateException.
        if (relationship.getId() == null) {
            throw new InvalidDataStateException("Cannot update a Relationship with empty id");
        }
        return new RelationshipOps(gConfig, loginResponse)
                .updateRelationship(docId, relationship.getId(), relationship);
    }

    public GenericGrafoResponse deleteRelationship(UUID docId, String relId) {
        return new RelationshipOps(gConfig, loginResponse).deleteRelationship(docId, relId);
    }

    // EKG Spec Ops

    public List<Relationship> getAllSpecializations(UUID docId) {
        // Specializations use the Relationship type but their own SpecializationOps. This class
        // offers only list, get, create and delete for them, with no update.
        return new SpecializationOps(gConfig, loginResponse).getAllSpecializations(docId);
    }

    public Relationship getSpecialization(UUID docId, String relId) {
        return new SpecializationOps(gConfig, loginResponse).getSpecializationById(docId, relId);
    }

    /**
     * Creation takes a Relationship object and returns a Relationship as well.
     */
    public Relationship createSpecialization(UUID docId, Relationship specialization) {
        return new SpecializationOps(gConfig, loginResponse).createSpecialization(docId, specialization);
    }

    public GenericGrafoResponse deleteSpecialization(UUID docId, String relId) {
        return new SpecializationOps(gConfig, loginResponse).deleteSpecialization(docId, relId);
    }

    // EKG Concept Attribute Ops

    public List<Attribute> getAllConceptAttributes(UUID docId, String conceptId) {
        return new ConceptAttributeOps(gConfig, loginResponse).getAllConceptAttributes(docId, conceptId);
    }

    public Attribute getConceptAttribute(UUID docId, String conceptId, String attrId) {
        return new ConceptAttributeOps(gConfig, loginResponse).getConceptAttributeById(docId, conceptId, attrId);
    }

    /**
     * Adding or updating a concept attribute returns an AttributeGroup rather than the single
     * Attribute.
     */
    public AttributeGroup addConceptAttribute(UUID docId, String conceptId, Attribute attribute) {
        return new ConceptAttributeOps(gConfig, loginResponse).addAttribute(docId, conceptId, attribute);
    }

    public AttributeGroup updateConceptAttribute(UUID docId, String conceptId, Attribute attribute) {
        // The attribute's own id selects which attribute of the concept is updated. A null id
        // throws before ConceptAttributeOps is created.
        if (attribute.getId() == null) {
            throw new InvalidDataStateException("Cannot update an Attribute with empty id");
        }
        return new ConceptAttributeOps(gConfig, loginResponse)
                .updateAttribute(docId, conceptId, attribute.getId(), attribute);
    }

    public GenericGrafoResponse deleteConceptAttribute(UUID docId, String conceptId, String attrId) {
        return new ConceptAttributeOps(gConfig, loginResponse).deleteAttribute(docId, conceptId, attrId);
    }

    // EKG Rel Attribute Ops

    public List<Attribute> getAllRelationshipAttributes(UUID docId, String relId) {
        // Forwards to getAllRelAttributes. The relationship attribute calls mirror the concept
        // ones, with a relationship id in place of the concept id.
        return new RelationshipAttributeOps(gConfig, loginResponse).getAllRelAttributes(docId, relId);
    }

    public Attribute getRelationshipAttribute(UUID docId, String relId, String attrId) {
        return new RelationshipAttributeOps(gConfig, loginResponse).getRelAttributesById(docId, relId, attrId);
    }

    public AttributeGroup addRelationshipAttribute(UUID docId, String relId, Attribute attribute) {
        return new RelationshipAttributeOps(gConfig, loginResponse).addAttribute(docId, relId, attribute);
    }

    public AttributeGroup updateRelationshipAttribute(UUID docId, String relId, Attribute attribute) {
        // Same null-id rule as for concept attributes, applied before RelationshipAttributeOps is
        // created.
        if (attribute.getId() == null) {
            throw new InvalidDataStateException("Cannot update an Attribute with empty id");
        }
        return new RelationshipAttributeOps(gConfig, loginResponse)
                .updateAttribute(docId, relId, attribute.getId(), attribute);
    }

    public GenericGrafoResponse deleteRelationshipAttribute(UUID docId, String relId, String attrId) {
        return new RelationshipAttributeOps(gConfig, loginResponse).deleteAttribute(docId, relId, attrId);
    }

    // EKG Concept field Ops

    public List<Field> getConceptFields(UUID docId, String conceptId) {
        // Field lists come back as List of Field, while adding or updating a concept field returns
        // the whole Concept.
        return new ConceptFieldOps(gConfig, loginResponse).getFields(docId, conceptId);
    }

    public Field getConceptField(UUID docId, String conceptId, String fieldId) {
        return new ConceptFieldOps(gConfig, loginResponse).getField(docId, conceptId, fieldId);
    }

    public Concept addConceptField(UUID docId, String conceptId, Field field) {
        return new ConceptFieldOps(gConfig, loginResponse).addField(docId, conceptId, field);
    }

    public Concept updateConceptField(UUID docId, String conceptId, Field field) {
        // Field updates here and in the three sections below all reject a null field id with the
        // same message before any helper is built.
        if (field.getId() == null) {
            throw new InvalidDataStateException("Cannot update Field with empty id");
        }
        return new ConceptFieldOps(gConfig, loginResponse).updateField(docId, conceptId, field.getId(), field);
    }

    public GenericGrafoResponse deleteConceptField(UUID docId, String conceptId, String fieldId) {
        return new ConceptFieldOps(gConfig, loginResponse).deleteField(docId, conceptId, fieldId);
    }

    // EKG Rel field Ops

    public List<Field> getRelationshipFields(UUID docId, String relId) {
        return new RelationshipFieldOps(gConfig, loginResponse).getFields(docId, relId);
    }

    public Field getRelationshipField(UUID docId, String relId, String fieldId) {
        return new RelationshipFieldOps(gConfig, loginResponse).getField(docId, relId, fieldId);
    }

    /**
     * Adding or updating a relationship field returns the enclosing Relationship.
     */
    public Relationship addRelationshipField(UUID docId, String relId, Field field) {
        return new RelationshipFieldOps(gConfig, loginResponse).addField(docId, relId, field);
    }

    public Relationship updateRelationshipField(UUID docId, String relId, Field field) {
        if (field.getId() == null) {
            throw new InvalidDataStateException("Cannot update Field with empty id");
        }
        return new RelationshipFieldOps(gConfig, loginResponse).updateField(docId, relId, field.getId(), field);
    }

    public GenericGrafoResponse deleteRelationshipField(UUID docId, String relId, String fieldId) {
        return new RelationshipFieldOps(gConfig, loginResponse).deleteField(docId, relId, fieldId);
    }

    // EKG Concept Attribute Fields Ops

    public List<Field> getConceptAttributeFields(UUID docId, String conceptId, String attrId) {
        // Attribute fields need three ids: document, concept and attribute. Add and update return
        // the AttributeGroup.
        return new ConceptAttributeFieldOps(gConfig, loginResponse).getFields(docId, conceptId, attrId);
    }

    public Field getConceptAttributeField(UUID docId, String conceptId, String attrId, String fieldId) {
        return new ConceptAttributeFieldOps(gConfig, loginResponse).getField(docId, conceptId, attrId, fieldId);
    }

    public AttributeGroup addConceptAttributeField(UUID docId, String conceptId, String attrId, Field field) {
        return new ConceptAttributeFieldOps(gConfig, loginResponse).addField(docId, conceptId, attrId, field);
    }

    public AttributeGroup updateConceptAttributeField(UUID docId, String conceptId, String attrId, Field field) {
        if (field.getId() == null) {
            throw new InvalidDataStateException("Cannot update Field with empty id");
        }
        return new ConceptAttributeFieldOps(gConfig, loginResponse)
                .updateField(docId, conceptId, attrId, field.getId(), field);
    }

    public GenericGrafoResponse deleteConceptAttributeField(UUID docId, String conceptId, String attrId, String fieldId) {
        return new ConceptAttributeFieldOps(gConfig, loginResponse).deleteField(docId, conceptId, attrId, fieldId);
    }

    // EKG Rel Attribute Fields Ops

    public List<Field> getRelationshipAttributeFields(UUID docId, String relId, String attrId) {
        // Same shape as the concept attribute field methods, keyed by relationship id instead of
        // concept id.
        return new RelationshipAttributeFieldOps(gConfig, loginResponse).getFields(docId, relId, attrId);
    }

    public Field getRelationshipAttributeField(UUID docId, String relId, String attrId, String fieldId) {
        return new RelationshipAttributeFieldOps(gConfig, loginResponse).getField(docId, relId, attrId, fieldId);
    }

    public AttributeGroup addRelationshipAttributeField(UUID docId, String relId, String attrId, Field field) {
        return new RelationshipAttributeFieldOps(gConfig, loginResponse).addField(docId, relId, attrId, field);
    }

    public AttributeGroup updateRelationshipAttributeField(UUID docId, String relId, String attrId, Field field) {
        if (field.getId() == null) {
            throw new InvalidDataStateException("Cannot update Field with empty id");
        }
        return new RelationshipAttributeFieldOps(gConfig, loginResponse)
                .updateField(docId, relId, attrId, field.getId(), field);
    }

    public GenericGrafoResponse deleteRelationshipAttributeField(UUID docId, String relId, String attrId, String fieldId) {
        return new RelationshipAttributeFieldOps(gConfig, loginResponse).deleteField(docId, relId, attrId, fieldId);
    }

    // EKG Comment Ops

    public Iterator<Comment> getConceptComments(CommentSearchCriteria commentSearch) {
        // Checks run in the order docId, then conceptId, so the exception message names the first
        // bad value. No repository is created unless every check passes.
        if (commentSearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get concept comments with empty docId");
        }
        // A concept id is accepted only if it starts with the case-sensitive prefix node. For
        // example, node-12 passes, while null, Node-12 and link-3 all throw the same exception.
        // Other criteria values such as attributeId are not inspected here.
        if (commentSearch.conceptId() != null && commentSearch.conceptId().startsWith("node")) {
            return new CommentRepository(gConfig, loginResponse).search(commentSearch);
        } else {
            throw new InvalidDataStateException("Cannot get concept comments with empty or invalid conceptId");
        }
    }

    public Iterator<Comment> getConceptAttributeComments(CommentSearchCriteria commentSearch) {
        if (commentSearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get concept attribute comments with empty docId");
        }
        if (commentSearch.conceptId() != null && commentSearch.conceptId().startsWith("node")) {
            // Both ids must carry their prefixes: node for conceptId and attr for attributeId.
            // With conceptId node-1 and attributeId attr-7 the search runs, and with a null
            // attributeId the attributeId message is thrown. A bad conceptId is reported first,
            // even when the attribute id is also bad.
            if (commentSearch.attributeId() != null && commentSearch.attributeId().startsWith("attr")) {
                return new CommentRepository(gConfig, loginResponse).search(commentSearch);
            } else {
                throw new InvalidDataStateException("Cannot get concept attribute comments with empty or invalid attributeId");
            }
        } else {
            throw new InvalidDataStateException("Cannot get concept attribute comments with empty or invalid conceptId");
        }
    }

    public Iterator<Comment> getRelationshipComments(CommentSearchCriteria commentSearch) {
        if (commentSearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get relationship comments with empty docId");
        }
        // Relationship ids must start with link- including the hyphen. So link-5 passes, but link5
        // and linkattr-5 both throw.
        if (commentSearch.relationshipId() != null && commentSearch.relationshipId().startsWith("link-")) {
            return new CommentRepository(gConfig, loginResponse).search(commentSearch);
        } else {
            throw new InvalidDataStateException("Cannot get relationship comments with empty or invalid relationshipId");
        }
    }

    public Iterator<Comment> getRelationshipAttributeComments(CommentSearchCriteria commentSearch) {
        if (commentSearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get relationship attribute comments with empty docId");
        }
        if (commentSearch.relationshipId() != null && commentSearch.relationshipId().startsWith("link-")) {
            // Relationship attribute ids need the prefix linkattr, not attr as concept attributes
            // do. So attr-2 is rejected here, even though it passes getConceptAttributeComments.
            if (commentSearch.attributeId() != null && commentSearch.attributeId().startsWith("linkattr")) {
                return new CommentRepository(gConfig, loginResponse).search(commentSearch);
            } else {
                throw new InvalidDataStateException("Cannot get relationship attribute comments with empty or invalid attributeId");
            }

        } else {
            throw new InvalidDataStateException("Cannot get relationship attribute comments with empty or invalid relationshipId");
        }
    }

    public Iterator<Reply> getConceptCommentReplies(ReplySearchCriteria replySearch) {
        // Reply lookups add a commentId requirement to the comment checks, and docId is still
        // checked first.
        if (replySearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get concept comment replies with empty docId");
        }
        if (replySearch.conceptId() != null && replySearch.conceptId().startsWith("node")) {
            // commentId is only checked for null, never for a prefix, and it is checked after the
            // concept id.
            if (replySearch.commentId() != null) {
                return new ReplyRepository(gConfig, loginResponse).search(replySearch);
            } else {
                throw new InvalidDataStateException("Cannot get concept comment replies with empty commentId");
            }
        } else {
            throw new InvalidDataStateException("Cannot get concept comment replies with empty or invalid conceptId");
        }
    }

    public Iterator<Reply> getConceptAttributeCommentReplies(ReplySearchCriteria replySearch) {
        if (replySearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get concept attribute comment replies with empty docId");
        }
        if (replySearch.conceptId() != null && replySearch.conceptId().startsWith("node")) {
            if (replySearch.attributeId() != null && replySearch.attributeId().startsWith("attr")) {
                // Four checks run in the order docId, conceptId, attributeId, commentId. The first
                // failing one decides which InvalidDataStateException message is thrown.
                if (replySearch.commentId() != null) {
                    return new ReplyRepository(gConfig, loginResponse).search(replySearch);
                } else {
                    throw new InvalidDataStateException("Cannot get concept attribute comment replies with empty commentId");
                }
            } else {
                throw new InvalidDataStateException("Cannot get concept attribute comment replies with empty or invalid attributeId");
            }
        } else {
            throw new InvalidDataStateException("Cannot get concept attribute comment replies with empty or invalid conceptId");
        }
    }

    public Iterator<Reply> getRelationshipCommentReplies(ReplySearchCriteria replySearch) {
        if (replySearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get relationship comment replies with empty docId");
        }
        if (replySearch.relationshipId() != null && replySearch.relationshipId().startsWith("link-")) {
            // As in the concept reply check, any non-null commentId is accepted once the
            // relationship id passes its link- prefix test.
            if (replySearch.commentId() != null) {
                return new ReplyRepository(gConfig, loginResponse).search(replySearch);
            } else {
                throw new InvalidDataStateException("Cannot get relationship comment replies with empty commentId");
            }
        } else {
            throw new InvalidDataStateException("Cannot get relationship comment replies with empty or invalid relationshipId");
        }
    }

    public Iterator<Reply> getRelationshipAttributeCommentReplies(ReplySearchCriteria replySearch) {
        if (replySearch.docId() == null) {
            throw new InvalidDataStateException("Cannot get relationship attribute comment replies with empty docId");
        }
        if (replySearch.relationshipId() != null && replySearch.relationshipId().startsWith("link-")) {
            if (replySearch.attributeId() != null && replySearch.attributeId().startsWith("linkattr")) {
                if (replySearch.commentId() != null) {
                    // Only reached when the relationship id starts with link-, the attribute id
                    // starts with linkattr and commentId is non-null. The search then runs through
                    // a new ReplyRepository.
                    return new ReplyRepository(gConfig, loginResponse).search(replySearch);
                } else {
                    throw new InvalidDataStateException("Cannot get relationship attribute comment replies with empty commentId");
                }

            } else {
                throw new InvalidDataStateException("Cannot get relationship attribute comment replies with empty or invalid attributeId");
            }
        } else {
            throw new InvalidDataStateException("Cannot get relationship attribute comment replies with empty or invalid relationshipId");
        }
    }

    // Auto-closeable stuff
    @Override
    public void close() throws IOException {
        // Ends the session through the same Login object created in the constructor. This is the
        // call that try-with-resources makes on exit.
        login.logout();
    }

    private GrafoConfig loadGrafoConfig() throws IOException {
        Properties props = getProps();
        // Empty properties mean that the chosen source held no entry at all. A file that exists
        // but has no keys counts as empty too.
        if (props.isEmpty()) {
            throw new InvalidConfigException("Cannot find properties file");
        }
        // Individual keys are not checked. getProperty returns null for any absent key, and that
        // null goes straight into GrafoConfig.
        String server = props.getProperty("grafo.server");
        String loginId = props.getProperty("grafo.email");
        String password = props.getProperty("grafo.password");
        String token = props.getProperty("grafo.token");
        return new GrafoConfig(server, loginId, password, token);
    }

    private Properties getProps() throws IOException {
        // A path given in the system property app.configurationFile wins over every other source.
        // When it is set, no fallback is tried, so a wrong path yields empty properties and
        // loadGrafoConfig then throws.
        String fileLocation = System.getProperty("app.configurationFile");
        if (fileLocation != null) {
            Path absPath = Paths.get(fileLocation).toAbsolutePath();
            return readFile(absPath);
        }
        // Without the system property, relative paths resolve against the working directory of the
        // process. The order is conf/grafo-client.properties, then conf/application.properties,
        // then the same two names at the classpath root, and the first source with at least one
        // entry is used.
        fileLocation = "conf/grafo-client.properties";
        Properties props = readFile(Paths.get(fileLocation).toAbsolutePath());
        if (props.isEmpty()) {
            // Only consulted when the first file is absent or has no entries.
            fileLocation = "conf/application.properties";
            props = readFile(Paths.get(fileLocation).toAbsolutePath());
        }
        if (props.isEmpty()) {
            // The classpath lookups come after both disk files, so a file under conf overrides one
            // packaged in the jar.
            props = readPropsFromJar("grafo-client.properties");
        }
        if (props.isEmpty()) {
            props = readPropsFromJar("application.properties");
        }
        return props;
    }

    private Properties readFile(Path fileAbsPath) throws IOException {
        Properties props = new Properties();
        // An absent file is not an error: empty properties are returned so that getProps can try
        // the next source. A file that exists but cannot be read still throws IOException.
        if (fileAbsPath.toFile().exists()) {
            try (InputStream propFileStream = Files.newInputStream(fileAbsPath)) {
                props.load(propFileStream);
            }
        }
        return props;
    }

    private Properties readPropsFromJar(String fileName) throws IOException {
        try (final InputStream iStream =
                     GrafoClient.class.getResourceAsStream("/" + fileName)) {
            Properties props = new Properties();
            // a missing resource yields empty properties so the next fallback is tried
            if (iStream != null) {
                props.load(iStream);
            }
            return props;
        }
    }

}
