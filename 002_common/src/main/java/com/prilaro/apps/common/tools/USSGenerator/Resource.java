package com.prilaro.apps.common.tools.USSGenerator;

/**
 * Holds a resource's attributes, all as plain strings, including lengths, dates and flags. No
 * setter parses, validates or converts its input, so any format is whatever the caller supplied.
 */
public class Resource {

	private String _name;
	private String _shortName;
	private String _parentFolder;
	private String _description;
	private String _resourceType;
	private String _subResourceType;
	private String _storageServer;
	/**
	 * Kept as text. Any numeric use needs parsing by the caller.
	 */
	private String _contentLength;
	/**
	 * Kept as text, like _checkedOut and _inheritAcls. Any true/false meaning is up to the caller.
	 */
	private String _multiVersionable;
	private String _contentLanguage;
	private String _fileType;
	private String _contentType;
	private String _sourceResource;
	private String _creator;
	/**
	 * Dates are kept as text in whatever format they were set with. Comparing them as strings does
	 * not order them by time.
	 */
	private String _creationDate;
	private String _checkedOut;
	private String _checkedOutBy;
	private String _checkedOutDate;
	private String _modifiedBy;
	private String _modificationDate;
	private String _visibilityType;
	private String _inheritAcls;

	/**
	 * Every field starts as null and stays null until its setter is called. A getter can therefore
	 * return null.
	 */
	public Resource() {
		super();
	}
	/**
	 * @return the checkedOut
	 */
	public String getCheckedOut() {
		return _checkedOut;
	}
	/**
	 * @return the checkedOutBy
	 */
	public String getCheckedOutBy() {
		return _checkedOutBy;
	}
	/**
	 * @return the checkedOutDate
	 */
	public String getCheckedOutDate() {
		return _checkedOutDate;
	}
	/**
	 * @return the contentLanguage
	 */
	public String getContentLanguage() {
		return _contentLanguage;
	}
	/**
	 * @return the contentLength
	 */
	public String getContentLength() {
		return _contentLength;
	}
	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return _contentType;
	}
	/**
	 * @return the creationDate
	 */
	public String getCreationDate() {
		return _creationDate;
	}
	/**
	 * @return the creator
	 */
	public String getCreator() {
		return _creator;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return _description;
	}
	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return _fileType;
	}
	/**
	 * @return the inheritAcls
	 */
	public String getInheritAcls() {
		return _inheritAcls;
	}
	/**
	 * @return the modificationDate
	 */
	public String getModificationDate() {
		return _modificationDate;
	}
	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return _modifiedBy;
	}
	/**
	 * @return the multiVersionable
	 */
	public String getMultiVersionable() {
		return _multiVersionable;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return _name;
	}
	/**
	 * @return the parentFolder
	 */
	public String getParentFolder() {
		return _parentFolder;
	}
	/**
	 * @return the resourceType
	 */
	public String getResourceType() {
		return _resourceType;
	}
	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return _shortName;
	}
	/**
	 * @return the sourceResource
	 */
	public String getSourceResource() {
		return _sourceResource;
	}
	/**
	 * @return the storageServer
	 */
	public String getStorageServer() {
		return _storageServer;
	}
	/**
	 * @return the subResourceType
	 */
	public String getSubResourceType() {
		return _subResourceType;
	}
	/**
	 * @return the visibilityType
	 */
	public String getVisibilityType() {
		return _visibilityType;
	}
	/**
	 * @param checkedOut the checkedOut to set
	 */
	public void setCheckedOut(String checkedOut) {
		this._checkedOut = checkedOut;
	}
	/**
	 * @param checkedOutBy the checkedOutBy to set
	 */
	public void setCheckedOutBy(String checkedOutBy) {
		this._checkedOutBy = checkedOutBy;
	}
	/**
	 * @param checkedOutDate the checkedOutDate to set
	 */
	public void setCheckedOutDate(String checkedOutDate) {
		this._checkedOutDate = checkedOutDate;
	}
	/**
	 * @param contentLanguage the contentLanguage to set
	 */
	public void setContentLanguage(String contentLanguage) {
		this._contentLanguage = contentLanguage;
	}
	/**
	 * @param contentLength the contentLength to set
	 */
	public void setContentLength(String contentLength) {
		this._contentLength = contentLength;
	}
	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this._contentType = contentType;
	}
	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(String creationDate) {
		this._creationDate = creationDate;
	}
	/**
	 * @param creator the creator to set
	 */
	public void setCreator(String creator) {
		this._creator = creator;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this._description = description;
	}
	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(String fileType) {
		this._fileType = fileType;
	}
	/**
	 * @param inheritAcls the inheritAcls to set
	 */
	public void setInheritAcls(String inheritAcls) {
		this._inheritAcls = inheritAcls;
	}
	/**
	 * @param modificationDate the modificationDate to set
	 */
	public void setModificationDate(String modificationDate) {
		this._modificationDate = modificationDate;
	}
	/**
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this._modifiedBy = modifiedBy;
	}
	/**
	 * @param multiVersionable the multiVersionable to set
	 */
	public void setMultiVersionable(String multiVersionable) {
		this._multiVersionable = multiVersionable;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}
	/**
	 * @param parentFolder the parentFolder to set
	 */
	public void setParentFolder(String parentFolder) {
		this._parentFolder = parentFolder;
	}
	/**
	 * @param resourceType the resourceType to set
	 */
	public void setResourceType(String resourceType) {
		this._resourceType = resourceType;
	}
	/**
	 * @param shortName the shortName to set
	 */
	public void setShortName(String shortName) {
		this._shortName = shortName;
	}
	/**
	 * @param sourceResource the sourceResource to set
	 */
	public void setSourceResource(String sourceResource) {
		this._sourceResource = sourceResource;
	}
	/**
	 * @param storageServer the storageServer to set
	 */
	public void setStorageServer(String storageServer) {
		this._storageServer = storageServer;
	}
	/**
	 * @param subResourceType the subResourceType to set
	 */
	public void setSubResourceType(String subResourceType) {
		this._subResourceType = subResourceType;
	}
	/**
	 * @param visibilityType the visibilityType to set
	 */
	public void setVisibilityType(String visibilityType) {
		this._visibilityType = visibilityType;
	}

}
