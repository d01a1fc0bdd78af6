package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.UUID;

/**
 * Mapping represents a field in a table on a DBID
 * 
 *
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Mapping extends IdTrackableEntity<Mapping> {
	
	/**
	 * Tied to the serialized form; revisit whenever fields change.
	 */
	private static final long serialVersionUID = -4838490119543399409L;
    
    /**
     *  value format
     *  
     *  dbID/<table name>
     *  dbID/<view name>
     *  artifactID/<template name>/<attrib name>
     *  
     */
	private String mappingId;
	
	/**
	 * value format
	 * "dbID/concept/[itemID]"
	 * "dbID/relationship/[itemID]"
	 */
	private String dbId;
	
    /**
     * mappingType should have value:
     * 		TABLE, VIEW, or TEMPLATE
     */
	private String mappingType;
	
    /**
     *  Imported:  Does the mapping connect
     *  		itemID of table column with itemID in EKG file -> TRUE
     *  		dbName of table column with name attribute in EKG -> FALSE
     *  
     */
	private boolean imported;
		
    /**
     *  tableName value:
     *      <table name>
     */
	private String tableName;
	
	/**
     *  view value:
     *      <view name>
     */
	private String view;
	
	/**
     *  attrib value:
     *      artifactID/<template name>/<attrib name>
     */
	private String attrib;
	
	/**
     *  template value:
     *      artifactID/<template name>
     */
	private String template;
	
	/**
     *  fromTemplate value:
     *      artifactID/<template name>/<concept alias>/<attrib name>
     */
	private String fromTemplate;
	
	/**
     *  toTemplate value:
     *      artifactID/<template name>/<concept alias>/<attrib name>
     */
	private String toTemplate;
	
	/**
	 * mappingId, dbId, mappingType and imported have no setters. This constructor leaves them at
	 * null and false.
	 */
	protected Mapping() {}
	
	/**
	 * These four values are assigned directly, not audited, so they never appear as dirty
	 * properties.
	 */
	public Mapping(String mappingId,
		          String dbId,
		          String mappingType, 
		          boolean imported
		          ) 
	{	
		super();
		this.mappingId = mappingId;
		this.dbId = dbId;
		this.mappingType = mappingType;
		this.imported = imported;
	}

	public String getMappingId() {
		return mappingId;
	}
	
	public String getDbId() {
		return dbId;
	}
	
	public String getMappingType() {
		return mappingType;
	}
	
	public boolean isImported() {
		return imported;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
		auditFieldChange("tableName");
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
		auditFieldChange("view");
	}

	public String getAttrib() {
		return attrib;
	}

	public void setAttrib(String attrib) {
		this.attrib = attrib;
		auditFieldChange("attrib");
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
		auditFieldChange("template");
	}

	public String getFromTemplate() {
		return fromTemplate;
	}

	public void setFromTemplate(String fromTemplate) {
		this.fromTemplate = fromTemplate;
		auditFieldChange("fromTemplate");
	}

	public String getToTemplate() {
		return toTemplate;
	}

	public void setToTemplate(String toTemplate) {
		this.toTemplate = toTemplate;
		auditFieldChange("toTemplate");
	}

	@Override 
	protected void assignId() {
		// Each call replaces the id with a new random UUID string.
		id = UUID.randomUUID().toString();
	}

	@Override
	public void resolveEkg(EkgDocument ekgDoc) {
		super.resolveEkg(ekgDoc);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Only the four constructor values are mixed in after the super hash. Changing tableName,
		// view, attrib, template, fromTemplate or toTemplate leaves hash and equality unchanged.
		// 1231 and 1237 are the values Boolean.hashCode uses.
		int result = super.hashCode();
		result = prime * result + ((dbId == null) ? 0 : dbId.hashCode());
		result = prime * result + (imported ? 1231 : 1237);
		result = prime * result + ((mappingId == null) ? 0 : mappingId.hashCode());
		result = prime * result + ((mappingType == null) ? 0 : mappingType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// obj.getClass() below is reached only after super.equals returns true, so super.equals
		// has to reject null.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Mapping other = (Mapping) obj;
		if (dbId == null) {
			if (other.dbId != null)
				return false;
		} else if (!dbId.equals(other.dbId))
			return false;
		if (imported != other.imported)
			return false;
		if (mappingId == null) {
			if (other.mappingId != null)
				return false;
		} else if (!mappingId.equals(other.mappingId))
			return false;
		if (mappingType == null) {
			if (other.mappingType != null)
				return false;
		} else if (!mappingType.equals(other.mappingType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists only the fields that take part in equals.
		return "Mapping [mappingId=" + mappingId + ", dbId=" + dbId + ", mappingType=" + mappingType + ", imported=" + imported + "]";
	}
	
}
