/*
 * Builds an XML configuration document with JDOM from a module name, a set of bundle types, a map
 * of resources and a list of content type associations, then writes it to a file as UTF-8. The
 * constructor does all the work: it stores its inputs, builds the root element with its sections
 * in a fixed order, and saves the result. Each section (non-form-based resources, bundle types,
 * file upload content types, JSP-based content types, relationship sets) comes from its own
 * method, and several of them filter bundles by protection, object name or system properties. The
 * module name is held in a static field, so it is shared by every instance and is read again while
 * later sections are built.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;

/**
 * All building and saving happens in the constructor; apart from it, the only public member with
 * behaviour is the static isValidObjectType check.
 */
public class XMLWriter {

	/**
	 * Created in addOpenpagesConfigaration and read by save, so the build step must run before
	 * save.
	 */
	private Document document;
	public static final String URL = "URL";
	public static final String OPENPAGES_CONFIGARATION = "openpagesConfiguration";
	public static final String RESOURCE = "resource";
	public static final String ACL = "acl";
	public static final String CAN_READ = "canRead";
	public static final String CAN_WRITE = "canWrite";
	public static final String CAN_DELETE = "canDelete";
	public static final String CAN_MANAGE = "canManage";
	public static final String CAN_ASSOCIATE = "canAssociate";
	public static final String XML_FORMAT_VERSION_STRING = "xmlFormatVersion";
	/**
	 * Written as the root element's xmlFormatVersion attribute.
	 */
	public static final String XML_FORMAT_VERSION = "1.27";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	private static final String CONTENT_TYPE = "Content Type";
	private static final String TYPE = "type";
	private static final String VALUE = "value";
	private static final String DATA_TYPE = "dataType";
	private static final String MIN_VALUE = "minValue";
	private static final String MAX_VALUE = "maxValue";
	private static final String DEFAULT_VALUE = "defaultValue";
	private static final String REQUIRED = "required";
	private static final String CURRENCYCODE = "currencyCode";
	private static final String MULTI_VALUED = "multiValued";
	private static final String FALSE = "false";
	private static final String SHORT_NAME = "shortName";
	private static final String PARENT_FOLDER = "parentFolder";
	private static final String RESOURCE_TYPE = "resourceType";
	private static final String SUB_RESOURCE_TYPE = "subResourceType";
	public static final String OBJECT_TYPE_BUSINESS_ENTITY = "Business Entity";
	public static final String OBJECT_TYPE_EXTERNAL_DOCUMENT = "SOXExternalDocument";
	public static final String OBJECT_TYPE_DOCUMENT = "SOXDocument";
	public static final String OBJECT_TYPE_REPORT = "Report";
	private static final String STOREATE_SERVER = "storageServer";
	private static final String CONTENT_LENGTH = "contentLength";
	private static final String MULTI_VERSIONABLE = "multiVersionable";
	private static final String CONTENT_LANGUAGE = "contentLanguage";
	private static final String FILE_TYPE = "fileType";
	private static final String SOURCE_RESOURCE = "sourceResource";
	private static final String CREATOR = "creator";
	private static final String CREATION_DATE = "creationDate";
	private static final String CHECKED_OUT = "checkedOut";
	private static final String CHECKED_OUT_BY = "checkedOutBy";
	private static final String CHECKED_OUT_DATE = "checkedOutDate";
	private static final String MODIFIED_BY = "modifiedBy";
	private static final String MODIFICATION_DATE = "modificationDate";
	private static final String VISIBILITY_TYPE = "visibilityType";
	private static final String INHERIT_ACLS = "inheritAcls"; 
	private static final String CONTENTTYPE="contentType";
	private static final String NON_FORM_BASED_RESOURCES="nonFormBasedResources";
	private static final String JSP_BASED_CONTENT_TYPES="jspBasedContentTypes";
	private static final String FILE_BASED_CONTENT_TYPES="fileUploadContentTypes";
	private static final String OBJECT_TYPE_DESCRIPTION="Unified Object Type";
	private static final String ROOT_FOLDER="rootFolder";
	private static final String OP_EXTERNAL_DOCUMENT="OpenPagesStandardExternalDocument";
	private static final String CATEGORY="category";
	private static final String JSP_PATH="jspPath";
	private static final String DEFAULT_JSP_PATH="/propertyForm/renderProperties.jsp";
	private static final String BUNDLE_TYPE_ASSIGNMENT="bundleTypeAssignment";
	private static final String FILE_TYPE_ASSIGNMENT="fileTypeAssignment";
	private static final String FILE_TYPE_PATH="txt (text/plain)";
	private static final String CONTENT_TYPE_RELATHIONSHIP_SETS="contentTypeRelationshipSets";
	private static final String CONTENT_TYPE_RELATHIONSHIP_SET="contentTypeRelationshipSet";
	private static final String CONTENT_TYPE_RELATHIONSHIP="contentTypeRelationship";
	private static final String SOX_OBJECT_MODEL="SOX Object Model";
	private static final String INHERITS_FROM="inheritsFrom";
	private static final String PARENT="parent";
	private static final String CHILD="child";
	private static final String ENABLED="enabled";
	private static final String MIN_PARENTS="minParents";
	private static final String MAX_PARENTS="maxParents";
	private static final String MIN_CHILDREN="minChildren";
	private static final String MAX_CHILDREN="maxChildren";
	/**
	 * Used in save both as the outputter's declared encoding and as the charset of the file
	 * writer, so the declared encoding matches the bytes written.
	 */
	public static final String URL_ENCODING = "UTF-8";
	private static final String BUNDLE_TYPES = "bundleTypes";
	private static final String BUNDLE_TYPE = "bundleType";
	private static final String PROPERTY_TYPE = "propertyType";
	private static final String COMPUATION_HANDLER = "computationHandler";
	private static final String COMPUATION_HANDLER_ATTRIBUTE = "computationHandlerAttribute";
	private static final String ENUM_TYPE = "enumType";
	private static final String ENUM_VALUE = "enumValue";
	private static final String DISPLAY_ORDER = "displayOrder";
	private static final String HIDDEN = "hidden";
	/**
	 * Passed to the outputter as its indent size in save.
	 */
	public static final int TAB_INDENTATION = 4;
	private static final String ITG_STRING = "ITG system bundle";
	private static final String SUPPLIED_BY_VENDOR="suppliedByVendor";
	/**
	 * Iterated by getBundleType, addFieldGroups and addObjectTypes, so its iteration order sets
	 * the order of bundleType and contentType elements. It must be assigned before the build
	 * starts, which is why the constructor sets it first.
	 */
	private Set _bundleTypes;
	/**
	 * Each entry becomes one contentType in the file upload section, in array order.
	 */
	private String[] fileUploadContentType = new String[]{OBJECT_TYPE_DOCUMENT, OBJECT_TYPE_REPORT};
	private static final String CATEGORY_SYSTEM = "System";
	private static final String CATEGORY_MASTER = "Master";
	private static final String CATEGORY_COMPLIANCE = "Compliance";
	private static final String CATEGORY_SECONDARY_COMPLIANCE = "Secondary Compliance";
	private static final String CATEGORY_CUSTOM_FORM = "Custom Form";
	/**
	 * Static, so a second writer overwrites the module name seen by every instance; the build
	 * compares it case-insensitively with "SHARED".
	 */
	private static String _moduleName ="";
	private static String SYSTEM_ADMIN_MODE = "systemAdminMode";

	/**
	 * builds the configuration document and saves it to the given file
	 * @param moduleName
	 * @param fileName
	 * @param bundleTypes
	 * @param resources
	 * @param associations
	 * @throws Exception
	 */
	public XMLWriter(String moduleName, String fileName,Set bundleTypes,Map resources, List associations) throws Exception {
		// Both fields are set before the build because addOpenpagesConfigaration and the methods
		// it calls read them; saving comes last so the full document is written.
		_moduleName = moduleName;
		_bundleTypes = bundleTypes;
		addOpenpagesConfigaration(resources, associations);
		this.save(new File(fileName));
	}

	/**
	 * Linear scan that returns the first bundle whose content type equals the given name, or null
	 * when none matches. addResources passes a resource short name here, so a match means a
	 * bundle's content type equals that short name.
	 */
	private BundleType getBundleType(String contentTypeName) {
		Iterator itr = _bundleTypes.iterator();
		BundleType bundle = null;
		while (itr.hasNext()) {
			bundle = (BundleType) itr.next();
			if (bundle.getContentType().equals(contentTypeName)) {
				return bundle;
			}

		}

		return null;
	}
	/**
	 * @param resources
	 * @param associations
	 * @throws Exception
	 * 
	 * adds an openpages configaration element to the document
	 * and adds all non form based resources to it as well as bundle types,
	 * object types and associations
	 */
	private void addOpenpagesConfigaration(Map resources, List associations) throws Exception {
		// The root carries the format version, and the warning comment is its first child.
		Element root = new Element(OPENPAGES_CONFIGARATION);
		root.setAttribute(XML_FORMAT_VERSION_STRING, XML_FORMAT_VERSION);
		root.addContent(new Comment(USSUtility.getWarning()));
		// Wrapping the root here fills the field that save later writes out.
		document = new Document(root);
		// Children are appended in call order, so the output reads: marker false,
		// nonFormBasedResources, marker true, bundleTypes, marker false, then (for SHARED only)
		// true, fileUploadContentTypes, false, then true, jspBasedContentTypes, false, true,
		// relationship sets, false. The markers are written even when addAssociations adds
		// nothing.
		setSystemAdminMode(root, UssXmlManager.FALSE);
		addResources(root, resources);
		setSystemAdminMode(root, UssXmlManager.TRUE);
		addBundleTypes(root);
		setSystemAdminMode(root, UssXmlManager.FALSE);
		// Matches any case of the name, for example "shared" or "Shared".
		if ("SHARED".equalsIgnoreCase(_moduleName)) {
			setSystemAdminMode(root, UssXmlManager.TRUE);
			addFileUploadContentType(root);
			setSystemAdminMode(root, UssXmlManager.FALSE);
		}
		setSystemAdminMode(root, UssXmlManager.TRUE);
		addObjectTypes(root, resources);
		setSystemAdminMode(root, UssXmlManager.FALSE);
		setSystemAdminMode(root, UssXmlManager.TRUE);
		addAssociations(root, associations);
		setSystemAdminMode(root, UssXmlManager.FALSE);

	}

	/**
	 * Appends one systemAdminMode element whose enabled attribute holds the given string as is.
	 */
	private void setSystemAdminMode(Element root, String isEnabled) {
		// <systemAdminMode enabled="true" />
		Element systemAdminModeElement = new Element(SYSTEM_ADMIN_MODE);
		systemAdminModeElement.setAttribute(ENABLED, isEnabled);
		root.addContent(systemAdminModeElement);

	}

	private void addAssociations(Element root, List associations) {
		// A null or empty list adds no relationship sets element at all, although the caller still
		// writes the markers around it.
		if (associations == null || associations.size() == 0) {
			return;
		}
		Element contentTypeRelationshipSetsElement = new Element(CONTENT_TYPE_RELATHIONSHIP_SETS);
		root.addContent(contentTypeRelationshipSetsElement);
		// One set, named SOX Object Model with an empty inheritsFrom, holds every relationship.
		Element contentTypeRelationshipSetElement = new Element(CONTENT_TYPE_RELATHIONSHIP_SET);
		contentTypeRelationshipSetElement.setAttribute(NAME, SOX_OBJECT_MODEL);
		contentTypeRelationshipSetElement.setAttribute(INHERITS_FROM, "");
		contentTypeRelationshipSetsElement.addContent(contentTypeRelationshipSetElement);

		Iterator associationsItr = associations.iterator();
		while (associationsItr.hasNext()) {

			//<contentTypeRelationship parent="SOXBusEntity" child="SOXRisk" type="player" enabled="true" minParents="0"  maxParents="0" minChildren="0" maxChildren="2147483647" />
			Element contentTypeRelationship = new Element(CONTENT_TYPE_RELATHIONSHIP);
			// Numeric and boolean values are turned into text with String.valueOf; for example, a
			// maxChildren of 2147483647 is written as "2147483647".
			ContentTypeAssociation association = (ContentTypeAssociation) associationsItr.next();
			contentTypeRelationship.setAttribute(PARENT, association.getParentId());
			contentTypeRelationship.setAttribute(CHILD, association.getChildId());
			contentTypeRelationship.setAttribute(TYPE, association.getType());
			contentTypeRelationship.setAttribute(ENABLED, String.valueOf(association.getIsSupported()));
			contentTypeRelationship.setAttribute(MIN_PARENTS, String.valueOf(association.getMinParents()));
			contentTypeRelationship.setAttribute(MAX_PARENTS, String.valueOf(association.getMaxParents()));
			contentTypeRelationship.setAttribute(MIN_CHILDREN, String.valueOf(association.getMinChildren()));
			contentTypeRelationship.setAttribute(MAX_CHILDREN, String.valueOf(association.getMaxChildren()));
			contentTypeRelationshipSetElement.addContent(contentTypeRelationship);
		}
	}

	private void addResources(Element root, Map resources) {
		// The section is always added, so an empty resource map still yields an empty
		// nonFormBasedResources element.
		Element nonFormBasedElement = new Element(NON_FORM_BASED_RESOURCES);
		root.addContent(nonFormBasedElement);
		// Output order follows the map's value iteration order.
		Iterator resourcesItr = resources.values().iterator();
		while (resourcesItr.hasNext()) {
			Resource resource = (Resource) resourcesItr.next();
			String shortName = resource.getShortName();

			// Add the Files and forms folder
			if (shortName.equals("Files and Forms")) {
				addResource(nonFormBasedElement, resource, null);
			}
			// Add the reports and task folders
			if(shortName.equals("Reports") || shortName.equals("Task")){
				addResource(nonFormBasedElement, resource, null);
			}

			// Finds the bundle whose content type equals this resource's short name.
			BundleType bundle = getBundleType(resource.getShortName());
			// Equivalent to skipping unless a bundle was found and it is protected.
			if (bundle==null || (bundle!=null && !bundle.getIsProtected())) {
				continue;
			}
			String contentType = bundle.getContentType();
			// The bundle's content type is turned into an object name, and four object names are
			// excluded by isValidResource.
			String objectName = UssXmlManager.getObjectTypeWrapper().getObjectName(contentType);
			if (!isValidResource(objectName)) {
				continue;
			}

			addResource(nonFormBasedElement, resource, bundle);


		}
	}


	/**
	 * Returns false only for the four listed object names; any other value, null included, is
	 * valid because equals is called on the literals.
	 */
	private boolean isValidResource(String objectName) {
		if ("ProjectActionItem".equals(objectName) ||
				"SOXBusEntity".equals(objectName) ||
				"SOXIssue".equals(objectName) ||
				"SOXTask".equals(objectName)) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param resourceElement
	 * adds acls for the administrator and application user groups; all values are
	 * granted except canDelete for application users
	 */
	private void setAcls(Element resourceElement) {
		// The five grant strings are passed positionally as read, write, delete, manage and
		// associate, matching addAcls.
		addAcls(resourceElement,"OpenPagesAdministrators", "Granted", "Granted", "Granted", "Granted", "Granted");
		addAcls(resourceElement,"OPAdministrators", "Granted", "Granted", "Granted", "Granted", "Granted");
		addAcls(resourceElement,"OpenPagesApplicationUsers", "Granted", "Granted", "Not Granted", "Granted", "Granted");

	}

	/**
	 * 
	 * @param nonFormBasedElement
	 * @param resource
	 * @param bundle
	 * adds a resource element to the document
	 */
	private Element addResource(Element nonFormBasedElement,Resource resource, BundleType bundle) {
		Element resourceElement = new Element(RESOURCE);
		resourceElement.setAttribute(NAME, resource.getName());
		// With no bundle the resource's own short name is used, for example "Reports"; with a
		// bundle the short name is derived from the object name of the bundle's content type, so
		// it can differ from resource.getShortName().
		String updatedResourceName = "";
		if (bundle == null) {
			updatedResourceName = resource.getShortName();
		} else {

			updatedResourceName = UssXmlManager.getResourceName(UssXmlManager.getObjectTypeWrapper().getObjectName(bundle.getContentType()));
		}
		resourceElement.setAttribute(SHORT_NAME, updatedResourceName);
		// The remaining attributes are copied from the resource's getters without conversion.
		resourceElement.setAttribute(PARENT_FOLDER, resource.getParentFolder());
		resourceElement.setAttribute(DESCRIPTION, resource.getDescription());
		resourceElement.setAttribute(RESOURCE_TYPE, resource.getResourceType());
		resourceElement.setAttribute(SUB_RESOURCE_TYPE, resource.getSubResourceType());
		resourceElement.setAttribute(STOREATE_SERVER, resource.getStorageServer());
		resourceElement.setAttribute(CONTENT_LENGTH, resource.getContentLength());
		resourceElement.setAttribute(MULTI_VERSIONABLE , resource.getMultiVersionable());
		resourceElement.setAttribute(CONTENT_LANGUAGE, resource.getContentLanguage());
		resourceElement.setAttribute(FILE_TYPE, resource.getFileType());
		resourceElement.setAttribute(CONTENTTYPE, resource.getContentType());
		resourceElement.setAttribute(SOURCE_RESOURCE, resource.getSourceResource());
		resourceElement.setAttribute(CREATOR, resource.getCreator());
		resourceElement.setAttribute(CREATION_DATE, resource.getCreationDate());
		resourceElement.setAttribute(CHECKED_OUT, resource.getCheckedOut());
		resourceElement.setAttribute(CHECKED_OUT_BY, resource.getCheckedOutBy());
		resourceElement.setAttribute(CHECKED_OUT_DATE, resource.getCheckedOutDate());
		resourceElement.setAttribute(MODIFIED_BY, resource.getModifiedBy());
		resourceElement.setAttribute(MODIFICATION_DATE, resource.getModificationDate());
		resourceElement.setAttribute(VISIBILITY_TYPE, resource.getVisibilityType());
		resourceElement.setAttribute(INHERIT_ACLS, resource.getInheritAcls());
		nonFormBasedElement.addContent(resourceElement);
		return resourceElement;
	}

	/**
	 * 
	 * @param resource
	 * @param aclName
	 * @param canReadOnly
	 * @param canWriteOnly
	 * @param canDeleteOnly
	 * @param canManageOnly
	 * @param canAssociateOnly
	 * added an acl element to the document
	 */
	private void addAcls(Element resource,String aclName,String canReadOnly,String canWriteOnly,String canDeleteOnly,String canManageOnly,String canAssociateOnly) {
		//<acl name="ADMINISTRATOR (Group)" canRead="Granted" canWrite="Granted" canDelete="Granted" canManage="Granted" canAssociate="Granted" />
		Element aclElement = new Element(ACL);
		// Each argument is written verbatim as the matching attribute, so callers supply the exact
		// grant text.
		aclElement.setAttribute(NAME, aclName);
		aclElement.setAttribute(CAN_READ, canReadOnly);
		aclElement.setAttribute(CAN_WRITE, canWriteOnly);
		aclElement.setAttribute(CAN_DELETE, canDeleteOnly);
		aclElement.setAttribute(CAN_MANAGE, canManageOnly);
		aclElement.setAttribute(CAN_ASSOCIATE, canAssociateOnly);
		resource.addContent(aclElement);
	}


	private String  getContentTypeCategoryString(String contentType) {

		// The content type is first turned into an object name, and the category is picked from
		// that: SOXBusEntity gives Master; the seven issue, milestone, signature, task, action
		// item and document names give Secondary Compliance; Report gives System; anything else,
		// such as SOXRisk, falls through to Compliance.
		String objectName = UssXmlManager.getObjectTypeWrapper().getObjectName(contentType);
		if ("SOXBusEntity".equals(objectName)) {
			return CATEGORY_MASTER;
		}

		if ("SOXIssue".equals(objectName) ||
				"SOXMilestone".equals(objectName) ||
				"SOXSignature".equals(objectName) ||
				"SOXTask".equals(objectName) ||
				"ProjectActionItem".equals(objectName) ||
				"SOXExternalDocument".equals(objectName) ||
				"SOXDocument".equals(objectName)) {
			return CATEGORY_SECONDARY_COMPLIANCE;
		}

		if ("Report".equals(objectName)) {
			return CATEGORY_SYSTEM;
		}

		return CATEGORY_COMPLIANCE;
	}


	/**
	 * 
	 * @param root
	 * added bundle types section
	 * @throws Exception
	 */
	private void addBundleTypes(Element root) throws Exception {
		// The section is appended to the root first and then filled by addFieldGroups.
		Element bundleTypes = new Element(BUNDLE_TYPES);
		root.addContent(bundleTypes);
		addFieldGroups(bundleTypes);

	}

	/**
	 * 
	 * @param bundleTypes
	 * added field groups to the bundle types section
	 */
	private void addFieldGroups(Element bundleTypes) {

		Iterator itr = _bundleTypes.iterator();
		BundleType bundle;
		while (itr.hasNext()) {
			bundle = (BundleType) itr.next();
			// do not render the fields for system type bundle and Milestone
			if (!isValidFieldGroupToRender(bundle) || "Milestone".equals(bundle.getContentType())) {
				continue;
			}


			Element bundleType = new Element(BUNDLE_TYPE);
			bundleType.setAttribute(NAME, bundle.getName());
			bundleType.setAttribute(DESCRIPTION, bundle.getDescription());
			// Every bundle is written with type "Content Type" and suppliedByVendor set to true.
			bundleType.setAttribute(TYPE, CONTENT_TYPE);
			bundleType.setAttribute(SUPPLIED_BY_VENDOR, UssXmlManager.TRUE );

			// Appended before its properties are added; the JDOM element stays live, so properties
			// added afterwards still appear in it.
			bundleTypes.addContent(bundleType);
			addPropertyTypes(bundle, bundleType);

		}

	}

	private boolean isValidFieldGroupToRender(BundleType fieldGroup) {
		// Returns true at the first property that passes isNotSystyemProperty; an empty list
		// returns false.
		List<PropertyType> propertyTypes = fieldGroup.getPropertyTypes();
		for (PropertyType property : propertyTypes) {
			if (!USSUtility.isNotSystyemProperty(property)) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * @param bundle
	 * @param bundleType
	 * added property types to the fields groups 
	 */
	private void addPropertyTypes(BundleType bundle, Element bundleType) {
		List propertyTypes = bundle.getPropertyTypes();
		int propertyTypesSize = propertyTypes.size();
		PropertyType property;
		// Index order keeps the list's order in the output.
		for (int i = 0; i < propertyTypesSize; i++) {
			property = (PropertyType) propertyTypes.get(i);

			// Uses the same test as isValidFieldGroupToRender, so every rendered bundle gets at
			// least one propertyType element.
			if (!USSUtility.isNotSystyemProperty(property)) {
				continue;
			}

			Element propertyType = new Element(PROPERTY_TYPE);
			propertyType.setAttribute(NAME,property.getName());
			propertyType.setAttribute(DESCRIPTION, property.getDescription());
			propertyType.setAttribute(DATA_TYPE, property.getDataTypeId());
			// minValue goes through toString while maxValue is set as returned.
			propertyType.setAttribute(MIN_VALUE,property.getMinValue().toString());
			propertyType.setAttribute(MAX_VALUE, property.getMaxValue());
			Object defaultValue = property.getDefaultValue();
			// A missing default is written as an empty attribute rather than left out.
			if (defaultValue == null) {
				defaultValue = "";
			}
			propertyType.setAttribute(DEFAULT_VALUE, defaultValue.toString());
			propertyType.setAttribute(REQUIRED, property.getIsRequired().toString());
			propertyType.setAttribute(CURRENCYCODE, property.getCurrencyCode());
			propertyType.setAttribute(MULTI_VALUED, property.getIsMultiValued().toString());
			propertyType.setAttribute(SUPPLIED_BY_VENDOR, UssXmlManager.TRUE);	

			bundleType.addContent(propertyType);
			// The enum element is added before the computation handler, which fixes their order
			// inside propertyType.
			addEnumType(property,propertyType);
			addComputedField(property, propertyType);

		}

	}
	/**
	 * @param property
	 * @param propertyType
	 * added computed types to document if any
	 */
	private void addComputedField(PropertyType property, Element propertyType) {


		ComputationHandlerDefinition definition = property.getComputationHandlerDefinition();
		// Properties without a definition get no computationHandler element.
		if (definition == null) {
			return;
		}
		Element computationHandler = new Element(COMPUATION_HANDLER);
		computationHandler.setAttribute(NAME,definition.getName());
		Map attributes = definition.getAttributes();
		// Attribute elements follow the map's key iteration order; keys and values are cast to
		// String.
		Iterator attributesItr =attributes.keySet().iterator();
		while (attributesItr.hasNext()) {
			Element computationHandlerAttr = new Element(COMPUATION_HANDLER_ATTRIBUTE);
			String key = (String) attributesItr.next();
			String value = (String) attributes.get(key);
			computationHandlerAttr.setAttribute(NAME,key);
			computationHandlerAttr.setAttribute(VALUE,value);
			computationHandler.addContent(computationHandlerAttr);
		}
		propertyType.addContent(computationHandler);
	}	
	/**
	 * @param root
	 * @param resources
	 * adds the jsp based content types section to the document
	 */
	private void addObjectTypes(Element root,Map resources) {
		Iterator itr;
		// The section is appended to the root and then filled from the bundle set.
		Element jspBasedContentTypeElement = new Element(JSP_BASED_CONTENT_TYPES);
		root.addContent(jspBasedContentTypeElement);
		itr = _bundleTypes.iterator();
		while (itr.hasNext()) {
			Element contentTypeElement = new Element(CONTENTTYPE);
			BundleType bundle = (BundleType) itr.next();
			String contentType = bundle.getContentType();
			String objectName = UssXmlManager.getObjectTypeWrapper().getObjectName(contentType); 
			// Skips bundles whose object name is one of the four non-object types in
			// isValidObjectType, and bundles that are not protected.
			if (!isValidObjectType(objectName) || bundle==null || (bundle!=null && !bundle.getIsProtected())) {
				continue;
			}
			contentTypeElement.setAttribute(NAME,objectName);
			contentTypeElement.setAttribute(DESCRIPTION,OBJECT_TYPE_DESCRIPTION);
			// Root folder: ProjectActionItem gets a fixed task path, content type SOXProjectItem
			// gets an empty string, and any other type takes the name of the resource stored under
			// its content type. The map must hold an entry for such a type, or getName is called
			// on null and a NullPointerException is thrown.
			String rootFolder = "";
			if (objectName.equals("ProjectActionItem")) {
				rootFolder = "/_op_sox/Project/Default/Plan/Task";
			} else if (!"SOXProjectItem".equals(contentType)) {
				rootFolder = ((Resource)resources.get(contentType)).getName();
			}
			contentTypeElement.setAttribute(ROOT_FOLDER,rootFolder);
			contentTypeElement.setAttribute(CATEGORY,getContentTypeCategoryString(contentType));
			contentTypeElement.setAttribute(MULTI_VERSIONABLE,UssXmlManager.TRUE);
			contentTypeElement.setAttribute(JSP_PATH,DEFAULT_JSP_PATH);
			contentTypeElement.setAttribute(SUPPLIED_BY_VENDOR, UssXmlManager.TRUE);
			String bundleName = bundle.getName();
			// A milestone's assignment names SOXProjectItem instead of its own bundle.
			if ("SOXMilestone".equals(objectName)) {
				bundleName = "SOXProjectItem";
			}

			// SOXTask and ProjectActionItem get two assignments: SOXProjectItem first, then their
			// own bundle name from the next line.
			if ("SOXTask".equals(objectName) || "ProjectActionItem".equals(objectName)) {
				setBundleTypeAssignment(contentTypeElement, "SOXProjectItem");
			}
			setBundleTypeAssignment(contentTypeElement,bundleName);
			// Every JSP-based type gets the same single text/plain file type.
			Element fileTypeAssignment = new Element(FILE_TYPE_ASSIGNMENT);
			fileTypeAssignment.setAttribute(NAME,FILE_TYPE_PATH);
			contentTypeElement.addContent(fileTypeAssignment);
			jspBasedContentTypeElement.addContent(contentTypeElement);
		}	
		// For the SHARED module, one fixed external document entry is added after all
		// bundle-driven entries.
		if ("SHARED".equalsIgnoreCase(_moduleName)) {
			Element contentTypeElement = new Element(CONTENTTYPE);
			contentTypeElement.setAttribute(NAME,OBJECT_TYPE_EXTERNAL_DOCUMENT);
			contentTypeElement.setAttribute(DESCRIPTION,OBJECT_TYPE_DESCRIPTION);
			contentTypeElement.setAttribute(ROOT_FOLDER,"/_op_sox_documents/Files and Forms");
			contentTypeElement.setAttribute(CATEGORY,getContentTypeCategoryString(OBJECT_TYPE_EXTERNAL_DOCUMENT));
			contentTypeElement.setAttribute(MULTI_VERSIONABLE,UssXmlManager.TRUE);
			contentTypeElement.setAttribute(JSP_PATH,DEFAULT_JSP_PATH);
			contentTypeElement.setAttribute(SUPPLIED_BY_VENDOR, UssXmlManager.TRUE);
			setBundleTypeAssignment(contentTypeElement, UssXmlManager.formatObjectString(OBJECT_TYPE_EXTERNAL_DOCUMENT));
			Element fileTypeAssignment = new Element(FILE_TYPE_ASSIGNMENT);
			fileTypeAssignment.setAttribute(NAME,FILE_TYPE_PATH);
			contentTypeElement.addContent(fileTypeAssignment);
			jspBasedContentTypeElement.addContent(contentTypeElement);
		}
	}

	/**
	 * @param contentTypeElement
	 * @param bundleName
	 * adds a bundle type assignment to the content type element
	 */
	private void setBundleTypeAssignment(Element contentTypeElement, String bundleName) {
		//<bundleTypeAssignment name="OpenPagesStandardExternalDocument" />
		Element bundleTypeAssignment = new Element(BUNDLE_TYPE_ASSIGNMENT);
		bundleTypeAssignment.setAttribute(NAME,bundleName);
		contentTypeElement.addContent(bundleTypeAssignment);
	}
	/**
	 * @param root
	 * adds the file upload content types section to the document
	 */
	private void addFileUploadContentType(Element root) {
		Element jspBasedContentTypeElement = new Element(FILE_BASED_CONTENT_TYPES);
		root.addContent(jspBasedContentTypeElement);
		int fileUploadContentTypeSize = fileUploadContentType.length;
		for (int i = 0; i < fileUploadContentTypeSize; i++) {
			Element contentTypeElement = new Element(CONTENTTYPE);
			String objectName = fileUploadContentType[i];
			contentTypeElement.setAttribute(NAME,objectName);
			contentTypeElement.setAttribute(DESCRIPTION,OBJECT_TYPE_DESCRIPTION);
			// Files and Forms is the default folder; only Report is placed under /Reports.
			String rootFolder = "/_op_sox_documents/Files and Forms";
			if (objectName.equals("Report")) {
				rootFolder = "/Reports";
			}
			contentTypeElement.setAttribute(ROOT_FOLDER,rootFolder);
			contentTypeElement.setAttribute(CATEGORY,getContentTypeCategoryString(objectName));
			contentTypeElement.setAttribute(MULTI_VERSIONABLE,UssXmlManager.TRUE);
			// Only the external document type gets a bundle type assignment here, named by
			// formatObjectString.
			if (objectName.equals("SOXExternalDocument")) {
				//<bundleTypeAssignment name="OpenPagesStandardExternalDocument" />
				Element bundleTypeAssignment = new Element(BUNDLE_TYPE_ASSIGNMENT);
				bundleTypeAssignment.setAttribute(NAME,UssXmlManager.formatObjectString(objectName));
				contentTypeElement.addContent(bundleTypeAssignment);
			}
			// Append the file type assignments for this object type
			List assignments = getFileTypeAssignments(objectName);
			int assignmentSize = assignments.size();
			for (int j = 0; j < assignmentSize; j++) {
				//<fileTypeAssignment name="doc (application/msword)" />
				String fileTypeAssignmentString = (String) assignments.get(j);
				Element fileTypeAssignment = new Element(FILE_TYPE_ASSIGNMENT);
				fileTypeAssignment.setAttribute(NAME,fileTypeAssignmentString);
				contentTypeElement.addContent(fileTypeAssignment);
			}
			jspBasedContentTypeElement.addContent(contentTypeElement);
		}
	}

	/**
	 * @param objectName
	 * @return the file type assignments allowed for the given object type
	 */
	private static List getFileTypeAssignments(String objectName) {
		// A new list is built on each call; an object name not matched below returns an empty
		// list, so no fileTypeAssignment elements are added.
		List fileTypeAssignments = new ArrayList();
		if (objectName.equals(OBJECT_TYPE_DOCUMENT)) {
			fileTypeAssignments.add("doc (application/msword)");
			fileTypeAssignments.add("xls (application/vnd.ms-excel)");
			fileTypeAssignments.add("xlw (application/vnd.ms-excel)");
			fileTypeAssignments.add("pdf (application/pdf)");
		} else if (objectName.equals(OBJECT_TYPE_REPORT)) {
			fileTypeAssignments.add("jsp (text/html)");
			fileTypeAssignments.add("jsp (text/plain)");
		} else if (objectName.equals(OBJECT_TYPE_EXTERNAL_DOCUMENT)) {
			fileTypeAssignments.add("html (text/html)");
		}

		return fileTypeAssignments;
	}
	/**
	 * @param objectTypeName Name of the object type to be checked
	 * @return true if object is not Document,Report,ProjectItem,ExternalDocument
	 */
	public static boolean isValidObjectType(String objectTypeName) {
		// Returns false only for the four listed names; any other value, null included, is valid
		// because equals is called on the literals.
		if ("SOXDocument".equals(objectTypeName) ||
				"Report".equals(objectTypeName) ||
				"SOXProjectItem".equals(objectTypeName) ||
				"SOXExternalDocument".equals(objectTypeName)) {
			return false;
		}

		return true;
	}
	/**
	 * 
	 * @param property
	 * @param propertyType
	 * if the property have enums, then this enum is added to the document
	 */
	private void addEnumType(PropertyType property, Element propertyType) {


		// Properties without an enum type get no enumType element.
		if (property.getEnumType() == null) {
			return;
		}
		Element enumType = new Element(ENUM_TYPE);
		EnumType enum_types = property.getEnumType();
		enumType.setAttribute(NAME,enum_types.getName());
		enumType.setAttribute(DESCRIPTION, enum_types.getDescription());
		propertyType.addContent(enumType);
		addEnumValues(enumType,enum_types);
	}
	/**
	 * 
	 * @param enumType
	 * @param enum_types
	 * add enum values inside the enum element
	 */
	private void addEnumValues(Element enumType, EnumType enum_types) {
		// Values keep list order; value, display order and hidden flag are written through
		// toString.
		List enumValues = enum_types.getValues();
		int enumValuesSize = enumValues.size();
		EnumVal enumVal;
		for (int j = 0; j < enumValuesSize; j++) {
			Element enumValue = new Element(ENUM_VALUE);
			enumVal = (EnumVal) enumValues.get(j);
			enumValue.setAttribute(NAME,enumVal.getName());
			enumValue.setAttribute(VALUE,enumVal.getValue().toString());
			enumValue.setAttribute(DISPLAY_ORDER, enumVal.getObjectOrder().toString());
			enumValue.setAttribute(HIDDEN,enumVal.getIsHidden().toString());
			enumType.addContent(enumValue);
		}
	}
	/**
	 * @param file to be saved to the file system,formatted
	 * @throws IOException 
	 */
	private void save(File file) throws IOException {
		// The outputter is set to write newlines, declare UTF-8 and indent by TAB_INDENTATION.
		StringOutputter outputter = new StringOutputter();
		outputter.setNewlines(true);
		outputter.setEncoding(URL_ENCODING);
		outputter.setIndentSize(TAB_INDENTATION);  
		// The output stream replaces any existing file at this path.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), URL_ENCODING);
		outputter.output(document,writer);
		// Closing the writer flushes the written document to the file.
		writer.close();
	}

}
