package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.apps.service.util.ObjectTypeParameters;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationId;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileExtension;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * This class contains methods to interact with object types.
 *
 */
public class ObjectTypeUtil {

	/** Default value for object type creation mode. */
	public static String DEFAULT_OBJECT_TYPE_MODE_SETTING = "Configuration/Advanced Object Type Management";

	/** The name of the document root folder. */
	private static final String DOCUMENT_ROOT_DIR = "/_op_sox_documents";
	
	/** The name of the document folder. */
	public static final String DOCUMENT_DIR = DOCUMENT_ROOT_DIR + "/Files and Forms";

    /** The name of the secondary compliance root folder. */
    private static final String SECONDARY_COMPLIANCE_DIR = "/_op_sox/Project/Default";

    /** The name of the compliance root folder. */
    private static final String COMPLIANCE_DIR = SECONDARY_COMPLIANCE_DIR + "/ICDocumentation";

	/**
	 * Ends in a slash because callers append the object type name directly.
	 */
	private static final String AUTO_NAMING_SETTING = "/OpenPages/Applications/GRCM/Auto Naming/";
	
    /**
     * Ends in a slash because the object type name is appended directly.
     */
    private static final String PERMISSION_SETTING = "/OpenPages/Applications/GRCM/Signature/Permission/";
	private static final String AUTO_NAMED = "Auto-Named";

	private static final String CAN_BE_EDITED = "Can be Edited";

	private static final String NEW_OBJECT = "New Object";

	private static final String COPIED_OBJECT = "Copied Object";

	private static final String FORMAT = "Format";
	private static final String DEFAULT_PARENT_NAME = "Default Parent Name";
	/**
	 * Written as the default "Format" value for every new type by setAutoNamedSettings.
	 */
	private static final String DEFUALT_FORMAT="%P;_OBJTYPE_%N4;";

	/** The object type relationship name of the "Association".*/
	public static final String CONTENT_TYPE_RELATIONSHIP_TYPE_ASSOCIATION = "Association";

	/** The object type relationship name of the "Reference".*/
	public static final String CONTENT_TYPE_RELATIONSHIP_TYPE_REFERENCE = "Reference";

	/** The object type relationship name of the "Attachment".*/
	public static final String CONTENT_TYPE_RELATIONSHIP_TYPE_ATTACHMENT = "Attachment";

	/** The object type category of the "Compliance". */
    private static final String CATEGORY_COMPLIANCE = "Compliance";

    /** The object type category of the "Secondary Compliance". */
    private static final String CATEGORY_SECONDARY_COMPLIANCE = "Secondary Compliance";

    /** The object type category of the "Custom Form". */
	private static final String CATEGORY_CUSTOM_FORM = "Custom Form";

    /** The object type category of the "Viz Diagram". */
    private static final String CATEGORY_VIZ_DIAGRAM = "Viz Diagram";

    private static final String FORWARD_SLASH = "/";
    
    private static final String BLANK = "";

	/** The valid object type categories. */
    private static final int[] CATEGORIES = {
        12,
        20,
        16,
        24
    };
    
    /** The name of the form based type. */
    private static final String FORM_BASED = "FormBased";

    /** The name of the JSP based type. */
    private static final String JSP_BASED = "JSPBased";
    
    /** The valid object types. */
    private static final int[] TYPES = {
        2,
        3
    };

	/** The name of the multi-versionable setting. */
	public static final String ISMULTIVERSIONABLE = "isMultiVersionable";
	
	/** The name of the IS_FTS_ENABLED registry setting. */
	public static final String IS_FTS_ENABLED = "isFtsEnabled";

	/** The name of the IS_FTS_ACTIVE registry setting. */
	public static final String IS_FTS_ACTIVE = "isFtsActive";
	
	/** Use this Constant to intialise 0 ,this flag means OFF. */
	public final static int CONSTANT_IS_DISABLED = 0;

	/** Use this Constant to intialise 1 ,this flag means ON. */
	public final static int CONSTANT_IS_ENABLED = 1;

	/** The fileType text . */
	public static final String FILETYPE_TEXT = "txt (text/plain)";
	
	/** The constant associated string for object relation set name */
	public static String CONTENT_TYPE_RELATION_SET_NAME = "SOX Extended Object Model";
	
    /** The child relationship type text . */
    public static final String CHILD = "child";

    /** The parent relationship type text . */
    public static final String PARENT = "parent";
    
    /**
     * Gets the documents folder.
     * @param request The servlet request.
     * @return The root folder details.
     * @throws Exception If the document folder cannot be returned. 
     */
    public static ResourceSummary getDocumentFolder(HttpServletRequest request)
            throws Exception {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        return repositoryService.getResourceSummary(DOCUMENT_DIR);
    }

    /**
     * Gets the root documents folder.
     * @param request The servlet request.
     * @return The object implementing the root folder details.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws AccessDeniedException
     */
    public static ResourceSummary getRootDocumentFolder(HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException, ResourceNotFoundException,
                AccessDeniedException {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        return repositoryService.getResourceSummary(DOCUMENT_ROOT_DIR);
    }

    /**
     * Gets the root documents folder identifier.
     * @param request The servlet request.
     * @return The identifier for the root folder details.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws AccessDeniedException
     */
    public static ResourceId getRootDocumentFolderId(HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException, ResourceNotFoundException,
                AccessDeniedException {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        return repositoryService.getResourceId(DOCUMENT_ROOT_DIR);
    }

    /**
     * Gets the root folder for the object type. Every object type uses
     * the documents folder; nothing is created.
     * @param category The category identifier of the object type. 
     * @param objectType The object type.
     * @param request The servlet request.
     * @return The root folder.
     * @throws Exception If the root folder cannot be returned. 
     */
    public static ResourceId createRootFolder(int category, ContentType objectType, HttpServletRequest request)
            throws Exception {
        ResourceId rootFolderId = null;
        ResourceId resourceFolderId = null;
        // Category and object type are not read. The result is the id of "/_op_sox_documents/Files
        // and Forms".
        resourceFolderId = getDocumentFolder(request).getResourceId();
        rootFolderId = resourceFolderId;
        return rootFolderId;
    }

    /**
     * Checks whether the category is the compliance or the secondary compliance category.
     * @param category The category identifier.
     * @return True if the category is valid, false if not.
     */
    public static boolean isValidCategory(int category) {
        // Only 12 (Compliance) and 20 (Secondary Compliance) pass. 16 and 24 are returned by
        // getCategories but fail this check.
        if (category != 12 && category != 20) {
            return false;
        }
        return true;
    }

       /**
     * Assembles the file type name. The name is the file
     * extension with the mime type enclosed in parentheses.
     *
     * @param fileType The file type.
     * @param mime The mime type.
     * @param extension The file extenstion.
     */
    public static void assembleFileTypeName(FileType fileType, String mime,String extension) {
        // Example: extension "txt" and mime "text/plain" give "txt(text/plain)".
        StringBuffer name = new StringBuffer(extension);
        name.append("(");
        name.append(mime);
        name.append(")");
        fileType.setName(name.toString());
    }

    /**
     * Checks whether the bundle type has at least one property type.
     * @param bundleTypeId The bundle type identifier.
     * @param request The servlet request.
     * @return True if the bundle type has one field definition, false if not.
     * @throws Exception If the field definidtions cannot be retrieved for
     * the bundle type.
     */
    public static boolean checkFieldDefintions(BundleTypeId bundleTypeId, HttpServletRequest request)
            throws Exception {
        
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        BundleType bundleType = metadataService.getBundleType(bundleTypeId);
        List<PropertyType> propertyTypes = bundleType.getPropertyTypes();

        // True as soon as the bundle type has one property type.
        if (propertyTypes.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Checks an object type for at least one field group.
     * @param contentTypeId The object type identifier.
     * @param request The servlet request.
     * @return True if the object type has a field group, false otherwise.
     * @throws Exception If the field groups for the object type cannot be queried.
     */
    public static boolean checkFieldGroups(ContentTypeId contentTypeId, HttpServletRequest request)
            throws Exception {

        MetaDataService metadataService = HttpContext.getMetadataService(request);
        ContentType contentType = metadataService.getContentType(contentTypeId);
        List<BundleType> fieldGroups = contentType.getBundleTypes();

        // True as soon as the object type has one field group.
        if (fieldGroups.size() == 0) {
            return false;
        }

        return true;
    }

	/**
	 * Retrieves the name of the associated object type.
	 * @param treeNode The object type association tree node.
	 * @param request The servlet request.
	 * @return The object type name.
	 * @throws Exception If an error occurs in retrieving the object type information.
	 */
	public static String getAssociatedContentTypeName(TreeNode treeNode, HttpServletRequest request)
	        throws Exception {

	    // The default is the node's own name. For ObjectTreeNode nodes named
	    // "associatedContentType" or "parentContentType", it is replaced by the child's or
	    // parent's type name. This requires the node object to be a ContentTypeAssociation.
	    String nodeName = treeNode.getNodeName();
	    if (treeNode instanceof ObjectTreeNode) {
	        ObjectTreeNode ctaTreeNode = (ObjectTreeNode)treeNode;
	        ContentTypeAssociation contentTypeAssociation
	            = (ContentTypeAssociation)ctaTreeNode.getObject();
	        MetaDataService metadataService = HttpContext.getMetadataService(request);
	        if (ctaTreeNode.getNodeName().equals("associatedContentType")) {
	            nodeName
	                = metadataService.getContentType(contentTypeAssociation.getChildId()).getName();
	        }
	        if (ctaTreeNode.getNodeName().equals("parentContentType")) {
	            nodeName = metadataService.getContentType(contentTypeAssociation.getParentId()).getName();
	        }
	    }

	    return nodeName;
	}

	/**
	 * Retrieves all associated bundle types for a specific content type.
     * @param objectType The object type.
     * @param request The servlet request.
     * @return The associated bundle types.
	 * @throws Exception If the bundle types cannot be retrieved.
	 */
	public static List<BundleType> getBundleTypes(ContentType objectType, HttpServletRequest request)
	        throws Exception {

	    ContentTypeId objectTypeId = objectType.getContentTypeId();
		MetaDataService metadataService = HttpContext.getMetadataService(request);
		return metadataService.getAssociatedBundleTypeList(objectTypeId);
	}

    /**
     * Deletes content type bundles.
     * @param objectType The object type.
     * @param bundleTypeInts The bundle types.
     * @param request The servlet request.
     * 
     * @throws Exception If the bundle types cannot be removed.
     */
    public static void deleteBundleType(ContentType objectType, List<BundleTypeId> bundleTypeInts,
            HttpServletRequest request) throws Exception {
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        // The object type's list is changed in place and then set back before the update call.
        List<BundleType> selectedBundleTypes = objectType.getBundleTypes();
        List<BundleType> associatedBundleTypes = getBundleTypes(request, bundleTypeInts);
        // removeAll compares with equals, so the freshly fetched BundleType instances must equal
        // those held by the object type. Ids that are not associated are ignored.
        selectedBundleTypes.removeAll(associatedBundleTypes);
        // The cast requires getBundleTypes to return an ArrayList.
        objectType.setBundleTypes((ArrayList<BundleType>)selectedBundleTypes);
        metadataService.updateContentType(objectType);
    }

    /**
     * Associates the bundle types (field group) selected from grid to the object type.
     * @param objectType The object type.
     * @param bundleTypesToAssociate The bundle types to associate to the object type.
     * @param request The servlet request.
     * @return The object type with the associations.
     */
    public static ContentType updateContentType(ContentType objectType, List<BundleType> bundleTypesToAssociate,
            HttpServletRequest request) throws Exception {
        List<BundleType> selectedBundleTypes = objectType.getBundleTypes();        
        Iterator<BundleType> allSelectedBundleTypesItr = bundleTypesToAssociate.iterator(); 
        while (allSelectedBundleTypesItr.hasNext()) {
            BundleType bundleType = allSelectedBundleTypesItr.next(); 
            // Each added item becomes part of the list, so repeats inside bundleTypesToAssociate
            // are also added once.
            if (!selectedBundleTypes.contains(bundleType)) {  //avoid duplicates
                selectedBundleTypes.add(bundleType);
            }
        }

        //Now update all the selected bundle types
        objectType.setBundleTypes((ArrayList<BundleType>)selectedBundleTypes);
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        return metadataService.updateContentType(objectType);
    }

    /**
     * Gets bundle types for object.
     * @param request The servlet request.
     * @param bundleTypeIds The bundle type identifiers.
     * @return List of bundle types for an object.
     * @throws Exception If the bundle types cannot be retrieved 
     * for the object type.
     */
    public static List<BundleType> getBundleTypes(HttpServletRequest request, List<BundleTypeId> bundleTypeIds)
            throws Exception {
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        List<BundleType> bundleTypes = new ArrayList<BundleType>();
        for (BundleTypeId bundleTypeId : bundleTypeIds) {
            BundleType bundleType = metadataService.getBundleType(bundleTypeId);
            bundleTypes.add(bundleType);
        }
        
        return bundleTypes;
    }
    
    /**
     * Method to get file types from the file type ids.    
     * @param request The servlet request.
     * @param fileTypeIds The file type identifiers. 
     * @return The file types.
     * @throws Exception If an error occurs.
     */
    public static List<FileType> getFileTypes(HttpServletRequest request, List<FileTypeId> fileTypeIds)
            throws Exception {
        List<FileType> fileTypes = new ArrayList<FileType>();       
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        for (FileTypeId fileTypeId : fileTypeIds) {
            FileType fileType = metadataService.getFileType(fileTypeId);
            fileTypes.add(fileType);
        }
       
        return fileTypes;
    }

	/**
	 * Deletes the file types from the object type.
     * @param objectType The object type.
     * @param toRemoveIds The identifiers of the file types to remove.
     * @param request The servlet request.
	 * @throws Exception If the file types cannot be disassociated 
     * from the object type.
	 */
	public static void deleteFileTypes(ContentType objectType, List<FileTypeId> toRemoveIds,
	        HttpServletRequest request) throws Exception {

        List<FileType> associatedFileTypes = objectType.getFileTypes(); 
        List<FileType> fileTypesToRemove = getFileTypes(request, toRemoveIds);
        // removeAll compares with equals, so the fetched FileType instances must equal the
        // associated ones. Ids that are not associated change nothing.
        associatedFileTypes.removeAll(fileTypesToRemove);
        objectType.setFileTypes((ArrayList<FileType>)associatedFileTypes);
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        metadataService.updateContentType(objectType);
	}

    /**
     * Adds the selected file types to the object type, skipping those
     * already associated, and updates the object type.
     *
     * @param objectType The object type that is associated to the file type.
     * @param allSelectedFileTypes The file types to associate to the object type.
     * @param request The servlet request.
     */
    public static void updateFileTypes(ContentType objectType, 
            List allSelectedFileTypes, HttpServletRequest request)
            throws Exception {
        
        ArrayList<FileType> associatedFileTypes = objectType.getFileTypes();
        int allSelectedFileTypesSize = allSelectedFileTypes.size();
        for (int i=0; i < allSelectedFileTypesSize; i++) {
            FileType selectedFileType = (FileType) allSelectedFileTypes.get(i);
            // The contains check also collapses repeats within the selection. Elements of the raw
            // list must be FileType, or the cast throws.
            if (!associatedFileTypes.contains(selectedFileType)) { // avoid duplicates
                associatedFileTypes.add(selectedFileType);
            }
        }

        objectType.setFileTypes(associatedFileTypes);
        objectType = (ContentType)objectType.clone();
        // Now update the object type
        MetaDataService metaService = HttpContext.getMetadataService(request);
        metaService.updateContentType(objectType);
    }
    
	/**
	 * Updates the search indexing flag of the selected file types.
     * @param objectType The object type.
     * @param allSelectedFileTypes The file types.
     * @param request The servlet request.
     * @param isIndexForSearch True if the file types should be indexed for search, false if not.
	 * @throws Exception If the file types cannot be updated.
	 */
    public static void updateFileTypesForSearch(ContentType objectType,
            List<FileType> allSelectedFileTypes, HttpServletRequest request,
            boolean isIndexForSearch) throws Exception {

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ArrayList<FileTypeSummary> associatedFileTypes = objectType.getFileTypes();
        int allSelectedFileTypesSize = allSelectedFileTypes.size();

        for (int i = 0; i < allSelectedFileTypesSize; i++) {
            // The flag is set on a clone and persisted with updateFileType, one service call per
            // selected file type.
            FileType selectedFileType = (FileType) allSelectedFileTypes.get(i).clone();
            //update the selected file type with the "isSearchEnabled" value
            selectedFileType.setIsSearchEnabled(isIndexForSearch);
            metaDataService.updateFileType(selectedFileType);
            //now update the associated list too
            long selectedfileId = selectedFileType.getFileTypeId().getId();
            // The object type's list is matched by numeric id and updated in place. The object
            // type itself is not saved by this method.
            for (int j = 0; j < associatedFileTypes.size(); j++) {
                long tempFileId = associatedFileTypes.get(j).getObjectId().getId();
                if (selectedfileId == tempFileId) {
                    associatedFileTypes.get(j).setIsSearchEnabled(isIndexForSearch);
                    break;
                }
            }
        }
    }
    
    
	/**
	 * Validates that an uploaded file has an authorized filetype.
     * @param contentTypeId The content type identifier.
     * @param fileName The uploaded file name.
     * @param request The servlet request.
	 * @return True if the file type is valid, false if not.
	 * @throws Exception If the filetype cannot be validated.
	 */
	public static boolean isValidFileExtension(ContentTypeId contentTypeId,
            String fileName, HttpServletRequest request) throws Exception {
	    MetaDataService metaService = HttpContext.getMetadataService(request);
	    ContentType objectType = metaService.getContentType(contentTypeId);
        List<FileType> fileTypes = objectType.getFileTypes();
        boolean isValidExtension = false;
        Iterator<FileType> fileTypesItr = fileTypes.iterator();
        while (fileTypesItr.hasNext()) {
            FileTypeSummary fileType = (FileTypeSummary)fileTypesItr.next();
            // Matching uses String.endsWith on "." plus the extension, which is case-sensitive.
            // With extension "pdf", "report.pdf" passes, while "report.PDF" and "reportpdf" do
            // not. "a.tar.gz" passes for "gz". An object type with no file types gives false.
            if (fileName.endsWith(".".concat(fileType.getFileExtension()))) {
                isValidExtension = true;
                break;
            }
        }

        return isValidExtension;
    }

    /**
     * Deletes the object types.
     *
     * @param request The servlet request.
     * @param contentTypeIds The object type identifiers.
     * @throws Exception If the object types cannot be deleted.
     */
    public static void deleteContentTypes(HttpServletRequest request, List<ContentTypeId> contentTypeIds)
            throws Exception {

    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	metaDataService.deleteContentTypes((ArrayList<ContentTypeId>)contentTypeIds);
    }

	/**
     * Determines if the object type is a custom form object type.
     * @param objectType The object type to check.
     * @param request The servlet request.
     * @return True if the object type is custom form object type, false if not.
     * @throws Exception If the object type cannot be checked.
     */
    public static final boolean isCustomForm(ContentType objectType,
            HttpServletRequest request) throws Exception {
        // Custom forms here are the types listed under association type 2 in the map. The overload
        // taking a ContentTypeId tests category 16 instead.
        boolean result = false;
        List<ContentTypeId> customFormContentTypeIds = 
            getCustomFormContentTypeIds(request);
        if (customFormContentTypeIds.contains(objectType.getContentTypeId())) {
			result = true;
		}
        return result;
    }

    /**
     * Gets the custom form content type identifiers.
     * @param request The servlet request.
     * @return List of custom form object type identifiers.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static List<ContentTypeId> getCustomFormContentTypeIds(HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ContentTypeAssociationMap contentTypeAssociationMap = 
            metaDataService.getContentTypeAssociations();

        return contentTypeAssociationMap.getContentTypes(2);
	}

	/**
	 * Gets all content types from the metadata.
	 * @param request The servlet request.
	 * @return The content types.
	 * @throws Exception If the content types cannot be retrieved.
	 */
	public static List<ContentType> getContentTypes(HttpServletRequest request)
            throws Exception {

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		List<ContentTypeSummary> contentTypes = metaDataService.getContentTypeList();
		List<ContentType> allContentTypeList = new ArrayList<ContentType>();
		ContentType contentType;
		Iterator<ContentTypeSummary> iterator = contentTypes.iterator();
		while (iterator.hasNext()) {
			ContentTypeSummary contentTypeSummary = iterator.next();
            // One getContentType call per summary, looked up by name.
            String itemName = contentTypeSummary.getName();
			contentType = metaDataService.getContentType(
                    itemName);
			allContentTypeList.add(contentType);
		}

		return allContentTypeList;
	}

    /**
     * Queries the metadata for a content type.
     * @param request The servlet request.
     * @param contentTypeId The content type identifier.
     * @return The object type.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ContentTypeNotFoundException
     */
    public static ContentType getContentType(HttpServletRequest request,
            ContentTypeId contentTypeId) throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        return metaDataService.getContentType(contentTypeId);
    }

    /**
     * Gets a list of file types in the repository.  
     *
     * @param request The servlet request.
     * @return The file types in the repository.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ContentTypeNotFoundException
     */
    public static ArrayList getFileTypeList(HttpServletRequest request)
    	throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	return metaDataService.getFileTypeList();
    }

    /**
     * Gets the root folder path of a content type.
     * @param contentTypeId The content type identifier.
     * @param request The servlet request.
     * @return the root folder path of the content type.
     * @throws Exception If the root folder path cannot be returned.
     */
    public static String getContentTypeRootFolderPath(ContentTypeId contentTypeId, HttpServletRequest request)
            throws Exception {
        
    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	ContentTypeSummary typeSummary = metaDataService.getContentTypeSummary(contentTypeId);
    	return typeSummary.getRootFolderPath();
    }

	/**
	 * Gets an existing object type association.
     * @param request The servlet request.
     * @param ctAssociationId The content type association identifier.
     * @param contentTypeId The object type identifier of the parent.
	 * @return The object type association.
	 * @throws OpenpagesException If the associations cannot be retrieved.
	 * @throws IllegalStateException If the association is not found.
	 */
    public static ContentTypeAssociation getAssociationObject(HttpServletRequest request,
            ContentTypeAssociationId ctAssociationId, ContentTypeId contentTypeId)
            throws OpenpagesException {
		ContentTypeAssociation objectTypeAssociation = null;
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentTypeAssociationMap contentTypeAssocMap = metaDataService.getContentTypeAssociations();
		// Children are listed across all relationship types, but only type 1 and type 3 records
		// are compared below. A type 2 id never matches.
		List<ContentTypeId> childObjectTypeIDS = contentTypeAssocMap.getChildContentTypes(contentTypeId);
        for (int i=0; i < childObjectTypeIDS.size(); i++) {
            ContentTypeId childObjectTypeId = childObjectTypeIDS.get(i);
            ContentTypeAssociation objectTypeAssocAssociationType = 
                contentTypeAssocMap.getContentTypeAssociation(contentTypeId, childObjectTypeId, 1);
            ContentTypeAssociation objectTypeAssocReferenceType = 
                contentTypeAssocMap.getContentTypeAssociation(contentTypeId, childObjectTypeId, 3);
            // For each child, the association record is checked before the reference record, and
            // the first id match ends the search.
            if (objectTypeAssocAssociationType != null 
                	&& getAssociationId(objectTypeAssocAssociationType) == ctAssociationId.getId()) {
            	objectTypeAssociation = objectTypeAssocAssociationType;
            	break;
            } else if (objectTypeAssocReferenceType != null && 
            		getAssociationId(objectTypeAssocReferenceType) == ctAssociationId.getId()) {
            	objectTypeAssociation = objectTypeAssocReferenceType;
            	break;
            }
        }

        // A missing id raises IllegalStateException with the localized message rather than
        // returning null.
        if (objectTypeAssociation == null) {
            String message = RequestUtil.getMessage(request, "com.exception.contentType.assoc.not.found");
            throw new IllegalStateException(message);
        }

        return objectTypeAssociation;
    }
    
    /*
     * Utility method for fetching ContentTypeAssociationInfo
     */
    private static ContentTypeAssociation getContentTypeAssociationDetails(String nodeType, 
            HttpServletRequest request) {
        
        TreeContext typeAssociateTreeContext 
        	= HttpContext.getTreeContextFromMap(nodeType, request);
        // Falls back to the request's current tree context when none is registered for nodeType.
        if (typeAssociateTreeContext == null) {
            typeAssociateTreeContext = HttpContext.getTreeContext(request);
        }
        TreeNode currentNode = typeAssociateTreeContext.getCurrentTreeNode();
        ContentTypeAssociation contentTypeAssoc  = null;
        // The current node must be an ObjectTreeNode holding a ContentTypeAssociation; otherwise
        // the casts throw ClassCastException.
        contentTypeAssoc = (ContentTypeAssociation)(((ObjectTreeNode) currentNode).getObject());
        return contentTypeAssoc;
    }
    
    /**
	 * Gets the other structure based relationship between the same parent and child:
	 * the reference for an association and the association for a reference.
     * @param contentTypeAssociation The object type association.
	 * @param request The servlet request.
	 * @return The other object type association, or null.
	 * @throws Exception If the object type association cannot be returned.
	 */
	public static ContentTypeAssociation getOtherAssociationObject(
            ContentTypeAssociation contentTypeAssociation, HttpServletRequest request)
            throws Exception {
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentTypeAssociationMap associationMap = metaDataService.getContentTypeAssociations();
		ContentTypeAssociation associationRelationship =
		    associationMap.getContentTypeAssociation(
                            contentTypeAssociation.getParentId(),
                            contentTypeAssociation.getChildId(),
                            1);
		ContentTypeAssociation referenceRelationship = 
		    associationMap.getContentTypeAssociation(
                            contentTypeAssociation.getParentId(),
                            contentTypeAssociation.getChildId(),
                            3);

		// Type 1 maps to its type 3 counterpart and type 3 maps to type 1. Any other type, such as
		// 2, yields null. Both lookups run before the type is tested. The counterpart is also null
		// when no such record exists.
		if (contentTypeAssociation.getType() == 1) {
            return referenceRelationship;
		}
	    if (contentTypeAssociation.getType() == 3) {
            return associationRelationship;
		}

    	return null;
	}

	/**
	 *
	 * Prepares notselected custom forms
	 *
	 * @param associationsListActionForm the <code>AssociationsListActionForm</code>
	 * @param request The servlet request.
	 * @return AssociationsListActionForm the <code>AssociationsListActionForm</code>
	 * @exception Exception if any error occurs
	 */
	public static AssociationsListActionForm includeNotIncludedCustomForms(
			AssociationsListActionForm associationsListActionForm,
			HttpServletRequest request) throws Exception {
    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	List contentTypesList;
    	contentTypesList = metaDataService.getContentTypeList();
    	List<ContentTypeId> customFormsAssetTypes = new ArrayList<ContentTypeId>();
    	ContentTypeSummary contentTypeSummary;
    	int contentTypesSize = contentTypesList.size();
    	for (int i=0; i<contentTypesSize; i++) {
    		contentTypeSummary = (ContentTypeSummary)contentTypesList.get(i);
    		// Category 16 is the Custom Form category in getCategory.
    		if (contentTypeSummary.getCategoryId() == 16) {
    			customFormsAssetTypes.add(contentTypeSummary.getContentTypeId());
    		}
    	}

    	// Drop the custom forms that are already associated
    	List contentTypeAssociations
    		= associationsListActionForm.getObjectSummaryActionForms();
    	ContentTypeAssociation contentTypeAssoc;
		int contentTypeAssociationsSize = contentTypeAssociations.size();
    	for(int i=0; i < contentTypeAssociationsSize; i++) {
    		ContentTypeAssociationDetailForm detailForm
    			= (ContentTypeAssociationDetailForm)contentTypeAssociations.get(i);
    		contentTypeAssoc = detailForm.getGenericObject();
      		// Children already associated are dropped, leaving forms not yet attached. Associated
      		// children that are not custom forms are skipped by the contains test.
      		if (customFormsAssetTypes.contains(contentTypeAssoc.getChildId())) {
				customFormsAssetTypes.remove(contentTypeAssoc.getChildId());
			}
    	}

    	int formsSize = customFormsAssetTypes.size();
    	List<ContentTypeSummaryForm> customForms = new ArrayList<ContentTypeSummaryForm>();
    	for (int j=0; j<formsSize ; j++) {
    		ContentTypeId contentTypeId = customFormsAssetTypes.get(j);
    		contentTypeSummary = metaDataService.getContentTypeSummary(contentTypeId);
    		ContentTypeSummaryForm objectTypeForm
                    = new ContentTypeSummaryForm(contentTypeSummary);
    		customForms.add(objectTypeForm);
    	}
 
    	// The form's list is replaced with summaries of the remaining candidates, and the same
    	// form object is returned.
    	associationsListActionForm.setObjectSummaryActionForms(customForms);
	    return associationsListActionForm;
	}

    /**
     * Associates custom forms to parent object type. 
     *
     * @param customFormContentTypeIds The identifiers of the custom forms.
     * @param parentObjectTypeIdStr The object type identifier of the parent.
     * @param request The servlet request.
     * @throws Exception If the forms cannot be associated to the object type.
     */
    public static void associateCustomForms(ArrayList customFormContentTypeIds, String parentObjectTypeIdStr,
        HttpServletRequest request) throws Exception {
        
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ArrayList<ContentTypeAssociation> newAssociationsList = new ArrayList<ContentTypeAssociation>();
        ContentTypeAssociation contentTypeAssocObj  = null;
        ContentTypeId childContentTypeId;
        ContentTypeId parentContentTypeId;

        int contentTypesSize = customFormContentTypeIds.size();
        for (int i=0; i<contentTypesSize; i++) {
            childContentTypeId = (ContentTypeId)customFormContentTypeIds.get(i);
            // Parsed with Long.parseLong inside the loop. A non-numeric string throws
            // NumberFormatException before anything is saved.
            parentContentTypeId = new ContentTypeId(Long.parseLong(parentObjectTypeIdStr));

            // Relationship type 1
            contentTypeAssocObj = new ContentTypeAssociation(parentContentTypeId, childContentTypeId,
                    CONTENT_TYPE_RELATION_SET_NAME,
                    1,
                    1);
            newAssociationsList.add(contentTypeAssocObj);
    
            // Relationship type 2
            contentTypeAssocObj = new ContentTypeAssociation(parentContentTypeId, childContentTypeId,
                    CONTENT_TYPE_RELATION_SET_NAME,
                    2,
                    1);
            newAssociationsList.add(contentTypeAssocObj);
      }

        // Each custom form gets two records, types 1 and 2, for the same parent, all written in
        // one call. An empty id list saves an empty list.
        metaDataService.setContentTypeAssociations(newAssociationsList);
    }

	/**
     * Gets a existing object type association.
     * @param ctAssociationId The content type association identifier.
     * @param childContentTypeId The object type identifier of the child.
     * @param request The servlet request.
     * @return The object type association.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static ContentTypeAssociation getParentAssociationObject(
            ContentTypeAssociationId ctAssociationId,
            ContentTypeId childContentTypeId, HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException {
		ContentTypeAssociation objectTypeAssociation = null;
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentTypeAssociationMap objectTypeAssocMap
            = metaDataService.getContentTypeAssociations();
		List parentContentTypeIDS
            = objectTypeAssocMap.getParentContentTypes(childContentTypeId);

        int parentContentTypesSize = parentContentTypeIDS.size();
        for (int i=0; i<parentContentTypesSize; i++ ) {
            ContentTypeId parentObjectTypeId = (ContentTypeId)parentContentTypeIDS.get(i);
            ContentTypeAssociation objectTypeAssocAssociationType =
                objectTypeAssocMap.getContentTypeAssociation(
                        parentObjectTypeId, childContentTypeId,
                        1);

            ContentTypeAssociation objectTypeAssocReferenceType =
                objectTypeAssocMap.getContentTypeAssociation(
                        parentObjectTypeId, childContentTypeId,
                        3);

            // Same order as getAssociationObject: for each parent, the association record comes
            // before the reference record, and the first id match wins.
            if (objectTypeAssocAssociationType != null && 
                getAssociationId(objectTypeAssocAssociationType)
                        == ctAssociationId.getId()) {
            	objectTypeAssociation = objectTypeAssocAssociationType;
            	break;
            } else if (objectTypeAssocReferenceType != null && 
            		getAssociationId(objectTypeAssocReferenceType)
                                == ctAssociationId.getId()) {
            	objectTypeAssociation = objectTypeAssocReferenceType;
            	break;
            }
        }

        // No match raises IllegalStateException with the localized message.
        if (objectTypeAssociation == null)
        {
            String message = RequestUtil.getMessage(request, "com.exception.contentType.assoc.not.found");
            throw new IllegalStateException(message);
        }
        return objectTypeAssociation;
    }
    
	/**
	 *
	 * Prepares notselected object types
	 *
	 * @param associationsListActionForm the <code>AssociationsListActionForm</code>
	 * @param request The servlet request
	 * @return AssociationsListActionForm the <code>AssociationsListActionForm</code>
	 * @exception Exception if any error occurs
	 */
	public static AssociationsListActionForm includeNotAssociatedObjectTypes(AssociationsListActionForm
			associationsListActionForm, HttpServletRequest request) throws Exception {
    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	List contentTypesList = metaDataService.getContentTypeList();
    	List<ContentTypeId> complianceAssetTypes = new ArrayList<ContentTypeId>();
    	ContentTypeSummary contentTypeSummary;

        int contentTypesSize = contentTypesList.size();
    	for (int i = 0; i < contentTypesSize; i++) {
    		contentTypeSummary = (ContentTypeSummary)contentTypesList.get(i);
    			// Every type outside category 16 is a candidate.
    			if (contentTypeSummary.getCategoryId() != 16) {
    				complianceAssetTypes.add(contentTypeSummary.getContentTypeId());
    			}
    	}

    	// Drop the object types that are already associated
    	List contentTypeAssociations
    		= associationsListActionForm.getObjectSummaryActionForms();
    	ContentTypeAssociation contentTypeAssoc;

        int contentTypeAssociationSize = contentTypeAssociations.size();
    	for (int i=0; i<contentTypeAssociationSize; i++) {
    		ContentTypeAssociationDetailForm detailForm
    			= (ContentTypeAssociationDetailForm)contentTypeAssociations.get(i);
    		contentTypeAssoc = detailForm.getGenericObject();
    		// Types already present as a parent in the form's list are removed from the
    		// candidates.
    		if (complianceAssetTypes.contains(contentTypeAssoc.getParentId())) {
                complianceAssetTypes.remove(contentTypeAssoc.getParentId());
            }
    	}

    	int formsSize = complianceAssetTypes.size();
    	List<ContentTypeSummaryForm> finalObjectTypesList = new ArrayList<ContentTypeSummaryForm>();
    	for (int j = 0; j < formsSize; j++) {
    		ContentTypeId contentTypeId = complianceAssetTypes.get(j);
    		contentTypeSummary = metaDataService.getContentTypeSummary(contentTypeId);
    		ContentTypeSummaryForm objectTypeForm
                    = new ContentTypeSummaryForm(contentTypeSummary);
    		finalObjectTypesList.add(objectTypeForm);
    	}
 
    	associationsListActionForm.setObjectSummaryActionForms(finalObjectTypesList);
	    return associationsListActionForm;
	}
	
    /**
	 *  
	 * Gets a List of object type  Associations for a Parent Object Type
	 * 
	 * @param contentTypeAssociationMap object handle for object type association
	 * @param parentContentTypeId the <code>ContentTypeId</code>
	 * @return objectTypeAssociationsList the <code>List<ContentTypeAssociation></code>
	 */
	public static List<ContentTypeAssociation> getContentTypeAssociationsForContentType(ContentTypeAssociationMap
			contentTypeAssociationMap, ContentTypeId parentContentTypeId) {
		List<ContentTypeId> associatedObjectTypesList  = 
		    contentTypeAssociationMap.getChildContentTypes(parentContentTypeId, 1);
		List<ContentTypeId> referenceObjectTypesList = 
		    contentTypeAssociationMap.getChildContentTypes(parentContentTypeId, 3);
		List<ContentTypeAssociation> objectTypeAssociationsList = new ArrayList<ContentTypeAssociation>();

		ContentTypeId childContentTypeId;
		ContentTypeAssociation contentTypeAssociation;
		// Association records come first, then reference records, supported or not. A null child
		// list is treated as empty. A child linked both ways contributes two entries.
		if (associatedObjectTypesList != null) {
			Iterator<ContentTypeId> childIds = associatedObjectTypesList.iterator();
			while (childIds.hasNext()){
				childContentTypeId = childIds.next();
				contentTypeAssociation = contentTypeAssociationMap.getContentTypeAssociation(
                        parentContentTypeId, childContentTypeId,
                        1);
				objectTypeAssociationsList.add(contentTypeAssociation);
			}
		}

		if (referenceObjectTypesList != null) {
			Iterator<ContentTypeId> childIds = referenceObjectTypesList.iterator();
			while (childIds.hasNext()){
				childContentTypeId = childIds.next();
				contentTypeAssociation
                        = contentTypeAssociationMap.getContentTypeAssociation(
                                parentContentTypeId, childContentTypeId,
                                3);                
				objectTypeAssociationsList.add( contentTypeAssociation );
			}
    		return objectTypeAssociationsList;
		}
	        
	       	return objectTypeAssociationsList;
	}
   
    /**
     * Gets a List of supported child object types for a Parent Object Type.
     * The SOXExternalDocument object type is excluded from this list.
     * @param contentTypeAssociationMap object handle for object type association
     * @param parentObjectTypeId the <code>ContentTypeId</code>
     * @param request The servlet request
     * @exception Exception if any error occurs
     */
    public static List<ContentTypeId> getContentTypeAssociations(
        ContentTypeAssociationMap contentTypeAssociationMap,
        ContentTypeId parentObjectTypeId, HttpServletRequest request) throws Exception
    {
    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
    	
    	// 
    	// TODO catch this exception is master is not found
    	// 
    	metaDataService.getContentTypeId("SOXDocument");
    	
    	ContentTypeId soxExternalDocumentObjectTypeId = metaDataService.getContentTypeId("SOXExternalDocument");
    	List<ContentTypeId> objectTypeAssociationsList = new ArrayList<ContentTypeId>();
    	List<ContentTypeId> associatedObjectTypesList
    		= contentTypeAssociationMap.getChildContentTypes(parentObjectTypeId, 1);
    	if (associatedObjectTypesList != null) {
    		Iterator<ContentTypeId> childIds = associatedObjectTypesList.iterator();
    		while (childIds.hasNext()) {
    			ContentTypeId childObjectTypeId = childIds.next();
    			if (!objectTypeAssociationsList.contains(childObjectTypeId) 
                        && !childObjectTypeId.equals(soxExternalDocumentObjectTypeId)) {
                    ContentTypeAssociation contentTypeAssociation
                            = contentTypeAssociationMap.getContentTypeAssociation(
                            parentObjectTypeId,
                            childObjectTypeId, 1);
                    // Only supported relationships count, and SOXExternalDocument is excluded. A
                    // child reachable through both types appears once, at the position of its
                    // association entry.
                    if (contentTypeAssociation.getIsSupported() == 1) {
                    	objectTypeAssociationsList.add(childObjectTypeId);
                    }
                }
            }
        }

    	List<ContentTypeId> referenceObjectTypesList
    		= contentTypeAssociationMap.getChildContentTypes(parentObjectTypeId, 3);
    	if (referenceObjectTypesList != null) {
    		Iterator<ContentTypeId> childIds = referenceObjectTypesList.iterator();
    		while (childIds.hasNext()) {
    			ContentTypeId childObjectTypeId = childIds.next();
    			if (!objectTypeAssociationsList.contains(childObjectTypeId) &&
    				!childObjectTypeId.equals(soxExternalDocumentObjectTypeId)) {
    				ContentTypeAssociation objectTypeAssociation
                                = contentTypeAssociationMap.getContentTypeAssociation(
                                    parentObjectTypeId,
                                    childObjectTypeId, 3);
    				if (objectTypeAssociation.getIsSupported()
    				        == 1) {
    					objectTypeAssociationsList.add( childObjectTypeId );
                    }
                }
            }
    		return objectTypeAssociationsList;
        }

    	return objectTypeAssociationsList;
    }
    
    /**
     * Associates the object types to child object type.
     *
     * @param selectedObjectTypesVector The parent object type identifiers.
     * @param childObjectTypeIdStr child object type identifier.
     * @param request The servlet request.
     * @throws Exception If the object types cannot be associated 
     * to the child object type.
     */
    public static void associateObjectTypes(List<ContentTypeId> selectedObjectTypesVector,
            String childObjectTypeIdStr, HttpServletRequest request) throws Exception {
        ContentTypeId childContentTypeId = StringUtil.stringToContentTypeId(childObjectTypeIdStr);
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ArrayList<ContentTypeAssociation> newAssociationsList = new ArrayList<ContentTypeAssociation>();
        ContentTypeAssociation contentTypeAssocObj  = null;
        Iterator<ContentTypeId> iterator = selectedObjectTypesVector.iterator();
        while( iterator.hasNext() ) {
            ContentTypeId parentContentTypeId = iterator.next();

            // Relationship type 1
            contentTypeAssocObj = new ContentTypeAssociation(parentContentTypeId, childContentTypeId,
                        CONTENT_TYPE_RELATION_SET_NAME,
                        1,
                        1);
            newAssociationsList.add(contentTypeAssocObj);
    
            // Relationship type 2
            contentTypeAssocObj = new ContentTypeAssociation(parentContentTypeId, childContentTypeId,
                            CONTENT_TYPE_RELATION_SET_NAME,
                            2,
                            1);
            newAssociationsList.add(contentTypeAssocObj);
        }

        // Each selected parent gets two records with the one child, types 1 and 2, all written in
        // one call.
        metaDataService.setContentTypeAssociations(newAssociationsList);
    }

    /**
	 * Gets the object type associations.
	 * @param request The servlet request.
     * @throws OpenpagesException when ContentTypeAssociationMap info was not found
	 */
    public static ContentTypeAssociationMap getContentTypeAssociations(HttpServletRequest request)
            throws OpenpagesException {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        return metaDataService.getContentTypeAssociations();
    }

	/**
	 *
	 * Enables/Disables an Object Type Association based on the
	 * previous status of <code>ContentTypeAssociation</code>
	 *
     * @param actionForm the <code>ContentTypeAssociationDetailForm</code>
     * @param request The servlet request.
	 * @exception Exception if any error occurs
	 */
	public static void enableOrDisableAssociation(ContentTypeAssociationDetailForm actionForm, 
            HttpServletRequest request) throws Exception {
		ContentTypeAssociation contentTypeAssociation
			= (ContentTypeAssociation)(actionForm.getGenericObject()).clone();

		// Any value other than 1 counts as disabled and becomes 1. The change is made on a clone
		// of the form's association.
		if( contentTypeAssociation.getIsSupported()
                == 1) {
			contentTypeAssociation.setIsSupported(0);
		} else {
			contentTypeAssociation.setIsSupported(1);
		}

		List<ContentTypeAssociation> contentTypeAssociationsList = new ArrayList<ContentTypeAssociation>();
		contentTypeAssociationsList.add(contentTypeAssociation);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		// When enabling, disable the other relationship between the same two types
		if (contentTypeAssociation.getIsSupported() == 1) {
			ContentTypeAssociation otherAssociation = 
                getOtherAssociationObject(contentTypeAssociation, request);
			if (otherAssociation != null && otherAssociation.getIsSupported()
                    == 1) {
				ContentTypeAssociation addOtherAssociation
					= (ContentTypeAssociation)otherAssociation.clone();
				addOtherAssociation.setIsSupported(0);
				contentTypeAssociationsList.add(addOtherAssociation);
			}
		}

		// The enabled or disabled record and the counterpart, if any, are written in one
		// setContentTypeAssociations call. The list was built as an ArrayList, so the raw cast
		// holds.
		metaDataService.setContentTypeAssociations((ArrayList)contentTypeAssociationsList);
	}

	/**
	 *
	 * Returns the <code>ContentTypeAssociation</code> object from the
	 * MetaDataService
	 *
	 * @param nodeType the String type of the ordered ContentTypeAssociation
	 * @param request The servlet request.
     * @throws Exception If the object type association cannot be found
	 */
	public static ContentTypeAssociation getContentTypeAssociationObjectFromCache(
            String nodeType, HttpServletRequest request) throws Exception {

    	ContentTypeAssociation contentTypeAssociationFromTreeContext
                = getContentTypeAssociationDetails(nodeType, request);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentTypeAssociationMap associationMap = metaDataService.getContentTypeAssociations();
		// Reads the map from the metadata service, keyed by the tree node's parent, child and
		// type. Throws IllegalStateException when the map has no such record.
		ContentTypeAssociation contentTypeAssociation
                = associationMap.getContentTypeAssociation(
                    contentTypeAssociationFromTreeContext.getParentId(),
                    contentTypeAssociationFromTreeContext.getChildId(),
                    contentTypeAssociationFromTreeContext.getType());
		if (contentTypeAssociation == null) {
			throw new IllegalStateException(
                    RequestUtil.getMessage(request, "com.exception.contentType.assoc.not.found"));
		}

		return contentTypeAssociation;
	}

    /**
     * Checks if two content types are associated.
     * @param parentContentTypeId The parent content type identifier.
     * @param childContentTypeId The child content type identifier.
     * @param request The servlet request.
     * @return boolean True if the two object types are associated, false if not.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ContentTypeNotFoundException
     */
    public static boolean areContentTypesAssociated(
            ContentTypeId parentContentTypeId, ContentTypeId childContentTypeId,
            HttpServletRequest request) throws OpenpagesSessionException,
            OpenpagesServiceException, ContentTypeNotFoundException {
        boolean isAssociated = false;
        // A null id on either side returns false without calling the metadata service.
        if (parentContentTypeId != null && childContentTypeId != null) {
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            ContentTypeAssociationMap associationMap = metaDataService.getContentTypeAssociations();
            ContentTypeAssociation association = associationMap.getContentTypeAssociation(
                    parentContentTypeId, childContentTypeId,
                    1);

            // Lookup order is association (1) if present and supported, otherwise reference (3).
            // Type 2 is consulted only when no reference record exists at all, so an unsupported
            // reference record keeps a type 2 record from being checked.
            if (association == null || association.getIsSupported()
                    != 1) {
                association = associationMap.getContentTypeAssociation(
                        parentContentTypeId, childContentTypeId,
                        3);
            }

            if (association == null) {
                association = associationMap.getContentTypeAssociation( 
                        parentContentTypeId, childContentTypeId,
                        2);
            }

            // The record left after the lookups must have isSupported == 1. Example: association
            // unsupported, no reference, type 2 supported gives true.
            if (association != null &&
                    association.getIsSupported() == 1 ) {
                isAssociated = true;
            }
        }

        return isAssociated;
    }

    /**
     * Determines if the object type management mode is in advanced mode or not.  
     * The advanced mode is always off.
     *
     * @param request The servlet request.
     * @return boolean Always false.
     */
    public static boolean isAdvancedObjectTypeManagementModeEnabled(HttpServletRequest request) throws Exception {
        return false;
    }
    
	/**
	 * Gets the valid categories for object types.
	 *
	 * @return List The valid categories for object types.
	 */
	public static List<ObjectTypeCategory> getCategories() {
        List<ObjectTypeCategory> categories = new ArrayList<ObjectTypeCategory>();

        // The result follows the order of CATEGORIES: Compliance, Secondary Compliance, Custom
        // Form, Viz Diagram.
        int categoriesSize = CATEGORIES.length;
        for (int i=0; i<categoriesSize; i++) {
            categories.add(new ObjectTypeCategory(
                    CATEGORIES[i], getCategory(CATEGORIES[i])));
        }

        return categories;
	}

	/**
	 * Adds default registry settings for the object type: status field, locked object,
	 * signature cascade and permission, auto naming, active object types and
	 * cascade delete settings.
	 * @param objectType The object type.
	 * @param request The servlet request.
	 */
	public static void addDefaultRegistryEntryForObjectType(ContentType objectType, HttpServletRequest request)
			throws Exception {
		// All defaults are collected in one map keyed by registry path and written by one
		// saveRegistryEntries call. The two list-valued settings are read from the registry before
		// the save, so their new values are the stored value plus this type's name.
		Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();
		String objectName = objectType.getName();
		setAssigneeRegistrySetting(registryEntries, objectName );
		setObjectTypeAssociationLockSetting(registryEntries, objectName);
		setSignatureCascadeRegistrySetting(registryEntries, objectName);
        setAutoNamedSettings(registryEntries, objectName);		
		// Example: "Risk" gives "/OpenPages/Applications/GRCM/Signature/Permission/Risk" with a
		// blank value. No separator is added because PERMISSION_SETTING already ends in a slash.
		String objectTypePermissionPath = PERMISSION_SETTING.concat(objectName);
		registryEntries.put(objectTypePermissionPath, getRegistryEntrySummary(objectName, BLANK));
		setActiveObjectTypeSettings(registryEntries, objectName, request);
		setCascadeRegistrySetting(registryEntries, objectName, request);
        RegistryUtil.saveRegistryEntries(registryEntries, request);
        RegistryEntrySummary objectTypesSummary 
            = RegistryUtil.getRegistryEntrySummary("/OpenPages/Common/Cascade Delete/Include Object Types", request);
        String cascadeIncludeObjectTypes = objectTypesSummary.getValue();
        System.out.println(" cascadeIncludeObjectTypes  " + cascadeIncludeObjectTypes);

    }

	/**
	 * Appends the object type to the active object types setting.
	 * @param registryEntries
	 * @param objectName
	 * @param request The servlet request.
	 * @throws Exception If the registry setting cannot be read.
	 */
	private static void setActiveObjectTypeSettings(
            Map<String, RegistryEntrySummary> registryEntries,
            String objectName, HttpServletRequest request) throws Exception {

        if (StringUtil.isGood(objectName)) {
            RegistryEntrySummary objectTypesSummary = RegistryUtil.getRegistryEntrySummary(
                    "/OpenPages/Applications/GRCM/ObjectTypes", request);
            String activeObjectTypes = objectTypesSummary.getValue();
            // Example: stored "Risk,Control" with objectName "Issue" gives "Risk,Control,Issue".
            // No duplicate check is made. An empty stored value gives ",Issue", and a null one
            // gives "null,Issue" by Java string concatenation. A blank or null name leaves this
            // setting out of the map.
            activeObjectTypes = activeObjectTypes + "," + objectName;
            objectTypesSummary.setValue(activeObjectTypes);
            registryEntries.put("/OpenPages/Applications/GRCM/ObjectTypes", objectTypesSummary);
        }
	}

	/**
	 * @param registryEntries
	 * @param objectName
	 */
	private static void setAutoNamedSettings(
            Map<String, RegistryEntrySummary> registryEntries, String objectName) {

		// Example for "Risk": "/OpenPages/Applications/GRCM/Auto Naming/Risk/Auto-Named/New
		// Object", with value StringConstants.FALSE. AUTO_NAMING_SETTING ends in a slash, so the
		// name is appended directly.
		String objectTypeAutoNameKeyPath = AUTO_NAMING_SETTING.concat(objectName).concat(FORWARD_SLASH).
                concat(AUTO_NAMED).concat(FORWARD_SLASH).concat(NEW_OBJECT);
		registryEntries.put(objectTypeAutoNameKeyPath,
                getRegistryEntrySummary(NEW_OBJECT, StringConstants.FALSE));
		
		// Example: ".../Auto Naming/Risk/Auto-Named/Copied Object", also set to
		// StringConstants.FALSE.
		String objectTypeAutoNameCopiedKeyPath = AUTO_NAMING_SETTING.concat(objectName).concat(FORWARD_SLASH)
                .concat(AUTO_NAMED).concat(FORWARD_SLASH).concat(COPIED_OBJECT);
		registryEntries.put(objectTypeAutoNameCopiedKeyPath,
                getRegistryEntrySummary(COPIED_OBJECT, StringConstants.FALSE));
		
		// Example: ".../Auto Naming/Risk/Can be Edited". This key sits directly under the type,
		// not under Auto-Named.
		String objectTypeCanBeEditPath = AUTO_NAMING_SETTING.concat(objectName).concat(FORWARD_SLASH)
                .concat(CAN_BE_EDITED);
		registryEntries.put(objectTypeCanBeEditPath,
                getRegistryEntrySummary(CAN_BE_EDITED, StringConstants.FALSE));
		
		String objectTypeFormatPath = AUTO_NAMING_SETTING.concat(objectName).concat(FORWARD_SLASH)
                .concat(FORMAT);
		// New types start with DEFUALT_FORMAT as their Format value, stored as is.
		registryEntries.put(objectTypeFormatPath,
                getRegistryEntrySummary(FORMAT, DEFUALT_FORMAT));
		
		// The default parent name starts blank.
		String objectTypedDefaultNamePath = AUTO_NAMING_SETTING.concat(objectName).concat(FORWARD_SLASH)
                .concat(DEFAULT_PARENT_NAME);
		registryEntries.put(objectTypedDefaultNamePath,
                getRegistryEntrySummary(DEFAULT_PARENT_NAME, BLANK));		
	}

	/**
	 * @param registryEntries
	 * @param objectName
	 */
	private static void setSignatureCascadeRegistrySetting(
            Map<String, RegistryEntrySummary> registryEntries, String objectName) {

		String objectTypeKeyCascadeRootPath
            = "/OpenPages/Applications/GRCM/Signature/Cascade/".concat(objectName);
		registryEntries.put(objectTypeKeyCascadeRootPath,
                getRegistryEntrySummary(objectName, BLANK));
	}
     
    /**
	 * @param registryEntries
	 * @param objectName
	 */
	private static void setObjectTypeAssociationLockSetting(
            Map<String, RegistryEntrySummary> registryEntries, String objectName) {

		// Two keys per type, Allowed Associations and Lock Child Types, both with blank values.
		String objectTypeKeyLockAssocPath
            = "/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations/".concat(objectName);
		registryEntries.put(objectTypeKeyLockAssocPath,
                getRegistryEntrySummary(objectName, BLANK));
		
		String objectTypeKeyLockChildTypesPath
            = "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/".concat(objectName);
		registryEntries.put(objectTypeKeyLockChildTypesPath,
                getRegistryEntrySummary(objectName, BLANK));
	}

	/**
	 * @param registryEntries
	 * @param objectName
	 */
	private static void setAssigneeRegistrySetting(
            Map<String, RegistryEntrySummary> registryEntries, String objectName) {
		// Key and entry name both come from ObjectTypeParameters for this type; the value starts
		// blank.
		String statusFieldkey = ObjectTypeParameters.assembleStatusFieldParameterKey(objectName);
		String statusName = ObjectTypeParameters.assembleStatusFieldParameterName(objectName);
		registryEntries.put(statusFieldkey,
                getRegistryEntrySummary(statusName, BLANK));
	}

	/**
	 * Appends the object type to the cascade delete setting.
	 * @param registryEntries
	 * @param objectName
	 * @param request The servlet request.
	 */
	private static void setCascadeRegistrySetting(
            Map<String, RegistryEntrySummary> registryEntries, String objectName, HttpServletRequest request)
	    throws Exception {

        if (StringUtil.isGood(objectName)) {
            RegistryEntrySummary objectTypesSummary = RegistryUtil.getRegistryEntrySummary(
                    "/OpenPages/Common/Cascade Delete/Include Object Types", request);
            String cascadeIncludeObjectTypes = objectTypesSummary.getValue();
            // Same rule as the active object type list: the name is appended after a comma, and a
            // blank or null name leaves this setting out of the map.
            cascadeIncludeObjectTypes = cascadeIncludeObjectTypes + "," + objectName;
            objectTypesSummary.setValue(cascadeIncludeObjectTypes);
            registryEntries.put("/OpenPages/Common/Cascade Delete/Include Object Types", objectTypesSummary);
        }
    }

	/**
	 * @param registryName
	 * @param value
	 * @return A protected registry entry with the name and value.
	 */
	private static RegistryEntrySummary getRegistryEntrySummary(String registryName, String value) {
		RegistryEntrySummary summary = new RegistryEntrySummary();
		summary.setName(registryName);
		summary.setValue(value);
		// Every default entry written by this class is marked protected.
		summary.setIsProtected(true);
		return summary;
	}

	/**
	 * Gets the object type category name.
	 *
	 * @param contentTypeCategoryId The category identifier.
	 * @return String The object type category name.
	 */
	public static String getCategory(int contentTypeCategoryId) {

		// Unknown ids give "" rather than null.
		String category = "";
        if (contentTypeCategoryId == 12) {
            category = CATEGORY_COMPLIANCE;
        } else if (contentTypeCategoryId == 16) {
            category = CATEGORY_CUSTOM_FORM;
        } else if (contentTypeCategoryId == 20) {
            category = CATEGORY_SECONDARY_COMPLIANCE;
        } else if (contentTypeCategoryId == 24) {
            category = CATEGORY_VIZ_DIAGRAM;
        }

		return category;
	}
	
	/**
	 * Gets the object type parent folder path that will hold the folders when they are created.
	 *
	 * @param contentTypeCategoryId The category identifier.
	 * @return String The object type parent folder path.
	 */
	public static String getParentFolderPath(int contentTypeCategoryId) {
		
		String parentFolderPath = "";
        // 12 and 24 give "/_op_sox/Project/Default/ICDocumentation", 20 gives
        // "/_op_sox/Project/Default", 16 gives "/_op_sox_documents/Files and Forms", and any other
        // id gives "".
        if (contentTypeCategoryId == 12 
          || contentTypeCategoryId == 24) {
			
			parentFolderPath = COMPLIANCE_DIR;
		} else if (contentTypeCategoryId == 20) {
            parentFolderPath = SECONDARY_COMPLIANCE_DIR;
        }
        else if (contentTypeCategoryId == 16) {
			parentFolderPath = DOCUMENT_DIR;			
		}
		
		return parentFolderPath;
	}

    /**
     * Gets the valid object types.
     * @return List The valid object types.
     */
    public static List<ResourceType> getTypes() {
        List<ResourceType> types = new ArrayList<ResourceType>();

        // 2 maps to FormBased and 3 maps to JSPBased. Any other id would get "" from getType.
        int typesSize = TYPES.length;
        for (int i=0; i<typesSize; i++) {
            types.add(new ResourceType(
                    TYPES[i], getType(TYPES[i])));
        }

        return types;
    }

	/**
	 * Gets the object type name.
	 *
	 * @param typeId The type identifier.
	 * @return String The object type name.
	 */
	public static String getType(int typeId) {
		String type = "";

		if (2 == typeId) {
	        type = FORM_BASED;
		} else if (3 == typeId) {
			type = JSP_BASED;			
		}
		
		return type;
	}
    
    /**
     * Determines if the object type is a custom form object type.
     * @param contentTypeId The identifier of the object type to check.
     * @param request The servlet request.
     * @return True if the object type is custom form object type, false if not
     * or if the object type cannot be read.
     */
    public static final boolean isCustomForm(ContentTypeId contentTypeId,
            HttpServletRequest request) {

        boolean result = false;

        // Any failure, including a type that cannot be found, yields false instead of propagating.
        try {
            ContentType contentType = getContentType(request, contentTypeId);
            if (contentType.getCategoryId() == 16) {
                result = true;
            }
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }
    
    /**
     * Gets the default string for display type.  
     *
     * @param type The value type.
     * @param request The servlet request.
     * @return String The string for the display type.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public static String getDefaultDisplayTypeName(int type, HttpServletRequest request)
    	throws OpenpagesServiceException, OpenpagesSessionException {
    	
		AdminService adminService
                = HttpContext.getAdminService(request);
		
		String displayName = "";
		List displayTypes = adminService.getDisplayTypes(type);
		// A null or empty list gives "". Otherwise the name of the first display type is used.
		if ( displayTypes != null && !displayTypes.isEmpty() ){
			DisplayType d = (DisplayType) (displayTypes.get( 0 ));
			displayName = d.getName();
		}
    	
    	return displayName;
    }
    
    /**
     * Gets query options for the object type.  
     *
     * @param objectType The object type.
     * @return QueryDefinitionListOptions The options for the query list page.
     * @throws Exception If the options cannot be retrieved for the query
     * list page.
     */
    public static QueryDefinitionListOptions getQueryOptions
            (ContentType objectType) throws Exception {
        // A new options object is built on every call.
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        options.setType(4); 
        options.setVisibility(8);
        ContentTypeId contentTypeId = objectType.getContentTypeId();
        options.setContentTypeId(contentTypeId);

        return options;
    }

    /**
     * Gets a List of  queries for the object type.  
     *
     * @param contentType The object type.
     * @param request The servlet request.
     * @return List The queries for the object type.
     */
    public static List<QueryDefinition> getQueryList(ContentType contentType,
            HttpServletRequest request) throws Exception {
        QueryDefinitionListOptions options = getQueryOptions(contentType);
        SearchService searchService = HttpContext.getSearchService(request);
        return searchService.getQueryDefinitions(options);
    }
    
    /**
     * Gets a List of  queries for the object type.  
     *
     * @param contentTypeId The object type identifier.
     * @param request The servlet request.
     * @return List The queries for the object type.
     */
    public static List<QueryDefinition> getQueryList(ContentTypeId contentTypeId,
            HttpServletRequest request) throws Exception {
        // The full type is loaded and passed to getQueryOptions, which reads only its id.
        ContentType objectType = getContentType(request, contentTypeId);
        return getQueryList(objectType, request);
    }

    /**
     * Gets query definition.  
     *
     * @param queryDefinitionId The query identifier.
     * @param request The servlet request.
     * @return QueryDefinition The query definition.
     */
    public static QueryDefinition getQueryDefinition(
            QueryDefinitionId queryDefinitionId, HttpServletRequest request) throws Exception {
    
        SearchService searchService = HttpContext.getSearchService(request);
        return searchService.getQueryDefinition(queryDefinitionId);
    }
    
    /**
	 * Determines if the object type is a self contained or master object type
	 * 
	 * @param contentType  The object type
	 * @return True of the object type is master or self containded, false if not
	 */
    public static boolean isSelfContainedOrMasterObjectType(ContentTypeSummary contentType) {
    	// Master status is tested by id and self-contained status by name.
    	if( com.prilaro.sdk.application.util.ObjectTypeUtil.isMaster(contentType.getContentTypeId()) ||
			com.prilaro.sdk.application.util.ObjectTypeUtil.isSelfContained(contentType.getName()) ) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Gets the numeric identifier of an object type association.
     * @param objectTypeAssociation The object type association.
     * @return The association identifier.
     */
    private static long getAssociationId(ContentTypeAssociation objectTypeAssociation) {
        // The long id is compared with ContentTypeAssociationId.getId() by the callers.
        return objectTypeAssociation.getAssociationId().getId();
    }
    
    /**
     * Determines if the object type is a recursive object type
     * 
     * @param objectType  The object type
     * @return True of the object type is recursive, false if not
     * @throws OpenpagesException if any other error occurs
     */
    public static boolean isRecursiveObjectType(ContentTypeSummary objectType,
            HttpServletRequest request) throws OpenpagesException {

        // A null argument is rejected before any service call.
        if (objectType == null) {
            throw new IllegalArgumentException("ObjectType");
        }

        boolean recursiveType = false;
        // Only type 3 objects are checked. A type is recursive when it appears among its own child
        // types.
        if (3 == objectType.getType()) {

            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            ContentTypeAssociationMap ctaMap = metaDataService.getContentTypeAssociations();
            List<ContentTypeId> childTypes 
                = ctaMap.getChildContentTypes(objectType.getContentTypeId());
            if (childTypes.contains(objectType.getContentTypeId())) {
                recursiveType = true;
            }
        }

        return recursiveType;
    }
    
    /**
     * Gets a Map of object type wrappers and objects for which the 
     * object type is the root.
     * 
     * @param rootObjectTypeId The root object type identifier.
     * @param includeDescendants True if the children of the children object types should 
     * be included.
     * @param request The servlet request.
     * @return Map of object type wrappers keyed by object type label and objects. 
     * @throws OpenpagesException
     */
    public static Map<String, ContentTypeSummary> getObjectTypes(ContentTypeId rootObjectTypeId,
            boolean includeDescendants, HttpServletRequest request) throws OpenpagesException {
    
        MetaDataService service = HttpContext.getMetadataService(request);
        List<ContentTypeId> objectTypeIds
                = com.prilaro.apps.service.util.ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(
                        rootObjectTypeId, ApplicationServiceConstants.ASSOCIATED_CHILDREN, HttpContext.getOpenpagesSession(request));
        // Keys are localized labels ordered by I18NClient.compare. When that call throws for a
        // pair, plain case-sensitive String.compareTo decides that pair. Keys that compare equal
        // count as one key, so two types sharing a label keep a single entry.
        Map<String, ContentTypeSummary> labelMap = new TreeMap<String, ContentTypeSummary>(new Comparator<String>() {

            @Override
            public int compare(String label1, String label2) {
                try {
                    return I18NClient.compare(label1, label2, false, request);
                }
                catch (Exception e) {
                    return label1.compareTo(label2);
                }
            }});
        Iterator iterator = objectTypeIds.iterator();
        while (iterator.hasNext()) {
            ContentTypeId childTypeId = (ContentTypeId)iterator.next();
            // The root is left out even when it lists itself as a child.
            if (!childTypeId.equals(rootObjectTypeId)) {
                ContentTypeSummary childType = service.getContentTypeSummary(childTypeId);
                String label = I18NClient.getObjectTypeString(childTypeId, request).getSingularLabel();
                // At the first level, a later type with an equal label replaces the earlier one.
                // In the descendant loop below, the first type with a label is kept.
                labelMap.put(label, childType);
            }
        }
        
        // Breadth-first walk over the descendants. objectTypeIds works as a queue, so the list
        // returned by getEnabledAssociatedObjectTypeIds must accept remove and add. A child is
        // queued only when its label is not yet a key. Each distinct label is therefore expanded
        // at most once, and cycles between types end the loop instead of repeating it.
        while (includeDescendants && objectTypeIds.size() > 0) {
            ContentTypeId objectTypeId = objectTypeIds.remove(0);
            List<ContentTypeId> childTypeIds
                = com.prilaro.apps.service.util.ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(
                        objectTypeId, ApplicationServiceConstants.ASSOCIATED_CHILDREN, HttpContext.getOpenpagesSession(request));
            Iterator<ContentTypeId> childTypeIdsIterator = childTypeIds.iterator();
            while (childTypeIdsIterator.hasNext()) {
                ContentTypeId childTypeId = childTypeIdsIterator.next();
                // Self-links are skipped so a recursive type does not queue itself again.
                if (!childTypeId.equals(objectTypeId)) {
                    // Descendants are stored as full ContentType objects, while first-level
                    // children are stored as ContentTypeSummary.
                    ContentType childType = service.getContentType(childTypeId);
                    String label = I18NClient.getObjectTypeLabel(childType, false, request); 
                    if (!labelMap.containsKey(label)) {
                        objectTypeIds.add(childTypeId);
                        labelMap.put(label, childType);
                    }
                }
            }
        }
        
        return labelMap;
    }

    /**
     * Gets a List of valid file extensions for an object type.
     * @param objectType The object type.
     * @return List The valid file extensions.
     */
    public static List<FileExtension> getValidFileExtensions(ContentType objectType)
            throws Exception {
        
        List<FileExtension> validFileExtensions = new ArrayList<FileExtension>();
        ArrayList fileTypes = objectType.getFileTypes();
        // A null list gives an empty result. Entries that are not FileTypeSummary, or that have no
        // extension, are skipped.
        if (fileTypes == null) {
            return validFileExtensions;
        }

        for (Object type : fileTypes) {
            if (type instanceof FileTypeSummary) {
                String fileExtName = ((FileTypeSummary)type).getFileExtension();
                if (fileExtName != null) {
                    validFileExtensions.add(new FileExtension(fileExtName));
                }
            }
        }

        return validFileExtensions;
    }
}
