package com.prilaro.apps.sosa;

import com.ibm.openpages.api.service.local.resource.process.AssociateResourceProcess;
import com.ibm.openpages.api.service.local.resource.process.AssociateResourceProcessOptions;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.IObjectTreeNode;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ImageUtil;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.signature.SignatureClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.DeleteFailedException;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;
import com.prilaro.sdk.repository.SetExistsException;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNotFoundException;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.IFindResourceOptions;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchOptions;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * SosaClient contains methods which return or act on SOXA repository objects.
 */
public class SosaClient extends ResourceClient {

	/**
	 * Prefix for project folder full path
	 */
	public final static String PROJECT_PREFIX = "SOX.Project";

	/**
	 * Root directory for SOXA files.
	 */
	public final static String APPLICATION_ROOT_DIR = "/_op_sox";

	/**
	 * Root directory for SOXA documents.
	 */
	private final static String DOCUMENT_DIR = "/_op_sox_documents/Files and Forms";

	/**
	 * The name of the folder containing Project-specific content
	 */
	public final static String FOLDER_NAME_PROJECT = "Project";

	protected final static String PLAN_FOLDER = "/Plan";

	/**
	 * This resolves to "/Plan/Task", and MILESTONE_FOLDER resolves to "/Plan/Milestone".
	 */
	protected final static String TASK_FOLDER = PLAN_FOLDER + "/Task";

	protected final static String MILESTONE_FOLDER = PLAN_FOLDER + "/Milestone";

	/**
	 * name of folder containing ICDocumentation
	 */
	public final static String FOLDER_NAME_ICDOCUMENT = "ICDocumentation";

	/**
	 * name of the default entity, which has no ICDocumentation
	 */
	public final static String DEFAULT_ENTITY = "Default.txt";

	/**
	 * Registry key for setting of object types that allow locked objects to be associated to them             
	 */
	protected final static String REGISTRY_KEY_LOCK_OBJECT_TYPES = "/OpenPages/Applications/GRCM/Lock Object Types";

	/**
	 * A cache used to hold name-icon mappings for various ContentTypeId's.
	 */
	private static Map<ContentTypeId, String> iconMap = new ConcurrentHashMap<ContentTypeId, String>();

	/**
	 * Enumerated value of the SOXSignature status property marking a revoked signature.
	 */
	public static final String SIGNATURE_STATUS_REVOKED = "20";

	static final Log logger = LoggerFactory.getLogger();

	/* -- Methods for managing associations, i .e. structures -- */
	/**
	 * Associate a parent to one or more children.
	 * 
	 * @param parentId        The resource id of the parent object.
	 * @param children        The children to add to the structure.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 */
	public static void saveAssociation(ResourceId parentId,	List<ResourceId> children, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException,
			AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, CheckOutException, InvalidPropertyException, LocationNotFoundException, NodeExistsException,
			SetExistsException, SetNotFoundException, InvalidAssociationException, ResourceLockedException {
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		SetId setId = ObjectSW.getSetId(session);
		// Lists up to the registry limit (default 250) are associated within the request; larger
		// lists go to a background process. For example, 250 children save here, while 251 are
		// launched asynchronously. The boundary is inclusive, so equal to the limit stays
		// interactive.
		if (children.size() <= Registry.getIntValue("/OpenPages/Applications/Common/Configuration/Max Child Associations Interactive", 250)) {
			saveAssociation(setId, parentId, children, request);
		} else {
			// The process is only launched here, so this method returns before the children are
			// attached. Callers cannot assume the structure is complete when it returns.
			AssociateResourceProcess associateLRPF = new AssociateResourceProcess(setId, parentId, children, new AssociateResourceProcessOptions(), session);
			AdminService adminService = HttpContext.getAdminService(request);
			adminService.launchProcess(associateLRPF);
		}
	}

	/**
	 * Associate one or more parents to a child.
	 * 
	 * @param parentIdList    The resource ids of the parent objects.
	 * @param childId         The child to add to the structure.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 */
	public static void saveAssociation(List<ResourceId> parentIdList, ResourceId childId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, NodeExistsException,
		SetExistsException, SetNotFoundException, InvalidAssociationException, ResourceLockedException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		saveAssociation(setId, parentIdList, childId, request);
	}

	/**
	 *  Creates association between one parent and one or more children. In all other circumstances
	 * 'createParentAssociations()' should be called.
	 * Adds an error if the user does not have 'canAssociate' permissions on the parent object.
	 *
	 * @param parentId  Parent of the object whose children need to be associated.
	 * @param children Children to be associated to the parent.
	 * @param objectTypeName The object type name of the object.
	 * @param errors If any errors occured in association, they will be appended to the error object.
	 * @param request the HttpServletRequest object which provides access to the current session
	 * @throws Exception exception
	 */
	public static void createChildAssociations(ResourceId parentId, List<ResourceId> children, String objectTypeName, ActionErrors errors, HttpServletRequest request) throws Exception {
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		SetId setId = ObjectSW.getSetId(session);
		TreeContext treeContext = HttpContext.getTreeContext(request);
		String currentNode = treeContext.getCurrentNodeType();
		ResourceSummary parentSummary = getSummary(parentId, getReportingPeriodSelection(request), request);

		// The lock test comes before the permission test, so a locked parent reports the lock
		// error even for a user who lacks canAssociate. Either failure adds an error and returns
		// without associating anything.
		if (parentSummary.getIsLocked() && !canAssociateWithLockedObject(objectTypeName, currentNode, request)) {
			Object[] args = { parentSummary.getName(false) };
			ErrorHandler.handleError(-3060, errors, true, args, request);
			return;
		}

		if (!hasAccess(parentId, "canAssociate", request)) {
			String name = StringUtil.removeExtension(parentSummary.getName());
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(	"com.exception.file.access.associate", name));
			return;
		}

		// This uses the same registry limit and inclusive boundary as saveAssociation, so both
		// entry points switch to the background process at the same child count.
		if (children.size() <= Registry.getIntValue("/OpenPages/Applications/Common/Configuration/Max Child Associations Interactive", 250)) {
			saveAssociation(setId, parentId, children, request);
		} else {
			AssociateResourceProcess associateLRPF = new AssociateResourceProcess(setId, parentId, children, new AssociateResourceProcessOptions(), session);
			AdminService adminService = HttpContext.getAdminService(request);
			adminService.launchProcess(associateLRPF);
		}
	}

	/**
	 * Remove a parent to one or more children.
	 * 
	 * @param parentId        The resource id of the parent object.
	 * @param children        The children to remove from the structure.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 */
	public static void removeAssociation(ResourceId parentId, List<ResourceId> children,	HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, CheckOutException,
		InvalidPropertyException, LocationNotFoundException, SetExistsException, SetNotFoundException, InvalidAssociationException, ResourceLockedException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		removeAssociation(setId, parentId, children, request);
	}

	/**
	 * Remove one or more parents from a child.
	 * 
	 * @param parents         The resource ids of the parent objects.
	 * @param childId         The child to remove from the structure.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 */
	public static void removeAssociation(List<ResourceId> parents,	ResourceId childId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException,
			ResourceNotFoundException, ResourceVersionNotFoundException, SetExistsException, SetNotFoundException, InvalidAssociationException, ResourceLockedException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		removeParentAssociationFromSet(setId, parents, childId, request);
	}
	
	/**
	 * This method is to make a non-primary association to another primary association
	 * @param parentId (the parent of the association we want to remove, though not necessarily the primary parent)
	 * @param childId the child of the association
	 * @param request the HttpServletRequest object which provides access to the current session
	 */
	public static void reassignPrimaryAssociation(ResourceId parentId, ResourceId childId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, SetExistsException,
		SetNotFoundException, InvalidAssociationException, ResourceLockedException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		reassignPrimaryAssociation(setId, parentId, childId, request);
	}
	
	/**
	 * Get files parents.
	 * 
	 * @param childId The child object id
	 * @param request         the HttpServletRequest object which provides access to the current session
	 * @return a list of ResourceFull objects.
	 */
	public static final List<ResourceFull> getParents(ResourceId childId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, BundleTypeNotFoundException, 
		SetExistsException, SetNotFoundException, InvalidAssociationException, com.prilaro.sdk.repository.ResourceLockedException, MaxSizeLimitExceededException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		LabelId reportingPeriodId = getReportingPeriodSelection(request);
		return getParents(setId, reportingPeriodId, childId, request);
	}

	/**
	 * Get children of the passed node.
	 * 
	 * @param parentId         The resource id of the parent object.
	 * @param contentTypeId    The objectTypeId of the child objects to return
	 * @param reportingPeriodId reportingPeriodId identifies a snapshot of the children objects that were present at a point in time.
	 * @param request          the HttpServletRequest object which provides access to the current session
	 * @return a list of ResourceFull objects.
	 */
	public static final List<ResourceFull> getChildren(ResourceId parentId, ContentTypeId contentTypeId, LabelId reportingPeriodId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, SetExistsException,
		SetNotFoundException, InvalidAssociationException, com.prilaro.sdk.repository.ResourceLockedException, MaxSizeLimitExceededException, BundleTypeNotFoundException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		return getChildren(setId, reportingPeriodId, parentId, contentTypeId, true, request);
	}

	/**
	 * Get the ResourceSummary object of the folder that represents the current project context.
	 * 
	 *@param request          the HttpServletRequest object which provides access to the current session
	 * @return a resource summary object of the project.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 */
	public final static ResourceSummary getCurrentProjectFolder(HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceLockedException {

		// The folder is cached in the user context under PROJECT_PREFIX. Later calls in the same
		// context return the stored summary without reading the repository.
		SosaUserContext userContext = (SosaUserContext) HttpContext.getUserContext(request);
		ResourceSummary folder = userContext.getFolder(PROJECT_PREFIX);
		if (folder != null) {
			return folder;
		}
		String folderPath = getCurrentProjectFolderPath();
		folder = getSummary(folderPath, request);
		userContext.setFolder(PROJECT_PREFIX, folder);
		return folder;
	}

	/**
	 * Get the folder path of the current project folder.
	 * 
	 * @return the path to the current project object. Ex. /_op_sox/Project/Default
	 */
	public final static String getCurrentProjectFolderPath() {
		// The path is fixed as "/_op_sox/Project/Default", whatever the user or request.
		return (APPLICATION_ROOT_DIR + "/Project/Default"); 
	}

	/**
	 * Get the SOXApplication object for the current project context.
	 * 
	 * @return the SOXApplication object for the current project context.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 * @throws ContentTypeNotFoundException 
	 */
	public final static ResourceSummary getCurrentProjectFile(HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ContentTypeNotFoundException {
		return ApplicationParameters.getRootObject(HttpContext.getOpenpagesSession(request));
	}

	/**
	 * Get the ResourceNode object for the passed node id and its children.
	 * 
	 * @param parentId     The resource id of the parent object.
	 * @param reportingPeriodId reportingPeriodId used to identify a particular Snapshot 
	 * @return A TreeNode corresponding to the passed resource id and all of its child nodes.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 */
	public static ResourceNode getTree(ResourceId parentId, LabelId reportingPeriodId, boolean includeProperties, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, SetExistsException, SetNotFoundException, InvalidAssociationException, 
		LabelNotFoundException, com.prilaro.sdk.repository.ResourceLockedException, MaxSizeLimitExceededException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		return getResourceNode(setId, reportingPeriodId, parentId, includeProperties, false, request);
	}

	public static ResourceNode getTree(ResourceId parentId, NodeListOptions options, LabelId reportingPeriodId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, SetExistsException, SetNotFoundException, InvalidAssociationException, 
		com.prilaro.sdk.repository.ResourceLockedException, MaxSizeLimitExceededException {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		// This changes the caller's options object. Lock display is always switched on, and the
		// label is set only when a period is given.
		if(reportingPeriodId != null){
			options.setLabelId(reportingPeriodId);
		}
		options.setShowLocks(true);
		return getResourceNode(setId, parentId, options, request);
	}

	/**
	 * Get the immediate children of the passed node.
	 * 
	 * @param parentId     The resource id of the parent object.
	 * @param reportingPeriodId reportingPeriodId used to identify a particular Snapshot of the children objects that are now present.
	 * @return a list of ResourceFull objects for the child nodes.
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws AccessDeniedException
	 * @throws ResourceNotFoundException
	 * @throws SetExistsException
	 * @throws SetNotFoundException
	 * @throws InvalidAssociationException
	 * @throws com.prilaro.sdk.repository.ResourceLockedException
	 * @throws MaxSizeLimitExceededException
	 * @throws BundleTypeNotFoundException 
	 */
	public static List<ResourceFull> getChildren(ResourceId parentId, LabelId reportingPeriodId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException,
			AccessDeniedException, ResourceNotFoundException, ResourceVersionNotFoundException, SetExistsException, SetNotFoundException, InvalidAssociationException,
			com.prilaro.sdk.repository.ResourceLockedException, MaxSizeLimitExceededException, BundleTypeNotFoundException {
		return getChildren(parentId, null, reportingPeriodId, request);
	}

	/**
	 * Get the node list options for the get children methods. The returned node list options
	 * limit the returned children by content type and folder id.
	 *      
	 * @param contentTypeId         The content type id to be returned. Can be subtype of the final object.
	 * @param folderId              The folder to limit the search scope to.
	 * @return node list options object setup according to the passed parameters.
	 */
	protected static NodeListOptions getNodeListOptions(ContentTypeId contentTypeId, ResourceId folderId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException,
			ContentTypeNotFoundException {

		NodeListOptions options = new NodeListOptions();

		// With no content type id, the condition list stays empty and children of every type
		// match.
		ArrayList condList = new ArrayList();
		if (contentTypeId != null) {
			SimpleCondition condition = new SimpleCondition("contentTypeId", 1, contentTypeId);
			condList.add(condition);
		}
		SearchCriteria criteria = new SearchCriteria();
		criteria.setConditions(condList);
		criteria.setSearchOptions(getSearchOptions());

		if (folderId != null) {
			criteria.setSearchScopeDir(folderId);
		}
		options.setBaseCriteria(criteria);

		return options;

	}

	/**
	 * Return SearchOptions set to 10000 results per page 10000 results maximum showLocks=true
	 * @return
	 */
	protected static SearchOptions getSearchOptions() {
		SearchOptions searchOptions = new SearchOptions();

		// Results per page equal the maximum, so up to 10000 results arrive in a single page.
		searchOptions.setMaxResults(10000);
		searchOptions.setResultsPerPage(10000);
		searchOptions.setShowLocks(true);

		return searchOptions;
	}

	/**
	 * Get the icon associated with the passed resource node summary object.
	 * 
	 * @param summary       The resource summary to return the icon for.
	 * @param request       the HttpServletRequest object which provides access to the current session
	 * @return icon corresponding to the passed resource summary.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 * @throws LocationNotFoundException 
	 * @throws ContentTypeNotFoundException 
	 * @throws BundleTypeNotFoundException 
	 * @throws LocaleNotFoundException 
	 */
	public static String getIcon(ResourceSummary summary, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ContentTypeNotFoundException, ResourceVersionNotFoundException,
		LocationNotFoundException, LabelNotFoundException, CheckOutException, InvalidPropertyException, BundleTypeNotFoundException, com.prilaro.sdk.repository.ResourceLockedException, LocaleNotFoundException {
		// Null input is rejected with IllegalStateException rather than IllegalArgumentException.
		if (summary == null) { throw new IllegalStateException("ResourceSummary is null"); }
		// Folders get the folder icon before any content type lookup, which also covers folders
		// with no content type id.
		if  (summary.getIsFolder()) {
			return "/images/icon-folder.gif";
		}		
		ContentTypeId contentTypeId = summary.getContentTypeId();
		String icon = "";
		// Signatures need their resource loaded, because the icon depends on whether the signature
		// is revoked.
		if (SOXConfiguration.getObjectTypeId("SOXSignature", request).equals(contentTypeId)) {
			icon = getSignatureIcon(summary, request);
		} else if (SOXConfiguration.getObjectTypeId("Report", request).equals(contentTypeId)) {
			icon = "/images/icon-Report-ObjectType.gif";
		} else {
			icon = getIcon(contentTypeId, request);
		}
		return icon;
	}

	/**
	 * Get the icon associated with the passed content type id.
	 * 
	 * @param contentTypeId   The content type id to return the icon for.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 * @return icon corresponding to the passed content type id.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 * @throws ContentTypeNotFoundException 
	 * @throws ResourceVersionNotFoundException 
	 * @throws ResourceNotFoundException 
	 * @throws LocaleNotFoundException 
	 */
	public static String getIcon(ContentTypeId contentTypeId, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException,  ResourceNotFoundException, ContentTypeNotFoundException,
		ResourceVersionNotFoundException, LocaleNotFoundException {
		return getIcon(contentTypeId, request, "NORMAL");
	}

	/**
	 * Get the large icon associated with the passed content type id.
	 * 
	 * @param contentTypeId  The content type id to return the icon for.
	 * @param request        the HttpServletRequest object which provides access to the current session
	 * @param iconSize       NORMAL or LARGE
	 * @return icon corresponding to the passed content type id.
	 *  * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 * @throws ContentTypeNotFoundException 
	 * @throws ResourceVersionNotFoundException 
	 * @throws ResourceNotFoundException 
	 * @throws LocaleNotFoundException 
	 */
	public static String getIcon(ContentTypeId contentTypeId, HttpServletRequest request, String iconSize) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ContentTypeNotFoundException, ResourceVersionNotFoundException, LocaleNotFoundException {
		String icon = "/images/icon-file.gif";
		// A null content type id is treated as a folder, matching getObjectTypeName, which returns
		// "folder" for null.
		if (contentTypeId == null) {
			icon = "/images/icon-folder.gif";
			if (!iconSize.equals("NORMAL")) {
				icon = ImageUtil.convertImagePath(icon, iconSize);			
			}			
		} else {
			// The static map is shared by every user and request for the life of the class. It
			// holds only NORMAL-size paths, so size conversion is applied again on each read. This
			// assignment replaces the initial file icon, so a type with no configured icon path
			// yields null rather than the file icon.
			icon = iconMap.get(contentTypeId);
			if (!iconSize.equals("NORMAL")) {
				icon = ImageUtil.convertImagePath(icon, iconSize);			
			}			
			if (icon == null) {
				MetaDataService metaService = HttpContext.getMetadataService(request);
				String name = metaService.getContentTypeNameForId(contentTypeId);
				SOXObjectType objectType = SOXConfiguration.getObjectType(name, request);
				icon = objectType.getIconPath();
				if (icon != null) {
					// Only non-null paths are cached, so a type without an icon path is looked up
					// in metadata on every call.
					iconMap.put(contentTypeId, icon);
					if (!iconSize.equals("NORMAL")) {
						icon = ImageUtil.convertImagePath(icon, iconSize);						
					}					
				}
			}
		}
		return icon;
	}

	/**
	 * Flush the children node caches used by the tree tag. Includes cached children for node children and project overview. May be called after adding objects to a parent object.
	 * 
	 * @param request         the HttpServletRequest object which provides access to the current session
	 */
	public static void flushOverviewCache(HttpServletRequest request) throws Exception {
		// These names serve both as the session keys of the tree forms and as the middle part of
		// the prefix used for cached child nodes.
		String FORM_NAME_PROJECT_OVERVIEW = "ProjectTreeActionForm";
		String FORM_NAME_REPORT_TREE = "ReportTreeActionForm";

		HttpSession session = request.getSession();
		session.removeAttribute(FORM_NAME_PROJECT_OVERVIEW);
		session.removeAttribute(FORM_NAME_REPORT_TREE);

		flushNodeCache(FORM_NAME_PROJECT_OVERVIEW, request);
		flushNodeCache(FORM_NAME_REPORT_TREE, request);
	}

	/**
	 * Flush the  children node cached used by the tree tag. Includes cached children for node children as well as project overview. May be called after adding objects to a parent object.
	 * 
	 * @param actionFormName The action form name used to flush the cache for.
	 * @param request the HttpServletRequest object which provides access to the current session
	 */
	protected static void flushNodeCache(String actionFormName, HttpServletRequest request) {
		// The trailing dot limits removal to attributes of this form. For example,
		// "com.prilaro.apps.common.ProjectTreeActionForm.x" is removed, while a longer form name
		// that starts the same way is not.
		String prefix = "com.prilaro.apps.common." + actionFormName + ".";
		HttpSession session = request.getSession();
		Enumeration attributeNames = session.getAttributeNames();
		while (attributeNames.hasMoreElements()) {
			String attributeName = (String) attributeNames.nextElement();
			if (attributeName.startsWith(prefix)) {
				session.removeAttribute(attributeName);
			}
		} //End while

	}

	/**
	 * Return the signer for the passed resource summary.
	 * 
	 * @param summary the resource summary object to return the signer for.
	 * @param request the HttpServletRequest object which provides access to the current session
	 * @return returns the signer or and empty string if not applicable.
	 *  * @throws OpenpagesServiceException 
	 * @throws OpenpagesSessionException 
	 * @throws ContentTypeNotFoundException 
	 * @throws AccessDeniedException 
	 * @throws ResourceVersionNotFoundException 
	 * @throws ResourceNotFoundException 
	 * @throws LabelNotFoundException 
	 * @throws ActorNotFoundException 
	 */
	public static String getSigner(ResourceSummary summary, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, AccessDeniedException,
		ResourceNotFoundException, ResourceVersionNotFoundException, LabelNotFoundException, ActorNotFoundException {
		if (summary == null) { throw new IllegalStateException("ResourceSummary is null"); }
		// Non-signature objects always return "".
		String signer = "";
		if (SOXConfiguration.getObjectTypeId("SOXSignature", request).equals(summary.getContentTypeId())) {
			ActorId actorId = summary.getCreator();
			// Without a creator, the current user's login name is used, not a generated display
			// name. An unknown creator leaves "".
			if (actorId == null) {
				signer = HttpContext.getUserContext(request).getUser().getName();				
			} else {
			    User user = UserClient.getUser(actorId, request);
			    if (user != null) {
				    signer = DisplayNameGenerator.generateDisplayName(user, request);			    	
			    }
			}
		}
		return signer;
	}

	/**
	 *  get the icon for the signature object
	 */
	protected static String getSignatureIcon(ResourceSummary summary, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, ResourceNotFoundException, LabelNotFoundException, AccessDeniedException, 
			BundleTypeNotFoundException, ContentTypeNotFoundException, com.prilaro.sdk.repository.ResourceLockedException, LocaleNotFoundException {

		String icon = "/images/icon-signature.gif";
		LabelId reportingPeriod = getReportingPeriodSelection(request);
		ResourceId resourceId = summary.getResourceId();
		// Without a resource id the default signature icon is returned, and no resource is
		// fetched.
		if (resourceId == null) {
			return icon;
		}

		Resource resource = getResource(resourceId, reportingPeriod, request);
		if (SignatureClient.isSignatureRevoked(resource, request)) {
			icon = "/images/icon-signature-revoked.gif";
		}
		return icon;
	}

	/**
	 * Get the data document root folder
	 * 
	 * @param request the HttpServletRequest object which provides access to the current session
	 * @return  ResourceSummary object of the SOXA document folder
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws AccessDeniedException 
	 * @throws ResourceNotFoundException 
	 */
	public static ResourceSummary getDocumentFolder(HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceLockedException {
		// Only a missing folder is turned into an IllegalStateException, because the SOX documents
		// folder must exist. Other repository errors propagate unchanged.
		try {
			return getSummary(DOCUMENT_DIR, request);
		} catch (ResourceNotFoundException ex) {
			throw new IllegalStateException("SOX root documents folder: " + DOCUMENT_DIR + " does not exist in the repository!");
		}
	}

	public static String getDocumentFolderName() {
		// This gives "Files and Forms", the last segment of DOCUMENT_DIR.
		return getFolderName(DOCUMENT_DIR);
	}

	/**
	 * return the last folder name in the path
	 * @param folderPath
	 * @return
	 */
	private static String getFolderName(String folderPath) {
		if (folderPath == null) {
			return ("");
		}
		// For example, "/a/b" gives "b", and a path ending in "/" gives "".
		int pos = folderPath.lastIndexOf("/");
		if (pos == -1) {
			return (folderPath);
		}
		return folderPath.substring(pos + 1);
	}

	/**
	 * Get the ResourceSummary object of the folder that represents the ICDocument of current project context.
	 * 
	 *@param request          the HttpServletRequest object which provides access to the current session
	 * @return a resource summary object of the ICDocument.
	 * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 */
	public final static ResourceSummary getICDocumentFolder(HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceLockedException {

		SosaUserContext userContext = (SosaUserContext) HttpContext.getUserContext(request);
		// This is cached in the user context under the key "icdocument", separately from the
		// project folder.
		ResourceSummary folder = userContext.getFolder("icdocument");
		if (folder != null) {
			return folder;
		}
		String folderPath = getICDocumentFolderPath();
		folder = getSummary(folderPath, request);

		userContext.setFolder("icdocument", folder);
		return folder;
	}

	/**
	 * Get the folder path of the ICDocument folder
	 * @return the path to the current IC Document
	 */
	public final static String getICDocumentFolderPath() {

		// project\icdocument
		String projectFullPath = getCurrentProjectFolderPath();
		// This gives "/_op_sox/Project/Default/ICDocumentation".
		return projectFullPath + "/" + FOLDER_NAME_ICDOCUMENT;
	}

	/**
	 * find the entity path of the targetEntity, 
	 * @param target ResourceSummary of target entity
	 * @return a system file path of target entity
	 */
	public static String createEntityPath(ResourceSummary target, HttpServletRequest request) throws Exception {

		// sofar only consider single parent situation
		StringBuffer path = new StringBuffer();
		// If the current node is entity, return its name
		if (target.getContentTypeId().equals(SOXConfiguration.getBusinessEntityType(request).getContentTypeId())) {
			// An entity target starts the path with its own name, extension removed.
			path.insert(0, "/" + StringUtil.removeExtension(target.getName()));
		}

		// Each ancestor chain is walked through the first association only, so just one parent is
		// followed at every level.
		ArrayList ancestors = getAncestorNodes(ObjectSW.getSetId(HttpContext.getOpenpagesSession(request)), getReportingPeriodSelection(request), target.getResourceId(), false, true, request);

		// find first parent resource id
		ResourceId childNodeId = target.getResourceId();
		Iterator itr = ancestors.iterator();
		ResourceNode currentNode;
		Resource currentResource;
		while (itr.hasNext()) {
			currentNode = (ResourceNode) itr.next();
			currentResource = currentNode.getResource();
			while (currentResource != null) {
				// if object type is business entity
				if (currentResource.getContentTypeId().equals(SOXConfiguration.getBusinessEntityType(request).getContentTypeId())) {
					// Each entity name is prepended, so a name met later in the walk appears
					// earlier in the path. For example, meeting e2 and then e1 gives "/e1/e2".
					path.insert(0, "/" + StringUtil.removeExtension(currentResource.getName()));
				}

				if (currentNode.getAssociations().size() > 0) {
					currentNode = currentNode.getAssociations().get(0);
					currentResource = currentNode.getResource();
				} else {
					break;
				}
			}

			// The method returns after the first ancestor chain that yields any entity. If the
			// target is itself an entity, the path is already non-empty, so only the first chain
			// is walked.
			if (path.length() > 0) {
				return path.toString();
			}
			childNodeId = currentResource.getResourceId();
		}

		return path.toString();
	}

	/**
	 * Get the ResourceSummary object of the interactive reports folder that defines
	 * the report scope.
	 * 
	 *@param request          the HttpServletRequest object which provides access to the current session
	 * @return a ResourceSummary object of the report scope.
	 * @throws OpenpagesServiceException 
	 * @throws AccessDeniedException 
	 * @throws OpenpagesSessionException 
	 */
	protected final static ResourceSummary getInteractiveReportsFolder(HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ResourceLockedException {

    	// The "scope" parameter is a folder path, and each resolved scope is cached per user
    	// context. When it cannot be resolved, the failure is logged and the project folder is
    	// returned. Nothing is cached for the failed path, so it is tried again on the next call.
    	String scopeFolder = request.getParameter("scope");
        if (StringUtil.isGood(scopeFolder)) {
        	SosaUserContext userContext = (SosaUserContext) HttpContext.getUserContext(request);
        	ResourceSummary folder = userContext.getReportScopeFolder(scopeFolder);
        	if (folder != null) {
        		return folder;
        	}
        	try {
        		folder = getSummary(scopeFolder, request);
        		userContext.setReportScopeFolder(scopeFolder, folder);
        		return folder;
        	} catch (Exception e) {
        		logger.error("Error resolving: " + scopeFolder + "\nReturning project folder instead.");
        	    return getCurrentProjectFolder(request);
        	}
        } else {
        	return getCurrentProjectFolder(request);
        }
	}

	/**
	 * Return Full path of object
	 * @param object ResourceSummary
	 * @return full path of object
	 */
	public static String getFolderFullPath(ResourceSummary object, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ContentTypeNotFoundException,
		LocaleNotFoundException, ResourceLockedException {
		if (object == null) { throw new IllegalArgumentException("Invalid object"); }		

		ResourceSummary folder = null;
		// Custom forms always resolve to the SOX document folder. Every other type uses its
		// content type's root folder path.
		if (SOXUtil.isCustomForm(object, request)) {
			folder = getDocumentFolder(request);
			return folder.getFullPath();				
		}
		MetaDataService mds = HttpContext.getMetadataService(request);
		ContentType objectType = mds.getContentType(object.getContentTypeId());
		return objectType.getRootFolderPath();
	}

	/**
	 * return a folder base on the object type
	 * @param objectTypeName 
	 * @return ResourceSummary
	 */
	public static ResourceSummary getFolder(String objectTypeName, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, LocaleNotFoundException, ContentTypeNotFoundException, ResourceNotFoundException, ResourceLockedException {
		return getFolder(objectTypeName, false, request);		
	}	

	/**
	 * return a folder base on the object type
	 * @param objectTypeName 
	 * @return ResourceSummary
	 */
	public static ResourceSummary getFolder(String objectTypeName, boolean showSystemFiles, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, LocaleNotFoundException, ContentTypeNotFoundException, ResourceNotFoundException, ResourceLockedException {
 
		// A blank name fails with an InvalidArgumentException naming the parameter. A name with no
		// configured type fails with an InvalidStateException.
		if (!StringUtil.isGood(objectTypeName)) {
			List args = new ArrayList();
			args.add("objectTypeName");
			throw new InvalidArgumentException(-100, args);
		}

		SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);	

		if (objectType == null) {
			throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);
		}

		ResourceSummary folder = null;
		// With system files shown, the repository root "/" is returned in place of the type's
		// folder.
		if (showSystemFiles) {
			folder = getSummary("/", request);
		} else {
			folder = objectType.getRootFolder();
		}
		return folder;
	}

	/**
	 * return the root folder id of the object type
	 * @param objectTypeName 
	 * @return ResourceId
	 */
	public static ResourceId getRootFolderResourceId(String objectTypeName, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {

		MetaDataService mds = HttpContext.getMetadataService(request);
		ContentType objectType = mds.getContentType(objectTypeName);
		return objectType.getRootFolderId();		
	}

	/**
	 * get the location for the object
	 * @param object getLocation 
	 * @param context
	 * @return String
	 */
	public static String getLocation(ResourceSummary object, ComponentContext context, HttpServletRequest request) throws Exception {
		String location = "";

		//if it is a folder, get out of here
		if (object.getIsFolder()){
			return location;
		}

		//get the folder location
		String fullPath = object.getFullPath(); //eg  /_op_sox/ProjectFolder/ActionItems/Action001.txt
		// folderPath keeps its trailing slash. For
		// "/_op_sox/ProjectFolder/ActionItems/Action001.txt" with name "Action001.txt", it becomes
		// "/_op_sox/ProjectFolder/ActionItems/".
		String folderPath =  fullPath.substring(0, fullPath.lastIndexOf(object.getName())); // eg /_op_sox/ProjectFolder/ActionItems/

		// outside the project and documents folders, just return the path 
		if (isSystemFilesFolder(folderPath)){
			location = folderPath;
			if (location.length() > 1 && location.endsWith("/")) {
				location =  location.substring(0, location.length()-1);
			}
			return location;
		}
		
		//get the root folder path
		String rootFolderPath = getFolderFullPath(object, request); //eg /_op_sox/ProjectFolder
		
		//strip the root folder path from the folder location
		location = StringUtil.replace(folderPath, rootFolderPath, "");
		
		String objectTypeName = SosaClient.getObjectTypeName(object.getContentTypeId(), request);
		// The type's folder alias is prefixed. With alias "Items", the result becomes
		// "Items/ActionItems/", and the trim below gives "Items/ActionItems". With an empty alias,
		// the leading slash is removed instead.
		location = SOXUtil.getFolderAlias(objectTypeName, request) + location;
		
		if (location.startsWith("/")) {
			location =  location.substring(1, location.length()); // take off the starting slash
		}
		if (location.endsWith("/")) {
			location =  location.substring(0, location.length()-1); //trim trailing slash
		}
		return location;
	}
	
	private static boolean isSystemFilesFolder(String folderPath){
		// This is a plain string prefix test against the fixed project path and the document
		// folder. Any path starting with either is treated as non-system.
		if (folderPath.startsWith(getCurrentProjectFolderPath()) || folderPath.startsWith(DOCUMENT_DIR ) ) {
				return false;
		}

		return true;
	}

	/**
	 * get location when given the object's full path
	 * the full path of an entity is something like:
	 * /_op_sox/BusinessEntities/g/h/i/e1  or simply  /_op_sox/BusinessEntities/e1
	 * the location when rendered		will be:         g/h/i
	 */
	public static String getLocation(String entityFullPath, HttpServletRequest request) throws Exception {
		// Null or empty input returns null, not an empty string.
		if (entityFullPath == null || entityFullPath.length() < 1) {
			return null;
		}

		// get the system path of this entity
		ContentType busEnt = MetadataCache.getContentType("SOXBusEntity");

		String rootFolderPath = busEnt.getRootFolderPath();
		// /_op_sox/BusinessEntities/g/h/i/e1  ===>> OK
		String location = StringUtil.replace(entityFullPath, rootFolderPath, "");
		// trim the name off, we only want the folder parts for location
		int lastPos = location.lastIndexOf("/");
		if (lastPos > -1) {
			location = location.substring(0, lastPos);
		}
		if (location.startsWith("/")) {
			location = location.substring(1, location.length()); // take off the starting slash
		}
		return location;
	}

	/**
	 * extract the sub path, take out the root folder path 
	 * @param summary
	 * @param rootPath
	 * @return
	 */
	public static String extractPath(ResourceSummary summary, String rootPath, HttpServletRequest request) {
		String fullPath = summary.getFullPath();
		// The object must lie under rootPath, because the root length is cut off the front. For
		// example, with full path "/r/a/b/x.txt", name "x.txt" and root "/r", "/r/a/b/" becomes
		// "/a/b".
		String currentPath = fullPath.substring(0, fullPath.lastIndexOf(summary.getName()));
		// An object directly in the root gives "". For example, "/r/x.txt" leaves "/r/", and
		// substring(2, 2) is empty.
		currentPath = currentPath.substring(rootPath.length(), currentPath.length() - 1);
		// A root passed with a trailing slash leaves no leading slash; this adds it back. For
		// example, root "/r/" gives "a/b", which becomes "/a/b".
		if (currentPath.length() > 0 && !currentPath.startsWith("/")) {
			currentPath = "/" + currentPath;
		}
		return currentPath;
	}


	/**
	 *
	 * Initialize the resource data cache.
	 * @return the resource object cache
	 */
	public static ResourceDataCache initializeResourceDataCache() throws Exception {

		// Each call builds a new cache, with capacity read from the registry (default 1000).
		int cacheCapacity = Registry.getIntValue("/OpenPages/Applications/GRCM/Caches/Object Cache Capacity", 1000);

		return new ResourceDataCache(cacheCapacity);
	}

	/**
	 *
	 * @param objectTypeId ID of object type to search with.
	 * @param request
	 * @return a summary object for the object type with the passed ID
	 */
	public static ContentTypeSummary getObjectType(ContentTypeId objectTypeId, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {

		// A null id returns null without contacting the metadata service.
		if ( objectTypeId == null ) {
			return null;
		}

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		return metaDataService.getContentTypeSummary( objectTypeId );

	}

	/**
	 *
	 * @param objectTypeId ID of object type to search with.
	 * @param request
	 * @return the object type name for the object type with the passed ID
	 */
	public static String getObjectTypeName(ContentTypeId objectTypeId, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {

		// Objects without a content type are folders here, so this returns the literal name
		// "folder".
		if ( objectTypeId == null ) {
			return "folder";
		}

		ContentTypeSummary objectType = getObjectType( objectTypeId, request );
		return objectType.getName();

	}

	/**
	 *
	 * @param objectTypeName Name of object type to search with.
	 * @param request
	 * @return a summary object for the object type with the passed name
	 */
	public static ContentTypeSummary getObjectType(String objectTypeName, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {

		// A blank name returns null without contacting the metadata service.
		if ( !StringUtil.isGood( objectTypeName ) ) {
			return null;
		}

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		return metaDataService.getContentTypeSummary( objectTypeName );

	}

	/**
	 *
	 * @param objectTypeName Name of object type to search with.
	 * @param request
	 * @return the object type ID for the object type with the passed name
	 */
	public static ContentTypeId getObjectTypeId(String objectTypeName, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException {

		if ( !StringUtil.isGood( objectTypeName ) ) {
			return null;
		}

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		return metaDataService.getContentTypeId( objectTypeName );
	}


	/**
	 * Returns the url to redirect to on selecting a given object type. This should really only be used for standard simple objects. Business entities
	 * and some compliance objects will override) returning the getting started url e.g. UserTask and Issue.
	 * @param objectTypeName
	 * @return Return the default structs method name for the passed objectType. The default is home.
	 * @throws Exception
	 */
	public final static String determineDefaultStart(String objectTypeName, ResourceSummary summary, HttpServletRequest request) throws Exception{

		// The first matching test below wins, so reordering these branches changes the start page.
		// Types that match none of them go to "home".
		String start = "home";


		if( SOXUtil.isBusinessEntity( objectTypeName, request ) ) {
			start = SOXUtil.assembleObjectListViewStart( objectTypeName );


		} else if( SOXUtil.isComplianceObject( objectTypeName, request ) ||
				   "SOXIssue".equals( objectTypeName ) ||
				   "SOXTask".equals( objectTypeName )){
			//UserTask and Issue follow the same rules as compliance objects.

			start = SOXUtil.assembleObjectFolderViewStart( objectTypeName );
			
			

		} else if( SOXUtil.isAttachment( objectTypeName, request )) {
			/*
			 * The object type passed is an attachment: return to the browse files tile
			 */ 

			start = "browsefiles";

		} else if( SOXUtil.isProjectActionItem( objectTypeName, request ) || SOXUtil.isMilestone( objectTypeName, request )) {


			start = SOXUtil.assembleObjectListViewStart( objectTypeName );

		}

		// This is the default case
		return start;

	}




	/**
	 * Gets the open items of the passed object type assigned to the current user or the user's groups.
	 * @param objectType The object type to search for.
	 * @param bGetAllItems Whether to return all items rather than the configured home page maximum.
	 * @param request The servlet request.
	 * @return A list of Object instances describing the items matching the filter criteria.
	 * @throws Exception An exception of any type.
	 */
	public static List<Resource> getMyObjects( SOXObjectType objectType, boolean bGetAllItems, HttpServletRequest request ) throws Exception{
		// 0 means no limit, because the find options only set a maximum when it is above 0.
		// Otherwise, the registry value is used, with a default of 5.
		int maxResults = 0;
		if ( ! bGetAllItems ) {
			maxResults = Registry.getIntValue("/OpenPages/Applications/GRCM/Home Page/Maximum Objects", 5);
		}

		boolean includeGroupItems = true;
		boolean includeProperties = true;

		return getMyOpenItems( objectType, null, maxResults, includeGroupItems, includeProperties, true, request );
	}

	protected static HierFindResourceOptions getMyOpenItemsFindOptions( SOXObjectType objectType,
																		ResourceId folderId,
																		int maxResults,
																		boolean includeGroupItems,
																		boolean includeProperties,
																		HttpServletRequest request) throws Exception{

		HierFindResourceOptions options = new HierFindResourceOptions();
		options.setIncludeCustomProperties(includeProperties);

		if( folderId != null ) {
			options.setScopeFolderId(folderId);
		}

		// Search Scope
		// One type and leaf nodes
		ContentTypeId contentTypeId = objectType.getContentTypeId();
		options.setReturnType( contentTypeId );

		// Main criteria
		ContentTypeCriteria criteria = new ContentTypeCriteria(contentTypeId);
		options.addCriteria(criteria);



		// Assignee condition
		// Get the assignee property type in the bundle for the given object type

		PropertyType assigneePropertyType = SOXConfiguration.getAssigneePropertyType( objectType, request );

		// Without an assignee property there is nothing to match on. null is returned, and
		// getMyOpenItems turns that into an empty list.
		if( assigneePropertyType == null ) {
			return null;
		}

		String currentUserName = HttpContext.getUserContext(request).getUser().getName();

		// Only for the assignee
		InCondition assigneeCondition = new InCondition();
		assigneeCondition.setAttribute( assigneePropertyType.getPropertyTypeId() );
		assigneeCondition.addValue( currentUserName );

		if ( includeGroupItems ) {


			SecurityService securityService = HttpContext.getSecurityService(request);
			Actor actor = securityService.getActor( currentUserName );
			ArrayList groupNames = actor.getGroups();
			// Add the user's groups
			int groupSize = groupNames.size();
			for ( int i = 0; i < groupSize; ++i ) {
				Actor group = (Actor) groupNames.get( i );
				String groupName = group.getName();
				assigneeCondition.addValue( groupName );
			}
		}

		// Adds the assignee condition to the main criteria
		criteria.addCondition(assigneeCondition);





		// Status condition

		// Get the Status property type in the bundle for the given object type
		SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getStatusFieldSettings( objectType, request );
		PropertyType statusPropertyType = fieldSettingsObject.getStatusPropertyType();
		Object targetValue = fieldSettingsObject.getStatusTargetValue();

		// The status exclusion is added only when both the property and the target value are
		// configured. Otherwise, items of every status are returned.
		if( statusPropertyType != null && targetValue != null ) {


			// Exclude objects whose status is the target value
			Value value = BundlePropertyUtil.convertToSearchValue( targetValue, statusPropertyType );
			criteria.addCondition( new SimpleCondition(statusPropertyType.getPropertyTypeId(), 2, value ) );

		}


		criteria.setAndOr( 1 );

		// Set maximum results
		if (maxResults > 0){
			options.setMaxResults( maxResults );
		}
		return options;

	}

	/**
	 * Find all open items assigned to the current user. The items returned are restricted to the passed folderId
	 * that defines the project scope.
	 * @param objectType The object type to search for
	 * @param folderId The resource id of the folder
	 * @param maxResults The maximum number of objects to return
	 * @param includeGroupItems Whether on not to include items assigned to the user's groups.
	 * @param request The servlet request
	 * @return list of found items
	 * @throws Exception
	 */
	public static List<Resource> getMyOpenItems( SOXObjectType objectType,
			   									 ResourceId folderId,
			   									 int maxResults,
												 boolean includeGroupItems,
												 boolean includeProperties,
												 boolean checkReadAccess,
												 HttpServletRequest request) throws Exception{

		IFindResourceOptions options = getMyOpenItemsFindOptions( objectType, folderId, maxResults, includeGroupItems, includeProperties, request );
		if( options == null ) {
			return new ArrayList<Resource>();
		}
		
		// Add the report scope
	    LabelId reportingPeriodId = getReportingPeriodSelection( request );
	    // With no reporting period selected, no label is set on the search.
	    if (reportingPeriodId != null) {
	 		options.setLabelId(reportingPeriodId);
			    }
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		List<Resource> resources = repositoryService.findResources( options );
		List items = ResourceUtil.createFullResources( resources );
		return items;
	}







	/**
	 * Locate the signature status property within the specified bundles.
	 * @param bundles The bundles to search
	 * @param required true if a resource MUST exist and an InvalidStateException will be thrown if not found.
	 *  	            false if the resource does not have to exist, in which case null is returned if not found.
	 * @param request The HttpServletRequest
	 * @return The located property, otherwise null if name not found and required is false.
	 * @throws Exception
	 */
	protected static final Property findSignatureStatusProperty( List bundles, boolean required, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException, LocaleNotFoundException {

		SOXObjectType objectType = SOXConfiguration.getSignatureType( request );

		SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues( objectType, request );

		String bundleName = fieldSettingsObject.getStatusBundleType().getName();
		String propertyName = fieldSettingsObject.getStatusPropertyType().getName();

		Property property = BundlePropertyUtil.findProperty( bundleName, propertyName, bundles);
		if (property == null && required) {
			Object[] args = { bundleName, propertyName };
			String errorMessage = MessageHelper.construct("com.exception.property.not.found", args, request);
	        logger.error(errorMessage);
	        throw new InvalidStateException(InvalidStateException.NAME_GENERATOR_FORMAT_MISSING);
		}

		return property;
	}

	public static final Object getSignatureStatusTargetValue( HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException, LocaleNotFoundException {

		SOXObjectType objectType = SOXConfiguration.getSignatureType( request );

		SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues( objectType, request );

		return fieldSettingsObject.getStatusTargetValue();
	}




	/**
	 * Get the custom property type id with the name SOXSignature.statusPropertyTypeId. This property is the property containing
	 * the signature status.
	 * @param request The servlet request
	 * @return the property type id for SOXSignature.statusPropertyTypeId.
	 * @throws Exception Any exception encountered
	 */
	public static PropertyTypeId getSignatureStatusPropertyTypeId( HttpServletRequest request) throws Exception{

		// Get the Status property type in the bundle for the given object type

		SOXObjectType signatureObjectType = SOXConfiguration.getSignatureType( request );
		SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues( signatureObjectType, request );
		PropertyType propertyType = fieldSettingsObject.getStatusPropertyType();

		return propertyType.getPropertyTypeId();
	}

	
	 /**
		 * Returns a list of files and forms attached to a specific resource.
		 * @param parentId id of the resource to find the related attachment files of.
		 * @param reportingPeriodId the reportingPeriod to use.
		 * @param request
		 * @return files and forms fetched.
		 */
		public static final List<Resource> getAttachedFiles(ResourceId parentId, LabelId reportingPeriodId, HttpServletRequest request) throws Exception {

			List<ContentTypeId> contentTypeIds = getCustomPropertyFormContentTypes(parentId, reportingPeriodId, request);

			MetaDataService metaDataService = HttpContext.getMetadataService(request);
			// The list returned above is added to, so it must be modifiable.
			contentTypeIds.add(metaDataService.getContentTypeId("SOXDocument"));
			contentTypeIds.add(metaDataService.getContentTypeId("SOXExternalDocument"));

			return getChildResources(parentId, contentTypeIds, reportingPeriodId, request);
		}

		/**
		 * Return all content types for custom property form objects linked to an object.
		 * @param resourceId resourceId for the object to check
		 * @param request
		 * @return list of content types found.
		 */
		public static final List<ContentTypeId> getCustomPropertyFormContentTypes(ResourceId resourceId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException,
				AccessDeniedException, ResourceNotFoundException, ProfileNotFoundException, LabelNotFoundException, ContentTypeNotFoundException, com.prilaro.sdk.repository.ResourceLockedException, RegistryException {

			LabelId reportingPeriodId = getReportingPeriodSelection(request);
			return getCustomPropertyFormContentTypes(resourceId, reportingPeriodId, request);

		}
		
		/**
		 * Is the object currently checked out?
		 * @param resourceId
		 * @param request
		 * @return
		 */
		public static boolean isObjectCheckedOut(ResourceId resourceId, HttpServletRequest request) 
			throws Exception {

			ResourceSummary resource = getSummary(resourceId, getReportingPeriodSelection(request), request);
			if (resource.getCheckedOut()) {
				return true;
			}
			
			return false;
		}

		/**
		 * Does the object contain any attachment file that is currently checked out?
		 * @param resourceId
		 * @param request
		 * @return
		 */
		public static boolean isAnyAttachmentCheckedOut(ResourceId resourceId, HttpServletRequest request) 
			throws Exception {
			List<Resource> associatedFiles = getAttachedFiles(resourceId, getReportingPeriodSelection(request), request);
			Iterator iterator = associatedFiles.iterator();
			
			Resource resource = null;
			// The loop returns on the first checked-out attachment.
			while (iterator.hasNext()) {
				resource = (Resource) iterator.next();
				if (resource.getCheckedOut()) {
					return true;
				}
			}
			return false;
		}
		
		

	/**
	 * Delete the passed resource. It the resource is a core SOX business entity, then we will delete the child resources as well.
	 * @param resourceId        The resource id of the node to delete.
	 * @param actionErrors      the error list. If null exceptions are thrown rather than added to the errors list.
	 * @param request           the HttpServletRequest object which provides access to the current session
	 */
	public static void deleteSosaItem(ResourceId resourceId, ActionErrors actionErrors, HttpServletRequest request) throws Exception {

		ResourceSummary summary = null;
		// A resource that cannot be found is treated as already deleted: the method returns
		// quietly with no error added.
		try {
			summary = getSummary(resourceId, getReportingPeriodSelection(request), request);
		} catch (ResourceNotFoundException rnfe){
			return; //resource not found, all good
		}

		String name = StringUtil.removeExtension(summary.getName());

		//Need to determine the parent node
		TreeContext treeContext = HttpContext.getTreeContext(request);
		ResourceSummary parentSummary = null;
		// The parent is taken from the current tree node, not from the repository. It is used only
		// when that node holds a ResourceSummary.
		IObjectTreeNode treeNode = (IObjectTreeNode) treeContext.getCurrentTreeNode();
		if( treeNode != null ) {
			AbstractObject  object = treeNode.getObject();
			if( object instanceof ResourceSummary ) {
				parentSummary = (ResourceSummary) treeNode.getObject();
			}
		}

		// When a parent is known, only canAssociate on that parent is tested here. Without a
		// parent, the resource itself must allow both canDelete and canAssociate.
		if (parentSummary != null) {
			ResourceId parentId = parentSummary.getResourceId();
			if(parentId != null) {
				if (!hasAccess(parentId, "canAssociate", request)) {
					Object[] parameter = {name};
					// When actionErrors is null, each denial is thrown as an AccessDeniedException
					// instead of being added to the list.
					if (actionErrors != null) {
						ErrorHandler.handleError(-3005, actionErrors, false, parameter, request);
						return;
					}
					throw new com.prilaro.sdk.repository.AccessDeniedException(OpenpagesContext.getContext().getToken(), ErrorMessageCache.getMessage(-3005), null, new ArgumentList(parameter), null);
				}
			}
		} else {
			// If we cant get the parent resource, then let's double check if the user has canAssociate/canDelete
			// privileges on this resource
			if (!hasAccess(resourceId, "canDelete", request) || !hasAccess(resourceId, "canAssociate", request)) {
				Object[] parameter = {name};
				if (actionErrors != null) {
					ErrorHandler.handleError(-3005, actionErrors, false, parameter, request);
					return;
				}
				throw new com.prilaro.sdk.repository.AccessDeniedException(OpenpagesContext.getContext().getToken(), ErrorMessageCache.getMessage(-3005), null, new ArgumentList(parameter), null);
			}
		}

		ContentTypeId targetContentTypeId = summary.getContentTypeId();
		String objectTypeName = null;
		if (targetContentTypeId != null) {
			objectTypeName = getObjectTypeName(targetContentTypeId, request);
			// System object types delete their whole subtree. Other typed objects, and objects
			// with no content type, delete only themselves.
			if (SOXUtil.isSystemObject(objectTypeName, request)) {
	
				// Object types configured to be included in the cascade delete
				List cascadeDeleteObjectTypes = getCascadeDeleteRegistryEntry(request);
				List cascadeDeleteObjectTypeIds = new ArrayList();
				if (cascadeDeleteObjectTypes != null) {
					Iterator itr = cascadeDeleteObjectTypes.iterator();
					while(itr.hasNext()){
					    SOXObjectType objectType = SOXConfiguration.getObjectType((String) itr.next(), request);
					    // Registry names that do not resolve to a configured type, or that have no
					    // content type id, are skipped.
					    if (objectType != null && objectType.getContentTypeId() != null){
					        cascadeDeleteObjectTypeIds.add(objectType.getContentTypeId());
					    }
					}
				}
				// The target's own type is always included, so the subtree delete removes the item
				// itself even if the registry omits its type.
				if (!cascadeDeleteObjectTypeIds.contains(targetContentTypeId)){
				    cascadeDeleteObjectTypeIds.add(targetContentTypeId);
				}
				// The list is created as an ArrayList above, which is what this cast relies on.
				deleteSubtree(ObjectSW.getSetId(HttpContext.getOpenpagesSession(request)), resourceId, (ArrayList) cascadeDeleteObjectTypeIds, request);
			} else {
				delete(resourceId, request);
			}
		} else {
			delete(resourceId, request);
		}

		// objectTypeName stays null for objects without a content type, so this test is false for
		// them.
		if ("SOXBusEntity".equals(objectTypeName)) {
			SecurityService securityService = HttpContext.getSecurityService(request);
			// Removing groups from the cache because the group's default object has been deleted. 
			// The group cache is preloaded with groups that have a default object, thus removing 
			// the groups from the cache to enforce a reload of the groups who at this point don’t 
			// have a default object from the database.
			securityService.refreshCachedActorsWithContext(resourceId);
		}
	}


	public static void deleteMilestone(ResourceId resourceId, ActionErrors errors, HttpServletRequest request) throws Exception {
		ContentTypeId milestoneContentTypeId = SOXConfiguration.getObjectTypeId("SOXMilestone", request);
		ContentTypeId projectActionItemContentTypeId = SOXConfiguration.getObjectTypeId("ProjectActionItem", request);
		// Deletion is refused while any milestone or project action item is still counted against
		// this milestone. This check runs before the permission checks in deleteSosaItem.
		Map<ContentTypeId, Integer> counts = getAssociatedObjectCounts(resourceId, milestoneContentTypeId, getReportingPeriodSelection(request), 1, request);

		if ((counts.get(milestoneContentTypeId) != null && Integer.valueOf(counts.get(milestoneContentTypeId)).intValue() > 0)
				|| (counts.get(projectActionItemContentTypeId) != null && Integer.valueOf(counts.get(projectActionItemContentTypeId)).intValue() > 0)) {
			ResourceSummary summary = getSummary(resourceId, getReportingPeriodSelection(request), request);
			String name = StringUtil.removeExtension(summary.getName());
			Object[] args = { name };
			// With no error list, the refusal is thrown as a DeleteFailedException; otherwise it
			// is added to errors and the method returns.
			if (errors == null) {
				throw new DeleteFailedException(OpenpagesContext.getContext().getToken(), -3560, null, new ArgumentList(name));
			}
			ErrorHandler.handleError(-3560, errors, false, args, request);
			return;
		}

		deleteSosaItem(resourceId, errors, request);
	}

	/**
	 * Determine if the current object (in the given context) should be fully expandable in the activity
	 * view facet in order to allow the association of items from other directories to it.
	 * For example, users should be able to associate an action item to an item such as a SOX control matrix point
	 * that resides in the CCO folder.
	 * @param resourceSummary The current object
	 * @param request HttpServletRequest
	 * @return True if the passed object should be fully expandable in the activity view facet in order to allow the association of items from other directories.
	 */
	public static boolean canExpandSelection( ResourceSummary resourceSummary, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, AccessDeniedException, ResourceNotFoundException, ContentTypeNotFoundException, RegistryException {

		boolean bCanExpandSelection = false;
		// Does the current object type require a fully expandable tree?
		if( resourceSummary != null ) {
			// When the registry setting is true, every non-null object is expandable.
			String strCanExpandSelection = SOXConfiguration.getSetting("Entities and Folders Fully Expandable", "false", request ).trim();
			bCanExpandSelection = StringUtil.stringToBoolean( strCanExpandSelection );
			if( ! bCanExpandSelection ) {
				// If no yet, check if the object is an enitity, if so it is not fully expandable
				ContentTypeId objectTypeId = resourceSummary.getContentTypeId();
				// Otherwise, only typed objects other than business entities are expandable, so
				// folders and entities are not.
				if (objectTypeId != null && ( !SOXUtil.getBusinessEntityContentTypeId( request ).equals( objectTypeId )) ) {
					bCanExpandSelection = true;
			}
		}
		}

		return bCanExpandSelection;
	}


	/**
	 * Get the object types that have overviews and the object types appearing in their overviews.
	 * @return A map keyed by overview object type name of lists of object types that appear in the overview.
	 * @param request The current servlet request.
	 * @throws Exception
	 */
	public static Map getObjectTypesInOverviews( HttpServletRequest request ) throws Exception{

		Map objectTypesInOverviews = new HashMap();

		// Get the object types that have overviews
		List objectTypesWithOverviews = SOXConfiguration.getObjectTypesWithOverviews( request );

		// Iterate over the object types having overviews and get the object types appearing in
		// their overviews.
		int numOverviews = objectTypesWithOverviews.size() ;

		for( int i = 0; i < numOverviews; ++i ) {

			SOXObjectType objectType = (SOXObjectType) objectTypesWithOverviews.get( i );

			// Get the object types appearing in this object type's overview
			List objectTypesInOverview = SOXConfiguration.getObjectTypesInOverview( objectType.getName(), request );

			// A later type with the same name replaces the earlier entry.
			objectTypesInOverviews.put( objectType.getName(), objectTypesInOverview );
		}

		return objectTypesInOverviews;
	}


	/**
	 * Determines the displayed name of the passed resource object summary
	 * @param resource The resource to calculate the name for.
	 * @param request The current servlet request.
	 * @throws Exception
	 */
	public static String determineObjectDisplayName( ResourceSummary resource, HttpServletRequest request ) throws Exception {

		//If we're working with a signature object, we need to look up the signer name instead of using
		//the signature object name.
		String name = resource.getName();

		String objectTypeName = getObjectTypeName(resource.getContentTypeId(), request);

		// Signatures are tested first, so they always show the signer and never the object name.
		if( SOXUtil.isSignature( objectTypeName, request ) ) {

			name = getSigner(resource, request);
		} else if ( SOXUtil.isSystemObject(objectTypeName, request) || SOXUtil.isLink(resource, request) || SOXUtil.isCustomForm(resource, request)){
			name = StringUtil.removeExtension(resource.getName());
		}

		// A blank result, such as a signature with no resolvable signer, becomes "".
		if( !StringUtil.isGood( name ) ) {
			name = "";
		}

		return name;

	}

	
	/**
	 * Get the current tree node
	 * @param request         The servlet request
	 * @return the current tree node
	 */
	public static TreeNode getCurrentTreeNode(HttpServletRequest request) {

		TreeContext treeContext = HttpContext.getTreeContext(request);

		TreeNode node = treeContext.getCurrentTreeNode();

		// A missing current node is reported as an InvalidStateException, not returned as null.
		if( node == null ) {
			throw new InvalidStateException( InvalidStateException.TREE_CONTEXT_MISSING_CURRENT_NODE );
		}

		return node;
	}
	
	
	/**
	 * Get the resource summary object for the loaded node.
	 * @param request         the HttpServletRequest object which provides access to the current session
	 * @return the resource summary object for the loaded node.
	 */
	public static ResourceSummary getCurrentResourceSummary(HttpServletRequest request) {

		TreeContext treeContext = HttpContext.getTreeContext(request);

		// The current node must be an ObjectTreeNode holding a ResourceSummary, or one of the
		// casts fails.
		ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();

		if( node == null ) {
			throw new InvalidStateException( InvalidStateException.TREE_CONTEXT_MISSING_CURRENT_NODE );
		}

		return (ResourceSummary) node.getObject();
	}
	
	/**
	 * Return the current resource for the current tree node.
	 * @param request         The servlet request
	 * @return the resource for the current resource summary
	 */
	public static Resource getCurrentResource(HttpServletRequest request) throws Exception {
		 ResourceId resourceId = SosaClient.getCurrentResourceSummary(request).getResourceId();
		 return SosaClient.getResource(resourceId, getReportingPeriodSelection(request), request);
	}

	/**
	 * Fetch the children of the passed ids that match the passed content type.
	 * @param parentIds The list of parent resource ids
	 * @param objectTypeId The content type of the children to get
	 * @param request The servlet request
	 * @return The children matching the parents and the object type.
	 * @throws Exception
	 */
	public static List<Resource> getChildren(List<ResourceId> parentIds, ContentTypeId objectTypeId, LabelId reportingPeriodId,
			 HttpServletRequest request) throws Exception {
		
		// A child under several parents is kept once, as decided by Resource equality. A HashSet
		// gives no ordering, so the result is not grouped by parent.
		Set<Resource> childSet = new HashSet<Resource>();
		for (ResourceId parentId : parentIds) {
			ResourceSummary parent = getSummary(parentId, reportingPeriodId, request);
			List<Resource> children = ObjectSW.getDirectChildren(parentId, parent.getContentTypeId(), 
					objectTypeId, null, reportingPeriodId, null, HttpContext.getOpenpagesSession(request));
			childSet.addAll(children);
		}
		
		return new ArrayList<Resource>(childSet);
	}

	/**
	 * Fetch the display name of the object with the passed resource id. If the object
	 * does not exist the "" is returned, otherwise the object's name is returned
	 * with the extension removed if the object is not a folder.
	 * @param objectId The string representation of the resource id
	 * @param request The servlet request
	 * @return the object's name
	 * @throws Exception If an unexpected error occurs.
	 */
	public static String getObjectDisplayName(String objectId, HttpServletRequest request) throws Exception {

		String name = "";

		ResourceId resourceId = StringUtil.stringToResourceId(objectId);

		// An id that cannot be parsed, like a missing or unreadable object, yields "".
		if (resourceId != null) {
			try {

				ResourceSummary object = getSummary(resourceId, getReportingPeriodSelection(request), request);

				// Folder names are returned as is; other objects lose their extension.
				if (object.getIsFolder()) {
					name = object.getName();
				} else {
					name = StringUtil.removeExtension(object.getName());

				}

			} catch (ResourceNotFoundException e) {
				// Missing object or no access
			}
		}

		return name;
	}
	/**
	 *  Creates association between one or more parents and one child. Associates only if the user has 'canAssociate' permissions. Returns false if the user does not
	 * have 'canAssociate' permissions on the child object or a locked parent does not allow the association.
	 * 
	 * @param parentIds  Resource ids for the parents.
	 * @param childId  Resource id for the child.
	 * @param errors If any errors occured in association, they will be appended to the error object.
	 * @param request the HttpServletRequest object which provides access to the current session
	 * @return true if the association was succesfull otherwise false.
	 */
	public static boolean createParentAssociations(List<ResourceId> parentIds, ResourceId childId, ActionErrors errors, HttpServletRequest request) throws Exception{
		
		//Physically associate the child object under the parent by creating
		//a new parent/child association
		if(parentIds.size() == 0) {
			return true;
		}

		// Every locked parent is checked before anything is saved, so one disallowed parent stops
		// the whole call with nothing associated.
		for (ResourceId parentId : parentIds) {
		ResourceSummary parentSummary = getSummary(parentId, ResourceClient.getReportingPeriodSelection(request), request);
		if (parentSummary.getIsLocked()){
			//Locked parent, check if child is allowed to assicate
			ResourceSummary childSummary = getSummary(childId, ResourceClient.getReportingPeriodSelection(request), request);

			ContentTypeId parentContentTypeId = parentSummary.getContentTypeId();
			String parentObjectTypeName = getObjectTypeName(parentContentTypeId, request);

			ContentTypeId childContentTypeId = childSummary.getContentTypeId();
			String childObjectTypeName = getObjectTypeName(childContentTypeId, request);

			// The allowed list is read for the parent's type name and matched against the child's
			// type name. This is the reverse of the argument names createChildAssociations passes,
			// where the current tree node type is the parent side.
			if (!canAssociateWithLockedObject(childObjectTypeName, parentObjectTypeName, request)) {
				String childObjectTypeLabel = SOXUtil.getObjectTypeLabel(childObjectTypeName, false, request);
				String parentObjectTypeLabel = SOXUtil.getObjectTypeLabel(parentObjectTypeName, false, request);
				Object[] args = {childObjectTypeLabel, parentObjectTypeLabel};
				ErrorHandler.handleError(-4050, errors, true, args, request);
				return false;
			}
		}
		}

		// The permission required here is canAssociate on the child, whereas
		// createChildAssociations checks it on the parent.
		if (!hasAccess(childId, "canAssociate", request)) {
			ResourceSummary resource = ResourceClient.getSummary(childId, ResourceClient.getReportingPeriodSelection(request), request);		
			ErrorHandler.handleError(-3007, errors, false, resource.getName(false), request);
			return false;
		}
		
		// This overload applies no size limit, so every parent is associated within the request.
		saveAssociation(parentIds, childId, request);

		return true;
	}


	/**
	 * Assign the passed resource ids as parents to the current object.
	 * @param selections The string resource ids of the parent objects.
	 * @param childId The resource id of the child object being updated.
	 * @param errors The error container.
	 * @param request The servlet request
	 * @return true if the parent was assigned successfully, otherwise false.
	 * @throws Exception Any exception encountered
	 */
	public static boolean createParentAssociations(String[] selections, ResourceId childId, ActionErrors errors, HttpServletRequest request) throws Exception{

		List<ResourceId> resourceIds = new ArrayList<ResourceId>();
		for (String selection : selections) {
			resourceIds.add(StringUtil.stringToResourceId(selection));
		}

		return createParentAssociations(resourceIds, childId, errors, request);
	}

	/**
	 *
	 * Create a folder for the passed object type in the root folder for the passed id
	 * @param objectTypeName The name of the object type to get the root folder for.
	 * @param parentObjectId The object id of the parent used to determine the folder location.
	 * @param request the HttpServletRequest object which provides access to the current session
	 * @return The resource id of the newly created folder
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ContentTypeNotFoundException
	 * @throws AccessDeniedException 
	 * @throws BundleTypeNotFoundException 
	 */
	public static ResourceId createParentFolder(String objectTypeName, long parentObjectId, HttpServletRequest request) throws Exception {

		ContentType objectType = MetadataCache.getContentType(objectTypeName);
		String rootPath = objectType.getRootFolderPath();

		//lets get the parent to see where from which subfolder to base the path on
		ResourceSummary targetSummary = null;
		ResourceId parentResourceId = ResourceUtil.getResourceId(parentObjectId);
		if (parentResourceId != null) {
			targetSummary = getSummary(parentResourceId, getReportingPeriodSelection(request), request);
		}

		//The target location.
		String targetPath = "";
		if (targetSummary != null) {
			String targetRootFolder = getFolderFullPath(targetSummary, request);
			String targetFolder = getResource(targetSummary.getParentFolderId(), request).getFullPath();
			//get the path that is relative to the object type folder for the target
			targetPath = targetFolder.replaceAll(targetRootFolder, "");
		}

		//final path is the local one + the path that the new folder will be nested in
		String newPath = rootPath + targetPath;

		ResourceSummary folder = createFolder(newPath, request);

		return folder.getResourceId();
	}

	/**
	 * Creates a new folder under the parent entity folder.
	 * @param objectTypeName
	 * @param parentNodeType
	 * @return
	 * @throws Exception
	 */
	public static ResourceId createParentEntityFolder(String objectTypeName, String parentNodeType, HttpServletRequest request) throws Exception {

		ContentType objectType = MetadataCache.getContentType( objectTypeName );
		String rootPath = objectType.getRootFolderPath();

		//lets get the parent to see where from which subfolder to base the path on

		TreeContext treeContext = HttpContext.getTreeContext(request);
		// The current tree node must be an ObjectTreeNode; any other node type fails the cast. A
		// null node fails when its object is read.
		ObjectTreeNode currentNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();

		ResourceSummary targetSummary = (ResourceSummary) currentNode.getObject();

		//The target location.
		String targetPath = "";
		if (targetSummary != null) {
			targetPath = createEntityPath(targetSummary, request);

		}

		//final path is the local one + the path that the new folder will be nested in
		String newPath = rootPath + targetPath;

		ResourceSummary folder = createFolder(newPath, request);
		return folder.getResourceId();
	}

	/**
	 * Determine if child objects of a given type may be associated to a locked parent.
	 * @param childObjectType The child object type name
	 * @param currentNode The object type name of the locked parent.
	 * @param request The servlet request
	 * @return true if the child object type is allowed to be associated to the locked object.
	 * @throws OpenpagesServiceException  
	 * @throws RegistryException
	 * @throws OpenpagesSessionException
	 */
	public static boolean canAssociateWithLockedObject(String childObjectType, String currentNode, HttpServletRequest request) 
		throws OpenpagesServiceException, OpenpagesSessionException, RegistryException {

		// The registry key ends with the locked parent's type name. Its value is a comma-separated
		// list of child type names that may still be associated. A missing or blank value allows
		// none.
		String lockAssociate = FrameworkConfiguration.getSettingByAbsolutePath("/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations/" + currentNode, "", request);
		boolean allowLockAssociation = false;
		if (StringUtil.isGood(lockAssociate)) {
			//aActionItem=aSOXIssue,aSOXTestPlan,aSOXOpeningBalanceAdjustmentRequest,
			String[] objectTypes = lockAssociate.split(",");
			for (int i=0, objectTypeLength = objectTypes.length; i< objectTypeLength; i++) {
				//if current node has an allowed locked object type, return true
				if (childObjectType.equals(objectTypes[i].trim())) {
					allowLockAssociation = true;
					break;
				}
			}
		}
		return allowLockAssociation;
	}
	
	public final static List getParentNodes(ResourceId childId, ContentTypeId parentContentTypeId, HttpServletRequest request) 
		throws Exception {
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		LabelId reportingPeriodId = getReportingPeriodSelection(request);
		
		List parentContentTypesList = new ArrayList();
		parentContentTypesList.add(parentContentTypeId);
		
		return getParentNodes(setId, reportingPeriodId, childId, parentContentTypesList, request);
	}
	
	/**
	 *  Getting a list of the object types designated to be deleted from the registry entry.
	 *  
	 *  @param request  A servlet request.
	 *  @return  a list of cascade delete object type names, null if none found
	 */
	public static List getCascadeDeleteRegistryEntry(HttpServletRequest request) throws Exception {
	    
	    String cascadeDeleteEntry = SOXConfiguration.getSettingByAbsolutePath("/OpenPages/Common/Cascade Delete/Include Object Types", "", request);
		List includeObjTypeList = null;
		
		// A missing or blank registry value gives null, not an empty list, and callers must test
		// for null.
		if (StringUtil.isGood(cascadeDeleteEntry)){
			includeObjTypeList = StringUtil.split(cascadeDeleteEntry, ",");
		} 
		return includeObjTypeList;
	}	
	
	/**
	 * Disassociate resource(s) from a resource, and catch/log any appropriate errors along the way.
	 * @param primaryResourceId  The object we wish to disassociate the other resources from.
	 * @param associatedResourceIds  The list of other resources we want to disassociate.
	 * @param primaryIsParent  true if the primaryResourceId is acting like a parent - as in, if parent and children are in the right order.  Set to false if primaryResourceId is acting like a child, and needs to have its association to the associatedResources removed.
	 * @param errors  The container for errors.
	 * @param request HttpServletRequest
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws AccessDeniedException
	 * @throws ResourceNotFoundException
	 */
	public static void disassociateResources(ResourceId primaryResourceId, List<ResourceId> associatedResourceIds, boolean primaryIsParent, ActionErrors errors, HttpServletRequest request) 
		throws Exception {
		
		ResourceSummary primaryResource = getSummary(primaryResourceId, getReportingPeriodSelection(request), request);
		// Only the primary resource's canAssociate is checked, and a denial adds an error and
		// returns without removing anything.
		if (!hasAccess(primaryResourceId, "canAssociate", request)) {
			ErrorHandler.addError(errors, "com.exception.file.access.disassociate.generic", primaryResource.getName(false));
			return;
		}

		try {
			//primaryIsParent is a boolean which will decide whether we disassociate as the primaryResource being the parent, or child
			if (primaryIsParent) {
				removeAssociation(primaryResourceId, associatedResourceIds, request);
			} else {
				removeAssociation(associatedResourceIds, primaryResourceId, request);
			}
			
			// if disassociated from a parent object, clear activity view cache if affected
			for (ResourceId childResourceId: associatedResourceIds) {
				// Page state is cleared only after the removal succeeds. A caught exception below
				// skips this clearing.
				if (ActivityViewUtil.getIsObjectTargetOfAssociatedObjectUrl(childResourceId, request)) {
					PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
				}
			}
			PageStateUtil.clearAssociatedContentPaneForResource(primaryResource, associatedResourceIds, request);

		} catch (ResourceLockedException rle) {
			// A lock failure is reported under the first associated resource's name, whichever
			// resource was actually locked.
			ResourceId childId = associatedResourceIds.get(0);
			ResourceSummary resource = getSummary(childId, getReportingPeriodSelection(request), request);
			ErrorHandler.addError(errors, "com.exception.locked", resource.getName(false));
		} catch (com.prilaro.sdk.repository.AccessDeniedException ade) {
			// Access failures add a generic error, and any other exception propagates to the
			// caller.
			ErrorHandler.addError(errors, "com.exception.file.access.disassociate.generic");
		}
	}
	
}
