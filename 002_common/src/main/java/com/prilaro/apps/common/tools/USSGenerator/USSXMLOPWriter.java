/*
 * Builds one XML configuration document for a module's object profile and writes it to a file as
 * UTF-8. The constructor drives everything: it stores the module and profile settings in static
 * fields, fills the shared display-type table, then `addObjectProfile` creates the root and hands
 * off to `addObjectProfiles` and `addBundleTypes`. `addBundleTypes` emits one `includedObjectType`
 * per object type that has a matching bundle, with its overview, a System Fields group and a
 * bundle field group. Each field gets a display type from the table and view elements from
 * `setViewElement`. Because the profile and module values are static, they are shared by every
 * instance, and the most recent construction wins.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;

public class USSXMLOPWriter {

	/**
	 * Created by addObjectProfile and written out by save, so it is only set once the constructor
	 * has run addObjectProfile.
	 */
	private Document document;	
	public static final String URL = "URL";
	public static final String OPENPAGES_CONFIGARATION = "openpagesConfiguration";
	public static final String XML_FORMAT_VERSION_STRING = "xmlFormatVersion";
	/**
	 * Written as the xmlFormatVersion attribute on the root element.
	 */
	public static final String XML_FORMAT_VERSION = "1.27";
	public static final String NAME = "name";
	private static final String OBJECT_PROFILES = "objectProfiles";
	private static final String OBJECT_PROFILE = "objectProfile";
	private static final String DESCRIPTION = "description";
	private static final String DEF_OBJECT_PROFILE_DESC = "Default Object Profile";
	private static final String INCLUDED_OBJECT_TYPE = "includedObjectType";
	private static final String OBJECT_TYPE_REFERENCE = "objectTypeReference";
	private static final String SOXPROCESS_CONTENT_TYPE = "DefaultContentType";
	private static final String OVERVIEW = "overview";
	private static final String SHOW_DESCRIPTION = "showDescription";
	private static final String SYSTEM_PROPERTIES = "systemProperties";	
	private static final String SYSTEM_FIELDS = "System Fields";
	private static final String INCLUDED_FIELD_GROUP = "includedFieldGroup";
	private static final String DISPLAY_TYPE = "displayType";
	private static final String DISPLAY_TYPE_PROPERTY = "displayTypeProperty";
	private static final String DISPLAY_TYPE_PROPERTY_VALUE = "displayTypePropertyValue";
	private static final String INCLUDED_FIELD = "includedField";
	private static final String READ_ONLY = "readOnly";
	private static final String REQUIRED = "required";
	private static final String VIEW = "view";
	private static final String DISPLAY_ORDER = "displayOrder";
	//Actors XML related attributes
	private static final String ACTORS = "actors";
	private static final String ACTOR = "actor";
	private static final String TYPE = "type";
	private static final String USER = "User";
	private static final String FIRST_NAME = "firstName";
	private static final String MIDDLE_NAME = "middleName";
	private static final String LAST_NAME = "lastName";
	private static final String EMAIL_ADDRESS = "emailAddress";
	private static final String ADMIN_LEVEL = "adminLevel";
	private static final String ENABLED = "enabled";
	private static final String HIDDEN = "hidden";
	private static final String EDITABLE = "editable";
	private static final String MODULE = "Module";
	private static final String COLUMN_SPAN = "spanColumns";
	private static final String ACTOR_GROUP_MEMBERSHIPS = "actorGroupMemberships";
	private static final String ACTOR_GROUP_MEMBERSHIP = "actorGroupMembership";
	private static final String GROUP = "group";
	private static final String ACTOR_OBJECT_PROFILE_ASSOCIATION_SETS = "actorObjectProfileAssociationSets";
	private static final String ACTOR_OBJECT_PROFILE_ASSOCIATION_SET = "actorObjectProfileAssociationSet";
	private static final String ACTOR_OBJECT_PROFILE_ASSOCIATION = "actorObjectProfileAssociation";
	
	
	/**
	 * Static, so every instance shares these and the most recent constructor call overwrites them;
	 * addObjectProfiles and the actor methods read them while the document is being built.
	 */
	private static String _objectProfileName = "";
	private static String _objectProfileDescription = "";
	
	//View names
	public static final String XML_LIST_STRING = "List";
	public static final String XML_FOLDER_STRING = "Folder";
	public static final String XML_CONTEXT_STRING = "Context";
	public static final String XML_DETAIL_STRING = "Detail";
	public static final String XML_FILTERED_LIST_STRING = "Filtered List";
	
	public static final String COLUMNS = "columns";
	public static final String ROWS = "rows";
	
	public static final String MAX_LENGTH = "maxLength";
	public static final String INCLUDE_SUB_GROUPS_STRING = "includeSubGroups";
	public static final String MIN_ACCESS_STRING = "minimumAccess";
	public static final String INCLUDE_DELETED_STRING = "includeDeleted";
	public static final String INCLUDE_DISABLED_STRING = "includeDisabled";
	public static final String STARTING_GROUP = "startingGroup";
	
	public static final String COLUMN_UNIT = "columnUnit";
	public static final String ROW_UNIT = "rowUnit";
	
	public static final String PERCENT = "Percent";
	public static final String PIXELS = "Pixels";
	
	public static final String DOT = ".";
	
	/**
	 * Instance field initializers run before the constructor body, so these configuration values
	 * are already loaded when the constructor calls loadDisplayType.
	 */
	private String _columnSize = UssXmlManager.getProperty("column.size");
	private String _rowSize = UssXmlManager.getProperty("row.size");
	private String _richTextColumnSize = UssXmlManager.getProperty("rich.text.column.size");
	private String _richTextRowSize = UssXmlManager.getProperty("rich.text.row.size");
	private String _columnSizeNameSystemProperty = UssXmlManager.getProperty("system.property.name.column.size");
	private String _columnSizeDescSystemProperty = UssXmlManager.getProperty("system.property.desc.column.size");
	private String _rowSizeDescSystemProperty = UssXmlManager.getProperty("system.property.desc.row.size");
	private String _defaultStartingGroup = UssXmlManager.getProperty("default.starting.group");
	private String _maxStringLength = UssXmlManager.getProperty("string.max.size");
	
	
	/**
	 * Set of BundleType objects; getBundle searches it once for each object type in the profile
	 * order.
	 */
	private Set _bundleTypes;
	
	/**
	 * Static and keyed by the exact names in displayTypeList. Each construction puts the same keys
	 * again, replacing earlier entries. Lookups through getDisplayType are case-sensitive, even
	 * though loadDisplayType matches names ignoring case.
	 */
	private static Map displayTypes = new LinkedHashMap();
		
	/**
	 * The names that loadDisplayType turns into entries of displayTypes, in this order. Only names
	 * listed here can be found by getDisplayType.
	 */
	private static String[] displayTypeList = {"Text", "Currency", "Boolean", "Text Area", "User Selector", "Group Selector", "URL", "Rich Text", "User/Group Selector", "User Dropdown", "Enumerated String", "Integer", "Date"};

	/**
	 * Static module name that drives the object type order, overviews, required flags, column
	 * spans and view display orders.
	 */
	private static String _moduleName = "";
	
	/**
	 * Create XML document and saves into the file.
	 * @param moduleName
	 * @param profileName
	 * @param profileDescription
	 * @param fileName
	 * @param bundleTypes
	 * @throws Exception
	 */
	public USSXMLOPWriter(String moduleName, String profileName, String profileDescription, String fileName, Set bundleTypes) throws Exception{		
		// The module is stored before anything is built because the later build steps read it from
		// this static field.
		_moduleName = moduleName;
		loadDisplayType();

		_objectProfileName = profileName;
		_objectProfileDescription = profileDescription;

		_bundleTypes = bundleTypes;
		
		// Building has to follow the assignments above, since addObjectProfiles reads the profile
		// name and description, and addBundleTypes reads _bundleTypes and _moduleName. save comes
		// last because it writes the finished document.
		addObjectProfile();
		save(new File(fileName));
	}
	
	/**
	 * Names of the object types to reference in the overview of the given content type for the
	 * current module.
	 */
	private List getOverviewList(String contentTypeName){
		return UssXmlManager.getObjectTypeOverViewsForProfile(_moduleName, contentTypeName);
	}
		
	/**
	 * Prepares actors XML for the Module.
	 * @param root
	 * @throws Exception
	 */
	private void addActors(Element root) throws Exception {
		
		// Actor elements are added only when the module name is not "Default"; for "Default" the
		// root gets no actor sections.
		if(!"Default".equals(_moduleName)){
		
            Element actors  = new Element(ACTORS);  
            root.addContent(actors);
            
            Element actor  = new Element(ACTOR);            
            String actorName = UssXmlManager.getActorForModule(_moduleName);
            actor.setAttribute(NAME, actorName);
            actor.setAttribute(TYPE, USER);
            // The actor name is reused for the name and, upper-cased, for the first name; the last
            // name is the fixed text "Module".
            actor.setAttribute(FIRST_NAME, actorName.toUpperCase());
            actor.setAttribute(MIDDLE_NAME, "");
            actor.setAttribute(LAST_NAME, MODULE);
            // The description joins the profile name and "User" with a space, so a profile named
            // "Audit" gives "Audit User".
            String desc = _objectProfileName.concat(" ").concat(USER);
            actor.setAttribute(DESCRIPTION, desc);
            actor.setAttribute(EMAIL_ADDRESS, "");
            actor.setAttribute(ADMIN_LEVEL, "Default");
            actor.setAttribute(ENABLED, UssXmlManager.TRUE);
            actor.setAttribute(HIDDEN, UssXmlManager.FALSE);
            actor.setAttribute(EDITABLE, UssXmlManager.TRUE);
            actors.addContent(actor);
            
            // The membership and association sections are appended to root after the actors
            // element, so they follow it in document order.
            addActorGroupMemebership(root);
            addActorObjectProfileAssociationSets(root);
            
		}
	}
	
	
	
	/*
		<actorGroupMemberships>
        <actorGroupMembership name="OpenPagesSOXActor">
            <group name="OpenPagesAdministrators"/>
        </actorGroupMembership>
    </actorGroupMemberships>
    */
	
	private void addActorGroupMemebership(Element root){
		// Writes one membership that places the module's actor in a fixed administrators group, as
		// a sibling of the actors element.
		Element actorGroupMemberships  = new Element(ACTOR_GROUP_MEMBERSHIPS);                                  
        root.addContent(actorGroupMemberships);
        
        Element actorGroupMembership  = new Element(ACTOR_GROUP_MEMBERSHIP); 
        String actorName = UssXmlManager.getActorForModule(_moduleName);
        actorGroupMembership.setAttribute(NAME, actorName);
        
        Element group  = new Element(GROUP); 
        group.setAttribute(NAME, "OpenPagesAdministrators");
        actorGroupMembership.addContent(group);
        actorGroupMemberships.addContent(actorGroupMembership);               
	}
	
	/*
	 * <actorObjectProfileAssociationSets>
        <actorObjectProfileAssociationSet name="OpenPagesSOXActor">
            <actorObjectProfileAssociation name="SOX-ALL"/>
        </actorObjectProfileAssociationSet>
    </actorObjectProfileAssociationSets>
	 */
	
	
	
	
	private void addActorObjectProfileAssociationSets(Element root){
		// Links the module's actor to the current object profile by name through one association
		// set.
		Element actorObjectProfileAssociationSets  = new Element(ACTOR_OBJECT_PROFILE_ASSOCIATION_SETS);                                          
        root.addContent(actorObjectProfileAssociationSets);
        
        Element actorObjectProfileAssociationSet  = new Element(ACTOR_OBJECT_PROFILE_ASSOCIATION_SET); 
        String actorName = UssXmlManager.getActorForModule(_moduleName);
        actorObjectProfileAssociationSet.setAttribute(NAME, actorName);
        
        Element actorObjectProfileAssociation  = new Element(ACTOR_OBJECT_PROFILE_ASSOCIATION); 
        actorObjectProfileAssociation.setAttribute(NAME, _objectProfileName);
        actorObjectProfileAssociationSet.addContent(actorObjectProfileAssociation);
        actorObjectProfileAssociationSets.addContent(actorObjectProfileAssociationSet);
	}
	
	/**
	 * Initialize various display Type.
	 */
	private void loadDisplayType() {
		
		DisplayType displayType;
		String displayTypeName;
	
		int displayTypeListSize = displayTypeList.length;
		
		// Builds one DisplayType per listed name; the branches attach the default display-type
		// properties each kind carries into the XML.
		for(int i = 0 ;i < displayTypeListSize; i++){
			
			displayTypeName = displayTypeList[i];
			displayType = new DisplayType(displayTypeName);
			
			// Text Area takes its columns and rows from the system-property description sizes, not
			// from the plain column size.
			if("Text Area".equalsIgnoreCase(displayTypeName)){
				
				displayType.addDisplayTypeProperty(COLUMNS, _columnSizeDescSystemProperty);
				displayType.addDisplayTypeProperty(ROWS, _rowSizeDescSystemProperty);
				
			}else if("User Selector".equalsIgnoreCase(displayTypeName)){
				
				// The four selector and dropdown kinds get the same defaults: exclude disabled
				// entries, include sub-groups, empty minimum access and the configured starting
				// group.
				displayType.addDisplayTypeProperty(INCLUDE_DISABLED_STRING, UssXmlManager.FALSE);
				displayType.addDisplayTypeProperty(INCLUDE_SUB_GROUPS_STRING, UssXmlManager.TRUE);
				displayType.addDisplayTypeProperty(MIN_ACCESS_STRING, "");
				displayType.addDisplayTypeProperty(STARTING_GROUP, _defaultStartingGroup);		
			
			}else if("Group Selector".equalsIgnoreCase(displayTypeName)){					
				
				displayType.addDisplayTypeProperty(INCLUDE_DISABLED_STRING, UssXmlManager.FALSE);
				displayType.addDisplayTypeProperty(INCLUDE_SUB_GROUPS_STRING, UssXmlManager.TRUE);
				displayType.addDisplayTypeProperty(MIN_ACCESS_STRING, "");
				displayType.addDisplayTypeProperty(STARTING_GROUP, _defaultStartingGroup);
				
			}else if("User/Group Selector".equalsIgnoreCase(displayTypeName)){
								
				displayType.addDisplayTypeProperty(INCLUDE_DISABLED_STRING, UssXmlManager.FALSE);
				displayType.addDisplayTypeProperty(INCLUDE_SUB_GROUPS_STRING, UssXmlManager.TRUE);
				displayType.addDisplayTypeProperty(MIN_ACCESS_STRING, "");
				displayType.addDisplayTypeProperty(STARTING_GROUP, _defaultStartingGroup);
				
			}else if("User Dropdown".equalsIgnoreCase(displayTypeName)){
				
				displayType.addDisplayTypeProperty(INCLUDE_DISABLED_STRING, UssXmlManager.FALSE);
				displayType.addDisplayTypeProperty(INCLUDE_SUB_GROUPS_STRING, UssXmlManager.TRUE);
				displayType.addDisplayTypeProperty(MIN_ACCESS_STRING, "");
				displayType.addDisplayTypeProperty(STARTING_GROUP, _defaultStartingGroup);
								
			}else if("Enumerated String".equalsIgnoreCase(displayTypeName)){					
				// These five kinds are rebuilt as fresh DisplayType objects with no properties, so
				// only the spanColumns property is later written for them.
				displayType = new DisplayType("Enumerated String");
							
			
			}else if("Currency".equalsIgnoreCase(displayTypeName)){					
				displayType = new DisplayType("Currency");
				
			}else if("Boolean".equalsIgnoreCase(displayTypeName)){					
				displayType = new DisplayType("Boolean");
				
			}else if("Integer".equalsIgnoreCase(displayTypeName)){					
				displayType = new DisplayType("Integer");			
				
			}else if("Date".equalsIgnoreCase(displayTypeName)){					
				displayType = new DisplayType("Date");
				
			}else if(URL.equalsIgnoreCase(displayTypeName)){
				
				// URL uses the same columns and maximum length as plain Text.
				displayType.addDisplayTypeProperty(COLUMNS, _columnSize);				
				displayType.addDisplayTypeProperty(MAX_LENGTH, _maxStringLength);
				
			}else if("Rich Text".equalsIgnoreCase(displayTypeName)){
				
				// Rich Text sizes its columns in percent and its rows in pixels, unlike the other
				// sized kinds.
				displayType.addDisplayTypeProperty(COLUMNS, _richTextColumnSize);
				displayType.addDisplayTypeProperty(COLUMN_UNIT, PERCENT);
				displayType.addDisplayTypeProperty(ROWS, _richTextRowSize);
				displayType.addDisplayTypeProperty(ROW_UNIT, PIXELS);
				
			}else{//Default Text
				
				// Of the listed names only "Text" reaches this branch, since every other name has
				// its own branch above.
				displayType = new DisplayType("Text");
				displayType.addDisplayTypeProperty(COLUMNS, _columnSize);				
				displayType.addDisplayTypeProperty(MAX_LENGTH, _maxStringLength);
		
			}
			
			// Keyed by the list entry as written, so a later lookup must match its case and
			// spacing exactly.
			displayTypes.put(displayTypeName, displayType);						
		}
	}
	
	/**
	 * Returns display type for the given name.
	 * @param displayTypeName
	 */
	private DisplayType getDisplayType(String displayTypeName) {
		// Starts from the Text entry so that a name that USSUtility.isGood rejects still resolves
		// to Text.
		DisplayType displayType = (DisplayType) displayTypes.get("Text");
		if(USSUtility.isGood(displayTypeName)){
			// A name that passes isGood but has no entry gives null here; setDisplayType handles
			// that case.
			displayType = (DisplayType) displayTypes.get(displayTypeName);
		}		
		return displayType;
	}
	
	/**
	 * Create the root element and the document, then add the object profiles.
	 * @throws Exception
	 */
	private void addObjectProfile() throws Exception {
		Element root = new Element(OPENPAGES_CONFIGARATION);
		root.setAttribute(XML_FORMAT_VERSION_STRING, XML_FORMAT_VERSION);		
		root.addContent(new Comment(USSUtility.getWarning()));
		document = new Document(root);
		addObjectProfiles(root);
	}	
	
	/**
	 * Create XML for the objectProfiles.
	 * @param root
	 * @throws Exception
	 */
	private void addObjectProfiles(Element root) throws Exception {		
		
		Element objectProfiles = new Element(OBJECT_PROFILES);
		root.addContent(objectProfiles);
		Element objectProfile = new Element(OBJECT_PROFILE);		

		objectProfile.setAttribute(NAME, _objectProfileName);
		objectProfile.setAttribute(DESCRIPTION, _objectProfileDescription);		
		objectProfiles.addContent(objectProfile);
		addBundleTypes(objectProfile);		
	}
	
	/**
	 * Add BundleTypes to the objectProfile Element.
	 * @param objectProfile
	 * @throws Exception
	 */
	private void addBundleTypes(Element objectProfile) throws Exception {
		// Maps an Integer display order to an object type name for the module; the loop follows
		// this map's key iteration order.
		Map objectTypeMap = UssXmlManager.getObjectTypeWrapper().getObjectTypeOrderInProfile(_moduleName);
		Iterator objectTypeItr = objectTypeMap.keySet().iterator();
		
		while(objectTypeItr.hasNext()){
			// The key is used both for the lookup and, as a string, for the displayOrder
			// attribute.
			Integer objectOrder = (Integer)objectTypeItr.next();
			String contentTypeName = (String)objectTypeMap.get(objectOrder);
			
   	
			// Pairs the object type with the first bundle whose content type resolves to this
			// object name.
			BundleType bundle = getBundle(contentTypeName);
			// An object type without a matching bundle is skipped, and the loop goes on with the
			// later object types.
			if(bundle == null){
				continue;
			}
			Element contentType = new Element(INCLUDED_OBJECT_TYPE);
			contentType.setAttribute(NAME, contentTypeName);
			contentType.setAttribute(DISPLAY_ORDER, objectOrder.toString());
			
			objectProfile.addContent(contentType);
			
			// The overview is attached before the two field groups, so in the output it comes
			// first inside includedObjectType.
			displayOverviewContentType(contentType, getOverviewList(contentTypeName));
		
			Element bundleTypes = new Element(INCLUDED_FIELD_GROUP);
			String bundleName = bundle.getName();
			// For SOXMilestone the field group takes the name SOXProjectItem instead of the
			// bundle's own name.
			if(contentTypeName.equals("SOXMilestone"))
				bundleName = "SOXProjectItem";
			bundleTypes.setAttribute(NAME, bundleName);
			// System properties go into this separate group, named by SYSTEM_FIELDS, instead of
			// the bundle's group.
			Element systemBundleType = new Element(INCLUDED_FIELD_GROUP);
			systemBundleType.setAttribute(NAME, SYSTEM_FIELDS);
			
			List propertyTypes = bundle.getPropertyTypes();			
			int propertyTypesSize = propertyTypes.size();
			
			for(int i= 0 ; i < propertyTypesSize; i++){
				PropertyType property = (PropertyType)propertyTypes.get(i);
				
				Map detailView = property.getDetailView();
				Map listView = property.getListView();
				Map contextView = property.getContextView();
				Map folderView = property.getFolderView();
				Map filteredListView = property.getFilteredListView();
				
				// A property with no entries in any of its five view maps is left out of both
				// groups entirely.
				if(detailView.size() > 0 || listView.size() > 0 || folderView.size() > 0 || filteredListView.size() > 0 || contextView.size() > 0){
					
					Element field = new Element(INCLUDED_FIELD);
					
					String propertyName = property.getName();
					field.setAttribute(NAME, propertyName);
				
					String readOnlyField = UssXmlManager.FALSE;
					
					if(USSUtility.isNotSystyemProperty(property)){						
						// For a bundle whose content type is "Link", only the property named "URL"
						// is attached. For any other property of that bundle, the field element is
						// still filled in below, but it is never attached, so it does not appear
						// in the output.
						if(isValidProperty(bundle, property)){
							bundleTypes.addContent(field);
						}
					}else{						
						systemBundleType.addContent(field);
						// A system property's readOnly value comes from a configuration entry
						// keyed by its associated system property name; without a usable value it
						// stays false.
						String fieldName = UssXmlManager.getAssociateSystemProperty(propertyName);
							
						String readOnly = UssXmlManager.getProperty(fieldName);
						if(USSUtility.isGood(readOnly)){
							readOnlyField = readOnly;
						}
						// For SOXBusEntity the location field is always read-only, whatever the
						// configuration says.
						if("SOXBusEntity".equals(contentTypeName) && "location".equals(fieldName)){
							readOnlyField = UssXmlManager.TRUE;
						}
					}
						
					field.setAttribute(READ_ONLY, readOnlyField);
					
					boolean isRequired = false;
					List requiredList  = property.getRequiredList();
					
					// Required when the module is in the property's required list, or when the
					// property is flagged required on its own.
					if(requiredList.contains(_moduleName) || property.getIsRequired()){
						isRequired = true;
					}
					
					// The spanColumns value defaults to "false" and is replaced only by a usable
					// module-specific entry.
					String isColumnSpan = "false";
					Map columnSpanMap = property.getColumnSpanMap();
					if(columnSpanMap.containsKey(_moduleName)){
						String columnSpanValue = (String)columnSpanMap.get(_moduleName);
						if(USSUtility.isGood(columnSpanValue)){
							isColumnSpan = columnSpanValue;
						}
						
					}
					
					field.setAttribute(REQUIRED, String.valueOf(isRequired));					
					
					// The displayType child is added before the view children, so each field lists
					// its display type first.
					setDisplayType(property, field, isColumnSpan);
					setViewElement(detailView, listView, contextView, folderView, filteredListView, field);				
				}			
			}
			// The System Fields group is appended before the bundle group, after any overview.
			contentType.addContent(systemBundleType);
			contentType.addContent(bundleTypes);
		}
	}
	
	
	/**
	 * Return bundle for the given object name.
	 * @param objectName
	 */
	private BundleType getBundle(String objectName) {
		// Linear search that resolves each bundle's content type to an object name and returns on
		// the first match, or null if none matches.
		Iterator itr = _bundleTypes.iterator();
		while(itr.hasNext()){
			BundleType bundle = (BundleType)itr.next();
			String contentTypeName = UssXmlManager.getObjectTypeWrapper().getObjectName(bundle.getContentType());
			if(contentTypeName.equals(objectName)){
				return bundle;
			}
		}
		return null;
	}

	/**
	 * Display overview content types.
	 * @param contentType
	 * @param overviewContentTypes
	 */
	private void displayOverviewContentType(Element contentType, List overviewContentTypes) {										
		// An empty list adds no overview element at all.
		int contentTypesSize = overviewContentTypes.size(); 
		
		if(contentTypesSize > 0){
			Element overview = new Element(OVERVIEW);
			// Every overview written here shows descriptions.
			overview.setAttribute(SHOW_DESCRIPTION, Boolean.toString(true));
			
			for(int i = 0; i < contentTypesSize; i++){
				String contentTypeName = (String)overviewContentTypes.get(i);
				
				Element contentTypeOfOverview = new Element(OBJECT_TYPE_REFERENCE);
				contentTypeOfOverview.setAttribute(NAME, contentTypeName);			
				overview.addContent(contentTypeOfOverview);
			}			
			contentType.addContent(overview);			
		}
	}	
			
	private boolean isValidProperty(BundleType bundleType, PropertyType propertyType){		
		// False only for a bundle with content type "Link" and a property not named "URL"; every
		// other combination is accepted.
		if(bundleType.getContentType().equals("Link") && !propertyType.getName().equals("URL")){
			return false;
		}
		return true;
	}
	
	/**
	 * Set display type for the given property.
	 * @param property
	 * @param field
	 * @param isColumnSpan 
	 */
	private void setDisplayType(PropertyType property, Element field, String isColumnSpan) {
	
		Iterator displayTypePropIterator;
		
		DisplayTypeProperty displayTypeProperty;
		DisplayType displayType;
		
		// The element's name attribute keeps the trimmed property name even when the lookup falls
		// back to the Text properties.
		Element displayTypeElement = new Element(DISPLAY_TYPE);
		String displayTypeName = property.getDisplayType();
		// The name is trimmed for both the attribute and the lookup below. A missing name is
		// treated as Text, and a name with no entry uses the Text display type properties.
		displayTypeName = (displayTypeName == null) ? "Text" : displayTypeName.trim();
		displayTypeElement.setAttribute(NAME, displayTypeName); 
							
		displayType = getDisplayType(displayTypeName);
		// Covers a name that has no entry in displayTypes; for example "rich text" misses the
		// "Rich Text" key and gets Text's columns and maximum length.
		if(displayType == null){
			displayType = (DisplayType) displayTypes.get("Text");
		}
		List displayTypeProperties = displayType.getDisplayTypeProperties();
		
		Element displayTypePropertyElement;
		Element displayTypePropertyValue;
		
		displayTypePropIterator = displayTypeProperties.iterator();
		
		// Writes one displayTypeProperty per stored property, with its value held in the name
		// attribute of a nested displayTypePropertyValue.
		while(displayTypePropIterator.hasNext()){
			displayTypeProperty = (DisplayTypeProperty)displayTypePropIterator.next();
			displayTypePropertyElement = new Element(DISPLAY_TYPE_PROPERTY);
			String displayTypePropName = displayTypeProperty.getName();
					
			displayTypePropertyElement.setAttribute(NAME, displayTypePropName);			
			displayTypePropertyValue = new Element(DISPLAY_TYPE_PROPERTY_VALUE);
			displayTypePropertyValue.setAttribute(NAME, displayTypeProperty.getValue());
			displayTypePropertyElement.addContent(displayTypePropertyValue);
			displayTypeElement.addContent(displayTypePropertyElement);
		}	
		
		// spanColumns is always added last, after the stored properties, carrying the
		// module-specific value or "false".
		displayTypePropertyElement = new Element(DISPLAY_TYPE_PROPERTY);
		displayTypePropertyElement.setAttribute(NAME, COLUMN_SPAN);
		displayTypePropertyValue = new Element(DISPLAY_TYPE_PROPERTY_VALUE);
		
		displayTypePropertyValue.setAttribute(NAME, isColumnSpan);
		displayTypePropertyElement.addContent(displayTypePropertyValue);
		displayTypeElement.addContent(displayTypePropertyElement);
		
		field.addContent(displayTypeElement);		
	}
	
	private void setViewElement(Map detailView, Map listView, Map contextView, Map folderView, Map filteredListView, Element field){
		// Views are checked in the order Detail, List, Folder, Context, Filtered List, which
		// differs from the parameter order; each one needs a non-empty map and a usable display
		// order for the module.
		if(detailView.size() > 0){
			// The display order is read for the current module from the view's map.
			String displayOrder = UssXmlManager.getDisplayOrder(detailView, _moduleName);
				
			if(USSUtility.isGood(displayOrder)){
				Element view = new Element(VIEW);
				view.setAttribute(NAME, XML_DETAIL_STRING);
				setView(field, displayOrder, view);
			}
		}
		if(listView.size() > 0){
			String displayOrder = UssXmlManager.getDisplayOrder(listView, _moduleName);
				
			if(USSUtility.isGood(displayOrder)){
				Element view = new Element(VIEW);
				view.setAttribute(NAME, XML_LIST_STRING);				
				setView(field, displayOrder, view);
			}
		}
		if(folderView.size() > 0){
			String displayOrder = UssXmlManager.getDisplayOrder(folderView, _moduleName);
				
			if(USSUtility.isGood(displayOrder)){
				Element view = new Element(VIEW);
				view.setAttribute(NAME, XML_FOLDER_STRING);				
				setView(field, displayOrder, view);
			}
		}
		if(contextView.size() > 0){
			String displayOrder = UssXmlManager.getDisplayOrder(contextView, _moduleName);
			
			if(USSUtility.isGood(displayOrder)){
				Element view = new Element(VIEW);
				view.setAttribute(NAME, XML_CONTEXT_STRING);				
				setView(field, displayOrder, view);
			}
		}
		if(filteredListView.size() > 0){
			String displayOrder = UssXmlManager.getDisplayOrder(filteredListView, _moduleName);
			
			if(USSUtility.isGood(displayOrder)){
				Element view = new Element(VIEW);
				view.setAttribute(NAME, XML_FILTERED_LIST_STRING);				
				setView(field, displayOrder, view);
			}
		}
	}
	
	private void setView(Element field, String displayOrder, Element view){
		// The view is attached only if the trimmed order passes isInteger; otherwise it is dropped
		// without notice.
		displayOrder = parseDisplayOrder(displayOrder);
		if(USSUtility.isInteger(displayOrder)){										
			view.setAttribute(DISPLAY_ORDER, displayOrder);			
			field.addContent(view);
		}
	}					
	
	private String parseDisplayOrder(String displayOrder){		
		if(USSUtility.isGood(displayOrder)){
			// Cuts the text at the first dot, so "3.0" becomes "3" and "12" stays unchanged.
			int displayIndex =  displayOrder.indexOf(DOT);
			if(displayIndex != -1){
				displayOrder = displayOrder.substring(0, displayIndex);				
			}
		}		
		return displayOrder;		
	}
	
	private void save(File file) throws IOException {	
		   // Writes with newlines and four-space indentation, declaring UTF-8 to match the writer
		   // below.
		   StringOutputter outputter = new StringOutputter();
           outputter.setNewlines(true);
           outputter.setEncoding("UTF-8");
           outputter.setIndentSize(4);
	
		   // Creates or overwrites the named file and closes it once the document has been output.
		   OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		   outputter.output(document, writer);
		   writer.close();
	}
}
