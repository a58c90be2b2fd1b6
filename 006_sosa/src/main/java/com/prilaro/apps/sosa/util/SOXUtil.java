package com.prilaro.apps.sosa.util;

import com.ibm.openpages.api.service.local.resource.process.CopyResourceProcess;
import com.ibm.openpages.api.service.local.resource.process.CopyResourceProcessOptions;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaPropertyFormActionForm;
import com.prilaro.apps.sosa.assessment.AssessmentClient;
import com.prilaro.apps.sosa.assessment.ICopySubTreeActionForm;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.CopyOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Utility class to perform miscellaneous SOXA utility operations.
 */
public class SOXUtil extends TreeUtil {

	/**
	 * Registry key to get configuration information for folder association
	 * workflow process
	 */
	public static final String REGISTRY_KEY_DEFAULT_FOLDER = "/OpenPages/Applications/GRCM/Default Folder";

	/**
	 * Constant used to indicate that singular object type label should be
	 * retrieved
	 */
	public static final boolean SINGULAR = false;

	/**
	 * Constant used to indicate that plural object type label should be
	 * retrieved
	 */
	public static final boolean PLURAL = true;

	/*
	 * The following constants define object type names. They should be used
	 * only when absolutely necessary. Use the Configuration classes to get the
	 * more heavyweight objects, which have context of aurora data model
	 */
	/**
	 * Object type name for Business Entity Folders
	 */
	public static final String OBJECT_TYPE_BUSINESS_ENTITY = "SOXBusEntity";

	/**
	 * Object type name for Account Folders
	 */
	public static final String OBJECT_TYPE_ACCOUNT = "SOXAccount";

	/**
	 * Object type name for SubAccount Folders
	 */
	public static final String OBJECT_TYPE_SUB_ACCOUNT = "SOXSubaccount";

	/**
	 * Object type name for Process Folders
	 */
	public static final String OBJECT_TYPE_PROCESS = "SOXProcess";

	/**
	 * Object type name for Subprocesss Folders
	 */
	public static final String OBJECT_TYPE_SUB_PROCESS = "SOXSubprocess";

	/**
	 * Object type name for Risk Folders
	 */
	public static final String OBJECT_TYPE_RISK = "SOXRisk";

	/**
	 * Object type name for Control Folders
	 */
	public static final String OBJECT_TYPE_CONTROL = "SOXControl";

	/**
	 * Object type name for Control Objective Folders
	 */
	public static final String OBJECT_TYPE_CONTROL_OBJECTIVE = "SOXControlObjective";

	/**
	 * Object type name for Test Folders
	 */
	public static final String OBJECT_TYPE_TEST = "SOXTest";
	
    /**
     * Object type name for Test Result Folders
     */
    public static final String OBJECT_TYPE_TEST_RESULT = "SOXTestResult";

	/**
	 * Object type name for Project Folders
	 */
	public static final String OBJECT_TYPE_PROJECT = "SOXProject";

	/**
	 * Object type name for Milestone Folders
	 */
	public static final String OBJECT_TYPE_MILESTONE = "SOXMilestone";

	/**
	 * Object type name for Task Folders
	 */
	public static final String OBJECT_TYPE_TASK = "SOXTask";

	/**
	 * Object type name for project action items
	 */
	public static final String OBJECT_TYPE_PROJECT_ACTION_ITEM = "ProjectActionItem";

	/**
	 * Object type name for Issue Folders
	 */
	public static final String OBJECT_TYPE_ISSUE = "SOXIssue";

	/**
	 * Object type name for File Folders
	 */
	public static final String CONTENT_TYPE_DOCUMENT = "SOXDocument";

	/**
	 * Object type name for External File Folders
	 */
	public static final String CONTENT_TYPE_EXTERNAL_DOCUMENT = "SOXExternalDocument";

	/**
	 * Object type name for Signature objects
	 */
	public static final String OBJECT_TYPE_SIGNATURE = "SOXSignature";

	/**
	 * Forward name used for document management type objects.
	 */
	public static final String TYPE_ICDOCUMENT = "icdocument";

	/**
	 * Forward name for referencing custom forms created from template.
	 */
	public static final String TYPE_CUSTOM_FORM = "form";

	/**
	 * Forward key for object overview view
	 */
	public static final String TYPE_OBJECT_OVERVIEW = "objectOverview";

	/**
	 * Forward key for object folder view
	 */
	public static final String TYPE_OBJECT_FOLDER_VIEW = "objectFolderView";

	/**
	 * Forward key for object list view
	 */
	public static final String TYPE_OBJECT_LIST_VIEW = "objectListView";

    /**
	 * Forward key for object "my" list view
	 */
	public static final String TYPE_OBJECT_LIST_MY_VIEW = "objectListMyView";
	
	/**
	 * Forward key for object filtered list view
	 */
	public static final String TYPE_OBJECT_FILTERED_LIST_VIEW = "objectFilteredListView";

	/**
	 * Forward key for folder view when one is selected
	 */
	public static final String TYPE_OBJECT_FOLDER_VIEW_SELECTED = "objectFolderViewSelected";

	/**
	 * Forward key for filtered view when one is selected
	 */
	public static final String TYPE_OBJECT_FILTERED_VIEW_SELECTED = "objectFilteredViewSelected";

	/**
	 * Forward key for project object overview view
	 */
	public static final String TYPE_PROJECT_OVERVIEW = "project.overview";

	/**
	 * Forward key for combined filtered list view and folder view selected
	 */
	public static final String TYPE_FLV_VIEW_SELECTED = "flv";
	
    /**
     * Forward key for combined filtered list view and folder view enabled
     */
    public static final String TYPE_FLV_FOLDER_VIEW_ENABLED = "flvFolderViewEnabled";

    /**
     * Forward key for combined filtered list view and object list view enabled
     */
    public static final String TYPE_FLV_OBJECT_LIST_VIEW_ENABLED = "flvObjectListViewEnabled";
    
	/**
	 * Forward key for customize views
	 */
	public static final String TYPE_ADD_NEW_VIEW = "addNewView";

	/**
	 * Forward key for adding a new application
	 */
	public static final String TYPE_ADD_NEW_APP = "addNewApp";

	/*
	 * Rendering content type constants
	 */

	/**
	 * The Survey's end node content type name
	 */
	public static final String END_CONTENT_TYPE_SURVEY = "Survey";

	/**
	 * Content Type Name for the Project object
	 */
	public static final String CONTENT_TYPE_PROJECT = "SOXProject";

	/**
	 * Content Type Name for the Milestone object
	 */
	public static final String CONTENT_TYPE_MILESTONE = "SOXMilestone";

	/**
	 * Content Type Name for the Attestation object
	 */
	public static final String CONTENT_TYPE_SIGNATURE = "SOXSignature";

	/**
	 * Content Type Name for the Task object
	 */
	public static final String CONTENT_TYPE_TASK = "SOXTask";

	/**
	 * Content Type Name for the Process object
	 */
	public static final String CONTENT_TYPE_PROCESS = "SOXProcess";

	/**
	 * Content Type Name for the Control object
	 */
	public static final String CONTENT_TYPE_CONTROL = "SOXControl";

	/*
	 * Node type constants for tree loading - used by the browse and search tree
	 * loaders
	 */
	/**
	 * Node type for Business Entity folders
	 */
	public static final String NODE_TYPE_BUSINESS_ENTITY = "businessentity";

	/**
	 * Node type for Control folders
	 */
	public static final String NODE_TYPE_CONTROL = "control";

	/**
	 * Node type for Process folders
	 */
	public static final String NODE_TYPE_PROCESS = "process";

	/**
	 * Boolean used to determine whether ALL my items should be shown,
	 * independent of any status indicator
	 */
	public static final String SHOW_ALL_MY_ITEMS = "showallmyitems";

    /**
     * Key used to access map of relative paths
     */
    private static final String REQUEST_KEY_RELATIVE_PATHS = "relative.paths";
    
	/*
	 * Constants defining particular reporting periods
	 */

	/**
	 * The name of the descriptor for the current reporting period.
	 */
	public static final String CURRENT_REPORTING_PERIOD = "Current Reporting Period";

	/*
	 * Constants for overview page type
	 */

	/**
	 * The property name of the business entity overview file
	 */
	public static final String OVERVIEW_TYPE_ENTITY = "entityOverview";

	/**
	 * The property name of the account overview file
	 */
	public static final String OVERVIEW_TYPE_ACCOUNT = "accountOverview";

	/**
	 * The property name of the process overview file
	 */
	public static final String OVERVIEW_TYPE_PROCESS = "processOverview";

	/**
	 * Session attribute name for storing list of ContentTypeId for
	 * document object types
	 */
	private static final String DOCUMENT_OBJECT_TYPE_IDS = "document.object.type.ids";

	/**
	 * Session attribute name for storing list of Strings for document
	 * object type names
	 */
	private static final String DOCUMENT_OBJECT_TYPE_NAMES = "document.object.type.names";

	/**
	 * Gets the project/action item content type.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the project/action item content type
	 */
	public static final ContentType getProjectActionItemContentType(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		return metaDataService.getContentType(OBJECT_TYPE_PROJECT_ACTION_ITEM);
	}

	/**
	 * Gets the signature content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the signature content type id
	 */
	public static final ContentTypeId getSignatureContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		// Each call resolves the id by name through the metadata service. Nothing is cached here,
		// and an undefined type throws ContentTypeNotFoundException.
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId contentTypeId = metaDataService
				.getContentTypeId(OBJECT_TYPE_SIGNATURE);
		return contentTypeId;
	}

	/**
	 * Gets the business entity content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the business entity content type id
	 */
	public static final ContentTypeId getBusinessEntityContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId contentTypeId = metaDataService
				.getContentTypeId(OBJECT_TYPE_BUSINESS_ENTITY);
		return contentTypeId;
	}

	/**
	 * Gets the milestone content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the milestone content type id
	 */
	public static final ContentTypeId getMilestoneContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		return metaDataService.getContentTypeId(OBJECT_TYPE_MILESTONE);
	}

	/**
	 * Gets the task content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the task content type id
	 */
	public static final ContentTypeId getTaskContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		return metaDataService.getContentTypeId(OBJECT_TYPE_TASK);
	}

	/**
	 * Gets the issue content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the issue content type id
	 */
	public static final ContentTypeId getIssueContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId contentTypeId = metaDataService
				.getContentTypeId(OBJECT_TYPE_ISSUE);
		return contentTypeId;
	}

	/**
	 * Gets the external document content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the external document content type id
	 */
	public static final ContentTypeId getExternalDocumentContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId contentTypeId = metaDataService
				.getContentTypeId(CONTENT_TYPE_EXTERNAL_DOCUMENT);
		return contentTypeId;
	}

	/**
	 * Returns the list of all configured custom form content type ids.
	 * 
	 * @param request
	 *            The servlet request used to look up the content types
	 * @return The list of configured custom form content type ids
	 * @throws com.prilaro.sdk.OpenpagesServiceException
	 *             OpenpagesServiceException
	 * @throws com.prilaro.sdk.OpenpagesSessionException
	 *             OpenpagesSessionException
	 */
	public static List<ContentTypeId> getCustomFormContentTypeIds(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException {
		return ObjectTypeUtil.getCustomFormContentTypeIds(request);
	}

	/**
	 * Gets the document object type ids.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the document object type ids
	 */
	public static final List<ContentTypeId> getDocumentObjectTypeIds(
			HttpServletRequest request) throws Exception {

		HttpSession session = request.getSession();
		List<ContentTypeId> objectTypeIds = (List<ContentTypeId>) session
				.getAttribute(DOCUMENT_OBJECT_TYPE_IDS);
		// The list is built once per HTTP session and then served from the session, so changes to
		// the configured GRC object types are not seen until a new session. The synchronized setup
		// covers only the build. The null check and the store here sit outside the lock, so two
		// concurrent requests in one session can both build the list, and the last store is kept.
		if (objectTypeIds == null) {
			objectTypeIds = setupDocumentObjectTypeIds(request);
			session.setAttribute(DOCUMENT_OBJECT_TYPE_IDS, objectTypeIds);
		}
		return objectTypeIds;
	}

	/**
	 * Gets the document object type names.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the document object type names
	 */
	public static final List<String> getDocumentObjectTypeNames(
			HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		List<String> objectTypeNames = (List<String>) session
				.getAttribute(DOCUMENT_OBJECT_TYPE_NAMES);
		// Same per-session caching as the id list, under a separate attribute, so the two lists
		// are built independently.
		if (objectTypeNames == null) {
			objectTypeNames = setupDocumentObjectTypeNames(request);
			session.setAttribute(DOCUMENT_OBJECT_TYPE_NAMES, objectTypeNames);
		}
		return objectTypeNames;
	}

	/**
	 * Gets whether the provided object type name is a compliance object type.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a compliance object type; false otherwise
	 */
	public static final boolean isComplianceObject(String objectTypeName,
			HttpServletRequest request) throws Exception {
		if (!StringUtil.isGood(objectTypeName)) {
			return false;
		}

		// An object counts as a compliance object when its name is among the session-cached GRC
		// type names.
		List<String> typeNames = getDocumentObjectTypeNames(request);
		return typeNames.contains(objectTypeName);
	}
	
	/**
	 * Returns whether an object type name is associated with any object type
	 * that would be considered a system object folder, i.e. non-attachment
	 * 
	 * @param objectTypeName
	 * @return true if object type name is a system object
	 * @throws Exception
	 */
	public static final boolean isSystemObject(String objectTypeName,
			HttpServletRequest request) throws Exception {
		if (!StringUtil.isGood(objectTypeName)) {
			return false;
		}
		// A type counts as a system object if it is a configured GRC type, one of the fixed SOX
		// types tested here, or a questionnaire type. The session-cached GRC check runs first.
		if (!isComplianceObject(objectTypeName, request)
				&& !isBusinessEntity(objectTypeName, request)
				&& !isIssue(objectTypeName, request)
				&& !isActionItem(objectTypeName, request)
				&& !isProjectActionItem(objectTypeName, request)
				&& !isSignature(objectTypeName, request)
				&& !isMilestone(objectTypeName, request)
				&& !isQuestionnaireObject(objectTypeName)) {
			return false;
		}
		return true;
	}
	
	public static final boolean isQuestionnaireObject(String objectTypeName) throws Exception {
		return ObjectTypeConstants.QUESTIONNAIRE_OBJECTS.contains(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a business entity.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a business entity; false otherwise
	 */
	public static final boolean isBusinessEntity(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_BUSINESS_ENTITY.equals(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a issue.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a issue; false otherwise
	 */
	public static final boolean isIssue(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_ISSUE.equals(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is an action item.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is an action item; false otherwise
	 */
	public static final boolean isActionItem(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_TASK.equals(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a project action item.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a project action item; false otherwise
	 */
	public static final boolean isProjectActionItem(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_PROJECT_ACTION_ITEM.equals(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a signature.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a signature; false otherwise
	 */
	public static final boolean isSignature(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_SIGNATURE.equals(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a milestone.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a milestone; false otherwise
	 */
	public static final boolean isMilestone(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return OBJECT_TYPE_MILESTONE.equals(objectTypeName);
	}
	
	/**
	 * Gets whether the provided object type names is a link.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a link; false otherwise
	 */
	public static final boolean isLink(String objectTypeName,
			HttpServletRequest request) {
		return CONTENT_TYPE_EXTERNAL_DOCUMENT.equals(objectTypeName);
	}
	

	/**
	 * Gets whether the provided object type names is a file.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a file; false otherwise
	 */
	public static final boolean isFile(String objectTypeName,
			HttpServletRequest request) {
		return CONTENT_TYPE_DOCUMENT.equals(objectTypeName);
	}

	/**
	 * isOPXFile(String) uses this list, while the ResourceSummary overload and getOPXContentTypeId
	 * use ObjectTypeConstants.OPX_FILE_TYPES. The two checks agree only while both lists hold the
	 * same names.
	 */
	static String[] OPX_FILE_TYPES = { CONTENT_TYPE_DOCUMENT,
			"SysXMLDocument", "ExporterXML",
			"MigrationJAR",
			"ModelConnectionConfig",
			"Report",
			"VizConfig" };

	/**
	 * Arrays.asList returns a fixed-size view backed by the array, so any element written into
	 * OPX_FILE_TYPES shows up here.
	 */
	static List<String> OPX_FILE_TYPES_LIST = Arrays.asList(OPX_FILE_TYPES);

	/**
	 * Gets whether the provided object type names is an OPX file.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is an OPXfile; false otherwise
	 */
	public static final boolean isOPXFile(String objectTypeName,
			HttpServletRequest request) {
		return OPX_FILE_TYPES_LIST.contains(objectTypeName);
	}

	/**
	 * Gets whether the provided object type names is a custom form.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a custom form; false otherwise
	 */
	public static final boolean isCustomForm(String objectTypeName,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {

		// a folder selected in the tree has no object type associated with it
		if ("folder".equals(objectTypeName)) {
			return false;
		}

		ContentTypeId objectTypeId = null;
		try {
			MetaDataService metaDataService = HttpContext
					.getMetadataService(request);
			// An unknown type name is treated as not a custom form instead of passing the lookup
			// error on.
			objectTypeId = metaDataService.getContentTypeId(objectTypeName);
		} catch (ContentTypeNotFoundException ctnfe) {
			return false;
		}

		return isCustomForm(objectTypeId, request);
	}

	/**
	 * Gets whether the provided object type names is a custom form.
	 * 
	 * @param contentTypeId
	 *            the content type id to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a custom form; false otherwise
	 */
	public static final boolean isCustomForm(ContentTypeId contentTypeId,
			HttpServletRequest request) {
		boolean isCustomForm = false;

		try {
			// Any failure while loading the custom form ids yields false, so callers cannot tell
			// an error from a negative answer.
			List<ContentTypeId> customFormContentTypeIds = SOXUtil
					.getCustomFormContentTypeIds(request);
			isCustomForm = (customFormContentTypeIds != null)
					&& (customFormContentTypeIds.contains(contentTypeId));
		} catch (Exception e) {
			isCustomForm = false;
		}

		return isCustomForm;
	}

	/**
	 * Gets whether the provided object type names is an attachment.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is an attachment; false otherwise
	 */
	public static final boolean isAttachment(String objectTypeName,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {

		if (!StringUtil.isGood(objectTypeName)) {
			return false;
		}

		// Attachments are files, external links or custom form types. Only the custom form check
		// reaches the metadata service.
		if (!isFile(objectTypeName, request)
				&& !isLink(objectTypeName, request)
				&& !isCustomForm(objectTypeName, request)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gets whether the provided object type names is a viz diagram.
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this is a viz diagram; false otherwise
	 */
	public static final boolean isVizDiagram(String objectTypeName,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// Blank names and unknown types both return false rather than throwing.
		if (!StringUtil.isGood(objectTypeName)) {
			return false;
		}

		MetaDataService mds = HttpContext.getMetadataService(request);
		try {
			ContentTypeSummary vizContentType = mds
					.getContentType(objectTypeName);
			// category 24 identifies viz diagrams
			if (vizContentType.getCategoryId() != 24) {
				return false;
			}
			return true;
		} catch (ContentTypeNotFoundException e) {
			return false;
		}
	}

	/**
	 * Gets whether the provided object type names has folder selector popup
	 * 
	 * @param objectTypeName
	 *            the object type name to test
	 * @param request
	 *            the HTTP request
	 * @return true if this object has folder selector popup; false otherwise
	 */
	public static final boolean hasFolderSelectorPopup(String objectTypeName,
			HttpServletRequest request) throws Exception {
		boolean hasFolderSelectorPopup = false;

		// Null returns false here. An empty name also ends up false, because every check below
		// rejects it.
		if (objectTypeName == null) {
			return hasFolderSelectorPopup;
		}

		if (isSystemObject(objectTypeName, request)
				|| isAttachment(objectTypeName, request)
				|| isOPXFile(objectTypeName, request)) {
			hasFolderSelectorPopup = true;
		}

		return hasFolderSelectorPopup;
	}

	/**
	 * Gets whether the provided resource summary is a milestone.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is a milestone; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isMilestone(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		// A null summary is a caller error and is reported as IllegalStateException, not as false.
		// The other ResourceSummary checks follow the same rule.
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getMilestoneContentTypeId(request).equals(
				summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided resource summary is an action item.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is an action item; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isActionItem(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getTaskContentTypeId(request).equals(summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets the document content type id.
	 * 
	 * @param request
	 *            the HTTP request
	 * @return the document content type id
	 */
	public static final ContentTypeId getDocumentContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId contentTypeId = metaDataService
				.getContentTypeId(CONTENT_TYPE_DOCUMENT);
		return contentTypeId;
	}

	public static final List<ContentTypeId> getOPXContentTypeId(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		List<ContentTypeId> contentTypeIds = new ArrayList<ContentTypeId>();
		// Every name in the list must resolve. One undefined type makes the whole call throw
		// ContentTypeNotFoundException, which isOPXFile(ResourceSummary) passes on.
		for (int i = 0; i < ObjectTypeConstants.OPX_FILE_TYPES.size(); i++) {
			ContentTypeId contentTypeId = metaDataService
					.getContentTypeId(ObjectTypeConstants.OPX_FILE_TYPES.get(i));
			contentTypeIds.add(contentTypeId);
		}
		return contentTypeIds;
	}

	/**
	 * Gets whether the provided resource summary is a file.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is a file; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isFile(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getDocumentContentTypeId(request).equals(summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided resource summary is a OPX file.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is an OPX file; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isOPXFile(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getOPXContentTypeId(request).contains(summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided resource summary is a link.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is a link; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isLink(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getExternalDocumentContentTypeId(request).equals(
				summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided resource summary is a custom form.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param request
	 *            the HTTP request
	 * @return true if this is a custom form; false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isCustomForm(ResourceSummary summary,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (summary == null) {
			throw new IllegalStateException("ResourceSummary is null");
		}

		boolean result = false;
		if (getCustomFormContentTypeIds(request).contains(
				summary.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided start parameter value is part of the object
	 * overview presentation.
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value is part of object overview presentation; false
	 *         otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isObjectOverview(String startValue,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		// Matching is by prefix, so a value built by assembleObjectOverviewStart, such as
		// "issue.objectOverview.SOXIssue", qualifies.
		if (startValue.startsWith(NavigationContext.Compliance.OVERVIEW)
				|| startValue
						.startsWith(NavigationContext.ProjectManagement.OVERVIEW)
				|| startValue
						.startsWith(NavigationContext.IssueManagement.OVERVIEW)) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the provided start parameter value is part of the object
	 * folder view presentation.
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value is part of object folderview presentation;
	 *         false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isObjectFolderView(String startValue,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		// This is a substring match, and "objectFolderViewSelected" contains "objectFolderView",
		// so a start value naming that view also returns true here.
		if (startValue.indexOf(TYPE_OBJECT_FOLDER_VIEW) >= 0) {
			result = true;
		}
		return result;
	}

	
	/**
	 * Gets whether the provided start parameter value is part of the browse
	 * folders.
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value indicates that we are in the browse folders
	 *         view, false otherwise
	 */
	public static final boolean isBrowseFoldersView(String startValue,
			HttpServletRequest request) {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		if (startValue.indexOf(NavigationContext.BROWSE_FILES) >= 0) {
			result = true;
		}
		return result;

	}
	
	/**
	 * Gets whether the provided start parameter value is part of the fts
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value indicates that we are in the fts view, false
	 *         otherwise
	 */
	public static final boolean isFTSView(String startValue,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		// Any occurrence of "fts" anywhere in the value counts, not only a whole segment.
		if (startValue.indexOf("fts") >= 0) {
			result = true;
		}
		return result;

	}

	/**
     * Gets whether the provided start parameter value is part of the addNewView.
     * 
     * @param startValue
     *            the start value to test
     * @param request
     *            the HTTP request
     * @return true if start value indicates that we are in the addNewView
     *         view, false otherwise
     */
	public static final boolean isAddNewView(String startValue,
            HttpServletRequest request) {
        if (!StringUtil.isGood(startValue)) {
            return false;
        }
        if (startValue.indexOf(TYPE_ADD_NEW_VIEW) >= 0) {
            return true;
        }
        return false;
    }
	
	/**
	 * Gets whether the provided start parameter value is part of the object
	 * list view presentation.
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value is part of object list view presentation;
	 *         false otherwise
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final boolean isObjectListView(String startValue,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		// The match is case-sensitive, so "flvObjectListViewEnabled" does not match.
		// "objectListMyView" does not contain this key either.
		if (startValue.indexOf(TYPE_OBJECT_LIST_VIEW) >= 0) {
			result = true;
		}
		return result;
	}

	public static final boolean isObjectListMyView(String startValue,
            HttpServletRequest request) throws OpenpagesServiceException,
            OpenpagesSessionException, ContentTypeNotFoundException {
        if (!StringUtil.isGood(startValue)) {
            return false;
        }

        boolean result = false;
        if (startValue.indexOf(TYPE_OBJECT_LIST_MY_VIEW) >= 0) {
            result = true;
        }
        return result;
    }
	
    public static final boolean isMyListView(String startValue,
            HttpServletRequest request) {
        if (!StringUtil.isGood(startValue)) {
            return false;
        }

        boolean result = false;
        // The surrounding dots force a whole-segment match. "compliance.objectListMyView.SOXRisk"
        // matches, but a value ending in "objectListMyView" with no trailing segment does not.
        StringBuffer myListView = new StringBuffer(".");
        myListView.append(TYPE_OBJECT_LIST_MY_VIEW);
        myListView.append(".");
        if (startValue.indexOf(myListView.toString()) >= 0) {
            result = true;
        }
        return result;
    }

	/**
	 * Gets whether the provided start parameter value is part of the object
	 * filtered list view presentation.
	 * 
	 * @param startValue
	 *            the start value to test
	 * @param request
	 *            the HTTP request
	 * @return true if start value is part of object filtered list view
	 *         presentation; false otherwise
	 * @throws Exception
	 */
	public static final boolean isObjectFilteredListView(String startValue,
			HttpServletRequest request) throws Exception {
		if (!StringUtil.isGood(startValue)) {
			return false;
		}

		boolean result = false;
		if (startValue.indexOf(TYPE_OBJECT_FILTERED_LIST_VIEW) >= 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Gets whether the filtered list view is available for the provided target
	 * object type name
	 * 
	 * @param request
	 *            the HTTP request
	 * @return true if filtered list view is available; false otherwise
	 * @throws Exception
	 */
	public static final boolean isObjectTypeFilteredListViewAvailable(
			HttpServletRequest request) throws Exception {
		boolean isFilteredListViewIncluded = false;

		TreeContext treeContext = HttpContext.getTreeContext(request);
		// The object type comes from the tree context's start value, not from a parameter. A type
		// unknown to SOXConfiguration yields false.
		String objectTypeName = parseObjectTypeName(treeContext.getStart());
		SOXObjectType objectType = SOXConfiguration.getObjectType(
				objectTypeName, request);
		if (objectType != null) {
			ContentTypeId objectTypeId = objectType.getContentTypeId();
			// A "Grid" view counts as a filtered list view for this check.
			if (SOXConfiguration.hasView(objectTypeId,
					"Filtered List", request)
					|| SOXConfiguration.hasView(objectTypeId,
							"Grid", request)) {
				isFilteredListViewIncluded = true;
			}
		}
		return isFilteredListViewIncluded;
	}

	/**
	 * Creates url path to start object profile view for default view.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @param viewType
	 *            the view name (e.g. objectOveriew, objectFolderView,
	 *            objectListView)
	 * @return the URL path representing proper start parameter for request
	 */
	public static final String assembleObjectViewStart(String objectTypeName,
			String viewType) {
		// Compliance is the default prefix. Milestones and project action items use the project
		// prefix, and issues and tasks use the issue prefix.
		String prefix = NavigationContext.Compliance.PREFIX;
		if (OBJECT_TYPE_MILESTONE.equals(objectTypeName)
				|| OBJECT_TYPE_PROJECT_ACTION_ITEM.equals(objectTypeName)) {
			prefix = NavigationContext.ProjectManagement.PREFIX;
		} else if (OBJECT_TYPE_ISSUE.equals(objectTypeName)
				|| OBJECT_TYPE_TASK.equals(objectTypeName)) {
			prefix = NavigationContext.IssueManagement.PREFIX;
		}

		// The result is prefix.viewType.objectTypeName, so ("SOXIssue", "objectOverview") gives
		// "issue.objectOverview.SOXIssue".
		String startValue = new StringBuilder(prefix).append(".").append(
				viewType).append(".").append(objectTypeName).toString();
		return startValue;
	}

	/**
	 * Creates path to start object profile object overview.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @return the URL path representing proper start parameter for request
	 */
	public static final String assembleObjectOverviewStart(String objectTypeName) {
		String startValue = assembleObjectViewStart(objectTypeName,
				TYPE_OBJECT_OVERVIEW);
		return startValue;
	}

	/**
	 * Creates url path to start object profile folder view.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @return the URL path representing proper start parameter for request
	 */
	public static final String assembleObjectFolderViewStart(
			String objectTypeName) {
		String startValue = assembleObjectViewStart(objectTypeName,
				TYPE_OBJECT_FOLDER_VIEW);
		return startValue;
	}

	/**
	 * Creates url path to start object profile list view.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @return the URL path representing proper start parameter for request
	 */
	public static final String assembleObjectListViewStart(
			String objectTypeName) {
		String startValue = assembleObjectViewStart(objectTypeName,
				TYPE_OBJECT_LIST_VIEW);
		return startValue;
	}

	/**
	 * Retrieves the label associated with the target object type name. Method
	 * will use only the basic content type; it will not use any custom content
	 * type for the object type
	 * 
	 * @param objectTypeName
	 *            the object type name to retrieve label for
	 * @param plural
	 *            true if plural form of label is needed; false otherwise
	 * @param request
	 *            the HTTP request
	 * @return object type label
	 * @throws Exception
	 */
	public static final String getObjectTypeLabel(String objectTypeName,
			boolean plural, HttpServletRequest request) throws Exception {
		String label = "";
		try {
			MetaDataService metaDataService = HttpContext
					.getMetadataService(request);
			ContentType objectType = metaDataService
					.getContentType(objectTypeName);
			label = I18NClient
					.getObjectTypeLabel(objectType, plural, request);
		} catch (ContentTypeNotFoundException c) {
			// Types unknown to the metadata service fall back to the message resource keyed by the
			// type name.
			label = RequestUtil.getMessage(request, objectTypeName);
		}
		return label;
	}

	/**
	 * Retrieves the label associated with the target object type name. Method
	 * will use only the basic content type; it will not use any custom content
	 * type for the object type
	 * 
	 * @param objectTypeName
	 *            the object type name to retrieve label for
	 * @param request
	 *            the HTTP request
	 * @return object type label
	 * @throws Exception
	 */
	public static final String getObjectTypeLabel(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return getObjectTypeLabel(objectTypeName, SINGULAR, request);
	}

	/**
	 * Retrieves the plural label associated with the target object type name.
	 * Method will use only the basic content type; it will not use any custom
	 * content type for the object type
	 * 
	 * @param objectTypeName
	 *            the object type name to retrieve label for
	 * @param request
	 *            the HTTP request
	 * @return object type label
	 * @throws Exception
	 */
	public static final String getObjectTypePluralLabel(String objectTypeName,
			HttpServletRequest request) throws Exception {
		return getObjectTypeLabel(objectTypeName, PLURAL, request);
	}

	/**
	 * Retrieves the default label associated with the target object type name at
	 * the server level.
	 * 
	 * Method will use only the basic content type; it will not use any custom
	 * content type for the object type
	 * 
	 * @param objectTypeName
	 *            the object type name to retrieve label for
	 * @param plural
	 *            true if plural form of label is desired; false otherwise
	 * @param request
	 *            the HTTP request
	 * @return object type label
	 * @throws Exception
	 */
	public static final String getDefaultObjectTypeLabel(String objectTypeName,
			boolean plural, HttpServletRequest request) throws Exception {
		String label = "";

		ContentTypeId objectTypeId = com.prilaro.apps.service.util.ObjectTypeUtil
				.getObjectTypeId(objectTypeName, HttpContext
						.getOpenpagesSession(request));
		// This uses the server default locale, not the request's locale, so the label is the same
		// for every user.
		OpenpagesLocale locale = I18NClient.getDefaultLocale();
		I18NContentTypeString i18nString = (I18NContentTypeString) I18NClient
				.getObjectString(objectTypeId, locale.getLocaleId(), request);
		if (plural) {
			label = i18nString.getPluralLabel();
		} else {
			label = i18nString.getSingularLabel();
		}
		return label;
	}

	/**
	 * Gets an property type object for the specified property.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @param bundleName
	 *            the bundle name
	 * @param propertyName
	 *            the property name
	 * @param request
	 *            the HTTP request
	 * @return the property type object or null if impossible
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 */
	public static PropertyType getPropertyType(String objectTypeName,
			String bundleName, String propertyName, HttpServletRequest request)
			throws ContentTypeNotFoundException, LocaleNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException {
		PropertyType propertyType = null;
		String bundle = bundleName;
		String property = propertyName;
		// A dotted property name overrides bundleName, so "Bundle.Field" splits into bundle
		// "Bundle" and property "Field". Only the first dot splits, and a leading dot at index 0
		// leaves the name as it is.
		int idx = property.indexOf('.');
		if (idx > 0) {
			bundle = property.substring(0, idx);
			property = property.substring(idx + 1);
		}

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentType contentType = metaDataService
				.getContentType(objectTypeName);

		List<BundleType> bundleTypes = contentType.getBundleTypes();
		if (bundleTypes != null && !bundleTypes.isEmpty()) {
			BundleType bundleType = BundlePropertyUtil.findBundleType(bundle,
					bundleTypes);
			if (bundleType != null) {
				List<PropertyType> propertyTypes = bundleType
						.getPropertyTypes();
				propertyType = BundlePropertyUtil.findPropertyType(property,
						propertyTypes);
			}
		}

		// Returns null when the type has no bundles or the bundle or property is not found. An
		// unknown type name throws instead.
		return propertyType;
	}

	/**
	 * Gets the label associated with the specified property.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @param bundleName
	 *            the bundle name
	 * @param propertyName
	 *            the property name
	 * @param request
	 *            the HTTP request
	 * @return the associated label for the property or null if impossible
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static String getObjectPropertyLabel(String objectTypeName,
			String bundleName, String propertyName, HttpServletRequest request)
			throws ContentTypeNotFoundException, LocaleNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException {
		String propertyLabel = null;

		PropertyType propertyType = getPropertyType(objectTypeName, bundleName,
				propertyName, request);

		if (propertyType != null) {
			propertyLabel = I18NClient.getPropertyTypeSingularLabel(
					propertyType, request);
		}

		return propertyLabel;
	}

	/**
	 * Gets the label associated with the target system property name.
	 * 
	 * @param propertyName
	 *            the system property name
	 * @param request
	 *            the HTTP request
	 * @return the label associated with the property name or the property name
	 *         if impossible
	 * @throws BundleTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws PropertyTypeNotFoundException
	 */
	public static String getSystemPropertyLabel(String propertyName,
			HttpServletRequest request) throws BundleTypeNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException,
			PropertyTypeNotFoundException {
		String propertyLabel = null;
		PropertyTypeId propertyTypeId = getSystemPropertyTypeId(propertyName,
				request);
		I18NPropertyTypeString propertyString = null;
		// Any failure to load the localized string falls back to the raw property name. A failure
		// to resolve the property id itself still throws.
		try {
			propertyString = I18NClient
					.getFieldString(propertyTypeId, request);
		} catch (Exception e) {
			propertyString = null;
		}

		if (propertyString != null) {
			propertyLabel = propertyString.getSingularLabel();
		}

		if (!StringUtil.isGood(propertyLabel)) {
			propertyLabel = propertyName;
		}

		return propertyLabel;
	}

	/**
	 * Gets the property type id associated with the target system property
	 * name.
	 * 
	 * @param propertyName
	 *            the system property name
	 * @param request
	 *            the HTTP request
	 * @return the property type id associated with the target property
	 * @throws BundleTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws PropertyTypeNotFoundException
	 */
	public static PropertyTypeId getSystemPropertyTypeId(String propertyName,
			HttpServletRequest request) throws BundleTypeNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException,
			PropertyTypeNotFoundException {
		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		// System properties are always looked up in the "System Fields" bundle.
		BundleTypeId bundleTypeId = metaDataService
				.getBundleTypeId("System Fields");
		PropertyTypeId propertyTypeId = metaDataService.getPropertyTypeId(
				bundleTypeId, propertyName);
		return propertyTypeId;
	}

	/**
	 * Returns the enum value label for an editble value of an enum type field.
	 * 
	 * @param objectTypeName
	 *            the object type name
	 * @param bundleName
	 *            the bundle name
	 * @param propertyName
	 *            the property name
	 * @param valueName
	 *            the name of the value
	 * @param request
	 *            the HTTP request, which must of course have a locale
	 * @return the label of the matching enum value, or the value name if none
	 *         matches
	 * @throws ContentTypeNotFoundException
	 * @throws LocaleNotFoundException
	 * 
	 */
	public static String getEnumValLabel(String objectTypeName,
			String bundleName, String propertyName, String valueName,
			HttpServletRequest request) throws ContentTypeNotFoundException,
			LocaleNotFoundException, OpenpagesServiceException,
			OpenpagesSessionException {
		PropertyType propertyType = getPropertyType(objectTypeName, bundleName,
				propertyName, request);

		if (propertyType != null) {
			EnumType enumType = propertyType.getEnumType();
			if (enumType != null) {
				List<EnumVal> values = enumType.getValues();
				for (EnumVal enumVal : values) {
					if (enumVal.getName().equals(valueName)) {
						return I18NClient.getEnumValLabel(enumVal, request);
					}
				}
			}
		}

		// No property, no enum type or no matching name all return the value name itself, while
		// the other overloads return null.
		return valueName;
	}

	/**
	 * Returns the enum value label for an editble value of an enum type field.
	 * 
	 * @param enumType
	 *            the enum type
	 * @param value
	 *            the value
	 * @param request
	 *            the HTTP request, which must of course have a locale
	 * @return the label of the matching enum value, or null if none matches
	 * @throws ContentTypeNotFoundException
	 * @throws LocaleNotFoundException
	 * 
	 */
	public static String getEnumValLabel(EnumType enumType, int value,
			HttpServletRequest request) throws ContentTypeNotFoundException,
			LocaleNotFoundException, OpenpagesServiceException,
			OpenpagesSessionException {

		if (enumType != null) {
			List<EnumVal> values = enumType.getValues();
			for (EnumVal enumVal : values) {
				if (enumVal.getValue().equals(new Integer(value))) {
					return I18NClient.getEnumValLabel(enumVal, request);
				}
			}
		}

		return null;
	}

	/**
	 * Returns the enum value label for an editble value of an enum type field.
	 * 
	 * @param enumTypeId
	 *            the enum meta data type id
	 * @param name
	 *            the resource EnumVal name
	 * @param request
	 *            the HTTP request, which must of course have a locale
	 * @return the label of the matching enum value, or null if none matches
	 * @throws ContentTypeNotFoundException
	 * @throws LocaleNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static String getEnumValLabel(EnumTypeId enumTypeId, String name,
			HttpServletRequest request) throws ContentTypeNotFoundException,
			LocaleNotFoundException, OpenpagesServiceException,
			OpenpagesSessionException {
		RepositoryService repositoryService = HttpContext
				.getRepositoryService(request);
		EnumType enumType = repositoryService.getEnumMetadataValue(enumTypeId);
		// A null name returns null without reading the values.
		if (enumType != null && name != null) {
			Iterator iterator = enumType.getValues().iterator();
			while (iterator.hasNext()) {
				EnumVal enumVal = (EnumVal) iterator.next();
				if (enumVal.getName().equals(name)) {
					return I18NClient.getEnumValLabel(enumVal, request);
				}
			}
		}
		return null;
	}

	/**
	 * Sets up a list of object types IDs that represent document type
	 * 
	 * @param request
	 *            the http request
	 * @return the list of object types IDs
	 * @throws Exception
	 */
	private static synchronized List<ContentTypeId> setupDocumentObjectTypeIds(
			HttpServletRequest request) throws Exception {
		// Every configured GRC object type counts as a document object type, kept in configuration
		// order.
		List<GRCObjectType> types = SOXConfiguration.getGRCObjectTypes(request);
		List<ContentTypeId> documentObjectTypeIds = new ArrayList<ContentTypeId>();
		for (GRCObjectType type : types) {
			ContentTypeId id = type.getContentTypeId();
			documentObjectTypeIds.add(id);
		}
		return documentObjectTypeIds;
	}

	/**
	 * Sets up a list of object type names that represent document type
	 * 
	 * @param request
	 *            the http request
	 * @return the list of object type names
	 * @throws Exception
	 */
	private static synchronized List<String> setupDocumentObjectTypeNames(
			HttpServletRequest request) throws Exception {
		List<GRCObjectType> types = SOXConfiguration.getGRCObjectTypes(request);
		List<String> documentObjectTypeNames = new ArrayList<String>();
		for (GRCObjectType type : types) {
			documentObjectTypeNames.add(type.getName());
		}
		return documentObjectTypeNames;
	}

	/**
	 * Returns the name of the resource; files keep their extension, other
	 * resources have it removed
	 * 
	 * @param resource
	 * @param request
	 * @return name of the resource
	 */
	public static String getResourceName(ResourceSummary resource,
			HttpServletRequest request) {
		String resourceName = "";
		if (resource != null) {
			boolean isFile = false;
			try {
				// If the type check fails, the resource is treated as not a file and loses its
				// extension.
				isFile = isFile(resource, request);
			} catch (Exception ex) {
			}

			if (isFile) {
				resourceName = resource.getName();
			} else {
				resourceName = StringUtil.removeExtension(resource.getName());
			}
		}
		return resourceName;
	}

	/**
	 * Returns the display path for a resource which is relative to the non
	 * system object tree, i.e. it does not display root system folders, such as
	 * /All Projects. System files are not shown and the object type
	 * information is prepended.
	 * 
	 * @param objectTypeName
	 *            object type name of the resource
	 * @param resource
	 *            resource for which path is determined
	 * @param request
	 *            original http request
	 * @return the display path for a resource
	 * @throws Exception
	 */
	public static String getRelativePath(String objectTypeName,
			ResourceSummary resource, HttpServletRequest request)
			throws Exception {
		// Defaults for this overload are system files hidden and the object type alias prepended.
		return getRelativePath(objectTypeName, false, true, resource, request);
	}

	/**
	 * Returns the display path for a resource without showing system files.
	 * 
	 * @param objectTypeName
	 *            object type of the resource
	 * @param prependObjectTypeName
	 *            true to prepend object type information; false for path
	 *            relative to object type
	 * @param resource
	 *            resource for which path is returned
	 * @param request
	 *            the http request
	 * @return display path for a resource
	 * @throws Exception
	 */
	public static String getRelativePath(String objectTypeName,
			boolean prependObjectTypeName, ResourceSummary resource,
			HttpServletRequest request) throws Exception {
		// System files are always hidden through this overload.
		return getRelativePath(objectTypeName, false, prependObjectTypeName,
				resource, request);
	}
	
	/**
	 * Returns the display path for a resource is relative to the non system
	 * object tree, i.e. it does not display root system folders, such as /All
	 * Projects.
	 * 
	 * @param objectTypeName
	 *            object type name of the resource
	 * @param showSystemFiles
	 *            true to show system files, false otherwise
	 * @param prependObjectTypeName
	 *            true if we display the path with the object type, false to
	 *            find the path relative to the root folder of the object type
	 * @param resource
	 *            resource for which path is determined
	 * @param request
	 *            original http request
	 * @return the display path for a resource
	 * @throws Exception
	 */
	public static String getRelativePath(String objectTypeName,
			Boolean showSystemFiles, boolean prependObjectTypeName,
			ResourceSummary resource, HttpServletRequest request)
			throws Exception {

	    // Paths are memoized per request under REQUEST_KEY_RELATIVE_PATHS, so repeated rows on one
	    // page reuse the computed value. The key is the folder id together with objectTypeName,
	    // showSystemFiles and prependObjectTypeName, so calls with different arguments for one
	    // folder keep separate entries.
	    Map<String,String> relativePaths = (Map<String, String>) request.getAttribute(REQUEST_KEY_RELATIVE_PATHS);
        if (relativePaths == null) {
            relativePaths = new HashMap<String,String>();
            request.setAttribute(REQUEST_KEY_RELATIVE_PATHS, relativePaths);
        }
	    
        // A file is keyed by its parent folder id. The file branch below strips the file name, so
        // the stored value is a folder path, and all files in one folder share one entry.
        ResourceId resourceId;
        if (resource.getIsFolder()) {
            resourceId = resource.getResourceId();
        } else {
            resourceId = resource.getParentFolderId();
        }
        
	    String cacheKey = resourceId + "|" + objectTypeName + "|" + showSystemFiles + "|" + prependObjectTypeName;
	    if (relativePaths.containsKey(cacheKey)){
	        return relativePaths.get(cacheKey);
        }
	    
		// determine the full path of the folder of the resource's object type
		String rootObjectTypeFolderPath = null;
		if (!resource.getIsFolder()) {
			// showSystemFiles is a Boolean and is unboxed here, so it must not be null. When true,
			// the path is taken relative to the repository root "/".
			if (showSystemFiles) {
				rootObjectTypeFolderPath = SosaClient.getSummary("/", request)
						.getFullPath();
			} else {
			rootObjectTypeFolderPath = SosaClient.getFolderFullPath(resource,
					request);
			}
		}

		// object is a folder
		else {

			MetaDataService mds = HttpContext.getMetadataService(request);

			// if the folder lies under the action item root folder, use that
			// root folder path
			ContentType issueActionItem = mds
					.getContentType(OBJECT_TYPE_TASK);
			String rootPath = issueActionItem.getRootFolderPath();
			// Folders under the action item root are measured against that root, whatever
			// objectTypeName says.
			if (resource.getFullPath().startsWith(rootPath)) {
				rootObjectTypeFolderPath = rootPath;

			} else {
				// use the type name of the folder passed for determining the
				// rootpath
				ContentType objectType = mds.getContentType(objectTypeName);
				if (showSystemFiles) {
					rootObjectTypeFolderPath = SosaClient.getSummary("/",
							request).getFullPath();
				} else {
				rootObjectTypeFolderPath = objectType.getRootFolderPath();
				}
			}
		}

		// remove the folder path of the object type from the full folder path
		String relativePath = resource.getFullPath();

		// Strips the object type's root folder from the full path. For example, root
		// "/R/Processes" and full path "/R/Processes/A/File.txt" give "/A/File.txt". With
		// prependObjectTypeName and an alias of "/Processes" this becomes "/Processes/A/File.txt".
		// The step is skipped for the "folder" type and for OPX files whose root is "/", since
		// stripping "/" would strip every separator, not just a leading root.
		if (!("folder".equals(objectTypeName) || (isOPXFile(
						objectTypeName, request) && rootObjectTypeFolderPath
						.equals("/")))) {
			relativePath = StringUtil.replaceAll(relativePath,
					rootObjectTypeFolderPath, "");
			if (prependObjectTypeName) {
				relativePath = getFolderAlias(objectTypeName, request)
						+ relativePath;
			}

		} 

		// if the resource is a file, then remove the "/name" from the path
		if (!resource.getIsFolder()) {

			// If the resource is Business Entity content type then remove the
			// last path segment.
			if (OBJECT_TYPE_BUSINESS_ENTITY.equals(objectTypeName)) {
				// Business entities drop everything after the last slash instead of matching the
				// name, so the path must still contain a slash at this point.
				int lastPos = relativePath.lastIndexOf("/");
				relativePath = relativePath.substring(0, lastPos);
			} else {
				// Removes "/" plus the file name, so "/Processes/A/File.txt" becomes
				// "/Processes/A".
				relativePath = StringUtil.replaceAll(relativePath, "/"
						+ resource.getName(), "");

				// relative path could result in an empty string for root
				// folders
				if (!StringUtil.isGood(relativePath)) {
					// A file directly in the root leaves an empty path. It becomes "/", and unless
					// the type is an OPX file, the step below turns it back into an empty string.
					relativePath = "/";
				}
			}
		}
		  
		// remove the first "/" unless it is a OPX File 
		if (relativePath.startsWith("/") && !isOPXFile(objectTypeName, request)){
		    // Only the first slash is removed, so "/Processes/A" becomes "Processes/A". OPX file
		    // paths keep their leading slash.
		    relativePath = relativePath.replaceFirst("/", "");
        }
		  
		relativePaths.put(cacheKey, relativePath);
		return relativePath;
	}
	
	/**
	 * Returns alias for given object type
	 * 
	 * @param objectTypeName
	 *            object type whose alias is returned
	 * @param request
	 *            the http request
	 * @return alias for given object type
	 * @throws Exception
	 */
	public static String getFolderAlias(String objectTypeName,
			HttpServletRequest request) throws Exception {

		if ("folder".equals(objectTypeName)) {
			return "";
		}

		// Attachment types all share the document folder name, whatever their root folder.
		if (isAttachment(objectTypeName, request)) {
			return SosaClient.getDocumentFolderName();
		}

		// The alias is the type's root folder path minus a base folder. The base is the ICDocument
		// folder path for compliance types other than business entities, and the current project
		// folder path otherwise. For example, root "/Base/Processes" with base "/Base" gives
		// "/Processes".
		String replaceWith = SosaClient.getCurrentProjectFolderPath();

		if (SOXUtil.isComplianceObject(objectTypeName, request)
				&& !SOXUtil.isBusinessEntity(objectTypeName, request)) {
			replaceWith = SosaClient.getICDocumentFolderPath();
		}

		ContentType objectType = MetadataCache.getContentType(objectTypeName);
		return StringUtil.replaceAll(objectType.getRootFolderPath(),
				replaceWith, "");
	}

	/**
	 * Determines and returns the containing folder for the specified object,
	 * based on the object type name of the new object. If the folder does not
	 * exist, it will automatically be created.
	 * 
	 * @param objectTypeName
	 *            The object type name of the new object
	 * @param request
	 *            The HTTP request
	 * @return The resource id of the containing folder
	 * @throws Exception
	 */
	public static ResourceId determineDefaultFolder(String objectTypeName,
			HttpServletRequest request) throws Exception {
		PageParameters parameters = PageParameterUtil.get(request);
		String parentObjectTypeName = PageParameterUtil
				.getParentTypeName(parameters);
		long parentObjectId = PageParameterUtil.getParentObjectId(parameters);
		return determineDefaultFolder(objectTypeName, parentObjectTypeName,
				parentObjectId, request);
	}

	/**
	 * Returns the configured location to place a new object underneath a root
	 * object, as set in the registry. It will also create the containing
	 * folder if necessary.
	 * 
	 * @param objectTypeName
	 *            The object type name of the new resource
	 * @param parentObjectTypeName
	 *            The parent object type name of the parent object
	 * @param parentObjectId
	 *            The parent object id of the parent object
	 * @param request
	 *            The servlet request
	 * @return The resource ID of the containing folder
	 * @throws Exception
	 */
	public static ResourceId determineDefaultFolder(String objectTypeName,
			String parentObjectTypeName, long parentObjectId,
			HttpServletRequest request) throws Exception {
		// Determine which folder the resource should be placed underneath. Uses
		// the registry to determine this.
		String defaultSetting = FrameworkConfiguration.getSettingByAbsolutePath(
				REGISTRY_KEY_DEFAULT_FOLDER, "", request);

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentType objectType = metaDataService.getContentType(objectTypeName);
		ResourceId targetFolderId = metaDataService
				.getContentType(objectTypeName).getRootFolderId();

		// Self-contained or master object
		if (ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType)) {
			// In this case, we need the parent folder
			if (SOXUtil.isSystemObject(parentObjectTypeName, request)
					&& StringUtil.isGood(parentObjectTypeName)
					&& StringUtil.isGood(objectTypeName)) {
				// Self-contained and master types ignore the registry setting. They get a folder
				// under the parent object only when the parent is a system object; otherwise they
				// keep the type's root folder.
				targetFolderId = SosaClient.createParentFolder(objectTypeName,
						parentObjectId, request);
			}
		} else if (defaultSetting.equals("root_folder")
				&& !isBusinessEntity(objectTypeName, request)) {
			// With "root_folder", every type except business entities goes to its type's root
			// folder.
			targetFolderId = MetadataCache.getContentType(objectTypeName)
					.getRootFolderId();
		} else if (defaultSetting.equals("parent_folder")
				& !isBusinessEntity(objectTypeName, request)) {
			// With "parent_folder", a folder under the parent object is used, and created if
			// needed, only when the parent is a system object and both names are non-blank.
			// Otherwise the type's root folder is used.
			if (SOXUtil.isSystemObject(parentObjectTypeName, request)
					&& StringUtil.isGood(parentObjectTypeName)
					&& StringUtil.isGood(objectTypeName)) {
				targetFolderId = SosaClient.createParentFolder(objectTypeName,
						parentObjectId, request);
			} else {
				targetFolderId = MetadataCache.getContentType(objectTypeName)
						.getRootFolderId();
			}
		} else {
			// Any other setting lands here, including the empty default when the key is absent.
			// Every business entity that is not self-contained also lands here. The result is a
			// parent entity folder when the parent is a system object, else the root folder.
			if (SOXUtil.isSystemObject(parentObjectTypeName, request)
					&& StringUtil.isGood(parentObjectTypeName)
					&& StringUtil.isGood(objectTypeName)) {
				targetFolderId = SosaClient.createParentEntityFolder(
						objectTypeName, parentObjectTypeName, request);
			} else {
				targetFolderId = MetadataCache.getContentType(objectTypeName)
						.getRootFolderId();
			}
		}

		return targetFolderId;
	}

	/**
	 * Gets the object type forward based on the object type name
	 * 
	 * @param objectTypeName
	 *            The object type name to evaluate.
	 * @param mapping
	 *            The action mapping being request
	 * @param request
	 *            The HTTP request
	 * @return The ActionForward that should be executed, or null if none
	 *         applies
	 * @throws Exception
	 */
	public static ActionForward getObjectTypeForward(String objectTypeName,
			ActionMapping mapping, HttpServletRequest request) throws Exception {

		if (!StringUtil.isGood(objectTypeName)) {
			throw new IllegalArgumentException("Invalid object type name value");
		}

		// Order matters here. A type that is both a compliance type and a custom form gets the
		// icdocument forward, because that check comes first. File and external document forwards
		// are named after the type itself.
		if (SOXUtil.CONTENT_TYPE_DOCUMENT.equals(objectTypeName)) {
			return mapping.findForward(SOXUtil.CONTENT_TYPE_DOCUMENT);
		}

		if (SOXUtil.CONTENT_TYPE_EXTERNAL_DOCUMENT.equals(objectTypeName)) {
			return mapping.findForward(SOXUtil.CONTENT_TYPE_EXTERNAL_DOCUMENT);
		}

		if (OBJECT_TYPE_BUSINESS_ENTITY.equals(objectTypeName)) {
			return mapping.findForward(TYPE_ICDOCUMENT);
		}

		if (isComplianceObject(objectTypeName, request)) {
			return mapping.findForward(TYPE_ICDOCUMENT);
		}

		if (isCustomForm(objectTypeName, request)) {
			return mapping.findForward(TYPE_CUSTOM_FORM);
		}

		if (isIssue(objectTypeName, request)
				|| isMilestone(objectTypeName, request)
				|| isActionItem(objectTypeName, request)
				|| isProjectActionItem(objectTypeName, request)) {
			return mapping.findForward(TYPE_ICDOCUMENT);
		}

		// Null means no forward applies, and callers must handle it.
		return null;
	}

	/**
	 * Whether the parent can associate more children
	 * 
	 * @param parentObjectTypeName
	 *            The parent object type name of the parent object
	 * @param childObjectTypeName
	 *            The child object type name of the child object
	 * @param request
	 *            The HTTP request
	 * @return true if the parent can associate more children, otherwise false
	 */
	public static boolean canAssociateMoreChildren(
			String parentObjectTypeName, String childObjectTypeName,
			HttpServletRequest request) throws Exception {

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId childContentTypeId = metaDataService
				.getContentTypeId(childObjectTypeName);
		ContentTypeId parentContentTypeId = metaDataService
				.getContentTypeId(parentObjectTypeName);
		ContentTypeAssociation contentTypeAssociation = SOXConfiguration
				.getContentTypeAssociation(parentContentTypeId,
						childContentTypeId, request);

		// The total number of children must be less than the max
		boolean canAssociateMoreChildren = true;

		// Total number of children
		PageParameters pageParameters = PageParameterUtil.get(request);
		// The parent is the page's context object, not an object found from parentObjectTypeName.
		// The type names only select the association rule and the child type to count.
		ResourceId parentObjectId = new ResourceId(PageParameterUtil
				.getContextObjectId(pageParameters));
		int numChildren = 0;
		// Try to get from cached child counts, if not available, we fetch from
		// objectprofile
		Map<ContentTypeId, Integer> childCounts = RequestUtil.getChildCounts(
				parentObjectId, request);

		// Counts are cached on the request per parent, so several checks on one page query the
		// repository once. A fresh lookup is stored back for later calls.
		if (childCounts == null) {
			childCounts = SosaClient.getTotalObjectCounts(parentObjectId,
					SosaClient.getReportingPeriodSelection(request),
					1, request);

			// Set it back
			RequestUtil.setChildCounts(parentObjectId, childCounts, request);
		}

		if (childCounts != null) {
			Integer count = childCounts.get(childContentTypeId);

			// A child type with no entry counts as zero children.
			if (count != null) {
				numChildren = count;
			}
		}
		// The maximum caps the current count. With a maximum of 3, a count of 2 still allows one
		// more child and a count of 3 does not.
		if (numChildren >= contentTypeAssociation.getMaxChildren()) {
			canAssociateMoreChildren = false;
		}
		return canAssociateMoreChildren;
	}

	
	/**
     * Whether the child can associate more parents
     * 
     * @param parentObjectTypeName
     *            The parent object type name of the parent object
     * @param childObjectTypeName
     *            The child object type name of the child object
     * @param request
     *            The HTTP request
     * @return true if the child can associate more parents, otherwise false
     */
	public static boolean canAssociateMoreParents(
			String parentObjectTypeName, String childObjectTypeName,
			HttpServletRequest request) throws Exception {

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeId childContentTypeId = metaDataService
				.getContentTypeId(childObjectTypeName);
		ContentTypeId parentContentTypeId = metaDataService
				.getContentTypeId(parentObjectTypeName);

		// The total number of parents must be less than the max
		boolean canAssociateMoreChildren = true;

		ContentTypeAssociation contentTypeAssociation = SOXConfiguration
				.getContentTypeAssociation(parentContentTypeId,
						childContentTypeId, request);

		// Total number of parents
		PageParameters pageParameters = PageParameterUtil.get(request);
		ResourceId childObjectId = new ResourceId(PageParameterUtil.getContextObjectId(pageParameters));
		List<Resource> parentList = new ArrayList<Resource>();

		// try to get the parent from cache, if not available fetch from
		// objectprofile
		Map<ContentTypeId, List<Resource>> map = RequestUtil
				.getParentCacheMap(childObjectId, request);

		// When a parent cache exists for the child, it is used even if it has no entry for this
		// parent type. The missing entry gives null, which allows another parent. A list fetched
		// from SosaClient is not stored back, unlike the child counts.
		if (map != null) {
			parentList = map.get(parentContentTypeId);
		} else {
			parentList = SosaClient.getParentNodes(childObjectId,
					parentContentTypeId, request);
		}

		// if the max has been reached, we can't add more parents.
		if ((parentList != null)
				&& (contentTypeAssociation.getMaxParents() <= parentList.size())) {
			// With a maximum of 1 and one parent already linked, a size of 1 reaches the limit and
			// no more parents are allowed.
			canAssociateMoreChildren = false;

		}
		return canAssociateMoreChildren;

	}

	/**
	 * Determine root folder selection
	 * 
	 * @param form
	 *            The form being manipulated
	 * @param objectTypeName
	 *            The object type name
	 * @param request
	 *            The HTTP request
	 */
	public static void determineRootFolderSelectionPath(
			SosaPropertyFormActionForm form, String objectTypeName,
			HttpServletRequest request) throws Exception {
		// The current tree node type serves as the parent type for the default folder rules.
		String parentNodeType = TreeUtil.getCurrentNodeType(request);
		ResourceId folderId = null;
		// Set the default root folder to the ID of the attribute's content
		// type. Over-ride this if self-contained object types are supported
		if (StringUtil.isGood(parentNodeType)
				&& (RoleTemplateUtil.isRoleBasedSecurityEnabled() || RoleTemplateUtil
						.hasSelfContainedObjectTypes())) {
			// If the object type is self contained or master type, use the
			// search result as starting point for root folder.
			if (SOXUtil.isSystemObject(parentNodeType, request)) {
				// With role-based security or self-contained types in use, folderId is set only
				// when the parent node is a system object. Otherwise null is stored in the form.
				folderId = determineDefaultFolder(objectTypeName, request);
			}
		} else {
			if (SOXUtil.isSystemObject(parentNodeType, request)
					&& StringUtil.isGood(parentNodeType)
					&& StringUtil.isGood(objectTypeName)) {

				// The registry default here is "parent_entity", so a missing key creates a parent
				// entity folder. determineDefaultFolder reaches the same parent entity branch for
				// a missing key by a different route.
				String regValue = Registry.getStringValue(
						REGISTRY_KEY_DEFAULT_FOLDER, "parent_entity");
				if (regValue.equals("parent_entity")) {
					folderId = SosaClient.createParentEntityFolder(
							objectTypeName, parentNodeType, request);
				} else if (regValue.equals("parent_folder")) {
					folderId = determineDefaultFolder(objectTypeName, request);
				} else {
					// Any value other than the two names above selects the type's root folder.
					folderId = SosaClient.getRootFolderResourceId(
							objectTypeName, request);
				}
			} else {
				folderId = SosaClient.getRootFolderResourceId(objectTypeName,
						request);
			}
		}

		// Store the folder as the default folder selection path
		form.setRootFolderSelectionId(folderId);
	}

	/**
	 * Returns the default conflict resolution mode used to determine how
	 * conflicts should be handled when copying objects. The resolution mode to
	 * used is determined from the setting stored in the registry key:
	 * /Configuration/Copy Options/Conflict Policy.
	 * 
	 * If the setting is missing or unrecognized, mode 1 is returned.
	 * 
	 * @return one of
	 *         {@link com.prilaro.sdk.repository.ConflictResolutionMode}
	 *         values
	 */
	public static int getDefaultCopyConflictResolutionMode(
			HttpServletRequest request) {
		String defaultResolution = "";
		try {
			defaultResolution = FrameworkConfiguration.getSetting(
					"Configuration/Copy Options/Conflict Policy", "", request);
		} catch (Exception e) {
			// A failure to read the setting is logged and treated as an empty setting.
			LoggingHelper.logError(e, e.getStackTrace()[0].getClassName());
		}
		// The registry text maps to the mode value as follows: "copyof" gives 3, "existing" gives
		// 2 and "exception" gives 4. Anything else, including the empty string left by a failed
		// lookup, gives 1.
		if (defaultResolution.equals("copyof")) {
			return 3;
		} else if (defaultResolution.equals("existing")) {
			return 2;
		} else if (defaultResolution.equals("exception")) {
			return 4;
		}
		return 1;
	}

	/**
	 * Assembles the option text asking whether issues should be copied.
	 * 
	 * @param request
	 *            The HTTP request
	 * @return the option text
	 * @throws Exception
	 */
	public static String assembleIssueOptionText(HttpServletRequest request)
			throws Exception {

		// Retrieve issue plural label
		String label = getObjectTypeLabel(SOXUtil.OBJECT_TYPE_ISSUE, true,
				request);

		// Retrieve message to indicate whether issues should be copied
		String text = RequestUtil.getMessage(request,
				"option.copy.issues", new Object[] { label });

		// Return the text
		return text;
	}

	/**
	 * Returns the forward to be used by the object types that supports both
	 * Filtered list view and Folder view
	 * 
	 * @param request
	 *            the http request
	 * @param start
	 *            the start path
	 * @return flvFolderViewEnabled if current view for the object type is a
	 *         filtered list view, otherwise objectFolderViewSelected
	 */
	public static String getFolderAndFilteredViewForwardKey(
			HttpServletRequest request, String start) {

		String objectTypeName = parseObjectTypeName(start);
		String currentView = FilterUtil.getCurrentNavigationalView(
				objectTypeName, request);
		String forwardKey = "";
		// When no navigational view is recorded, the filtered list view is assumed.
		if (!StringUtil.isGood(currentView)
				|| "filteredList".equals(currentView)) {
			forwardKey = "flvFolderViewEnabled";
		} else {
			forwardKey = "objectFolderViewSelected";
		}
		return forwardKey;

	}

	public static String getObjectOverviewForwardKey(
			HttpServletRequest request, String start) {

		// start must not be null. Any value starting with "project", the project navigation
		// prefix, uses the project overview page.
		if (start.startsWith("project")) {
			return "project.overview";
		} else {
			return "objectOverview";
		}
	}

	/**
	 * Returns true if the context refers to the admin ACL context
	 * 
	 * @param startValue
	 *            value of the into, used to determine where in application the
	 *            user is now
	 * @return true if admin ACL context;false otherwise
	 */
	public static final boolean isAdminACL(String startValue,
			HttpServletRequest request) {
		boolean result = false;
		// This is an exact match, unlike the prefix and substring checks above, so "admin.acls.x"
		// is not the ACL context.
		if (StringUtil.isGood(startValue)
				&& startValue.equals(NavigationContext.Admin.ACL)) {
			result = true;
		}
		return result;
	}

	/**
	 * Finds the key for the default view i.e Filter or Folder
	 * 
	 * @param views
	 *            List of Views
	 * @return the forward key
	 */
	public static String findDefaultView(List<IProfileView> views) {
		// The first view in list order that is a default filtered list or folder view decides.
		// Default views of other types are ignored. If none is marked, the registry value decides,
		// with "filter" as its default.
		for (IProfileView view : views) {
			if (view.getViewTypeId().equals(
					ObjectProfileConstants.ViewType.FILTERED_LIST_TYPE_ID)) {
				if (view.getIsDefault()) {
					return "filter";
				}
			} else if (view.getViewTypeId().equals(
					ObjectProfileConstants.ViewType.FOLDER_TYPE_ID)) {
				if (view.getIsDefault()) {
					return "folder";
				}
			}
		}
		// return default value if no view is marked as default
		return Registry
				.getStringValue(
						"/OpenPages/Applications/GRCM/Default Object View",
						"filter");

	}

	/**
	 * Returns the forward for the filter or folder view
	 * 
	 * @param abstractActionForm
	 * @param mapping
	 * @param request
	 *            the http request
	 * @return the forward
	 */
	public static ActionForward forwardFolderFilterTargetPath(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			HttpServletRequest request) throws Exception {
		ActionForward af = mapping.getInputForward();
		String url = "";
		String forwardKey = SOXUtil.TYPE_OBJECT_FOLDER_VIEW;
		PageParameters parameters = PageParameterUtil.get(request);
		String objectTypeName = PageParameterUtil.getContextTypeName(parameters);
		objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
		ProfileObjectType pot = ObjectProfileUtil.getProfileObjectType(
				objectTypeName, request);
		List<IProfileView> views = pot.getViews();
		String loadValue = abstractActionForm.getFormElementId();
		// With both views enabled, the default view decides: "folder" gives
		// objectFolderViewSelected, "filter" gives objectFilteredViewSelected, and any other
		// registry value keeps objectFolderView. loadValue must be non-null on this path.
		if (isFolderFilterViewAvailable(views)) {
			String registryValue = findDefaultView(views);
			if (registryValue
					.equals("folder")) {
				forwardKey = SOXUtil.TYPE_OBJECT_FOLDER_VIEW_SELECTED;
				if (loadValue.startsWith("notAssociated")) {
					url = "copy.childobject.folder.select.do";
				} else if (loadValue
						.startsWith("associated")) {
					url = "associate.childobject.folder.select.do";
				} else {
					url = "associate.parentobject.folder.select.do";
				}
			} else if (registryValue
					.equals("filter")) {
				forwardKey = SOXUtil.TYPE_OBJECT_FILTERED_VIEW_SELECTED;
				if (loadValue.startsWith("notAssociated")) {
					url = "copy.childobject.filter.select.do";
				} else if (loadValue
						.startsWith("associated")) {
					url = "associate.childobject.filter.select.do";
				} else {
					url = "associate.parentobject.filter.select.do";
				}
			}
		}

		else if (isFilterViewEnabled(views)) {
			forwardKey = SOXUtil.TYPE_OBJECT_FILTERED_LIST_VIEW;
		} else if (isFolderViewEnabled(views)) {
			forwardKey = SOXUtil.TYPE_OBJECT_FOLDER_VIEW;

		}
		// With neither view enabled, the initial objectFolderView key is used.
		af = mapping.findForward(forwardKey);
		return af;
	}

	/**
	 * Returns true if folder and filter view are implemented and are enabled.
	 * 
	 * @param List
	 *            of IProfileView
	 * @return true if folder/filter view is being implemented.
	 */
	public static boolean isFolderFilterViewAvailable(List<IProfileView> views) {
		if (isFilterViewEnabled(views) && isFolderViewEnabled(views)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if folder view is implemented and is enabled.
	 * 
	 * @param List
	 *            of IProfileView
	 * @return true if folder view is implemented.
	 */
	public static boolean isFolderViewEnabled(List<IProfileView> views) {
		for (IProfileView view : views) {
			// Disabled views are skipped. The match is on the view type name, while
			// findDefaultView matches on the type id.
			if (!view.getIsDisabled()) {
				if (view.getViewTypeName().equals(
						"Folder")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if filter view is implemented and is enabled.
	 * 
	 * @param List
	 *            of IProfileView
	 * @return true if filter view is implemented.
	 */
	public static boolean isFilterViewEnabled(List<IProfileView> views) {
		for (IProfileView view : views) {
			if (!view.getIsDisabled()) {
				if (view.getViewTypeName().equals(
						"Filtered List")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies a selection of subtrees to a new parent folder.
	 * 
	 * @param parentObject
	 *            The parent object to copy the subtrees into.
	 * @param setId
	 *            The set ID of the current project.
	 * @param actionForm
	 *            The action form containing the copy options.
	 * @param mapping
	 *            The action mapping being executed.
	 * @param errors
	 *            The errors collected from the form processing.
	 * @param findForwardKey
	 *            The forward key to use
	 * @param request
	 *            The HTTP request being serviced.
	 * @return An action forward representing the path that must be traced
	 *         through the Struts controller.
	 * @throws Exception
	 */
	public static org.apache.struts.action.ActionForward copySubtree(
			ResourceSummary parentObject, SetId setId,
			ICopySubTreeActionForm actionForm,
			org.apache.struts.action.ActionMapping mapping,
			org.apache.struts.action.ActionErrors errors,
			String findForwardKey, HttpServletRequest request) throws Exception {

		// Checking for input forward
		ActionForward af = mapping.getInputForward();

		// See whether any data are selected
		String[] selections = actionForm.getSelectedObjectIds();

		// If no objects are selected.
		if (selections.length < 1) {
			// With no selection, the input forward is returned without copying anything or
			// touching the form.
			return af;
		}

		// Retrieve the copy options for the copy
		CopyOptions options = createCopyOptions(
				actionForm.getCopyAttachments(), actionForm.getCopyIssues()
						|| SOXUtil.OBJECT_TYPE_ISSUE.equals(actionForm
								.getObjectTypeName()), false, actionForm
						.getCopyResolution(), request);

		// Perform the copy of the data from one object to another
		if (SOXUtil.OBJECT_TYPE_BUSINESS_ENTITY.equals(actionForm
				.getObjectTypeName())) {
			// Business entities copy only the first selection, under the form's entity name.
			// Issue-type copies always include issues, as set in the options above. Both calls
			// copy directly, not through a long-running process.
			SOXUtil.copySubtree(request, setId, selections[0], parentObject,
					actionForm.getEntityName(), options, false);
		} else {
			SOXUtil.copySubtree(request, setId, selections, parentObject,
					actionForm.getObjectTypeName(), options, false);
		}

		af = mapping.findForward(findForwardKey);

		// Selections are cleared only when no errors were collected. A failed copy throws before
		// reaching this point.
		if (errors.isEmpty()) {
			actionForm.clearSelectedObjectIds();
		}

		return af;

	}

	/**
	 * Appends .txt extension to the new object's name.
	 * 
	 * @param newName
	 *            name of new object created
	 * @return the newObjectName containing the .txt extension
	 */
	private static String assembleNewObjectName(String newName)
			throws Exception {
		// String.valueOf turns null into "null", so a null name becomes "null.txt", and "ABC"
		// becomes "ABC.txt".
		String newObjectName = new StringBuilder(String.valueOf(newName)).append(".txt")
				.toString();
		return newObjectName;
	}

	/**
	 * Returns the assembled entity name containing the .txt extension
	 * 
	 * @param entityName
	 *            entityName
	 * @return entityName containing the .txt extension
	 */
	public static String assembleEntityName(String entityName) throws Exception {
		// As with new object names, a null entity name becomes "null.txt".
		String newEntityName = new StringBuilder(String.valueOf(entityName)).append(".txt")
				.toString();
		return newEntityName;
	}

	/**
	 * Returns the list of content type ids to copy: business entities,
	 * document object types except test results, and custom forms.
	 * 
	 * @param request
	 *            the http request
	 * @return list containing all content type ids
	 */
	private static List<ContentTypeId> getContentTypeIds(
			HttpServletRequest request) throws Exception {

		// Determine which object types can be copied
		List<ContentTypeId> contentTypeIds = new ArrayList<ContentTypeId>();
		contentTypeIds.add(com.prilaro.apps.service.util.ObjectTypeUtil
				.getObjectTypeId(SOXUtil.OBJECT_TYPE_BUSINESS_ENTITY,
						HttpContext.getOpenpagesSession(request)));
		// addAll copies the session-cached ids into this new list, so the remove and add calls
		// below leave the cached list unchanged.
		contentTypeIds.addAll(getDocumentObjectTypeIds(request));
		
		ContentTypeId objectTypeId = null;
		try {
			objectTypeId = com.prilaro.apps.service.util.ObjectTypeUtil
            .getObjectTypeId(SOXUtil.OBJECT_TYPE_TEST_RESULT,
                    HttpContext.getOpenpagesSession(request));
		}
		catch (ContentTypeNotFoundException e) {
		    // test results are optional
		}
		
		if (objectTypeId != null) {
		    // List.remove drops only the first occurrence of the test result id.
		    contentTypeIds.remove(objectTypeId);
		}

		// Add content type IDs for any customized objects (if available)
		List<ContentTypeId> customFormContentTypeIds = getCustomFormContentTypeIds(request);
		if (customFormContentTypeIds != null) {
			contentTypeIds.addAll(customFormContentTypeIds);
		}

		return contentTypeIds;
	}

	/**
	 * Method that returns true if Sosa object uses default jsp file
	 * @param objectType object type to check 
	 * @return <code>true</code> if the Sosa object uses default jsp file. 
	 * Otherwise returns <code>false</code>
	 * @throws Exception
	 */
	public static boolean usesDefaultJsp(ContentTypeSummary objectType, HttpServletRequest request) throws Exception {

		// category 16 identifies custom forms
		if (objectType.getCategoryId() != 16) {
			return true;
		}
		
		String jspPath = objectType.getJspPath();
		// A custom form with no JSP path uses the default page.
		if (!StringUtil.isGood(jspPath)) {
			return true;
		}
		
		for (String defaultPath:StringConstants.DEFAULT_JSP_PATHS) {
			// The comparison ignores case.
			if (jspPath.equalsIgnoreCase(defaultPath)) {
				return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * Copies a selection of SOX objects, including attachments, into a
	 * specified object, either directly in a transaction or through a
	 * long-running process.
	 * 
	 * @param request
	 *            the servlet request
	 * @param setId
	 *            the set ID
	 * @param selections
	 *            the source IDs to be copied
	 * @param parentObject
	 *            the target parent object
	 * @param objectTypeName
	 *            the object type of the copied objects
	 * @param options
	 *            the copy options
	 * @param useLRPF
	 *            true to copy through a long-running process
	 * @throws Exception
	 */
	public static void copySubtree(HttpServletRequest request, SetId setId,
			String[] selections, ResourceSummary parentObject,
			String objectTypeName, CopyOptions options, boolean useLRPF)
			throws Exception {

		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		ArrayList<ResourceId> copyResourceIds = new ArrayList<ResourceId>();
		int selected = selections.length;

		for (int index = 0; index < selected; index++) {
			ResourceId selectedItemId = StringUtil
					.stringToResourceId(selections[index]);

			// Ids that fail to parse are dropped silently, yet the notification below still
			// reports selections.length.
			if (selectedItemId != null) {
				copyResourceIds.add(selectedItemId);
			}
		}

		// Copy through a long-running process when requested
		if (useLRPF) {
			// The long-running process path opens no transaction and posts no notification here.
			CopyResourceProcess copyLRPF = new CopyResourceProcess(setId,
					copyResourceIds, parentObject.getResourceId(),
					AssessmentClient.getReportingPeriodSelection(request),
					objectTypeName, false, options,
					new CopyResourceProcessOptions(),
					HttpContext.getOpenpagesSession(request));

			AdminService adminService = HttpContext.getAdminService(request);

			adminService.launchProcess(copyLRPF);
		} else {
			// Start a transaction to group all service operations.
			OPTransaction opTransaction = opSession.getTransaction();
			RepositoryService repositoryService = HttpContext
					.getRepositoryService(request);
			// All copies share one transaction. Any exception rolls back every copy in the batch
			// and is rethrown.
			opTransaction.begin();
			try {

				for (ResourceId selectedItemId : copyResourceIds) {
					
					// parentObject must be a Resource, not just a ResourceSummary, or this cast
					// fails. A name is generated for each item, and an empty generated name is
					// passed on without the .txt suffix.
					String newName = ObjectNameUtil.generateAutoName(objectTypeName, 
					        (Resource) parentObject, 2, HttpContext.getOpenpagesSession(request));
					if (StringUtil.isGood(newName)) {
						newName = assembleNewObjectName(newName);
					}
					repositoryService.copyAssociatedResource(setId,
							selectedItemId, parentObject.getResourceId(), newName,
							options);

				}
				// Commit the change
				opTransaction.commit();

				// Notify user that objects were copied.
				RenderScriptVariablesUtil
						.addOnLoadNotificationAsScriptVariable(
								"com.alert.objects.copied", new String[] { Integer
									.toString(selected) },
								"/Alerts/Objects Copied", request);
			} catch (Exception e) {
				opTransaction.rollback();
				throw e;
			}
		}
	}

	/**
	 * Copies a single SOX object, including attachments, into a specified
	 * object. Will throw a ResourceExistsException if an object already exists
	 * with the same name.
	 * 
	 * @param request
	 *            the servlet request
	 * @param setId
	 *            the set ID
	 * @param selection
	 *            the source ID to be copied
	 * @param parentObject
	 *            the target parent object
	 * @param entityName
	 *            the entity name
	 * @param options
	 *            the copy options
	 * @param useLRPF
	 *            true to copy through a long-running process
	 * @throws Exception
	 */
	public static void copySubtree(HttpServletRequest request, SetId setId,
			String selection, ResourceSummary parentObject,
			String entityName, CopyOptions options, boolean useLRPF)
			throws Exception {

		RepositoryService repositoryService = HttpContext
				.getRepositoryService(request);
		ResourceId selectedItemId = StringUtil.stringToResourceId(selection);
		ArrayList<ResourceId> copyResourceIds = new ArrayList<ResourceId>();
		if (selectedItemId != null) {
			copyResourceIds.add(selectedItemId);
		}

		// Copy through a long-running process when requested
		if (useLRPF) {
			CopyResourceProcess copyLRPF = new CopyResourceProcess(setId,
					copyResourceIds, parentObject.getResourceId(),
					AssessmentClient.getReportingPeriodSelection(request),
					entityName, true, options, new CopyResourceProcessOptions(),
					HttpContext.getOpenpagesSession(request));

			AdminService adminService = HttpContext.getAdminService(request);

			adminService.launchProcess(copyLRPF);
		} else {
			// Copy the data from one object to another object

			// Append the .txt extension
			String newName = SOXUtil.assembleEntityName(entityName);

			// The name check uses the .txt form of the entity name and throws
			// ResourceExistsException before any copy starts.
			if (AssessmentClient.parentContainsChildWithName(parentObject.getResourceId(),
					parentObject.getContentTypeId(), AssessmentClient.getReportingPeriodSelection(request), request,
					newName)) {
				throw new ResourceExistsException(null,
						ErrorMessageCache.getMessage(-3213), null,
						new ArgumentList(newName), null);
			}

			repositoryService.copyAssociatedResource(setId,
					selectedItemId, parentObject.getResourceId(), newName, options);

			// The direct path runs without a transaction. The target's cached actors are refreshed
			// after the copy.
			HttpContext.getSecurityService(request)
					.refreshCachedActorsWithContext(parentObject.getResourceId());


			// Notify user that the entity was copied.
			String name = StringUtil.removeExtension(parentObject
					.getName());
			// The notification names the target parent, with its extension removed, not the copied
			// entity.
			RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
					"com.alert.objects.copied", new String[] { name },
					"/Alerts/Objects Copied", request);

		}

	}

	/**
	 * Creates options for the copy operation. If the copyTopObjectOnly option
	 * is specified as true, then no content types will be returned for copying.
	 * Otherwise, attachments and associated issues will be copied according to
	 * the parameters specified.
	 * 
	 * @param copyAttachments
	 *            Boolean flag to indicate whether attachments should be copied
	 * @param copyIssues
	 *            Boolean flag to indicate whether associated issues should be
	 *            copied
	 * @param copyTopObjectOnly
	 *            Boolean flag to indicate whether only the top object is copied
	 * @return A CopyOptions object with logically included content type ids
	 * @throws com.prilaro.sdk.OpenpagesServiceException
	 *             OpenpagesServiceException
	 * @throws com.prilaro.sdk.OpenpagesSessionException
	 *             OpenpagesSessionException
	 * @throws com.prilaro.sdk.metadata.ContentTypeNotFoundException
	 *             ContentTypeNotFoundException
	 */
	public static CopyOptions createCopyOptions(boolean copyAttachments,
			boolean copyIssues, boolean copyTopObjectOnly,
			int conflictResolution, HttpServletRequest request) throws Exception {

		// Conflict policy specification
		CopyOptions options = new CopyOptions();
		// The conflict mode is set before the early return, so it applies to top-only copies too.
		options.setConflictResolution(conflictResolution);

		// If the top object only is indicated, skip the rest of this work
		if (copyTopObjectOnly) {
			// An empty include list limits the copy to the top object.
			options.includeContentTypes(new ArrayList<ContentTypeId>());
			return options;
		}

		// Retrieve the content types that are available for copying
		List<ContentTypeId> contentTypesToCopy = getContentTypeIds(request);

		// If attachments should be copied, add the resource type id
		if (copyAttachments) {
			// Copying attachments adds both the file and the external document types.
			contentTypesToCopy.add(com.prilaro.apps.service.util.ObjectTypeUtil
					.getObjectTypeId(SOXUtil.CONTENT_TYPE_DOCUMENT,
							HttpContext.getOpenpagesSession(request)));
			contentTypesToCopy
					.add(com.prilaro.apps.service.util.ObjectTypeUtil
							.getObjectTypeId(
									SOXUtil.CONTENT_TYPE_EXTERNAL_DOCUMENT,
									HttpContext.getOpenpagesSession(request)));
		}

		// If issues are to be copied, include the associated content type
		// ids
		if (copyIssues) {
			// Copying issues also adds the task type.
			contentTypesToCopy.add(com.prilaro.apps.service.util.ObjectTypeUtil
					.getObjectTypeId(SOXUtil.OBJECT_TYPE_ISSUE,
							HttpContext.getOpenpagesSession(request)));
			contentTypesToCopy.add(com.prilaro.apps.service.util.ObjectTypeUtil
					.getObjectTypeId(SOXUtil.OBJECT_TYPE_TASK,
							HttpContext.getOpenpagesSession(request)));
		}

		// Include the content types to be copied
		options.includeContentTypes(contentTypesToCopy);

		// Return the options
		return options;

	}

	/**
	 * These are start-value prefixes and full keys for the view checks above.
	 * assembleObjectViewStart builds values as PREFIX.viewType.objectTypeName, so the OVERVIEW
	 * keys are prefixes of those values.
	 */
	public interface NavigationContext {
		public static final String HOME = "home";
		public static final String BROWSE_FILES = "browsefiles";
		public static final String REPORTS = "reports";

		/**
		 * Home page: Compliance object tree
		 */
		public interface Compliance {
			public static final String PREFIX = "compliance";

			public static final String OVERVIEW = "compliance.objectOverview";
			public static final String FOLDER_VIEW = "compliance.objectFolderView";
			public static final String LIST_VIEW = "compliance.objectListView";

			public static final String BUSINESS_ENTITY_LIST = "compliance.businessentities";

		}

		/**
		 * Home page: Issue management
		 */
		public interface IssueManagement {
			public static final String PREFIX = "issue";

			public static final String LIST = "issue.folderView";

			public static final String ACTION_ITEMS_LIST = "issue.actionitems";

			// menu prefix for issue overview page
			public static final String OVERVIEW = "issue.objectOverview";
		}

		/**
		 * Home page: Project management
		 */
		public interface ProjectManagement {
			public static final String PREFIX = "project";

			public static final String OVERVIEW = "project.objectOverview";

		}

		/**
		 * Administration tab
		 */
		public interface Admin {
			public static final String PREFIX = "admin";

			public static final String ACL = "admin.acls";
			public static final String REPORTING_PERIODS = "admin.reportingperiods";
			public static final String OBJECT_RESET = "admin.scors";
			public static final String USERS = "admin.actors";

		}

	}
}
