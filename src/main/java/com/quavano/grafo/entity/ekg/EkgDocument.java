/*
 * Holds one knowledge graph's metadata together with its concepts and relationships, each kept in
 * a TrackableMap keyed by entity id. Public setters record each changed scalar through
 * auditFieldChange. fillDeltaCopy later reads those records from propertyDirtyMap and copies only
 * the changed values into a fresh document, plus the delta of both maps. resolve pushes this
 * document down to every concept and relationship and then drops the entries flagged deleted.
 * Jackson annotations turn the timestamps into epoch numbers and UUID strings into UUIDs.
 */
package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.compare.CompareObjects;
import com.quavano.grafo.converters.EpochToLocalDateTimeConverter;
import com.quavano.grafo.converters.LocalDateTimeToEpochConverter;
import com.quavano.grafo.converters.StringToUUIDConverter;
import com.quavano.grafo.entity.resource.Document;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * EkgDocument represents a knowledge graph containing a set of Concepts
 * (nodes) and Relationships (edges).
 * 
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@CompareObjects(properties = { "title", "iri", "iriPrefix", "description", "concepts", "relationships" })
public class EkgDocument extends IdTrackableEntity<EkgDocument> {

	private static final long serialVersionUID = 6777417624512415084L;

	private String title;
	// Default graph IRI and prefix that a document keeps until setIri or setIriPrefix is called.
	private String iri = "http://www.gra.fo/schema/untitled-ekg";
	private String iriPrefix = "gf";
	private String description;
	@JsonDeserialize(converter = StringToUUIDConverter.class)
	private UUID owner;
	@JsonSerialize(converter = LocalDateTimeToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateTimeConverter.class)
	private LocalDateTime dateCreated;
	@JsonSerialize(converter = LocalDateTimeToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateTimeConverter.class)
	private LocalDateTime lastModified;
	@JsonSerialize(converter = LocalDateTimeToEpochConverter.class)
	@JsonDeserialize(converter = EpochToLocalDateTimeConverter.class)
	private LocalDateTime dateDeleted;

	// Kept out of JSON, so a deserialized document reports false here unless setDeleted is called.
	@JsonIgnore
	private boolean deleted;

	@JsonDeserialize(converter = StringToUUIDConverter.class)
	private UUID parent;

	// Both maps start as TrackableMap because setConcepts, setRelationships and fillDeltaCopy cast
	// them to that type.
	private Map<String, Concept> concepts = new TrackableMap<String, Concept>();
	private Map<String, Relationship> relationships = new TrackableMap<String, Relationship>();

	public EkgDocument() {
		super();
	}

	// Copies only id, title and parent from the resource Document. The id is turned into a String,
	// and a null id stays null.
	public EkgDocument(Document doc) {
		super();
		this.id = (doc.getId() == null) ? null : doc.getId().toString();
		this.title = doc.getTitle();
		this.parent = doc.getParent();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		auditFieldChange("title");
	}

	public String getIri() {
		return iri;
	}

	public void setIri(String iri) {
		this.iri = iri;
		auditFieldChange("iri");
	}

	public String getIriPrefix() {
		return iriPrefix;
	}

	public void setIriPrefix(String iriPrefix) {
		this.iriPrefix = iriPrefix;
		auditFieldChange("iriPrefix");
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		auditFieldChange("description");
	}

	public UUID getOwner() {
		return owner;
	}

	protected void setOwner(UUID owner) {
		this.owner = owner;
		auditFieldChange("owner");
	}

	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	// Unlike the public setters, the timestamp and deleted setters call no auditFieldChange, so
	// fillDeltaCopy never carries these values.
	protected void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public LocalDateTime getLastModified() {
		return lastModified;
	}

	protected void setLastModified(LocalDateTime lastModified) {
		this.lastModified = lastModified;
	}

	public LocalDateTime getDateDeleted() {
		return dateDeleted;
	}

	protected void setDateDeleted(LocalDateTime dateDeleted) {
		this.dateDeleted = dateDeleted;
	}

	public boolean isDeleted() {
		return deleted;
	}

	protected void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public UUID getParent() {
		return parent;
	}

	public void setParent(UUID parent) {
		this.parent = parent;
		auditFieldChange("parent");
	}

	public Map<String, Concept> getConcepts() {
		return concepts;
	}

	// Calls removeAllActual on the existing tracked map and then puts every entry of the argument,
	// so the field keeps its TrackableMap instance. A null argument fails at putAll.
	protected void setConcepts(Map<String, Concept> concepts) {
		((TrackableMap<String, Concept>) this.concepts).removeAllActual();
		this.concepts.putAll(concepts);
	}

	public Map<String, Relationship> getRelationships() {
		return relationships;
	}

	protected void setRelationships(Map<String, Relationship> relationships) {
		((TrackableMap<String, Relationship>) this.relationships).removeAllActual();
		this.relationships.putAll(relationships);
	}

	// beforeAdd runs before the put because the map key is read from getId afterwards. Adding a
	// second entity with the same id replaces the first.
	public void addNewConcept(Concept c) {
		c.beforeAdd();
		concepts.put(c.getId(), c);
	}

	public void addNewRelationship(Relationship r) {
		r.beforeAdd();
		relationships.put(r.getId(), r);
	}

	@JsonIgnore
	public Concept getConcept(String id) {
		return concepts.get(id);
	}

	// Scans the concepts in map order and returns the first with an equal label. Optional.get
	// throws NoSuchElementException when none matches, and a concept with a null label throws
	// NullPointerException.
	@JsonIgnore
	public Concept getConceptByLabel(String label) {
		return concepts.entrySet().stream().map(entry -> {
			return entry.getValue();
		}).filter(con -> con.getLabel().equals(label)).findFirst().get();
	}

	@JsonIgnore
	public Relationship getRelationship(String id) {
		return relationships.get(id);
	}

	@JsonIgnore
	public Relationship getRelationshipByLabel(String label) {
		return relationships.entrySet().stream().map(entry -> {
			return entry.getValue();
		}).filter(rel -> rel.getLabel().equals(label)).findFirst().get();
	}

	// Returns every relationship whose from and to concept ids both match, in map order. The list
	// is empty when none match.
	@JsonIgnore
	public List<Relationship> getRelationshipByToAndFromConcept(String fromConceptId, String toConceptId) {

		return relationships.entrySet().stream().map(entry -> {
			return entry.getValue();
		}).filter(rel -> rel.getFromConceptId().equals(fromConceptId) && rel.getToConceptId().equals(toConceptId))
				.collect(Collectors.toList());

	}

	// Same match as getRelationshipByToAndFromConcept, but it also requires isSpecialization and
	// returns only the first hit. When nothing matches, Optional.get throws
	// NoSuchElementException.
	@JsonIgnore
	public Relationship getSpecializationByToAndFromConcept(String fromConceptId, String toConceptId) {
		return relationships.entrySet().stream().map(entry -> {
			return entry.getValue();
		}).filter(rel -> rel.getFromConceptId().equals(fromConceptId) && rel.getToConceptId().equals(toConceptId)
				&& rel.isSpecialization()).findFirst().get();
	}

	// Flattens the attribute lists of all concepts into one new list. A concept whose
	// getAttributes returns null makes addAll throw.
	@JsonIgnore
	public List<Attribute> getConceptAttributes() {
		List<Attribute> attribList = new ArrayList<Attribute>();

		if (this.concepts != null) {
			this.concepts.entrySet().forEach(entry -> attribList.addAll(entry.getValue().getAttributes()));
		}

		return attribList;
	}

	@JsonIgnore
	public List<Attribute> getRelationshipAttributes() {
		List<Attribute> attribList = new ArrayList<Attribute>();

		if (this.relationships != null) {
			this.relationships.entrySet().forEach(entry -> attribList.addAll(entry.getValue().getAttributes()));
		}

		return attribList;
	}

	@Override
	public void assignId() {
		id = UUID.randomUUID().toString();
	}

	// Public entry point that resolves the whole graph against this document itself.
	public void resolve() {
		resolveEkg(this);
	}

	@Override
	protected void resolveEkg(EkgDocument ekgDoc) {
		// The document resolves itself first, then every concept, then every relationship, all
		// against the same ekgDoc, before any deleted entry is removed.
		super.resolveEkg(ekgDoc);

		for (Map.Entry<String, Concept> e : concepts.entrySet()) {
			e.getValue().resolveEkg(ekgDoc);
		}

		for (Map.Entry<String, Relationship> e : relationships.entrySet()) {
			e.getValue().resolveEkg(ekgDoc);
		}

		// clean up the deleted items from the list
		Map<String, Relationship> relMap = relationships.entrySet().stream().map(e -> e.getValue())
				.filter(rel -> !rel.isDeleted())
				.collect(Collectors.toMap(IdTrackableEntity::getId, rel -> rel));
		Map<String, Concept> cMap = concepts.entrySet().stream().map(e -> e.getValue()).filter(c -> !c.isDeleted())
				.collect(Collectors.toMap(IdTrackableEntity::getId, c -> c));

		// The rebuilt maps hold only entities that are not deleted. They are keyed by getId, so
		// Collectors.toMap throws IllegalStateException if two kept entities report the same id.
		// Concepts are replaced before relationships.
		this.setConcepts(cMap);
		this.setRelationships(relMap);

	}

	@Override
	protected void fillDeltaCopy(EkgDocument objToFill) {
		super.fillDeltaCopy(objToFill);

		// Scalar fields are copied only for an UPDATED entity, and only those with a key in
		// propertyDirtyMap. For example, after setTitle alone, the delta holds the new title while
		// iri and iriPrefix keep their defaults. The two maps are always delta-filled, whatever
		// the state.
		if (this.entityState == EntityState.UPDATED) {
			if (this.propertyDirtyMap.containsKey("title"))
				objToFill.title = this.title;

			if (this.propertyDirtyMap.containsKey("iri"))
				objToFill.iri = this.iri;

			if (this.propertyDirtyMap.containsKey("iriPrefix"))
				objToFill.iriPrefix = this.iriPrefix;

			if (this.propertyDirtyMap.containsKey("description"))
				objToFill.description = this.description;

			if (this.propertyDirtyMap.containsKey("parent"))
				objToFill.parent = this.parent;
		}

		((TrackableMap) this.concepts).fillDeltaCopy((TrackableMap) objToFill.concepts);
		((TrackableMap) this.relationships).fillDeltaCopy((TrackableMap) objToFill.relationships);
	}

	// return a delta object that contains the diff
	@JsonIgnore
	public EkgDocument getDeltaCopy() {
		// The target starts as a default-constructed document, so anything fillDeltaCopy leaves
		// alone stays at its default value.
		EkgDocument deltaEkgDoc = new EkgDocument();
		this.fillDeltaCopy(deltaEkgDoc);
		return deltaEkgDoc;
	}

	// Embeds the full concept and relationship maps, so the text grows with the size of the graph.
	@Override
	public String toString() {
		return "EkgDocument [\n\tid=" + id + "\n\ttype=" + type + ", title=" + title + ", \n\tiri=" + iri
				+ ", iriPrefix=" + iriPrefix + ", \n\tdescription=" + description + ", owner=" + owner
				+ ", \n\tdateCreated=" + dateCreated + ", lastModified=" + lastModified + ", dateDeleted="
				+ dateDeleted + ", \n\tdeleted=" + deleted + ", parent=" + parent + ", \n\tconcepts=\n" + concepts
				+ ", \n\trelationships=\n" + relationships + ", \n\tentityState=" + entityState + "\n]";
	}
}
