package com.prilaro.apps.service.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.HierarchyTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class extends the SDK class of the same name, so inherited helpers such as isMaster are
 * available unqualified.
 */
public class ObjectTypeUtil extends com.prilaro.sdk.application.util.ObjectTypeUtil {

    /**
     * get the contentTypeId
     * @param contentTypeId
     * @return
     */
    public static ContentTypeId getContentTypeId(long contentTypeId)
    {
        // Any negative id maps to null rather than an id object. Zero still produces an id.
        if (contentTypeId < 0)
        	return null;
        return new ContentTypeId(contentTypeId);
    }

    /**
     * determine the Object Type icon use relative position.  Note, many code derives the icon relative path, eg. to append contextual width & height and file ext to it
     * @param contentTypeCategoryid
     * @param objectTypeName
     * @return
     */
    public static String determineObjectTypeIconRelativePath(int contentTypeCategoryid, String objectTypeName) {
    	// An empty size extension gives the base icon name, for example "images/icon-Foo.gif".
    	return determineObjectTypeIconRelativePath(contentTypeCategoryid, objectTypeName, "");
    }

    /**
     * determine icon, use cases with multiple icons
     * @param contentTypeCategoryId
     * @param objectTypeName
     * @param sizeExt
     * @return
     */
    public static String determineObjectTypeIconRelativePath(int contentTypeCategoryId, String objectTypeName, String sizeExt)
    {
        String iconPath = null;
        // category 16 is the document (file) category
        if (contentTypeCategoryId == 16) {
            iconPath = "images/icon-file.gif";
        } else if ("Report".equals(objectTypeName)) {
            // The file category and "Report" use fixed names and ignore sizeExt. The category
            // check runs first, so a Report in category 16 gets the file icon.
            iconPath = "images/icon-Report-ObjectType.gif";
        } else {
            // For type "Foo" with sizeExt "_16" this gives "images/icon-Foo_16.gif".
            iconPath = new StringBuilder("images/icon-").append(objectTypeName).append(sizeExt).append(".gif").toString();
        }

        return iconPath;
    }

    /**
     * Returns the icon path with a leading slash.
     */
	public static String determineIconPath(int contentTypeCategoryId, String objectTypeName) {
    	// Prefixes a slash, for example "/images/icon-file.gif".
    	return new StringBuilder("/").append(determineObjectTypeIconRelativePath(contentTypeCategoryId, objectTypeName, "")).toString();
    }

    /**
     * Returns the icon path for the given size extension with a leading slash.
     */
    public static String determineIconPath(int contentTypeCategoryId, String objectTypeName, String sizeExt)
    {
    	return new StringBuilder("/").append(determineObjectTypeIconRelativePath(contentTypeCategoryId, objectTypeName, sizeExt)).toString();
    }

    /**
     *  check if the Object Type is a business entit
     *  @param objectTypeId
     *  @param session
     *  @return
     *  @throws OpenpagesException
     **/
    public static boolean isBusinessEntity(ContentTypeId objectTypeId, OpenpagesSession session)
            throws OpenpagesException
    {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);

        // The match is on the exact type name, so renaming the type in the model changes the
        // result.
        if ("SOXBusEntity".equals(objectType.getName())) {
        	return true;
        }
        else {
        	return false;
        }
    }
    
    /**
     * True only when the type's name is exactly "SOXMilestone". It uses the same summary lookup as
     * isBusinessEntity.
     */
    public static boolean isProjectMilestone(ContentTypeId objectTypeId, OpenpagesSession session)
    throws OpenpagesException
    {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);
    
        if ("SOXMilestone".equals(objectType.getName())) {
        	return true;
        }
        else {
        	return false;
        }
    }
    
    /**
     * True only when the type's name is exactly "ProjectActionItem".
     */
    public static boolean isProjectActionItem(ContentTypeId objectTypeId, OpenpagesSession session)
    throws OpenpagesException
    {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);
    
        if ("ProjectActionItem".equals(objectType.getName())) {
        	return true;
        }
        else {
        	return false;
        }
    }
    
    /**
     * True only when the type's name is exactly "SOXTask".
     */
    public static boolean isIssueActionItem(ContentTypeId objectTypeId, OpenpagesSession session)
    		throws OpenpagesException
    {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);

        if ("SOXTask".equals(objectType.getName())) {
        	return true;
        }
        else {
        	return false;
        }    	
    }

    /**
     * True only when the type's name is exactly "SOXSignature".
     */
    public static boolean isSignature(ContentTypeId objectTypeId, OpenpagesSession session)
            throws OpenpagesException
    {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);

        if ("SOXSignature".equals(objectType.getName())) {
        	return true;
        }
        else {
        	return false;
        }
    }

    /**
     * Function that returns the content type summary based on the name of the object
     *
     * @param objectTypeName
     * @param session OpenpagesSession
     * @return
     * @throws OpenpagesException
     */
    public static ContentTypeSummary getObjectTypeSummary(String objectTypeName, OpenpagesSession session)
            throws OpenpagesException {
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeName);

        return objectType;
    }

    /**
     * Function returns the content type summary for the given id, this function validates
     * the id for null
     *
     * @param objectTypeId
     * @param session OpenpagesSession
     * @return
     * @throws OpenpagesException
     */
    public static ContentTypeSummary getObjectTypeSummary(ContentTypeId objectTypeId, OpenpagesSession session)
            throws OpenpagesException
    {
    	// Only the id overload rejects null up front. The name overload passes its argument
    	// straight to the metadata service.
    	if (objectTypeId == null) {
    		throw new IllegalArgumentException("objectTypeId is null");
    	}

        MetaDataService metaService = session.getMetaDataService();
        ContentTypeSummary objectType = metaService.getContentTypeSummary(objectTypeId);

        return objectType;
    }

    /**
     * Function that returns the object type's ID based on the type name passed in
     *
     * @param objectTypeName
     * @param session OpenpagesSession
     * @return
     * @throws OpenpagesException
     */
    public static ContentTypeId getObjectTypeId(String objectTypeName, OpenpagesSession session)
    	throws OpenpagesException {
    	MetaDataService metaService = session.getMetaDataService();
    	ContentTypeId objectTypeId = metaService.getContentTypeId(objectTypeName);

    	return objectTypeId;
    }

    /**
     * Utility function that appends a new contentTypeId to an existing objectTypeIdPath
     *
     * @param existingIdPath
     * @param objectTypeId
     * @return
     */
    public static String appendToObjectTypeIdPath(String existingIdPath, ContentTypeId objectTypeId) {
    	// For path "10.20" and id 30 this gives "10.20.30".
    	String objectTypeIdPath = new StringBuilder(String.valueOf(existingIdPath)).append(".").append(String.valueOf(objectTypeId.getId())).toString();

    	return objectTypeIdPath;
    }

    /**
     * @param objectTypeId
     * @param associationType
     * @param session
     * @return
     * @throws OpenpagesException
     */
    public static List<ContentTypeId> getAssociatedObjectTypeIds(ContentTypeId objectTypeId, int associationType, OpenpagesSession session)
    throws OpenpagesException
    {
        // get the list of object types from the metadata service
        // if association type is child
        // else get parent
        MetaDataService metaService = session.getMetaDataService();
        ContentTypeAssociationMap map = metaService.getContentTypeAssociations();

        // Only 1 selects children. Any other value, not just 2, returns parents.
        if (ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType) {
            return map.getChildContentTypes(objectTypeId);
        }
        else {
            return map.getParentContentTypes(objectTypeId);
        }
    }

    /**
     * Returns object types involved in a security model
     *
     * @return
     */
    public static List<String> getObjectTypesInvolvedInSecurityModel() {
        // The registry value is a slash-separated list. For "A/B/C" the result is [C, B, A]. An
        // empty value yields a single empty string.
        String currentModelName = Registry.getStringValue("/OpenPages/Common/Security/Model", "");
        String[] objectTypes = currentModelName.split("/");
        List<String> roleTypes = new ArrayList<String>();
        int objectTypesLength = objectTypes.length;

        //making a temporary array list to maintain the order, where least restrictive role comes first
        for (int i = objectTypesLength-1; i >= 0; i-- ) {
            roleTypes.add(objectTypes[i]);
        }

        return roleTypes;
    }

    /**
     * Encapsulates all of the logic needed by the child / parent queries to assemble the proper options.
     * @param objectTypes the content type id list to be queried
     * @param associationType child / parent
     * @param reportingPeriodId the reporting period id scope
     * @param options the node list options
     * @param pageNumber page number to apply to paging options
     */
    public static void processNodeListOptions(List<ContentTypeId> objectTypes, int associationType,
                                              LabelId reportingPeriodId, NodeListOptions options, int pageNumber) {
        //set up paging options only if paging is enabled
        assemblePagingOptions(objectTypes, associationType, options, pageNumber);

        // include the client-side properties
        options.setIncludeCustomProperties(true);

        options.setShowLocks(true);//this is added to show lock read only content.

        // Set order, TopDown for children, BottomUp for parents
        if (associationType == ApplicationServiceConstants.ASSOCIATED_PARENTS) {
        	// Only 2 reads bottom-up. Every other association type reads top-down.
        	options.setBottomUp();
        }
        else {
        	options.setTopDown();
        }

        // Set labelId if reporting period is enabled
        if(reportingPeriodId != null) {
            // Without a label the query is not scoped to a reporting period.
            options.setLabelId(reportingPeriodId);
        }

        // Set the content types to fetch
        options.includeContentTypes((ArrayList) objectTypes);
    }

    /**
     * Encapsulates the pagination logic for list view screens.  The page size is read from the registry
     * and applied to each object type.
     * @param associatedObjectTypeIds the object type id list being queried
     * @param associationType child / parent
     * @param options the node list options
     * @param pageNumber page number to apply to paging options
     */
    private static void assemblePagingOptions(List<ContentTypeId> associatedObjectTypeIds,
                                              int associationType, NodeListOptions options, int pageNumber) {
        // only node based paging (mode 3) needs per-type paging options
        if(options.getPagingMode() != 3) {
            return;
        }

        Iterator<ContentTypeId> iterator = associatedObjectTypeIds.iterator();
        while(iterator.hasNext()) {
            ContentTypeId contentTypeId = iterator.next();
            // We will use pagesize for each object type in the associatedObjectTypeIds list passed to this method
            int pageSize = Registry.getIntValue("/OpenPages/Applications/GRCM/List View/Page Size", 5);
            ObjectTypePagingOptions pagingOptions = new ObjectTypePagingOptions(contentTypeId,
                        pageNumber, pageSize, associationType);
            options.addObjectTypePagingOptions(pagingOptions);

        }
    }
  
    /**
     * Returns object types for the given Role Type category name
     *
     * @param category
     * @param session
     * @return
     */
    public static List<String> filterCategoryObjectTypes(String category, OpenpagesSession session) throws Exception {
    	
    	MetaDataService metadataService = session.getMetaDataService();
    	ContentType contentType = metadataService.getContentType(category);
    	// Related types are taken from the "SOX Current" hierarchy with relation type 1.
    	HierarchyTypeId hierTypeId = metadataService.getHierarchyType("SOX Current").getHierarchyTypeId(); 
    	int type = 1;
    	List<ContentType> childTypes = metadataService.getRelatedContentTypes(hierTypeId,
    				contentType.getContentTypeId(), type, true);
        	List<ContentType> allTypes = new ArrayList<ContentType>();
        	// The category type itself goes first, so it heads the returned list.
        	allTypes.add(contentType);
        	allTypes.addAll(childTypes);
        	List<String> objectTypeNamesForRoleType = new ArrayList<String>();
        	for (ContentType relatedContentType : allTypes) {
        		// Names already present are skipped, so the list stays unique and keeps first-seen
        		// order.
        		if (!objectTypeNamesForRoleType.contains(relatedContentType.getName())) {	                 	
        			objectTypeNamesForRoleType.add(relatedContentType.getName());
        		}
        	}
    	
    	return objectTypeNamesForRoleType;
    } 

    /**
     * For a given parentId and association type, returns all enabled associated object types
     * @param objectTypeId
     * @param associationType
     * @param session
     * @return
     * @throws OpenpagesException
     */
    public static List<ContentTypeId> getEnabledAssociatedObjectTypeIds(ContentTypeId objectTypeId, int associationType, OpenpagesSession session)
    	throws OpenpagesException
    {
    	List<ContentTypeId> enabledTypes = new ArrayList<ContentTypeId>();
    	MetaDataService metaService = session.getMetaDataService();
    	ContentTypeAssociationMap map = metaService.getContentTypeAssociations();
    	List<ContentTypeAssociation> contentTypeAssociations = null;

        // As in getAssociatedObjectTypeIds, only 1 means children and any other value means
        // parents.
        if (ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType) {
        	contentTypeAssociations = map.getChildContentTypeRules(objectTypeId);
        }
        else {
        	contentTypeAssociations = map.getParentContentTypeRules(objectTypeId);
        }

        // When there are no rules, an empty list is returned rather than null.
        if(contentTypeAssociations != null) {
        	Iterator<ContentTypeAssociation> associationsIter = contentTypeAssociations.iterator();
        	while(associationsIter.hasNext()) {
        		ContentTypeAssociation assoc = associationsIter.next();
        		// Only associations whose getIsSupported() is 1 are kept.
        		if(assoc.getIsSupported() == 1) {
        			if(ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType) {
            			// For children the child side of the rule is collected. For parents the
            			// parent side is collected.
            			enabledTypes.add(assoc.getChildId());
            		} else {
            			enabledTypes.add(assoc.getParentId());
            		}
        		}
        	}
        }

    	return enabledTypes;
    }

    /**
     * For a given parentId and association type, returns all enabled associated object types, but not for reference types
     * @param objectTypeId
     * @param associationType
     * @param session
     * @return
     * @throws OpenpagesException
     */
    public static List<ContentTypeId> getEnabledNonRefAssociatedObjectTypeIds(ContentTypeId objectTypeId, int associationType, OpenpagesSession session)
    	throws OpenpagesException
    {
    	List<ContentTypeId> enabledTypes = new ArrayList<ContentTypeId>();
    	MetaDataService metaService = session.getMetaDataService();
    	ContentTypeAssociationMap map = metaService.getContentTypeAssociations();
    	List<ContentTypeAssociation> contentTypeAssociations = null; 

        if (ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType) {
        	contentTypeAssociations = map.getChildContentTypeRules(objectTypeId);
        }
        else {
        	contentTypeAssociations = map.getParentContentTypeRules(objectTypeId);
        }

        // An empty list is returned rather than null when no rules exist.
        if(contentTypeAssociations == null) {
        	return enabledTypes;
        }

        Iterator<ContentTypeAssociation> associationsIter = contentTypeAssociations.iterator();
        while(associationsIter.hasNext()) {
        	ContentTypeAssociation assoc = associationsIter.next();
        	// association type 3 is a reference association
        	if(assoc.getIsSupported() == 1 && assoc.getType() != 3) {
        		if(ApplicationServiceConstants.ASSOCIATED_CHILDREN == associationType) {
        			enabledTypes.add(assoc.getChildId());
        		} else {
        			enabledTypes.add(assoc.getParentId());
        		}
        	}
        }

    	return enabledTypes;
    }

    /**
     * Utility to determine if the object type is or is derived from the "master" object type.
     * @param objectTypeId the object to be queried
     * @param session the api session
     * @return true/false
     * @throws OpenpagesException
     */
    public static boolean isMasterObjectType(ContentTypeId objectTypeId, OpenpagesSession session)
        throws OpenpagesException {
        // The session is not consulted. The result comes from the inherited isMaster.
        return isMaster(objectTypeId);
    }
}
