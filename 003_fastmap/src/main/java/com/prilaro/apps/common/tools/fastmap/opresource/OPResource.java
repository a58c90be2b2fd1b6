package com.prilaro.apps.common.tools.fastmap.opresource;

import com.prilaro.apps.common.tools.fastmap.configuration.ContentTypeSettings;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyValueBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * A resource row read from a sheet. getFullPath() is its identity: the manager's map keys and
 * equals both use it.
 */
public class OPResource implements Cloneable {

	public static final int CRUD_UNKNOWN = 0;
	public static final int CRUD_CREATE = 1;
	public static final int CRUD_UPDATE = 2;
	public static final int CRUD_DELETE = 3;
	public static final int CRUD_IGNORE = 4;

	private String name; //name of the resource, the extension is stored separately.
	private String extention; //extension of the resource (e.g. 'properties', 'xml', 'txt')
	private String parentFolder; //name of the parent folder
	private String relativePath;
	private String contentType; //content store the type of data this resource holds
	private String newLocation;
	private String newName;
	private String resourceDescription;

	private TreeMap propValues; //list of property and values
	private String creator; //indicates the user who created the resource
	private boolean isSelfContained;

	/**
	 * Holds the row passed to setRowOrigin plus one.
	 */
	private int iRowOrigin = 0;
	private String sheetName = null;

	private int crudOperation;

	//----------------------Constructors------------------------------------

	public OPResource ( String sheetName, int iRow ) {
		setRowOrigin(iRow);
		this.sheetName = sheetName;

		name = "";
		propValues = new TreeMap();
		contentType = "";
		parentFolder = "";
		extention = "txt";
		creator = "";
		crudOperation = CRUD_UNKNOWN;
	}

	public String getFullPath() {
		// For example, parent "/a/b", name "x" and extension "txt" give "/a/b/x.txt". Changing the
		// name, parent or extension after the resource is added to a manager changes this key.
		return getParentFolder() + "/" + getName() + "." + getExtension();
	}

	public String getNewName() {
		return newName;
	}
	public void setNewName(String newName) {
		this.newName = newName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}
	public String getDescription() {
		return resourceDescription;
	}
	/**
	 * Add a new property to the resource with its corresponding value
	 * @param value The Valid property value to be added
	 */
	public void addPropertyValue( PropertyValueBase value )
	{
		// A value with an existing key replaces the earlier one. The TreeMap keeps keys sorted, so
		// iteration follows key order.
		propValues.put(value.getKey(), value);
	}

	public Collection getPropertyValues() {
		// This is a live view, so later adds and removes show through it.
		return propValues.values();
	}
	public PropertyValueBase getPropertyValue(String propKey)
	{
		return (PropertyValueBase)propValues.get(propKey);
	}
	public void removePropertyValue(String propKey)
	{
		propValues.remove(propKey);
	}
	/**
	 * Sets the content type
	 * @param contentType
	 */
	public void setContentType( String contentType, ContentTypeSettings contentTypeSettings ) {
		this.contentType = contentType;
		// contentTypeSettings must be non-null. isSelfContained is recomputed on every call, and
		// setIsSelfContained can override it afterwards.
		isSelfContained = contentTypeSettings.getIsSelfContained(contentType);
	}
	/**
	 * Get the corresponding content type for this resource
	 * @return
	 */
	public String getContentType() {
		return contentType;
	}
	/**
	 * Sets the parent folder
	 * @param parentFolder
	 */
	public void setParentFolder(String parentFolder) {
		// Stored in the normalized form that removeSpaceInThePath returns.
		this.parentFolder = removeSpaceInThePath(parentFolder);
	}
	/**
	 * Get the corresponding parent directory for this resource
	 * @return
	 */
	public String getParentFolder()
	{
		return parentFolder;
	}
	
	/**
	 * Sets the Relative Path
	 * @param relativePath
	 */
	public void setRelativePath(String relativePath) {
		this.relativePath = removeSpaceInThePath(relativePath);
	}
	/**
	 * Get the corresponding relative path for this resource
	 * @return
	 */
	public String getRelativePath() {
		return relativePath;
	}
	/**
	 * Sets the extention
	 * @param extension
	 */
	public void setExtension(String extension) {
		this.extention = extension;
	}
	/**
	 * Get the extention for this resource
	 * @return
	 */
	public String getExtension() {
		return extention;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	/**
	 * Get the isSelfContained property for this resource
	 * @return
	 */
	public boolean getIsSelfContained() {
		return isSelfContained;
	}
	/**
	 * Set the isSelfContained property for this resource
	 * @param isSelfContained
	 */
	public void setIsSelfContained(boolean isSelfContained) {
		this.isSelfContained = isSelfContained;
	}

	/**
	 * Groups values by the first "."-separated token of their key. For example, "app.title" and
	 * "app.name" both go under "app". A key without dots is its own bundle. A key that is empty or
	 * all dots has no token and is skipped. Within a bundle, the list follows sorted key order.
	 */
	public TreeMap getPropertiesByBundleName() {

		TreeMap bundleMap = new TreeMap();
		PropertyValueBase value;
		Iterator itr = propValues.values().iterator();
		while ( itr.hasNext() ) {
			value = (PropertyValueBase) itr.next();
			StringTokenizer st = new StringTokenizer(value.getKey(), ".");
			if ( st.hasMoreTokens() ) {
				String bundle = st.nextToken();
				// The lookup is null for a new bundle, so it is created below before use.
				List propList = (ArrayList) bundleMap.get(bundle);
				if ( !bundleMap.containsKey(bundle) ) {
					propList = new ArrayList();
					bundleMap.put(bundle, propList);
				}
				propList.add(value);
			}
		}
		return bundleMap;
	}

	public int getCRUDOperation() {
		return crudOperation;
	}

	public void setCRUDOperation(int crud) {
		this.crudOperation = crud;
	}

	public int getRowOrigin() {
		return iRowOrigin;
	}

	public void setRowOrigin(int row) {
		// Stored one-based. For example, setRowOrigin(0) stores 1, and feeding getRowOrigin() back
		// in adds one again.
		row++;
		iRowOrigin = row;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getNewLocation() {
		return newLocation;
	}

	public void setNewLocation(String newLocation) {
		this.newLocation = newLocation;
	}

	/**
	 * Splits on "/", trims each segment, drops blank segments and prefixes each kept one with "/".
	 * For example, " a / b /" gives "/a/b", "a/b" gives "/a/b", and "" or "/" gives "". A null
	 * path throws NullPointerException.
	 */
	private String removeSpaceInThePath(String path){
		String result = "";
		String[] segments = path.split("/");
		for ( int i = 0; i < segments.length; i++ ) {
			if ( !segments[i].trim().isEmpty() ) {
				result += "/" + segments[i].trim();
			}
		}
		return result;
	}
	
	/**
	 * Matches either another OPResource or a String, compared by full path.
	 */
	@Override
	public boolean equals(Object object) {
		String path = null;
		if(object instanceof OPResource) {
			OPResource resource = (OPResource)object;
			path = resource.getFullPath();
		} else if(object instanceof String) {
			path = (String)object;
		}

		if(path != null && path.equals(getFullPath())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getFullPath().hashCode();
	}
}
