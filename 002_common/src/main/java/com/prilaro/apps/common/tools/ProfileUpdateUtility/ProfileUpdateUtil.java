/*
 * Builds object-profile entries for one object type through the admin and metadata services.
 * createObjectType assembles a new ProfileObjectType: populateObjectFields turns system fields and
 * each associated bundle's property types into field objects while filling a shared property list,
 * which populateObjectViews then reads to build detail, list, folder and hierarchy views.
 * createUninstantiatedViewsAndReturnAll instead adds views for known view types that an existing
 * entry lacks, and saves it with updateObjectProfileObjectType. Field display types come from
 * matching a data-type name against the service's display types and instantiating the named class.
 * Hierarchy views list content types minus those a registry entry excludes.
 */
package com.prilaro.apps.common.tools.ProfileUpdateUtility;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objectprofile.SystemUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.ProfileExistsException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;

/**
 * Has only static members, so every caller shares the field map, the arrays behind it and the
 * registry key below.
 */
public class ProfileUpdateUtil {

	/**
	 * Prefix for the message of the IllegalStateException thrown by populateSystemFields; the
	 * object type id is appended.
	 */
	public static final String MISSING_OBJECT_TYPE_SUMMARY = "Could not find Object Type Summary for object type: "; 
	/**
	 * Prefix for the error logged when the unsupported-types registry entry is empty; the key path
	 * is appended.
	 */
	public static final String MISSING_REGISTRY_KEY = "Unable to find value for registry key: ";
	/**
	 * Prefix for the message thrown by the display type lookup, followed by the name that was
	 * searched for.
	 */
	public static final String EXCEPTION_PROFILE_DISPLAY_TYPE_NOT_FOUND = "Unable to find display type: ";

	
	/**
	 * Holds fields for each view type when creating list FieldViews. 
	 */
	
	public static final TreeMap<String , List<String>> fieldsForViewType;
	
	/**
	 * These four arrays back the lists in fieldsForViewType; Arrays.asList wraps an array without
	 * copying it, so writing an element here also changes the list that addOtherViews reads.
	 */
	public static final String contextViewFields[] = {"Name", "Description"};
	public static final String listViewFields[] = {"Name", "Description"};
	public static final String folderViewFields[] = {"Name", "Description"};
	public static final String FLVViewFields[] = {"Name", "Description"};
	/**
	 * Registry entry read by getObjectTypesForHierarchyView; its value is a comma-separated list
	 * of object type names kept out of hierarchy views. It is not final, so it can be reassigned
	 * at run time.
	 */
	public static String REGISTRY_KEY_OBJECT_TYPES_NOT_SUPPORTED = "/OpenPages/Applications/Common/Configuration/Object Profile/Overview/Unsupported Object Types";

	
	static {       			
        // TreeMap keeps the keys sorted; lookups in addOtherViews lowercase the view name, so
        // every key is stored lowercased too.
        fieldsForViewType = new TreeMap<String, List<String>>();
        
        fieldsForViewType.put("context".toLowerCase(), Arrays.asList(contextViewFields));   
        fieldsForViewType.put("list".toLowerCase(), Arrays.asList(listViewFields));
        fieldsForViewType.put("folder".toLowerCase(), Arrays.asList(folderViewFields));
        // 'Filtered List' is stored as 'filtered list', which matches a view named 'Filtered List'
        // or 'FILTERED LIST' after lowercasing.
        fieldsForViewType.put("Filtered List".toLowerCase(), Arrays.asList(FLVViewFields));
    }
	
    // Initialize logger
    final static Log logger = LoggerFactory.getLogger(); 

    /**
     * Creates a ProfileObjectType for one content type at the given order, with its fields and the
     * views chosen from viewTypesToUpdate. Nothing is saved to the service here; the caller
     * receives the unsaved object.
     */
    public static ProfileObjectType createObjectType( ContentTypeId	objectTypeId, int order,
													   List<ViewType> 
													   viewTypesToUpdate,
													   AdminService adminService, MetaDataService metaDataService ) throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException, ContentTypeNotFoundException, PropertyTypeNotFoundException, RegistryException {
    	
    	
    	ProfileObjectType objectType = new ProfileObjectType();
    	// Starts empty and is filled by populateObjectFields with one PropertyType per field, in
    	// field order; the view builders read it afterwards.
    	List propertyTypes = new ArrayList();
    	objectType.setContentTypeId(objectTypeId);
    	objectType.setObjectOrder(order);
    	// Must run before populateObjectViews, which relies on propertyTypes being filled;
    	// swapping the two calls would build detail, list and folder views with no fields.
    	List objectFields = populateObjectFields(objectTypeId, propertyTypes, adminService, metaDataService );
    	objectType.setFields(objectFields);
    	populateObjectViews(objectTypeId, objectType, propertyTypes, viewTypesToUpdate, adminService, metaDataService);
    	
    	return objectType;
    	
    }

    /**
     * Generates Objects for each view type not already present in the {@link ProfileObjectType} passed in, adds them to the ProfileObjectType,
     * and returns a complete list of the Object's views.
     * 
     * @param objectType
     * @param objectProfile
     * @param viewCategoryName - The view category name. Only missing view types belonging to this category will be created; if null, all missing view types are created.    
     * @return
     * @throws Exception
     */
    
	public static List<IProfileView> createUninstantiatedViewsAndReturnAll(
			ProfileObjectType objectType, ObjectProfile objectProfile, String viewCategoryName, AdminService adminService, MetaDataService mdService) throws Exception {
		
		// Missing types are found by name: every key of the static view type map minus the names
		// of views already on the object type. The comparison is exact and case-sensitive because
		// plain HashSets are used.
		List<IProfileView> objectViews = objectType.getViews();
		Set<String> types = new HashSet<String>(objectViews.size());
		Set<String> typesToCreate = new HashSet<String>(ObjectProfileUtil._staticViewTypeMap.keySet());
		List<ViewTypeId> viewTypeIds = new ArrayList<ViewTypeId>();
		
		for (IProfileView view : objectViews)
			types.add(view.getViewTypeName());
		
		// Example: map keys detail, list and Overview, with existing views detail and list, leave
		// only Overview to create.
		typesToCreate.removeAll(types);

		// Nothing to do
		if (typesToCreate.size() == 0)
			return objectViews;
		
		for (String typeToCreate : typesToCreate){
			
			// A null category means no filter; otherwise types outside the category are skipped
			// and stay absent from the object type.
			if (viewCategoryName != null && !ObjectProfileUtil.doesViewTypeBelongToViewCategory(typeToCreate, viewCategoryName))
				continue;
			
			viewTypeIds.add(ObjectProfileUtil._staticViewTypeMap.get(typeToCreate));
			logger.info("\t\t View type being created:" + typeToCreate);

		}
		
		// Called even when the category filter left viewTypeIds empty, so the object type is still
		// sent to the service and the profile's copy replaced. The returned list holds the saved
		// object's views, not objectViews.
		ProfileObjectType updatedObjectType = addObjectViewsToType(viewTypeIds, objectProfile, objectType, false, adminService, mdService);
		return updatedObjectType.getViews();		
	}
    

    /**
     * Adds views to objectType according to each entry's implementation class and name; entries
     * matching none of the branches are skipped. propertyTypes must already be filled by
     * populateObjectFields.
     */
    private static void populateObjectViews( ContentTypeId	contentTypeId,
    										  ProfileObjectType	objectType,
    										  List				propertyTypes,
    										  List<ViewType>		viewTypesToUpdate,
    										  AdminService		sysAdminCore, MetaDataService mdService ) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException {

		// The content type's internal name decides which views it gets, so the summary is fetched
		// once before the loop.
		ContentTypeSummary ctSummary = mdService.getContentTypeSummary(contentTypeId);

		int listSize = viewTypesToUpdate.size();
		ViewType abstractView = null;
		String implClassName = null;
		for( int i = 0; i < listSize; i++ ) {
			abstractView = viewTypesToUpdate.get(i);
			
			implClassName = abstractView.getImplementationClassName();
			// Class names are compared ignoring case, and so are view names, so 'Detail' and
			// 'DETAIL' both produce a detail view.
			if ( implClassName.equalsIgnoreCase("com.prilaro.sdk.admin.objectprofile.FieldView") ) {
				
   				// include detail view for all object types
   				if ( abstractView.getName().equalsIgnoreCase("detail") )
   					generateDetailView(objectType, propertyTypes, abstractView);
   				// include list view for all object types
   				else if ( abstractView.getName().equalsIgnoreCase("list") )
   					generateFolderOrListView(objectType, propertyTypes, abstractView);
				// include folder view for all object types except system object types
   				else if ( abstractView.getName().equalsIgnoreCase("folder") && !ctSummary.getName().equalsIgnoreCase("SOXBusEntity") && !ctSummary.getName().equalsIgnoreCase("SOXSignature") && !ctSummary.getName().equalsIgnoreCase("SOXMilestone") && !ctSummary.getName().equalsIgnoreCase("ProjectActionItem") ) {
					// Folder views go to every type except the four names listed, which are
					// compared ignoring case.
					generateFolderOrListView(objectType, propertyTypes, abstractView);
				}
			} 
   			
			else if ( implClassName.equalsIgnoreCase("com.prilaro.sdk.admin.objectprofile.HierarchyView") ) {		            		
				
				// only include Hierarchy view on system levels objects
				if ( ctSummary.getName().equals("SOXBusEntity") || ctSummary.getName().equals("SOXAccount") || ctSummary.getName().equals("SOXProcess") ) {
					// Hierarchy views are built only for these three names, and here the
					// comparison is case-sensitive: 'soxprocess' would get none.
					generateHierarchyView(objectType, abstractView, sysAdminCore, mdService);
				}									
			}
		}
    }

    /**
     * Chooses the builder by the view's name as looked up through the admin service: detail,
     * Overview (added disabled), context and list (added enabled), and every other name added as a
     * disabled field view.
     */
    private static void populateObjectView( ViewTypeId	 viewTypeId,
											 ProfileObjectType	objectType,
											 ObjectProfileId	profileId,
											 boolean			isDisabled, AdminService sysAdminCore, MetaDataService mdService ) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException, ProfileNotFoundException, ProfileExistsException {
    	
    	
        String viewName = ObjectProfileUtil.getViewName(viewTypeId, sysAdminCore);
        
        // detail view
        if (viewName.equalsIgnoreCase("detail"))
            ObjectProfileUtil.addDetailView(viewTypeId, objectType, false);
        
        // overview view
        else if (viewName.equalsIgnoreCase("Overview"))
            addHierarchyView(viewTypeId, objectType, true, sysAdminCore, mdService );
        
        // context and list views are added enabled
        else if (viewName.equalsIgnoreCase("context")
        		|| viewName.equalsIgnoreCase("list"))
            addOtherViews(viewTypeId, viewName, objectType, false);
       
        else {
            // Any name not matched above, such as folder or Filtered List, becomes a disabled
            // field view.
            addOtherViews(viewTypeId, viewName, objectType, true);
     
        }
    }


/**
 * Builds a detail view listing every property type in list order, at positions starting from one.
 */
private static void generateDetailView( ProfileObjectType objectType,
						 			   List              	 propertyTypes,
						 			   ViewType          	 abstractView ) {
		
											
		FieldView detailView = new FieldView();
		detailView.setViewTypeId(abstractView.getViewTypeId());
		objectType.setView(detailView);
		
		int listSize = propertyTypes.size();
		PropertyType propertyType = null;
		for (int j = 0; j < listSize; j++) {
			propertyType = (PropertyType) propertyTypes.get(j);
			// Positions are one-based: with three property types, j runs from 0 to 2 and the
			// positions set are 1, 2 and 3.
			detailView.setField(propertyType.getPropertyTypeId(), j + 1);
		}
	}
    
    
    
    /**
     * Adds one view per id to objectType in memory, then saves the whole object type with a single
     * service call.
     */
    private static ProfileObjectType addObjectViewsToType(
            List<ViewTypeId> viewTypesList, ObjectProfile objectProfile, ProfileObjectType objectType, boolean addAsDisabled, AdminService adminService, MetaDataService mdService) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException, ProfileNotFoundException, ProfileExistsException, ActorNotFoundException {
        
        
        for (ViewTypeId viewTypeId : viewTypesList) {
            
            populateObjectView(viewTypeId, objectType, objectProfile.getObjectProfileId(), addAsDisabled, adminService, mdService);
        }
        // The service returns the saved object type; it replaces the profile's copy so later reads
        // of objectProfile see the new views, and callers should use it rather than the object
        // passed in.
        ProfileObjectType updatedObjectType = adminService.updateObjectProfileObjectType( objectProfile.getObjectProfileId(), objectType );
        objectProfile.setObjectType(updatedObjectType);
        
        return updatedObjectType;
    }


	/**
	 * Builds a field view holding only the name field at position 1 and the description field at
	 * position 2, matched ignoring case. Any other property is left out, and a list without either
	 * still yields an empty view that is attached.
	 */
	public static void generateFolderOrListView(ProfileObjectType objectType, List propertyTypes, ViewType abstractView) {
		
		
		FieldView folderView = new FieldView();
		folderView.setViewTypeId(abstractView.getViewTypeId());
		
		for (int k = 0; k < propertyTypes.size(); k++) {
			PropertyType propertyType = (PropertyType) propertyTypes.get(k);
			if ( propertyType.getName().equalsIgnoreCase("name") )
				folderView.setField(propertyType.getPropertyTypeId(), 1);
			if ( propertyType.getName().equalsIgnoreCase("description") )
				folderView.setField(propertyType.getPropertyTypeId(), 2);
		}
		objectType.setView(folderView);
	}

	
	/**
	 * Builds a hierarchy view for the object type and fills it with the content types that the
	 * registry entry does not exclude.
	 */
	private static void generateHierarchyView(ProfileObjectType objectType,	ViewType abstractView, AdminService sysAdminCore, MetaDataService mdService) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException {
		
		
		HierarchyView hierarchyView = new HierarchyView();
		hierarchyView.setViewTypeId(abstractView.getViewTypeId());
		hierarchyView.setObjectTypeId(objectType.getObjectTypeId());
		populateHierarchyView(hierarchyView, sysAdminCore, mdService);
		objectType.setView(hierarchyView);
	}

	
	/**
	 * Loops through a list of content type summaries (returned from {@link ProfileUpdateUtil#getObjectTypesForHierarchyView(AdminService, MetaDataService)}) and adds them to the hierarchy view.
	 * 
	 * @param view -- The Hierarchy view to populate 
	 * @param sysAdminCore -- Admin service used to query the registry
	 * @param mdService -- Metadata service used to get content type IDs to add to the view.
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws RegistryException
	 */
	
	private static void populateHierarchyView(HierarchyView view, AdminService sysAdminCore, MetaDataService mdService) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException {

		// Content types are added in the order the metadata service lists them.
		List objectTypesList = getObjectTypesForHierarchyView(sysAdminCore, mdService);
		int listSize = objectTypesList.size();
		int cnt = 0;
		ContentTypeSummary objectTypeSummary = null;
		for (cnt = 0; cnt < listSize; cnt++) {
			objectTypeSummary = (ContentTypeSummary) objectTypesList.get(cnt);
			view.addContentType(objectTypeSummary.getContentTypeId());
		}
	}

	/**
	 * Gets all the displayable object types to be in the overview displays.
	 * 
	 * @param sysAdminCore -- Admin service used to query the registry
	 * @param mdService -- Metadata service used to list the content types
	 * @return a List of the object type content type summaries to include
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws RegistryException
	 */
	
	private static List getObjectTypesForHierarchyView(AdminService sysAdminCore, MetaDataService mdService) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException {
		
		
		// The empty-string default means a missing registry entry and an empty one are handled the
		// same way.
		String configurationValue = sysAdminCore.getEntryValue(REGISTRY_KEY_OBJECT_TYPES_NOT_SUPPORTED, "");
		ContentTypeSummary objectTypeSummary = null;
		ArrayList systemContentTypes = null;
		List objectTypesNotSupportedOverview = null;
		
		// An empty value is only logged; the method goes on and returns the full content type
		// list.
		if (configurationValue.equalsIgnoreCase("")) {
			logger.error(MISSING_REGISTRY_KEY + REGISTRY_KEY_OBJECT_TYPES_NOT_SUPPORTED);
		}
			
		// The cast requires the metadata service to return an ArrayList.
		systemContentTypes = (ArrayList) mdService.getContentTypeList();
		objectTypesNotSupportedOverview = new ArrayList();			

		// If a registry value exists
		if (StringUtil.isGood(configurationValue)) {
			
			// Example: 'SOXSignature, SOXMilestone' splits into 'SOXSignature' and '
			// SOXMilestone'; trim removes the space before each name is looked up.
			String objectTypes[] = configurationValue.split(",");
			int objectTypesSize = objectTypes.length;
			
			// Loop through the object types and add to array list
			for (int i = 0; i < objectTypesSize; i++) {
				objectTypeSummary = mdService.getContentTypeSummary(objectTypes[i].trim());
				objectTypesNotSupportedOverview.add(objectTypeSummary);
			}
			// removeAll drops every element equal to one of the excluded summaries, using
			// ContentTypeSummary's equals.
			systemContentTypes.removeAll(objectTypesNotSupportedOverview);
			
			return systemContentTypes;
		}
		else
			return systemContentTypes;	
	}

	
	
    /**
     * Returns one PropertyTypeField per property, system fields first and then each associated
     * bundle's properties in bundle order. It appends the matching PropertyType to
     * allPropertyTypes at the same index.
     */
    private static List populateObjectFields( ContentTypeId contentTypeId,
			    									List          allPropertyTypes,
			    									AdminService  sysAdminCore, MetaDataService mdService ) throws OpenpagesSessionException,
    																								 OpenpagesServiceException,
    																								 ContentTypeNotFoundException,
    																								 BundleTypeNotFoundException,
    																								 PropertyTypeNotFoundException {
       
		List propertyTypes = null;
		List objectFields = new ArrayList();
		PropertyTypeField propertyTypeField = null;
		BundleType standardBundleType = null;
		int propertiesListSize = 0;
		PropertyType propertyType = null;

		List bundleList = mdService.getAssociatedBundleTypeList(contentTypeId);
    int listSize = bundleList.size();

	    // populate system fields for selected object types
	    populateSystemFields(objectFields, allPropertyTypes, contentTypeId, sysAdminCore, mdService );

	    for (int i = 0; i < listSize; i++) {
	        standardBundleType = (BundleType) bundleList.get(i);
			propertyTypes = standardBundleType.getPropertyTypes();
	        propertiesListSize = propertyTypes.size();
	        
			// loop through and get property types for each bundle
			for (int j = 0; j < propertiesListSize; j++) {
				propertyType = (PropertyType) propertyTypes.get(j);
				propertyTypeField = new PropertyTypeField();
				propertyTypeField.setPropertyTypeId(propertyType.getPropertyTypeId());
				// Each call fetches the display type list from the admin service again, so this
				// costs one service call per property.
				propertyTypeField.setDisplayType(getDisplayType(propertyType.getDataType(), sysAdminCore));
				// Bundle fields are always editable; only system fields take their read-only flag
				// from SystemUtil.
				propertyTypeField.setReadOnly(false);
				objectFields.add(propertyTypeField);
				allPropertyTypes.add(propertyType);
			}
		}	    
		return objectFields;
	}
    

	/**
	 * Get system fields per object type
	 * 
	 * @param objectFields	 -- List the system property fields of the object type are added to
	 * @param propertyTypesList -- List of property types
	 * @param objectTypeId -- Unique identifier of object type content type 
	 * @param sysAdminCore -- AdminService used to look up display types
	 * @param mdService    -- MetaData service used to look up the object type and system fields
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws BundleTypeNotFoundException
	 * @throws ContentTypeNotFoundException
	 * @throws PropertyTypeNotFoundException	
	 */
	
	
	 public static void populateSystemFields(List objectFields, List propertyTypesList, ContentTypeId objectTypeId, AdminService sysAdminCore, MetaDataService mdService) throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException, ContentTypeNotFoundException, PropertyTypeNotFoundException  {
	        
	        
	        
	        // A null summary ends the build with an IllegalStateException rather than letting the
	        // later name check fail.
	        ContentTypeSummary objectTypeSummary = mdService.getContentTypeSummary(objectTypeId);
	        if ( objectTypeSummary == null ) {
	            String message = MISSING_OBJECT_TYPE_SUMMARY.concat("" + objectTypeId);
	            logger.error(message);                        
	            throw new IllegalStateException(message);
	        }
	        
	        // System properties come from the bundle named 'System Fields', in the order
	        // SystemUtil returns them.
	        BundleType systemBundleType = mdService.getBundleType("System Fields"); 
	        List<PropertyType> propertyTypes = SystemUtil.getSystemFieldsInOrder(systemBundleType, mdService);
	        PropertyTypeField propertyTypeField = null;
	        boolean readOnlyValue = false;
	        
	        
	                
	        String propertyName = "";
	        for (PropertyType propertyType : propertyTypes) {
	            
	            
	            // Names are trimmed before every comparison, so ' Description' still gets the text
	            // area display type.
	            propertyName = propertyType.getName().trim();
	            propertyTypeField = new PropertyTypeField();
	            propertyTypeField.setPropertyTypeId(propertyType.getPropertyTypeId());
	            
	            // Need to use a text area field for description
	            if (propertyName.equalsIgnoreCase("Description"))
	                propertyTypeField.setDisplayType(SystemUtil.getTextAreaDisplayType(sysAdminCore));
	            else
	                propertyTypeField.setDisplayType(getDisplayType(propertyType.getDataType(), sysAdminCore));
	            
	            
	            
	            
	            // The "Comment" property is included for Signature Object Types even though it's a "System fields" prop
	            // Do not include if they are for other than Signature Object Types
	            readOnlyValue = SystemUtil.getReadOnlyValue(propertyName);
	            propertyTypeField.setReadOnly(readOnlyValue);
	            
	            // Example: for an object type named SOXSignature the Comment field is kept; for
	            // any other type it is dropped from both lists, keeping them aligned.
	            if (propertyName.equalsIgnoreCase("Comment")) {
	                
	                if (objectTypeSummary.getName().equalsIgnoreCase("SOXSignature")) {
	                    
	                    objectFields.add(propertyTypeField);
	                    propertyTypesList.add(propertyType);
	                }
	            }
	            else {
	                // objectFields and propertyTypesList grow together, which keeps field index
	                // and property index matched for callers such as populateObjectFields.
	                objectFields.add(propertyTypeField);
	                propertyTypesList.add(propertyType);
	            }   
	                
	        }   
	    }
	    

	    /**
	     * Maps a numeric data type to a display type instance. Codes 1, 2, 4, 5, 6, 7 and 8 search
	     * by the name BundlePropertyUtil gives; any other code, such as 3 or 0, searches for
	     * 'Text'.
	     */
	    public static AbstractDisplayType getDisplayType(int dataTypeId, AdminService sysAdminCore) throws OpenpagesServiceException, OpenpagesSessionException {
	        
	        
	        // Fetched fresh on each call and passed on to the name-based overload.
	        List displayTypes = sysAdminCore.getDisplayTypes();
	        
	        switch ( dataTypeId ) {
	        
	            case 1:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	            
	            case 2:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	                
	            case 4:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	            
	            case 5:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	            
	            case 6:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	                
	            case 7:
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	                
	            // reference
	            case 8:
	                // For 8 the passed name is ignored by the overload, which searches for
	                // 'Reference' instead.
	                return getDisplayType( BundlePropertyUtil.getDataTypeString(dataTypeId), displayTypes, dataTypeId );
	                
	            default:
	                return getDisplayType("Text", displayTypes, dataTypeId);
	                    
	        }
	    }

		/**
		 * Finds the first display type whose name matches ignoring case, or 'Reference' when
		 * dataTypeId is 8. It returns a new instance of that type's implementation class with the
		 * display type id set.
		 */
		private static AbstractDisplayType getDisplayType(String name, List displayTypes, int dataTypeId ) {
	        
	        
	        DisplayType displayType = null;
	        AbstractDisplayType displayTypeObj = null; 
	        Class classObj = null;
	        int displayTypesSize = displayTypes.size();
	        
	    	// Use "Reference" display type for references
	    	if (dataTypeId != 8) {
	    		for (int i = 0; i < displayTypesSize; i++)
		            if (((DisplayType) displayTypes.get(i)).getName().equalsIgnoreCase(name)) {
		            
		                // get current display type
		                displayType = (DisplayType) displayTypes.get(i);
		                break;
		            }
	    	}
	    	else {
	    		for (int i = 0; i < displayTypesSize; i++)
		            if (((DisplayType) displayTypes.get(i)).getName().equalsIgnoreCase("Reference")) {
		            
		                // get current display type
		                displayType = (DisplayType) displayTypes.get(i);
		                break;
		            }
	    	}
	        
	        // No match ends with an IllegalStateException carrying the searched name; for code 8
	        // that is the name passed in, not 'Reference'.
	        if (displayType == null) {  
	            String message = EXCEPTION_PROFILE_DISPLAY_TYPE_NOT_FOUND + name;
	            logger.error(message);
	            
	            throw new IllegalStateException( message );
	        }
	            
	        else {
	            // The class is loaded relative to DisplayTypeHelper and created through its public
	            // no-argument constructor. A failure in loading, creating or casting is logged and
	            // rethrown as an IllegalStateException with the not-found message.
	            try {
	                // load class
	                classObj = MiscUtil.loadClass(DisplayTypeHelper.class, displayType.getImplementationClassName());
	                
	                // get instance of class object
	                displayTypeObj = (AbstractDisplayType)classObj.newInstance();
	                displayTypeObj.setDisplayTypeId(displayType.getDisplayTypeId());
	                
	                return displayTypeObj;
	            }
	            catch (Exception e) {
	                String message = EXCEPTION_PROFILE_DISPLAY_TYPE_NOT_FOUND + name;
	                logger.error(message);
	                
	                throw new IllegalStateException( message );
	            }
	        }
	    }

		/**
		 * Builds a hierarchy view with the given disabled flag and the content types not excluded
		 * by the registry entry, and attaches it to objectType.
		 */
		private static void addHierarchyView( ViewTypeId			viewTypeId,
												ProfileObjectType	objectType,
												boolean				isDisabled, AdminService sysAdminCore, MetaDataService mdService ) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException {
	    
	        HierarchyView overView = new HierarchyView();
	        overView.setIsDisabled(isDisabled);
	        overView.setObjectTypeId(objectType.getObjectTypeId());
	        overView.setViewTypeId(viewTypeId);
	        
	        populateHierarchyView(overView, sysAdminCore, mdService);
	        
	        objectType.setView(overView);
	    }
	    
		/**
		 * Builds a field view for a context, list, folder or filtered-list view name, placing the
		 * object type's fields whose names appear in fieldsForViewType for that view.
		 */
		@SuppressWarnings("unchecked")
private static void addOtherViews(ViewTypeId viewTypeId, String viewName, ProfileObjectType objectType, boolean isDisabled) {
	    
             
	        FieldView fieldView = new FieldView();
	        fieldView.setIsDisabled(isDisabled);
	        fieldView.setObjectTypeId(objectType.getObjectTypeId());
	        fieldView.setViewTypeId(viewTypeId);
	               
	        List objectFields = objectType.getFields();
	        int listSize = objectFields.size();
	        PropertyTypeField typeField = null;
	        int cnt = 0;
	    
	        String typeName = "";
	    
	        // The view name is lowercased to match the map keys, so 'List' finds the 'list' entry.
	        List typesToAdd = (List)fieldsForViewType.get(viewName.toLowerCase());
	    
	        for ( cnt = 0; cnt < listSize; cnt++ ) {
	            typeField = (PropertyTypeField) objectFields.get(cnt);
	            typeName = typeField.getName();
	            
	            // contains is case-sensitive: a field named 'name' does not match the entry
	            // 'Name', though the position checks below ignore case.
	            if (typesToAdd.contains( typeName ) ) {
	            
	                // Name goes to position 1 and Description to position 2, matching the order of
	                // the arrays above.
	                if ( typeName.equalsIgnoreCase("Name") )
	                    fieldView.setField(typeField.getPropertyTypeId(), 1);
	                
	                else if ( typeName.equalsIgnoreCase("Description") )
	                    fieldView.setField(typeField.getPropertyTypeId(), 2);
	                
	                else if ( typeName.equalsIgnoreCase("Location") )
	                    fieldView.setField(typeField.getPropertyTypeId(), 3);   
	            }
	        }
	        objectType.setView(fieldView);
	    }
	    
}
