package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.OptionBean;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.admin.ProfileExistsException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.BooleanType;
import com.prilaro.sdk.admin.displaytype.BusinessEntitySelector;
import com.prilaro.sdk.admin.displaytype.CheckboxType;
import com.prilaro.sdk.admin.displaytype.CurrencyType;
import com.prilaro.sdk.admin.displaytype.DateType;
import com.prilaro.sdk.admin.displaytype.DecimalType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.displaytype.EnumeratedString;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.InLineType;
import com.prilaro.sdk.admin.displaytype.IntegerType;
import com.prilaro.sdk.admin.displaytype.LinkType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.common.TransactionWrapper;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.ActorObjectProfileSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The utility class for object Profile functions
 */
public class ObjectProfileUtil {

	public static String DEFAULT_OBJECT_PROFILE_TEMPLATE = "Configuration/Default Object Profile Template";

	public final static String FIELD_VIEW_IMPL_CLASS = "com.prilaro.sdk.admin.objectprofile.FieldView";

	public final static String HIERARCHY_VIEW_IMPL_CLASS = "com.prilaro.sdk.admin.objectprofile.HierarchyView";

	public final static String MIN_ACCESS = "minimumAccess";

	/**
	 * Per-row parameter prefixes; the row index is appended, for example "objectHidden3" or
	 * "readOnlyObjectHidden3".
	 */
	public static final String OBJECT_HIDDEN = "objectHidden";

	public static final String READ_ONLY_OBJECT_HIDDEN = "readOnlyObjectHidden";

	public static final String READ_ONLY = "readOnly";

	public static final String EDITABLE = "editable";

	public static final String PAGES_SPEC = ".pagespec";

	/**
	 * Option values for the minimum access setting of actor selector fields: read 1, write 2,
	 * delete 4 and associate 16.
	 */
	public static String MIN_ACCESS_ACL_MASK_READ = "Read";

	public static int MIN_ACCESS_ACL_MASK_READ_VALUE = 1;

	public static String MIN_ACCESS_ACL_MASK_WRITE = "Write";

	public static int MIN_ACCESS_ACL_MASK_WRITE_VALUE = 2;

	public static String MIN_ACCESS_ACL_MASK_DELETE = "Delete";

	public static int MIN_ACCESS_ACL_MASK_DELETE_VALUE = 4;

	public static String MIN_ACCESS_ACL_MASK_ASSOCIATE = "Associate";

	public static int MIN_ACCESS_ACL_MASK_ASSOCIATE_VALUE = 16;

	/**
	 * Thresholds used by setMinimumAccessSettings. A remaining mask above 0 means read, above 1
	 * means read and write, and above 3 means read, write and delete. A full mask above 15
	 * includes associate, and 16 is subtracted before the other tests.
	 */
	public static int NO_MINIMUM_ACCESS_CHECK = 0;

	public static int MIN_ACCESS_ACL_MASK_SETTING_RW = 1;

	public static int MIN_ACCESS_ACL_MASK_SETTING_RWD = 3;

	public static int ACL_MASK_SETTING_COUNT = 4;

	public static int MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE = 15;

	public static int MIN_ACCESS_ACL_MASK_SETTING_LIMIT = 16;

	public static String DEFAULT_PROFILE_NAME = "default";

	public static final String REPORT_LISTING_ID = "myReports";

	public static final String MY_REPORTS_KEY = "My Reports";

	public static final String EMBEDDED_REPORTS_ID = "EReports_";

	public static final String ACTIVITY_ROW = "ActivityRow";

	/**
	 * Sort strings pair a field id with "0" for ascending or "1" for descending.
	 */
	public static final String SORT_ASCENDING_KEY = "0";

	public static final String SORT_DESCENDING_KEY = "1";

	public static final String HOME_PAGE_REGISTRY_ITEM_DESCRIPTION = "The content of the Home page. The order of the "
			+ "items determines the order of the corresponding HTML tables.";

	/**
	 * Category keys are "relationship", "navigational", "activity" and "creation". Lookups with
	 * any other key return null.
	 */
	public static final Map<String, List<String>> categoryAndViewTypesMap = new HashMap<String, List<String>>();

	/**
	 * Maps the static home page table ids to message keys for their labels.
	 */
	private static final Map<String, String> staticHomePageTableMsgMap = new HashMap<String, String>(3);

	public static final String ACTION_PATH_CHOOSE_OBJECT_TYPE = "com.action.link.select.objects.label";

	public static final String ACTION_PATH_OBJECT_PATH = "com.action.link.choose.paths";

	public static final String ACTION_PATH_SORT_CRITERIA = "com.action.link.select.sort.criteria";

	public static final String ACTION_PATH_CHOOSE_FILTERS = "com.action.link.select.choose.filter";

	public static final String CHILD_LIST_SUB_VIEW_TYPE = "ChildList";

	public static final String CHILD_HIERARCHY_SUB_VIEW_TYPE = "ChildHier";

	public static final String ACTIVITY_VIEW_ROWS_CONSTANT = "acivityViewRows";

	public static final String READ_ONLY_CONSTANT = "readOnly";

	public static final String IS_VISIBLE_CONSTANT = "isVisible";

	public static final String IS_COMPACT_MODE_CONSTANT = "isCompactMode";

	public static final String OPENING_BRACKET = "[";

	public static final String CLOSING_BRACKET = "]";

	/*
	 * Default name of the group that actor selector fields start from, used when no starting group is configured in
	 * the registry.
	 */
	private static final String DEFAULT_STARTING_GROUP = "OpenPagesApplicationUsers";

	static {
		categoryAndViewTypesMap.put("relationship",
				Arrays.asList(ObjectProfileConstants.ViewCategory.RELATIONSHIP_VIEWS));
		categoryAndViewTypesMap.put("navigational",
				Arrays.asList(ObjectProfileConstants.ViewCategory.NAVIGATIONAL_VIEWS));
		categoryAndViewTypesMap.put("activity",
				Arrays.asList(ObjectProfileConstants.ViewCategory.ACTIVITY_VIEWS));
		categoryAndViewTypesMap.put("creation",
				Arrays.asList(ObjectProfileConstants.ViewCategory.CREATION_VIEWS));

		staticHomePageTableMsgMap.put("myCheckedOutFiles", "table.heading.my.checked.out.file.list");
		staticHomePageTableMsgMap.put("myReports", "com.label.report.listing");
	}

	private final static Log logger = LoggerFactory.getLogger();

	/**
	 * This method returns the list of labelValueBean objects containing the Labels for the link action's input fields.
	 * The dialog content ids are built from a prefix and the object type node path to keep them unique across all
	 * ActivityViewObjectTypes.
	 * 
	 * @param actViewObjectType
	 * @param request
	 * @return
	 */
	public static List<LabelValueBean> getActionPaths(ActivityViewObjectType actViewObjectType,
			HttpServletRequest request) {
		List<LabelValueBean> actions = new ArrayList<LabelValueBean>();

		String objectPath = RequestUtil.getMessage(request, ACTION_PATH_OBJECT_PATH);
		String sortCriteria = RequestUtil.getMessage(request, ACTION_PATH_SORT_CRITERIA);
		String filter = RequestUtil.getMessage(request, ACTION_PATH_CHOOSE_FILTERS);

		// The node path is appended to each dialog id to keep it unique per object type, for
		// example "FilterDialogContent" + node path.
		String objectPathDialogContent = new StringBuilder("ObjectPathDialogContent").append(
				actViewObjectType.getNodePath()).toString();
		String filterDialogContent = new StringBuilder("FilterDialogContent").append(actViewObjectType.getNodePath())
				.toString();
		String sortDialogContent = new StringBuilder("SortDialogContent").append(actViewObjectType.getNodePath())
				.toString();

		// In each bean, the label holds the dialog content id and the value holds the localized
		// link text.
		actions.add(new LabelValueBean(objectPathDialogContent, objectPath));
		actions.add(new LabelValueBean(sortDialogContent, sortCriteria));
		actions.add(new LabelValueBean(filterDialogContent, filter));

		return actions;
	}

	/**
	 * returns the corresponding Report label for the given int
	 * 
	 * @param reportId
	 * @param request
	 * @return
	 */
	public static String getReportString(int reportId, HttpServletRequest request) {

		String report;
		// The ids 4 and 8 must match the values built by getReportIds.
		switch (reportId) {
			case 4:
				report = RequestUtil.getMessage(request, "com.option.report.listing");
				break;
			case 8:
				report = RequestUtil.getMessage(request, "com.option.embedded.reports");
				break;
			default:
				report = RequestUtil.getMessage(request, "com.option.unknown");
				break;
		}

		return report;
	}

	/**
	 * returns the list of label value beans to populate the reports. returns the report ids and corresponding labels.
	 * 
	 * @param request
	 * @return
	 */
	public static List<LabelValueBean> getReportIds(HttpServletRequest request) {
		List<LabelValueBean> reportIds = new ArrayList<LabelValueBean>();
		String reportListingString = RequestUtil.getMessage(request, "com.option.report.listing");
		// The values "4" and "8" are the ids getReportString maps back to labels.
		LabelValueBean reportListing = new LabelValueBean(Integer.toString(4),
				reportListingString);
		reportIds.add(reportListing);

		String embeddedReportString = RequestUtil.getMessage(request, "com.option.embedded.reports");
		LabelValueBean embeddedReports = new LabelValueBean(Integer.toString(8),
				embeddedReportString);
		reportIds.add(embeddedReports);
		return reportIds;
	}

	/**
	 * 
	 * Returns a label-value bean containing localized home page item label and the item value representing a resource
	 * association ID or static table name
	 * 
	 * @param id
	 * @param request
	 * @return
	 */
	public static LabelValueBean getHomePageItem(String id, HttpServletRequest request) {
		// Returns null when the id is not one of the configured home page items.
		return getHomePageItemsMap(request).get(id);
	}

	/**
	 * 
	 * Returns a list of label-value beans, each containing localized home page item label and the item value
	 * representing a resource association ID or static table name
	 * 
	 * @param request
	 * @return
	 */
	public static List<LabelValueBean> getHomePageItemValues(HttpServletRequest request) {
		// The values come from a HashMap, so this list does not keep the registry's item order.
		Collection<LabelValueBean> collection = getHomePageItemsMap(request).values();
		return new ArrayList<LabelValueBean>(collection);
	}

	/**
	 * @param objectTypeName
	 * @param request
	 * @return the ProfileObjectType object for the given object type
	 * @throws Exception
	 */

	public static ProfileObjectType getProfileObjectType(String objectTypeName, HttpServletRequest request)
			throws Exception {
		return ObjectProfileUtil.getProfileObjectType(objectTypeName, AdminClient.getObjectProfile(request), request);
	}

	/**
	 * @param objectTypeName
	 * @param objectProfile
	 * @param request
	 * @return the ProfileObjectType object for the given object type
	 * @throws Exception
	 */
	public static ProfileObjectType getProfileObjectType(String objectTypeName, ObjectProfile objectProfile,
			HttpServletRequest request) throws Exception {

		ContentTypeId contentTypeId = getContentTypeId(objectTypeName, request);

		return getProfileObjectType(contentTypeId, objectProfile, request);
	}

	/**
	 * @param contentTypeId
	 * @param objectProfile
	 * @param request
	 * @return the ProfileObjectType object for the given object type
	 * @throws Exception
	 */
	public static ProfileObjectType getProfileObjectType(ContentTypeId contentTypeId, ObjectProfile objectProfile,
			HttpServletRequest request) throws Exception {

		ProfileObjectType profileObjectType = objectProfile.getObjectType(contentTypeId);
		// Returns null when the content type is not in the profile.
		if (profileObjectType == null) {
			return null;
		}

		AdminService adminService = HttpContext.getAdminService(request);

		// The profile is used only to find the object type id. The returned type is fetched anew
		// from the service.
		ProfileObjectType freshProfileObjectType = adminService.getObjectProfileObjectType(objectProfile
				.getObjectProfileId(), profileObjectType.getObjectTypeId());

		return freshProfileObjectType;
	}

	/**
	 * This method gets the ContentTypeId details
	 * 
	 * @param contentTypeName
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static final ContentTypeId getContentTypeId(String contentTypeName, HttpServletRequest request)
			throws Exception {
		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		return metaDataService.getContentTypeId(contentTypeName);
	}

	/**
	 * return the list of object profiles
	 * 
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static List<ObjectProfile> getObjectProfiles(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getObjectProfiles();
	}

	/**
	 * return the list of active object profiles
	 * 
	 * @param request
	 * @return List
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static List getActiveObjectProfiles(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);
		List objectProfilesList = adminService.getObjectProfiles();

		// Disabled profiles are removed in place through the iterator, which avoids
		// ConcurrentModificationException.
		Iterator itProfiles = objectProfilesList.iterator();
		while (itProfiles.hasNext()) {
			ObjectProfile profile = (ObjectProfile) itProfiles.next();
			if (profile.getIsDisabled()) {
				itProfiles.remove();
			}
		}
		return objectProfilesList;
	}

	/**
	 * return the object profile of the current tree context
	 * 
	 * @param request
	 * @return ObjectProfile
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static ObjectProfile getObjectProfile(ServletContext servletContext, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {

		// The ServletContext argument is not used, so callers pass null. The profile id always
		// comes from the tree context.
		ObjectProfileId objectProfileId = getObjectProfileId(request);

		AdminService adminService = HttpContext.getAdminService(request);

		return adminService.getObjectProfile(objectProfileId);

	}

	/**
	 * Retrieve Object Profile object based on given objectProfileId
	 * 
	 * @param request
	 *            session object
	 * @param objProfileId
	 *            the options object profile id
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static ObjectProfile getObjectProfile(HttpServletRequest request, ObjectProfileId objProfileId)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		return getObjectProfile(objProfileId, true, request);
	}

	/**
	 * Retrieve Object Profile object based on given objectProfileId; a clone is returned unless a read only object is
	 * required
	 * 
	 * @param objProfileId
	 * @param isReadOnlyObjectRequired
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static ObjectProfile getObjectProfile(ObjectProfileId objProfileId, boolean isReadOnlyObjectRequired,
			HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfile objectProfile = adminService.getObjectProfile(objProfileId);

		// The service instance is returned as is for read-only use. Callers that modify the
		// profile must ask for the clone.
		if (isReadOnlyObjectRequired) {
			return objectProfile;
		}
		return (ObjectProfile) objectProfile.clone();
	}

	/**
	 * Gets an Object Profile for a given name
	 * 
	 * @param request
	 *            session object
	 * @param name
	 *            name of the object profile
	 * @return ObjectProfile
	 */
	public static ObjectProfile getObjectProfile(HttpServletRequest request, String name)
			throws ProfileNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
		AdminService adminService = HttpContext.getAdminService(request);
		return adminService.getObjectProfile(name);
	}

	/**
	 * Retrieve the ProfileObjectType object based on the objectProfile and objectType
	 * 
	 * @param request
	 *            - servlet request
	 * @param objProfileId
	 *            -
	 * @param objectTypeId
	 *            -
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 */
	public static ProfileObjectType getObjectType(HttpServletRequest request, ObjectProfileId objProfileId,
			ProfileObjectTypeId objectTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);

		return adminService.getObjectProfileObjectType(objProfileId, objectTypeId);
	}

	/**
	 * @param objectTypesListActionForm
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static ObjectTypesListActionForm includeNotIncludedObjectTypes(
			ObjectTypesListActionForm objectTypesListActionForm, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ProfileNotFoundException,
			ContentTypeNotFoundException, LocaleNotFoundException {
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		AdminService adminService = HttpContext.getAdminService(request);
		List contentTypesList = metaDataService.getContentTypeList();
		// Attached types are computed from the full content type list, before any types are
		// removed from it below.
		Set<ContentTypeId> attachedContentTypeIds = getAttachedContentTypeIdsExcludingCustomForms(contentTypesList,
				metaDataService);
		ObjectProfile objectProfile = adminService.getObjectProfile(objectTypesListActionForm.getObjectProfileId());
		List<ProfileObjectType> existingObjectTypesList = objectProfile.getObjectTypes();
		List invisibleObjectTypeForms = new ArrayList();

		// The list returned by the service is changed in place: types already in the profile are
		// removed.
		for (ProfileObjectType objectType : existingObjectTypesList) {
			ContentTypeSummary typeSummary = metaDataService.getContentTypeSummary(objectType.getContentTypeId());
			if (contentTypesList.contains(typeSummary)) {
				contentTypesList.remove(typeSummary);
			}
		}

		// SOXProject is never offered as a type to add.
		contentTypesList.remove(metaDataService.getContentTypeSummary("SOXProject"));

		int contentTypesSize = contentTypesList.size();

		for (int i = 0; i < contentTypesSize; i++) {
			ContentTypeSummary contentTypeSummary = (ContentTypeSummary) contentTypesList.get(i);

			// Types that appear as children of another type are not offered, except children of
			// category 16.
			if (!attachedContentTypeIds.contains(contentTypeSummary.getContentTypeId())) {
				ObjectTypeNotIncludedForm objectTypeForm = new ObjectTypeNotIncludedForm(contentTypeSummary);
				ContentType contentType = ObjectTypeUtil.getContentType(request, contentTypeSummary.getContentTypeId());
				objectTypeForm.setLabel(I18NClient.getObjectTypeLabel(contentType, false, request));

				invisibleObjectTypeForms.add(objectTypeForm);
			}
		}

		objectTypesListActionForm.setInvisibleForms(invisibleObjectTypeForms);
		return objectTypesListActionForm;
	}

	private static Set<ContentTypeId> getAttachedContentTypeIdsExcludingCustomForms(List contentTypes,
			MetaDataService metaDataService)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		Set<ContentTypeId> contentTypeIDSet = new HashSet<ContentTypeId>();
		ContentTypeAssociationMap contentTypeAssociationMap = metaDataService
				.getContentTypeAssociations();

		// Without an association map, no type counts as attached.
		if (contentTypeAssociationMap == null) {
			return contentTypeIDSet;
		}

		List attachedContentTypes = new ArrayList();
		int contentTypesSize = contentTypes.size();

		for (int i = 0; i < contentTypesSize; i++) {

			ContentTypeSummary contentTypeSummary = (ContentTypeSummary) contentTypes.get(i);
			ContentTypeId contentTypeId = contentTypeSummary.getContentTypeId();

			// Children are requested with argument 2, and only children whose category is not 16
			// are collected.
			attachedContentTypes = contentTypeAssociationMap.getChildContentTypes(contentTypeId, 2);

			int attachedContentTypesSize = attachedContentTypes.size();
			for (int j = 0; j < attachedContentTypesSize; j++) {

				ContentTypeId attachedContentTypeId = (ContentTypeId) attachedContentTypes.get(j);
				ContentType attachedContentType = metaDataService.getContentType(attachedContentTypeId);

				// attached types of category 16 are not collected
				if (attachedContentType.getCategoryId() != 16) {
					contentTypeIDSet.add(attachedContentTypeId);
				}
			}
		}
		return contentTypeIDSet;
	}

	/**
	 * Get fields excluded from the Object type defined in profile. Fields can come from the System Fields Bundle and
	 * any other associated bundles
	 * 
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ContentTypeNotFoundException
	 * @throws BundleTypeNotFoundException
	 * @throws ProfileNotFoundException
	 */

	public static List<ObjectFieldNotIncludedForm> getFieldsExcludedFromProfile(HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException,
			BundleTypeNotFoundException, ProfileNotFoundException, LocaleNotFoundException {
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ProfileObjectType profileObjectType = getObjectType(request);
		List<PropertyTypeField> includedPropertyTypeFields = profileObjectType.getFields();
		List<PropertyTypeId> includedPropertyTypeIds = new ArrayList<PropertyTypeId>();

		for (PropertyTypeField propertyTypeField : includedPropertyTypeFields) {
			includedPropertyTypeIds.add(propertyTypeField.getPropertyTypeId());
		}

		// System Fields are listed first, followed by each non-nested associated bundle.
		BundleType systemBundle = metaDataService.getBundleType("System Fields");

		List<ObjectFieldNotIncludedForm> forms = getExcludedFieldsFromBundle(systemBundle, includedPropertyTypeIds,
				request);

		List<BundleType> bundleTypesList = metaDataService.getAssociatedBundleTypeList(profileObjectType
				.getContentTypeId());

		for (BundleType bundleType : bundleTypesList) {

			// the system fields are the ones listed above
			if (bundleType.getIsNestedBundle() || bundleType.getName().equals("System Fields")) {
				continue;
			}
			forms.addAll(getExcludedFieldsFromBundle(bundleType, includedPropertyTypeIds, request));
		}

		return forms;
	}

	private static List<ObjectFieldNotIncludedForm> getExcludedFieldsFromBundle(BundleType bundleType,
			List<PropertyTypeId> includedPropertyTypeIds, HttpServletRequest request)
					throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		List<ObjectFieldNotIncludedForm> objectFieldForms = new ArrayList<ObjectFieldNotIncludedForm>();
		List<PropertyType> propertiesTypeList = bundleType.getPropertyTypes();

		for (PropertyType propertyType : propertiesTypeList) {

			// The "Is System" field of the System Fields bundle is never offered.
			if (includedPropertyTypeIds.contains(propertyType.getPropertyTypeId())
					|| (bundleType.getName().equals("System Fields") && propertyType
							.getName().equals("Is System"))) {
				continue;
			}
			objectFieldForms.add(createObjectFieldNotIncludedForm(bundleType, propertyType, request));
		}

		return objectFieldForms;
	}

	private static ObjectFieldNotIncludedForm createObjectFieldNotIncludedForm(BundleType bundleType,
			PropertyType propertyType, HttpServletRequest request)
					throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		ObjectFieldNotIncludedForm objectFieldForm = new ObjectFieldNotIncludedForm();
		objectFieldForm.setBundleName(bundleType.getName());
		objectFieldForm.setName(propertyType.getName());
		objectFieldForm.setLabel(I18NClient.getPropertyTypeSingularLabel(propertyType, request));
		objectFieldForm.setBundleTypeId(bundleType.getBundleTypeId());
		objectFieldForm.setPropertyDefId(propertyType.getPropertyTypeId());
		objectFieldForm.setObjectId(propertyType.getPropertyTypeId().getId());
		objectFieldForm.setDataTypeId(propertyType.getDataType());
		objectFieldForm.setEnabled(true);

		return objectFieldForm;
	}

	/**
	 * update the ObjectProfile with new object types
	 * 
	 * 
	 * @param contentTypeIds
	 * @param request
	 * @param form
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 * @throws ProfileExistsException
	 * @throws ContentTypeNotFoundException
	 * @throws BundleTypeNotFoundException
	 * @throws PropertyTypeNotFoundException
	 * @throws RegistryException
	 */
	public static void updateObjectProfile(List<ContentTypeId> contentTypeIds, HttpServletRequest request,
			ObjectTypesListActionForm form)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException,
			ProfileExistsException, ContentTypeNotFoundException, BundleTypeNotFoundException,
			PropertyTypeNotFoundException, RegistryException {

		AdminService adminService = HttpContext.getAdminService(request);

		ObjectProfileId objectProfileId = form.getObjectProfileId();
		ObjectProfile objectProfile = getObjectProfile(objectProfileId, false, request);
		// New object types are numbered after the existing ones. For example, a profile with 5
		// types that gets 2 more assigns orders 6 and 7 in list order.
		int maxSize = objectProfile.getObjectTypes().size();
		int count = maxSize;
		ProfileObjectType objectType = null;

		for (ContentTypeId contentTypeId : contentTypeIds) {
			if(!contentTypeIds.contains(contentTypeId)) {
				contentTypeIds.add(contentTypeId);
			}
			count++;
			objectType = createObjectType(contentTypeId, count, request);

			objectProfile.setObjectType(objectType);
		}

		adminService.updateObjectProfile(objectProfile);
		// Reset the cached menu item
		HttpContext.setMenuItemBean(null, request);
		form = null;
	}

	/**
	 * 
	 * @return ProfileObjectType
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 */
	public static ProfileObjectType getObjectType(HttpServletRequest request, boolean isReadOnlyObjectRequired)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {

		if (isReadOnlyObjectRequired) {
			return getObjectType(request);
		} else {
			return (ProfileObjectType) getObjectType(request).clone();
		}
	}

	private static ProfileObjectType createObjectType(ContentTypeId contentTypeId, int order,
			HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException,
			ContentTypeNotFoundException, PropertyTypeNotFoundException, RegistryException {
		ProfileObjectType objectType = new ProfileObjectType();
		// populateObjectFields fills this list, and populateObjectViews then uses it to lay out
		// the default views. Fields must therefore be populated before views, and view field order
		// follows the order of this list.
		List<PropertyType> propertyTypes = new ArrayList<PropertyType>();

		// Set the Content type id for the object
		objectType.setContentTypeId(contentTypeId);
		objectType.setObjectOrder(order);

		// add all the value of property types for the object
		List<PropertyTypeField> objectFields = populateObjectFields(contentTypeId, request, propertyTypes);
		objectType.setFields(objectFields);

		// add all the object views for the content type id
		populateObjectViews(contentTypeId, request, objectType, propertyTypes);

		return objectType;
	}

	public static void deleteObjectTypes(List<ProfileObjectTypeId> deleteIds, ObjectTypesListActionForm form,
			HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ProfileNotFoundException,
			ProfileExistsException {

		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfile objectProfile = getObjectProfile(form.getObjectProfileId(), false, request);
		ContentTypeId contentTypeId = null;

		for (ProfileObjectTypeId objectTypeId : deleteIds) {
			contentTypeId = getContentTypeId(objectProfile, objectTypeId);
			// Ids that do not belong to the profile are skipped.
			if (contentTypeId != null) {
				objectProfile.removeObjectType(contentTypeId);
			}
		}
		adminService.updateObjectProfile(objectProfile);
		// Reset the cached menu item
		HttpContext.setMenuItemBean(null, request);

	}

	private static ContentTypeId getContentTypeId(ObjectProfile objectProfile, ProfileObjectTypeId objectTypeId) {

		List<ProfileObjectType> objectTypes = objectProfile.getObjectTypes();

		for (ProfileObjectType objectType : objectTypes) {

			if (objectType.getObjectTypeId().equals(objectTypeId)) {
				return objectType.getContentTypeId();
			}
		}
		return null;
	}

	/**
	 * The method to validate the object Order field to see if the field has number & value is unique
	 * 
	 * @param objectSummaryForms
	 * @return
	 */
	public static ActionErrors validateOrderFields(List objectSummaryForms, ActionErrors errors,
			HttpServletRequest request) {

		List<String> elementsList = new ArrayList<String>();

		if (objectSummaryForms != null && objectSummaryForms.size() > 0) {

			int listSize = objectSummaryForms.size();

			String objectOrder = "";

			for (int i = 0; i < listSize; i++) {

				// Row order values arrive as request parameters named by OBJECT_HIDDEN plus the
				// row index, for example "objectHidden0".
				objectOrder = RequestUtil.getValue(request, OBJECT_HIDDEN + i);

				if (StringUtil.isGood(objectOrder)) {
					// Blank rows are skipped. Orders are compared as strings, so "1" and "01" both
					// pass the uniqueness check.
					boolean flag = GenericValidator.isInt(objectOrder);
					if (!flag) {
						ErrorHandler.addErrorForProperty(errors, "objectOrder",
								"com.exception.invalid.object.order");
					} else {
						// checking for uniqueness
						if (!elementsList.contains(objectOrder)) {
							elementsList.add(objectOrder);
						} else {
							ErrorHandler.addErrorForProperty(errors, "objectOrder",
									"com.exception.duplicate.object.order");
						}
					}
				}
			}// for loop ends
			return errors;
		}
		return errors;
	}

	/**
	 * @param queryDefinitionId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static ProfileObjectType getProfileObjectType(QueryDefinitionId queryDefinitionId,
			HttpServletRequest request) throws Exception {

		SearchService searchService = HttpContext.getSearchService(request);
		QueryDefinition query;
		ProfileObjectType objectType = null;
		ProfileObjectTypeId objectTypeId;
		// A null query id returns null without any lookup.
		if (queryDefinitionId != null) {
			query = searchService.getQueryDefinition(queryDefinitionId);

			ContentTypeId contentTypeId = query.getContentTypeId();
			// getHomePageView creates and saves a Home Page view if the type lacks one.
			AbstractView objectView = (AbstractView) ObjectProfileUtil.getHomePageView(contentTypeId, request);
			objectTypeId = objectView.getObjectTypeId();
			ObjectProfileId objectProfileId = getObjectProfileId(request);
			objectType = ObjectProfileUtil.getObjectType(request, objectProfileId, objectTypeId);
			// A clone is returned, so changes do not reach the service's instance.
			objectType = (ProfileObjectType) objectType.clone();
		}

		return objectType;
	}

	/**
	 * @param objectProfile
	 * @param type
	 * @return
	 */
	public static List<ResourceId> getReportIdsByType(ObjectProfile objectProfile, int type) {

		List<ObjectProfileResourceAssociation> reportIdAssociations = objectProfile.getResourceAssociations(type);

		List<ResourceId> reportIdList = new ArrayList<ResourceId>();
		for (ObjectProfileResourceAssociation asso : reportIdAssociations) {
			reportIdList.add(asso.getResourceId());
		}

		return reportIdList;
	}

	/**
	 * 
	 * @param request
	 * @return the Profile Object type based on the tree context
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static ProfileObjectType getObjectType(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		TreeNode currentNode = getCurrentTreeNode(request);
		String nodeName;
		ProfileObjectType objectType = null;
		AdminService adminService = HttpContext.getAdminService(request);

		if (currentNode != null) {
			nodeName = currentNode.getNodeName();

			// A current node without a name is treated as a broken tree context and throws.
			if (!StringUtil.isGood(nodeName)) {
				String message = MessageHelper.construct("com.exception.treenode.not.found", request);
				throw new IllegalStateException(message);
			}

			// The node's object is used only for its id. The type is always reloaded from the
			// service below.
			if ("profileObjectType".equalsIgnoreCase(nodeName)) {
				objectType = (ProfileObjectType) ((ObjectTreeNode) currentNode).getObject();
			}
		}

		// Falling back to the cached "profileObjectType" context replaces the session's current
		// tree context as a side effect.
		if (objectType == null) {
			TreeContext treeContext = HttpContext.getTreeContextFromMap("profileObjectType",
					request);

			if (treeContext == null) {
				String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);
				throw new IllegalStateException(message);
			}

			HttpContext.setTreeContext(treeContext, request);
			currentNode = ObjectProfileUtil.getCurrentTreeNode(request);
			objectType = (ProfileObjectType) ((ObjectTreeNode) currentNode).getObject();
		}

		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);

		if (objectType == null || profileId == null) {
			String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);
			throw new IllegalStateException(message);
		}

		// Force object type to be refreshed by refetching it from the service.
		objectType = adminService.getObjectProfileObjectType(profileId, objectType.getObjectTypeId());

		return objectType;
	}

	/**
	 * 
	 * @param request
	 * @return Current node from the tree context
	 */
	public static TreeNode getCurrentTreeNode(HttpServletRequest request) {
		TreeContext context = HttpContext.getTreeContext(request);
		return context.getCurrentTreeNode();
	}

	/**
	 * 
	 * @param displayType
	 * @param request
	 * @return type name for the display type
	 */
	public static String getDisplayTypeName(IDisplayType displayType, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		AdminService adminService = HttpContext.getAdminService(request);

		String displayName = "";

		DisplayTypeId displayTypeId = displayType.getDisplayTypeId();

		// Returns "" when the display type has no id or the id is not in the service's list.
		if (displayTypeId != null) {

			long IDisplayId = displayTypeId.getId();
			List displayTypes = adminService.getDisplayTypes();
			int listSize = displayTypes.size();
			DisplayType d = null;
			for (int i = 0; i < listSize; i++) {
				d = (DisplayType) displayTypes.get(i);
				if (d.getDisplayTypeId().getId() == IDisplayId) {
					displayName = d.getName();
					break;
				}
			}
		}

		return displayName;
	}

	/**
	 * Delete the given object fields from the given Profile object type
	 * 
	 * @param deleteIds
	 * @param form
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 * @throws ProfileExistsException
	 */
	public static void deleteObjectFields(List<ProfileFieldId> deleteIds, ObjectFieldsListActionForm form,
			HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ProfileNotFoundException,
			ProfileExistsException {

		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = form.getObjectType();
		for (ProfileFieldId profileFieldId : deleteIds) {
			objectType.removeField(profileFieldId);
		}
		// The profile id comes from the tree context, not from the form.
		ObjectProfileId objectProfileId = getObjectProfileId(request);
		adminService.updateObjectProfileObjectType(objectProfileId, objectType);
	}

	/**
	 * Add the given property types as fields to the profile object type of the form
	 * 
	 * @param propertyTypeIdsList
	 * @param request
	 * @param form
	 */
	public static void addObjectFieldsToType(List<PropertyTypeId> propertyTypeIdsList, HttpServletRequest request,
			ObjectFieldsListActionForm form)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException,
			ProfileExistsException {
		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType profileObjectType = form.getObjectType();
		PropertyTypeField objectField = null;

		for (PropertyTypeId propertyTypeId : propertyTypeIdsList) {
			objectField = generatePropertyTypeField(propertyTypeId, request, form);
			profileObjectType.setField(objectField);
		}

		ObjectProfileId profileId = getObjectProfileId(request);
		adminService.updateObjectProfileObjectType(profileId, profileObjectType);

		// The saved fields are read back from the service onto the form's object type so the form
		// matches what was stored.
		ProfileObjectType updatedObjectType = adminService.getObjectProfileObjectType(profileId, profileObjectType
				.getObjectTypeId());
		profileObjectType.setFields(updatedObjectType.getFields());
	}

	private static PropertyTypeField generatePropertyTypeField(PropertyTypeId propertyTypeId,
			HttpServletRequest request, ObjectFieldsListActionForm form)
					throws OpenpagesServiceException, OpenpagesSessionException {

		// If no not-included form matches the id, a bare PropertyTypeField with nothing set is
		// returned.
		PropertyTypeField propertyField = new PropertyTypeField();

		for (ObjectFieldNotIncludedForm fieldForm : form.getInvisibleForms()) {
			if (fieldForm.getPropertyDefId().equals(propertyTypeId)) {
				propertyField = new PropertyTypeField();

				propertyField.setPropertyTypeId(propertyTypeId);

				AbstractDisplayType displayType = SystemUtil.getDisplayType(form.getObjectType()
						.getContentTypeId(), propertyTypeId, fieldForm.getDataTypeId(), request);

				defaultDisplayTypeParams(propertyTypeId, displayType);

				propertyField.setDisplayType(displayType);

				// System fields take their read-only flag from SystemUtil, while fields from other
				// bundles are editable.
				if (fieldForm.getBundleName().equalsIgnoreCase("System Fields")) {

					propertyField.setReadOnly(SystemUtil.getReadOnlyValue(fieldForm.getName()));
				} else {
					propertyField.setReadOnly(false);
				}
			}
		}

		return propertyField;
	}

	/**
	 * For text properties, rich text display types span the columns and text areas get 25 rows and span the columns.
	 * 
	 * @param pTypeId
	 * @param dType
	 */
	private static void defaultDisplayTypeParams(PropertyTypeId pTypeId, IDisplayType dType) {

		// Reads the property type from MetadataCache. Only data type 11 is changed, and other
		// display types are left as they are.
		PropertyType pType = MetadataCache.getPropertyType(pTypeId);

		if (pType.getDataType() == 11) {

			if (dType instanceof RichText) {
				RichText rText = (RichText) dType;
				rText.setSpanColumns(true);
			} else if (dType instanceof TextArea) {
				TextArea tArea = (TextArea) dType;
				tArea.setRows(25);
				tArea.setSpanColumns(true);
			}
		}
	}

	private static List<PropertyTypeField> populateObjectFields(ContentTypeId contentTypeId,
			HttpServletRequest request, List<PropertyType> allPropertyTypes)
					throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException,
					BundleTypeNotFoundException, PropertyTypeNotFoundException {

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		List bundleList = metaDataService.getAssociatedBundleTypeList(contentTypeId);

		List<PropertyType> propertyTypes = null;
		List<PropertyTypeField> objectFields = new ArrayList<PropertyTypeField>();
		PropertyTypeField propertyTypeField = null;

		int listSize = bundleList.size();
		BundleType bundleType = null;

		// Add the system fields first
		SystemUtil.populateSystemFields(request, objectFields, allPropertyTypes, contentTypeId);

		for (int i = 0; i < listSize; i++) {
			bundleType = (BundleType) bundleList.get(i);
			// the system fields are the ones added above (without Is System)
			if (bundleType.getName().equals("System Fields")) {
				continue;
			}
			propertyTypes = bundleType.getPropertyTypes();

			for (PropertyType propertyType : propertyTypes) {

				// Properties of data types 5 and 8 are never added as fields. They are also left
				// out of allPropertyTypes, so no default view shows them.
				if (propertyType.getDataType() != 5 && propertyType.getDataType() != 8) {
					propertyTypeField = new PropertyTypeField();
					propertyTypeField.setPropertyTypeId(propertyType.getPropertyTypeId());
					propertyTypeField.setDisplayType(SystemUtil.getDisplayType(contentTypeId, propertyType
							.getPropertyTypeId(), propertyType.getDataType(), request));
					propertyTypeField.setReadOnly(false);
					objectFields.add(propertyTypeField);
					// Each field that is added also records its PropertyType. This is the list
					// that generateDetailView and generateFieldView read.
					allPropertyTypes.add(propertyType);
				}
			}
		}
		return objectFields;
	}

	private static void populateObjectViews(ContentTypeId contentTypeId, HttpServletRequest request,
			ProfileObjectType objectType, List<PropertyType> propertyTypes)
					throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
					RegistryException {

		AdminService adminService = HttpContext.getAdminService(request);

		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		ContentTypeSummary ctSummary = metaDataService.getContentTypeSummary(contentTypeId);

		List<ViewType> views = adminService.getViewTypes();
		String implClassName = null;

		for (ViewType abstractView : views) {
			implClassName = abstractView.getImplementationClassName();

			// Default views are chosen by the view type's implementation class and name. Detail
			// gets every field. List and Context are added enabled, and Filtered List and Folder
			// are added disabled. View types with other names get no view.
			if (implClassName.equalsIgnoreCase(FIELD_VIEW_IMPL_CLASS)) {

				String viewName = abstractView.getName();

				if (viewName.equalsIgnoreCase("detail")) {
					generateDetailView(objectType, propertyTypes, abstractView);
				} else if (viewName.equalsIgnoreCase("list") || viewName.equalsIgnoreCase("context")) {
					generateFieldView(objectType, propertyTypes, abstractView, false);
				} else if (viewName.equalsIgnoreCase("Filtered List") || abstractView.getName().equalsIgnoreCase("folder")) {
					generateFieldView(objectType, propertyTypes, abstractView, true);
				}
			} else if (implClassName.equalsIgnoreCase(HIERARCHY_VIEW_IMPL_CLASS)) {
				// the overview is enabled only for business entity, account and process types
				if (ctSummary.getName().equals("SOXBusEntity")
						|| ctSummary.getName().equals("SOXAccount")
						|| ctSummary.getName().equals("SOXProcess")) {
					generateHierarchyView(request, objectType, abstractView, false);
				} else {
					generateHierarchyView(request, objectType, abstractView, true);
				}
			}
		}

	}

	/*
	 * @param request
	 * @param objectType
	 * @param abstractView
	 * @param addAsDisabled
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws RegistryException
	 */
	private static void generateHierarchyView(HttpServletRequest request, ProfileObjectType objectType,
			ViewType abstractView, boolean addAsDisabled)
					throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
					RegistryException {
		HierarchyView hierarchyView = new HierarchyView();
		hierarchyView.setViewTypeId(abstractView.getViewTypeId());
		hierarchyView.setObjectTypeId(objectType.getObjectTypeId());

		populateHierarchyView(hierarchyView, request);

		hierarchyView.setIsDisabled(addAsDisabled);
		objectType.setView(hierarchyView);
	}

	/**
	 * This method adds detail view to profile object type
	 * 
	 * @param objectType
	 * @param propertyTypes
	 * @param abstractView
	 */
	public static void generateDetailView(ProfileObjectType objectType, List<PropertyType> propertyTypes,
			ViewType abstractView) {
		FieldView detailView = new FieldView();
		detailView.setViewTypeId(abstractView.getViewTypeId());
		objectType.setView(detailView);

		PropertyType propertyType;
		int listSize = propertyTypes.size();
		// Detail view positions start at 1 and follow the propertyTypes order. For example, three
		// fields get 1, 2 and 3.
		for (int j = 0; j < listSize; j++) {
			propertyType = propertyTypes.get(j);
			detailView.setField(propertyType.getPropertyTypeId(), j + 1);
		}
	}

	/**
	 * This method generates a field view and then adds it to the profile object type.
	 * 
	 * @param objectType
	 * @param propertyTypes
	 * @param abstractView
	 * @param addAsDisabled
	 */
	public static void generateFieldView(ProfileObjectType objectType, List<PropertyType> propertyTypes,
			ViewType abstractView, boolean addAsDisabled) {
		// Only the fields named "name" and "description" (any case) are placed, at positions 1 and
		// 2. A type without them gets an empty view.
		FieldView folderView = new FieldView();
		folderView.setViewTypeId(abstractView.getViewTypeId());

		folderView.setIsDisabled(addAsDisabled);

		// populate the view with the name and description fields
		for (PropertyType propertyType : propertyTypes) {
			if (propertyType.getName().equalsIgnoreCase("name")) {
				folderView.setField(propertyType.getPropertyTypeId(), 1);
			}
			if (propertyType.getName().equalsIgnoreCase("description")) {
				folderView.setField(propertyType.getPropertyTypeId(), 2);
			}
		}

		objectType.setView(folderView);
	}

	/**
	 * Get views not included from the View type defined in profile
	 * 
	 * @param viewsForm
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ContentTypeNotFoundException
	 * @throws ProfileNotFoundException
	 * @throws RegistryException
	 */
	public static ObjectViewsListActionForm includeNotIncludedObjectViews(ObjectViewsListActionForm viewsForm,
			HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ProfileNotFoundException,
			ContentTypeNotFoundException, RegistryException {

		AdminService adminService = HttpContext.getAdminService(request);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ProfileObjectType objectType = viewsForm.getObjectType();

		ViewType viewType;
		ContentType contentType = metaDataService.getContentType(objectType.getContentTypeId());
		String contentTypeName = contentType.getName();

		List invisibleViews = new ArrayList();
		int contentTypeCategoryId = contentType.getCategoryId();

		// Content types of category 16 are offered no views at all, so the form ends up with an
		// empty list.
		if (contentTypeCategoryId != 16) {
			List existingViews = objectType.getViews();
			List allViews = adminService.getViewTypes();
			List existingViewNames = new ArrayList();
			int existingViewsSize = existingViews.size();

			for (int i = 0; i < existingViewsSize; i++) {
				AbstractView view = (AbstractView) existingViews.get(i);

				existingViewNames.add(view.getViewTypeName());
			}

			List filteredViews = new ArrayList();
			int allViewsSize = allViews.size();

			for (int i = 0; i < allViewsSize; i++) {
				viewType = (ViewType) allViews.get(i);
				if (!existingViewNames.contains(viewType.getName())) {
					filteredViews.add(viewType);
				}
			}

			int viewsSize = filteredViews.size();

			/*
			 * Add view types to the invisible views list for showing them in the available views list. Folder, Home
			 * Page and Filtered List are excluded for business entity, milestone, signature and project action item
			 * types; Overview is offered only for types shown in hierarchy views.
			 */

			String viewName;

			for (int i = 0; i < viewsSize; i++) {

				viewType = (ViewType) filteredViews.get(i);
				viewName = viewType.getName();

				// && binds tighter than || in the condition below. Detail, List and Context are
				// always offered. Home Page and Filtered List are offered only when the type is
				// none of the four named types. Overview is offered only when the content type is
				// in the hierarchy view list.
				if (viewName.equalsIgnoreCase("Folder")) {
					if (!contentTypeName.equals("SOXBusEntity")
							&& !contentTypeName.equals("SOXMilestone")
							&& !contentTypeName.equals("SOXSignature")
							&& !contentTypeName.equals("ProjectActionItem")) {
						invisibleViews.add(getObjectViewNotIncludedForm(viewType, viewName));
					}
				}
				else if (viewName.equalsIgnoreCase("Detail") || viewName.equalsIgnoreCase("List")
						|| viewName.equalsIgnoreCase("Context") || viewName.equalsIgnoreCase("Home Page")
								&& !contentTypeName.equals("SOXBusEntity")
								&& !contentTypeName.equals("SOXMilestone")
								&& !contentTypeName.equals("SOXSignature")
								&& !contentTypeName.equals("ProjectActionItem")
								|| viewName.equalsIgnoreCase("Filtered List")
										&& !contentTypeName.equals("SOXBusEntity")
										&& !contentTypeName.equals("SOXMilestone")
										&& !contentTypeName.equals("SOXSignature")
										&& !contentTypeName.equals("ProjectActionItem")
								|| viewName.equalsIgnoreCase("Overview") && (SystemUtil
										.getContentTypesForHierarchyView(request).contains(contentType))) {

					invisibleViews.add(getObjectViewNotIncludedForm(viewType, viewName));
				}
			}
		}
		viewsForm.setInvisibleForms(invisibleViews);

		return viewsForm;
	}

	private static ObjectViewNotIncludedForm getObjectViewNotIncludedForm(ViewType viewType, String viewName) {

		ObjectViewNotIncludedForm objectViewForm = new ObjectViewNotIncludedForm();
		ViewTypeId viewTypeId = viewType.getViewTypeId();
		objectViewForm.setViewTypeId(viewTypeId);
		objectViewForm.setObjectId(viewTypeId.getId());
		objectViewForm.setDescription(viewType.getDescription());
		objectViewForm.setName(viewName);

		return objectViewForm;
	}

	/**
	 * Delete the selected views from the Profile Object Type
	 * 
	 * @param deleteIds
	 * @param form
	 * @param request
	 * @throws Exception
	 */
	public static void deleteObjectViews(List deleteIds, ObjectViewsListActionForm form, HttpServletRequest request)
			throws Exception {
		List<ViewTypeId> categoryViews = new ArrayList<ViewTypeId>();

		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = getObjectType(request);
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);

		List objectViewForms = form.getObjectSummaryForms();
		// The category is taken from the first listed view only. With no views, or a relationship
		// view first, categoryViews stays empty.
		if (objectViewForms.size() > 0) {
			ObjectViewForm firstObjectViewForm = (ObjectViewForm) objectViewForms.get(0);
			String viewTypeName = firstObjectViewForm.getObjectSummary().getViewTypeName();

			if (doesViewTypeBelongToViewCategory(viewTypeName, "navigational")) {
				categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.NAVIGATIONAL_VIEWS_ID);
			} else if (doesViewTypeBelongToViewCategory(viewTypeName, "activity")) {
				categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.ACTIVITY_VIEWS_ID);
			} else if (doesViewTypeBelongToViewCategory(viewTypeName, "creation")) {
				// For the creation category, enabled creation views can be marked default before
				// the selected views are removed.
				List<IProfileView> allViews = objectType.getViews();
				for (IProfileView viewItem : allViews) {
					String viewItemTypeName = viewItem.getViewTypeName();
					if (doesViewTypeBelongToViewCategory(viewItemTypeName,
							"creation")) {
						int listSize = deleteIds.size();
						for (int i = 0; i < listSize; i++) {
							if (!deleteIds.get(i).equals(viewItem.getViewId())) {
								if (!viewItem.getIsDisabled()) {
									viewItem.setIsDefault(true);
									break;
								}
							}
						}
					}
				}
				categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.CREATION_VIEWS_ID);
			}
		}

		// Every id in deleteIds must be a ProfileViewId, because of the cast below.
		int listSize = deleteIds.size();
		for (int i = 0; i < listSize; i++) {
			objectType.removeView(categoryViews, (ProfileViewId) deleteIds.get(i));
		}
		adminService.updateObjectProfileObjectType(profileId, objectType);
		// Reset the cached menu item
		HttpContext.setMenuItemBean(null, request);
	}

	/**
	 * Add list of views to the profile object type
	 * 
	 * @param viewTypeIdsList
	 * @param request
	 * @param form
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileExistsException
	 * @throws RegistryException
	 * @throws ContentTypeNotFoundException
	 * @throws ActorNotFoundException
	 */
	public static void addObjectViewsToType(List<ViewTypeId> viewTypeIdsList, HttpServletRequest request,
			ObjectViewsListActionForm form)
			throws ProfileNotFoundException, OpenpagesServiceException, OpenpagesSessionException,
			ContentTypeNotFoundException, RegistryException, ProfileExistsException, ActorNotFoundException {

		ProfileObjectType objectType = form.getObjectType();
		addObjectViewsToType(viewTypeIdsList, objectType, request, false, false);
	}

	/**
	 * Add list of views to the profile object type, optionally as disabled views.
	 * 
	 * @param viewTypeIdsList
	 * @param objectType
	 * @param request
	 * @param addAsDisabled
	 * @param isEndUserInteraction
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileExistsException
	 * @throws RegistryException
	 * @throws ContentTypeNotFoundException
	 * @throws ActorNotFoundException
	 */
	public static ProfileObjectType addObjectViewsToType(List<ViewTypeId> viewTypeIdsList, ProfileObjectType objectType,
			HttpServletRequest request, boolean addAsDisabled, boolean isEndUserInteraction)
					throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
					RegistryException, ProfileNotFoundException, ProfileExistsException, ActorNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);

		for (ViewTypeId viewTypeId : viewTypeIdsList) {
			// add view type to profile
			populateObjectView(viewTypeId, request, objectType, addAsDisabled);
		}

		ObjectProfileId profileId = null;
		// End-user calls use the user's own profile. Admin calls use the profile from the tree
		// context.
		if (isEndUserInteraction) {
			profileId = AdminClient.getObjectProfile(request).getObjectProfileId();
		} else {
			profileId = ObjectProfileUtil.getObjectProfileId(request);
		}
		ProfileObjectType updatedObjectType = adminService.updateObjectProfileObjectType(profileId, objectType);
		// Reset the cached menu item
		HttpContext.setMenuItemBean(null, request);

		// The read-only profile instance is given the saved object type directly, without a clone.
		ObjectProfile profile = getObjectProfile(request, profileId);
		profile.setObjectType(updatedObjectType);

		return updatedObjectType;
	}

	/**
	 * Populate the view information for the view type
	 * 
	 * @param viewTypeId
	 * @param request
	 * @param objectType
	 * @param isDisabled
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws RegistryException
	 */
	private static void populateObjectView(ViewTypeId viewTypeId, HttpServletRequest request,
			ProfileObjectType objectType, boolean isDisabled)
					throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
					RegistryException {
		String viewName = ObjectProfileUtil.getViewName(viewTypeId, HttpContext.getAdminService(request));

		// An unknown view type id gives the name "", which falls through to addOtherViews.
		if (viewName.equalsIgnoreCase("detail")) {
			addDetailView(viewTypeId, objectType, isDisabled);
		} else if (viewName.equalsIgnoreCase("Overview")) {
			addHierarchyView(viewTypeId, objectType, request, isDisabled);
		} else {
			addOtherViews(viewTypeId, objectType, isDisabled);
		}
	}

	/**
	 * retrieves view name by providing view type id
	 * 
	 * @param viewTypeId
	 * @param adminService
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static String getViewName(ViewTypeId viewTypeId, AdminService adminService)
			throws OpenpagesServiceException, OpenpagesSessionException {

		// Returns "" when no view type has the given id.
		String viewName = "";

		List viewTypes = adminService.getViewTypes();
		int listSize = viewTypes.size();
		ViewType viewType = null;
		for (int i = 0; i < listSize; i++) {
			viewType = (ViewType) viewTypes.get(i);
			if (viewType.getViewTypeId().equals(viewTypeId)) {
				return viewType.getName();
			}
		}

		return viewName;
	}

	/**
	 * Method for adding the Detail view information to the ProfileObjectType
	 * 
	 * @param viewTypeId
	 * @param objectType
	 */
	public static IProfileView addDetailView(ViewTypeId viewTypeId, ProfileObjectType objectType, boolean isDisabled) {
		FieldView fieldView = new FieldView();
		fieldView.setIsDisabled(isDisabled);
		// Set the object type id information
		fieldView.setObjectTypeId(objectType.getObjectTypeId());
		// set the view type id information
		fieldView.setViewTypeId(viewTypeId);
		// Get the included fields and add them to detail view
		List objectFields = objectType.getFields();
		int listSize = objectFields.size();
		PropertyTypeField typeField = null;

		for (int i = 0; i < listSize; i++) {
			typeField = (PropertyTypeField) objectFields.get(i);
			fieldView.setField(typeField.getPropertyTypeId(), i + 1);
		}

		objectType.setView(fieldView);
		return fieldView;
	}

	/**
	 * Method for adding other field views (folder, list, etc.) to object profile
	 * 
	 * @param viewTypeId
	 * @param objectType
	 */
	public static void addOtherViews(ViewTypeId viewTypeId, ProfileObjectType objectType, boolean isDisabled) {
		FieldView fieldView = new FieldView();
		fieldView.setIsDisabled(isDisabled);
		fieldView.setObjectTypeId(objectType.getObjectTypeId());
		fieldView.setViewTypeId(viewTypeId);
		List objectFields = objectType.getFields();
		int listSize = objectFields.size();
		PropertyTypeField typeField = null;
		String typeName = "";
		for (int i = 0; i < listSize; i++) {
			typeField = (PropertyTypeField) objectFields.get(i);
			typeName = typeField.getName();

			// Field names are matched case-insensitively. Name goes to position 1, description to
			// 2, and nothing else is placed.
			if (typeName.equalsIgnoreCase("name")) {
				fieldView.setField(typeField.getPropertyTypeId(), 1);
			}

			if (typeName.equalsIgnoreCase("description")) {
				fieldView.setField(typeField.getPropertyTypeId(), 2);
			}
		}

		objectType.setView(fieldView);
	}

	/**
	 * Method to add hierarchy view to the object profile
	 * 
	 * @param viewTypeId
	 * @param objectType
	 * @param request
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws RegistryException
	 */
	public static void addHierarchyView(ViewTypeId viewTypeId, ProfileObjectType objectType,
			HttpServletRequest request, boolean isDisabled)
					throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
					RegistryException {
		HierarchyView overView = new HierarchyView();
		overView.setIsDisabled(isDisabled);
		overView.setObjectTypeId(objectType.getObjectTypeId());
		overView.setViewTypeId(viewTypeId);

		populateHierarchyView(overView, request);

		objectType.setView(overView);
	}

	private static void populateHierarchyView(HierarchyView view, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException,
			RegistryException {
		List contentTypesList = SystemUtil.getContentTypesForHierarchyView(request);
		int listSize = contentTypesList.size();
		ContentTypeSummary contentTypeSummary = null;
		for (int cnt = 0; cnt < listSize; cnt++) {
			contentTypeSummary = (ContentTypeSummary) contentTypesList.get(cnt);

			// Every content type returned for hierarchy views is added to the Overview.
			view.addContentType(contentTypeSummary.getContentTypeId());
		}
	}

	/**
	 * Checks if the view type belong to the view category
	 * 
	 * @param viewTypeName
	 * @param viewCategoryName
	 * @return
	 */
	public static boolean doesViewTypeBelongToViewCategory(String viewTypeName, String viewCategoryName) {

		boolean value = false;

		// viewCategoryName must be one of relationship, navigational, activity or creation. Any
		// other name throws NullPointerException here.
		List<String> viewTypes = categoryAndViewTypesMap.get(viewCategoryName);
		if (viewTypes.contains(viewTypeName)) {
			value = true;
		}

		return value;
	}

	/**
	 * Method to return corresponding view category for the given view type name
	 * 
	 * @param viewTypeName
	 * @return String - View Category(navigational, creation, relationship, activity)
	 */
	public static String getViewCategory(String viewTypeName) {
		// Categories are scanned in HashMap order. A view type listed in more than one category
		// returns whichever category comes first, and an unknown type returns "".
		final Iterator iter = categoryAndViewTypesMap.keySet().iterator();
		String cat;
		List viewTypes;
		while (iter.hasNext()) {
			cat = (String) iter.next();
			viewTypes = categoryAndViewTypesMap.get(cat);
			if (viewTypes.contains(viewTypeName)) {
				return cat;
			}
		}
		return "";
	}

	/**
	 * Get the Object Field Inclued in the Object Type
	 * 
	 * @param objectType
	 * @param fieldId
	 * @return
	 */
	public static PropertyTypeField getPropertyTypeField(ProfileObjectType objectType, ProfileFieldId fieldId) {

		List propertyTypes = objectType.getFields();
		PropertyTypeField typeField = null;
		int listSize = propertyTypes.size();
		for (int i = 0; i < listSize; i++) {
			typeField = (PropertyTypeField) propertyTypes.get(i);
			if (typeField.getFieldId().equals(fieldId)) {
				return typeField;
			}
		}
		return typeField;
	}

	/**
	 * Gets the PropertyTypeField from the ProfileObjectType for passed PropertyTypeId.
	 * 
	 * @param propertyTypeId
	 * @param profileObjectType
	 * @return PropertyTypeField
	 */
	public static PropertyTypeField getPropertyTypeField(PropertyTypeId propertyTypeId,
			ProfileObjectType profileObjectType) {

		for (PropertyTypeField propertyTypeField : profileObjectType.getFields()) {

			if (propertyTypeField.getPropertyTypeId().equals(propertyTypeId)) {
				return propertyTypeField;
			}
		}

		return null;
	}

	/**
	 * Get AbstractView from the ProfileObjectType
	 * 
	 * @param objectType
	 * @param viewId
	 * @return
	 */
	public static AbstractView getAbstractView(ProfileObjectType objectType, ProfileViewId viewId) {

		List views = objectType.getViews();
		AbstractView objectTypeView = null;
		int listSize = views.size();
		for (int i = 0; i < listSize; i++) {
			objectTypeView = (AbstractView) views.get(i);
			if (objectTypeView.getViewId().equals(viewId)) {
				return objectTypeView;
			}
		}
		return objectTypeView;
	}

	/**
	 * Get the display types based on property type object
	 * 
	 * @param propertyType
	 * @param propertyTypeField
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static List<DisplayType> getDisplayTypes(PropertyType propertyType, PropertyTypeField propertyTypeField,
			HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException {

		AdminService adminService = HttpContext.getAdminService(request);
		int dataType = propertyType.getDataType();

		// The system Description field offers only Text and Text Area display types.
		if (propertyTypeField.getBundleName().equals("System Fields")
				&& propertyTypeField.getName().equals("Description")) {

			List<DisplayType> descriptionDisplayTypes = new ArrayList<DisplayType>();
			descriptionDisplayTypes.add(adminService.getDisplayType("Text"));
			descriptionDisplayTypes.add(adminService.getDisplayType("Text Area"));

			return descriptionDisplayTypes;
		}

		List<DisplayType> displayTypes = adminService.getDisplayTypes(dataType);

		// For data type 11, a length qualifier other than 1 removes Text Area and Rich Text. The
		// list is copied first so the service's list is not changed.
		if (dataType == 11 && propertyType.getLengthQualifier() != 1) {

			List<DisplayType> displayTypesToo = new ArrayList<DisplayType>(displayTypes);
			displayTypesToo.remove(adminService.getDisplayType("Text Area"));
			displayTypesToo.remove(adminService.getDisplayType("Rich Text"));
			return displayTypesToo;
		}
		return displayTypes;
	}

	/**
	 * 
	 * @param request
	 * @return the id of the Home Page view type
	 * @throws Exception
	 */
	public static ViewTypeId getHomePageViewId(HttpServletRequest request) throws Exception {

		AdminService service = HttpContext.getAdminService(request);
		ViewType viewType = service.getViewType("Home Page");
		return viewType.getViewTypeId();
	}

	/**
	 * 
	 * @param contentTypeId
	 * @param request
	 * @return ProfileViewId
	 * @throws Exception
	 */
	public static ProfileViewId getHomePageViewId(ContentTypeId contentTypeId, HttpServletRequest request)
			throws Exception {

		IProfileView iProfileView = getHomePageView(contentTypeId, request);
		return iProfileView.getViewId();
	}

	/**
	 * 
	 * @param contentTypeId
	 * @param request
	 * @return IProfileView
	 * @throws Exception
	 */
	public static IProfileView getHomePageView(ContentTypeId contentTypeId, HttpServletRequest request)
			throws Exception {

		ProfileObjectType objectType = getObjectProfileType(contentTypeId, request);
		IProfileView iProfileView = getProfileView(contentTypeId, "Home Page", request);

		// A missing Home Page view is created and saved, then the view is read back from the
		// tree-context profile.
		if (iProfileView == null) {

			List<ViewTypeId> viewTypeIdsList = new ArrayList<ViewTypeId>();
			viewTypeIdsList.add(getHomePageViewId(request));
			ObjectProfileUtil.addObjectViewsToType(viewTypeIdsList, objectType, request, false,
					false);

			iProfileView = getProfileView(contentTypeId, "Home Page", request);
		}

		return iProfileView;
	}

	/**
	 * 
	 * @return
	 * @throws Exception
	 */

	private static ProfileObjectType getObjectProfileType(ContentTypeId contentTypeId, HttpServletRequest request)
			throws Exception {

		// The null first argument resolves to the getObjectProfile(ServletContext,
		// HttpServletRequest) overload. That overload ignores the context and loads the profile
		// named by the current tree context.
		ObjectProfile objectProfile = getObjectProfile(null, request);
		return objectProfile.getObjectType(contentTypeId);
	}

	/**
	 * 
	 * @return
	 * @throws Exception
	 */

	private static IProfileView getProfileView(ContentTypeId contentTypeId, String viewName,
			HttpServletRequest request)
					throws Exception {

		ObjectProfile objectProfile = getObjectProfile(null, request);
		ProfileObjectType objectType = objectProfile.getObjectType(contentTypeId);
		return objectType.getView(viewName);
	}

	/**
	 * 
	 * @return
	 * @throws Exception
	 */

	public static IProfileView getProfileView(ContentTypeId contentTypeId, long viewId, HttpServletRequest request)
			throws Exception {

		ObjectProfile objectProfile = getObjectProfile(null, request);
		ProfileObjectType objectType = objectProfile.getObjectType(contentTypeId);
		return objectType.getView(new ProfileViewId(viewId));
	}

	/**
	 * 
	 * @param profileFieldOrder
	 * @param objectType
	 * @return
	 */
	public static PropertyTypeField getObjectFieldObject(ProfileFieldOrder profileFieldOrder,
			ProfileObjectType objectType) {

		List objectFields = objectType.getFields();
		int fieldsListSize = objectFields.size();

		for (int i = 0; i < fieldsListSize; i++) {
			PropertyTypeField propertyTypeField = (PropertyTypeField) objectFields.get(i);

			if (propertyTypeField.getFieldId().equals(profileFieldOrder.getFieldId())) {
				return propertyTypeField;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param deleteIds
	 * @param form
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 * @throws ProfileExistsException
	 */
	public static void deleteObjectTypesFromView(List<ContentTypeId> deleteIds,
			ObjectViewDetailListActionForm form, HttpServletRequest request)
					throws OpenpagesSessionException, OpenpagesServiceException,
					ProfileNotFoundException, ProfileExistsException {

		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, form.getObjectTypeId());

		HierarchyView hierarchyView = null;
		List<IProfileView> views = objectType.getViews();

		// The object type must have an Overview view; without one, hierarchyView stays null and
		// the next line throws.
		for (IProfileView objectView : views) {
			if (objectView.getViewTypeName().equalsIgnoreCase("Overview")) {
				hierarchyView = (HierarchyView) objectView;
				break;
			}
		}
		hierarchyView.removeContentTypes(deleteIds);
		adminService.updateObjectProfileView(profileId, form.getObjectTypeId(), hierarchyView);
	}

	/**
	 * Update the field order
	 * 
	 * @param viewTypeName
	 * @param objectFieldViewForms
	 * @param profileObjectType
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static FieldView updateFieldOrder(String viewTypeName, List objectFieldViewForms,
			ProfileObjectType profileObjectType, HttpServletRequest request)
			throws Exception {

		FieldView fieldView = null;
		List<IProfileView> views = profileObjectType.getViews();

		for (IProfileView view : views) {
			if (view.getViewTypeName().equals(viewTypeName)) {
				fieldView = (FieldView) view;
				break;
			}
		}

		int listSize = objectFieldViewForms.size();
		Map profileFieldOrders = new TreeMap();
		PropertyTypeId namePropId = null;

		for (int i = 0; i < listSize; i++) {
			ObjectFieldViewForm objectViewForm = (ObjectFieldViewForm) objectFieldViewForms.get(i);
			// The order typed for row i is read from parameter "objectHidden" + i. Non-numeric
			// text throws NumberFormatException here, so validateOrderFields must run first.
			String objectOrder = request.getParameter(OBJECT_HIDDEN + i);
			ProfileFieldOrder fieldOrder = objectViewForm.getObjectSummary();

			if (objectOrder != null) {
				objectOrder = objectOrder.trim();

				// Only rows whose typed order differs from the stored order go into the map, and
				// blank rows are ignored.
				if (objectOrder.length() != 0
						&& fieldOrder.getObjectOrder() != Integer.parseInt(objectOrder)) {
					profileFieldOrders.put(fieldOrder.getPropertyTypeId(), Integer.valueOf(objectOrder));
				}
			}

			if (objectViewForm.getName().equals("Name")) {
				namePropId = fieldOrder.getPropertyTypeId();
			}
		}

		// The FieldView must exist. It is matched by view type name, case-sensitively; no match
		// leaves it null.
		fieldView.setFields(profileFieldOrders);

		// The Name field is always put back at position 1. For example, if Name was typed as 3,
		// setField moves it to 1 after the other orders are applied.
		if (namePropId != null) {
			int nameOrder = fieldView.getFieldOrder(namePropId);
			if (nameOrder != 1) {
				fieldView.setField(namePropId, 1);
			}
		}

		return fieldView;
	}

	/**
	 * Update the Read Only Field.
	 * 
	 * @param viewTypeName
	 * @param objectFieldViewForms
	 * @param profileObjectType
	 * @param request
	 * @return FieldView
	 * @throws Exception
	 */
	public static FieldView updateReadOnly(String viewTypeName, List objectFieldViewForms,
			ProfileObjectType profileObjectType, HttpServletRequest request)
			throws Exception {

		FieldView fieldView = null;
		List<IProfileView> views = profileObjectType.getViews();

		for (IProfileView view : views) {
			if (view.getViewTypeName().equals(viewTypeName)) {
				fieldView = (FieldView) view;
				break;
			}
		}

		int listSize = objectFieldViewForms.size();
		Map profileFieldOrders = new TreeMap();

		PropertyTypeId namePropId = null;
		for (int i = 0; i < listSize; i++) {
			ObjectFieldViewForm objectViewForm = (ObjectFieldViewForm) objectFieldViewForms.get(i);
			String objectReadOnly = request.getParameter(READ_ONLY_OBJECT_HIDDEN + i);
			String objectOrder = request.getParameter(OBJECT_HIDDEN + i);
			ProfileFieldOrder fieldOrder = objectViewForm.getObjectSummary();

			if (!((objectReadOnly == null && objectOrder == null) || (objectReadOnly.length() == 0 && objectOrder
					.length() == 0))) {
				objectReadOnly = objectReadOnly.trim();

				// The read-only radio value carries the row index, for example "readOnly2" or
				// "editable2" for row 2. A value matching neither leaves the flag unchanged.
				if (objectReadOnly.equals(READ_ONLY + i)) {
					fieldOrder.setIsReadOnly(true);
				} else if (objectReadOnly.equals(EDITABLE + i)) {
					fieldOrder.setIsReadOnly(false);
				}

				objectOrder = objectOrder.trim();

				if (objectOrder.length() != 0
						&& fieldOrder.getObjectOrder() != Integer.parseInt(objectOrder)) {
					fieldOrder.setObjectOrder(Integer.parseInt(objectOrder));
				}

				// Unlike updateFieldOrder, this map is keyed by the ProfileFieldOrder and holds
				// its PropertyTypeId as the value.
				profileFieldOrders.put(fieldOrder, fieldOrder.getPropertyTypeId());

				if (objectViewForm.getName().equals("Name")) {
					namePropId = fieldOrder.getPropertyTypeId();
				}
			}
		}

		fieldView.setFieldsReadOnly(profileFieldOrders);

		if (namePropId != null) {
			int nameOrder = fieldView.getFieldOrder(namePropId);
			// As in updateFieldOrder, Name is forced back to position 1 after the changes are
			// applied.
			if (nameOrder != 1) {
				fieldView.setField(namePropId, 1);
			}
		}

		return fieldView;
	}

	/**
	 * Delete Object Fields from the View
	 * 
	 * @param deleteIds
	 * @param form
	 * @param request
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 * @throws ProfileExistsException
	 */
	public static void deleteObjectFieldsFromView(List<PropertyTypeId> deleteIds,
			ObjectViewDetailListActionForm form, HttpServletRequest request)
					throws OpenpagesSessionException, OpenpagesServiceException,
					ProfileNotFoundException, ProfileExistsException {

		AdminService adminService = HttpContext.getAdminService(request);

		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);

		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, form.getObjectTypeId());

		FieldView fieldView = removeObjectFieldsFromView(deleteIds, form.getViewTypeName(), objectType);

		adminService.updateObjectProfileView(profileId, form.getObjectTypeId(), fieldView);
	}

	/**
	 * RemoveObjectFieldsFromView
	 * 
	 * @param deleteIds
	 * @param viewTypeName
	 * @param objectType
	 * @return FieldView
	 */
	public static FieldView removeObjectFieldsFromView(List<PropertyTypeId> deleteIds, String viewTypeName,
			ProfileObjectType objectType) {

		FieldView fieldView = null;
		List<IProfileView> views = objectType.getViews();
		for (IProfileView objectView : views) {

			// The view name is matched case-insensitively, and the view must exist.
			if (objectView.getViewTypeName().equalsIgnoreCase(viewTypeName)) {
				fieldView = (FieldView) objectView;
				break;
			}
		}

		for (PropertyTypeId propertyTypeId : deleteIds) {
			fieldView.removeField(propertyTypeId);
		}

		return fieldView;
	}

	/**
	 * setAppropriateContext
	 * 
	 * @param context
	 * @param objectFieldForm
	 * @param request
	 */
	public static void setAppropriateContext(ComponentContext context, ObjectFieldForm objectFieldForm,
			HttpServletRequest request)
					throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException,
					PropertyTypeNotFoundException {

		List<String> newList = new ArrayList<String>();
		IDisplayType displayType = objectFieldForm.getObjectSummary().getDisplayType();
		String displayTypeName = ObjectProfileUtil.getDisplayTypeName(displayType, request);
		PropertyTypeId propertyTypeId = objectFieldForm.getObjectSummary().getPropertyTypeId();
		PropertyType propertyType = HttpContext.getMetadataService(request).getPropertyType(propertyTypeId);

		// Inline types expose only height. Computed properties expose no type-specific attribute,
		// and spanColumns is added for every type.
		if (displayType instanceof InLineType) {
			newList.add("height");
		} else if (!propertyType.getIsComputed()) {

			if (displayType instanceof Text) {
				newList.add("columns");
				newList.add("maxLength");
			} else if (displayType instanceof TextArea) {
				newList.add("rows");
				newList.add("columns");
			} else if (displayType instanceof ActorSelector) {

				// Group selectors always have includeDisabled forced to false, and the option is
				// hidden.
				if (displayTypeName.equals("Group Selector")
						|| displayTypeName.equals("Multi Valued Group Selector")) {
					((ActorSelector) displayType).setIncludeDisabled(false);
				} else {
					newList.add("includeDisabled");
				}
				newList.add("startingGroup");

				// includeSubGroups is offered only for selectors that can pick groups.
				if (displayTypeName.equals("Group Selector")
						|| displayTypeName.equals("Multi Valued Group Selector")
						|| displayTypeName.equals("User/Group Selector")
						|| displayTypeName.equals("Multi Valued User/Group Selector")) {
					newList.add("includeSubGroups");
				}
				newList.add(MIN_ACCESS);
				setMinimumAccessSettings(displayType, objectFieldForm);

				setGroupName(displayType, objectFieldForm, request);

			} else if (displayType instanceof RichText) {

				newList.add("rows");
				newList.add("rowUnit");
				newList.add("columns");
				newList.add("columnUnit");
			} else if (displayType instanceof CurrencyType) {
				newList.add("exchangeRateReadOnly");
			} else if (displayType instanceof BusinessEntitySelector) {
				newList.add("rootNodeFullPath");
				newList.add("noOfLevels");
			}
		}

		newList.add("spanColumns");
		// The tile reads the attribute names to show from "table.field.list".
		context.putAttribute("table.field.list", newList);
	}

	private static void setGroupName(IDisplayType displayType, ObjectFieldForm objectFieldForm,
			HttpServletRequest request)
					throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException {

		SecurityService securityService = HttpContext.getSecurityService(request);
		ActorSelector actorSelector = (ActorSelector) displayType;
		// The default starting group is shown as a blank group name, and so is an unset starting
		// group.
		if (actorSelector != null && actorSelector.getStartingGroup() != null
				&& !ActorSelector.DEFAULT_STARTING_GROUP.equals(actorSelector.getStartingGroup())) {
			Actor actor = securityService.getActor(actorSelector.getStartingGroup());
			objectFieldForm.setGroupName(actor.getName());
		} else {
			objectFieldForm.setGroupName("");
		}
	}

	/**
	 * getObjectProfileId
	 * 
	 * @param request
	 * @return ObjectProfileId
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static ObjectProfileId getObjectProfileId(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {

		TreeContext context = HttpContext.getTreeContext(request);
		ObjectTreeNode treeNode;
		ObjectProfileId typeId = null;

		if (context != null) {
			treeNode = (ObjectTreeNode) context.getTreeNode("objectProfile");

			if (treeNode != null) {
				typeId = (ObjectProfileId) treeNode.getObjectId();
			}
		}

		// When the current context has no objectProfile node, the cached "objectField" context
		// becomes the session's tree context, and the id is read from its current node.
		if (typeId == null) {
			TreeContext treeContext = HttpContext.getTreeContextFromMap("objectField",
					request);
			HttpContext.setTreeContext(treeContext, request);
			typeId = (ObjectProfileId) ((ObjectTreeNode) getCurrentTreeNode(request)).getObjectId();
		}

		return typeId;
	}

	/**
	 * setNotIncludedObjectFieldsInView
	 * 
	 * @param form
	 * @param request
	 * @param objectFieldType
	 *            type of object field list
	 * @throws Exception
	 */
	public static void setNotIncludedObjectFieldsInView(ObjectViewDetailListActionForm form,
			HttpServletRequest request, String objectFieldType)
					throws Exception {

		ProfileObjectTypeId objectTypeId = form.getObjectTypeId();
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);

		List fieldViewForms = form.getObjectSummaryForms();
		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);

		List objectTypeFieldForms = populateInvisibleForm(form.getViewTypeName(), fieldViewForms, objectType, request,
				objectFieldType);
		form.setInvisibleForms(objectTypeFieldForms);
	}

	/**
	 * @param viewTypeName
	 * @param fieldViewForms
	 * @param objectType
	 * @param request
	 * @return the invisible form after removing the fields included in the view type.
	 * @throws Exception
	 */
	public static List<ObjectFieldNotIncludedForm> populateInvisibleForm(String viewTypeName,
			List<ObjectFieldViewForm> fieldViewForms, ProfileObjectType objectType, HttpServletRequest request,
			String objectFieldType)
					throws Exception {

		List<PropertyTypeField> fields = getFieldsBasedOnViewType(viewTypeName, objectType, request);

		List<ObjectFieldNotIncludedForm> objectTypeFieldForms = new ArrayList<ObjectFieldNotIncludedForm>();

		for (PropertyTypeField propertyField : fields) {

			// "standard.field" keeps fields whose data type is not 10, "report.fragment.field"
			// keeps only data type 10, and "all.field" keeps everything. Any other value yields an
			// empty list.
			if (("standard.field".equals(objectFieldType) && BundlePropertyUtil.getPropertyDataType(propertyField, request) != 10)
					||
			// fields for report fragment
					("report.fragment.field".equals(objectFieldType) && BundlePropertyUtil.getPropertyDataType(
							propertyField,
							request) == 10)
					|| "all.field".equals(objectFieldType)) {

				ObjectFieldNotIncludedForm fieldForm = new ObjectFieldNotIncludedForm();
				fieldForm.setPropertyDefId(propertyField.getPropertyTypeId());
				fieldForm.setBundleName(propertyField.getBundleName());
				fieldForm.setObjectId(propertyField.getPropertyTypeId().getId());
				fieldForm.setName(propertyField.getName());
				fieldForm.setLabel(I18NClient.getPropertyTypeSingularLabel(propertyField, request));
				fieldForm.setBundleTypeId(propertyField.getBundleTypeId());

				objectTypeFieldForms.add(fieldForm);
			}
		}

		List<ObjectFieldNotIncludedForm> forms = new ArrayList<ObjectFieldNotIncludedForm>();

		// Fields already placed in the view are removed, so only fields that can still be added
		// remain.
		for (ObjectFieldViewForm viewFieldForm : fieldViewForms) {
			ProfileFieldOrder profileFieldOrder = viewFieldForm.getObjectSummary();
			for (ObjectFieldNotIncludedForm objectFieldForm : objectTypeFieldForms) {
				if (objectFieldForm.getPropertyDefId().equals(profileFieldOrder.getPropertyTypeId())) {
					forms.add(objectFieldForm);
				}
			}
		}

		if (!forms.isEmpty()) {
			objectTypeFieldForms.removeAll(forms);
		}

		return objectTypeFieldForms;
	}

	/**
	 * This method retrieves the fields based on the view type. Views other than Detail, MOE Top and Sub-Hierarchy View
	 * do not show fields of data type 11, and views other than Context do not show derived fields either.
	 * 
	 * @param viewType
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws PropertyTypeNotFoundException
	 */
	private static List<PropertyTypeField> getFieldsBasedOnViewType(String viewType,
			ProfileObjectType profileObjectType, HttpServletRequest request)
					throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {

		List<PropertyTypeField> allFieldsInProfile = profileObjectType.getFields();
		if ("Detail".equals(viewType) || "MOE Top".equals(viewType)
				|| "Sub-Hierarchy View".equals(viewType)) {
			return allFieldsInProfile;
		}

		else {
			MetaDataService metaDataService = HttpContext.getMetadataService(request);
			// Fields are removed from a copy while the original list is iterated, which avoids
			// ConcurrentModificationException.
			List<PropertyTypeField> fields = new ArrayList<PropertyTypeField>(allFieldsInProfile);
			PropertyType propertyType;
			int propertyTypeDataType;

			for (PropertyTypeField field : allFieldsInProfile) {
				propertyType = metaDataService.getPropertyType(field.getPropertyTypeId());
				propertyTypeDataType = propertyType.getDataType();

				if (propertyTypeDataType == 11) {
					fields.remove(field);
				} else if (!"Context".equals(viewType)
						&& (BundlePropertyUtil.isDerivedField(field.getBundleName(), field.getName()))) {
					fields.remove(field);
				}
			}

			return fields;
		}
	}

	/**
	 * set not included object types in over view
	 * 
	 * @param form
	 * @param request
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 * @throws ContentTypeNotFoundException
	 */
	public static void setNotIncludedObjectTypesInOverView(ObjectViewDetailListActionForm form,
			HttpServletRequest request)
					throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException,
					ContentTypeNotFoundException, LocaleNotFoundException {

		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		List<ObjectTypeHierarchyForm> objectTypeHierarchyForms = form.getObjectSummaryForms();
		List<ContentTypeSummary> contentTypeSummaries = metaDataService.getContentTypeList();
		List<ObjectTypeHierarchyForm> invisibleForms = new ArrayList<ObjectTypeHierarchyForm>();
		ContentTypeSummary contentTypeSummary = null;

		for (ObjectTypeHierarchyForm hierarchyForm : objectTypeHierarchyForms) {
			contentTypeSummary = hierarchyForm.getObjectSummary();

			if (contentTypeSummaries.contains(contentTypeSummary)) {
				contentTypeSummaries.remove(contentTypeSummary);
			}

		}

		for (ContentTypeSummary objectTypeSummary : contentTypeSummaries) {

			ObjectTypeHierarchyForm hierarchyForm = new ObjectTypeHierarchyForm(objectTypeSummary);
			ContentType contentType = ObjectTypeUtil.getContentType(request, objectTypeSummary.getContentTypeId());
			hierarchyForm.setLabel(I18NClient.getObjectTypeLabel(contentType, false, request));
			invisibleForms.add(hierarchyForm);
		}

		form.setInvisibleForms(invisibleForms);
	}

	/**
	 * add Object fields to the field view of the form
	 * 
	 * @param request
	 * @param propertyTypeIds
	 * @param form
	 */
	public static void addFieldsToFieldView(HttpServletRequest request, List<PropertyTypeId> propertyTypeIds,
			ObjectViewDetailListActionForm form)
			throws Exception {
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
		ProfileObjectTypeId objectTypeId = form.getObjectTypeId();

		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);

		FieldView fieldView = addFieldToView(propertyTypeIds, form.getViewTypeName(), objectType);

		adminService.updateObjectProfileView(profileId, objectTypeId, fieldView);
	}

	/**
	 * addFieldToView
	 * 
	 * @param propertyTypeIds
	 * @param viewTypeName
	 * @param objectType
	 * @return
	 */
	public static FieldView addFieldToView(List<PropertyTypeId> propertyTypeIds, String viewTypeName,
			ProfileObjectType objectType) {

		List<IProfileView> views = objectType.getViews();
		FieldView fieldView = null;
		for (IProfileView viewObj : views) {
			if (viewObj.getViewTypeName().equals(viewTypeName)) {
				fieldView = (FieldView) viewObj;
				break;
			}
		}

		// New fields are appended after the existing ones. For example, a view whose last field is
		// at 7 places 2 more at 8 and 9. The view must exist under the exact type name.
		int objOrder = 1;
		for (ProfileFieldOrder field : fieldView.getFields()) {
			objOrder = Math.max(objOrder, field.getObjectOrder() + 1);
		}

		for (PropertyTypeId typeId : propertyTypeIds) {
			fieldView.setField(typeId, objOrder);
			objOrder++;
		}

		return fieldView;
	}

	/**
	 * 
	 * @param request
	 * @param contentTypeIds
	 * @param form
	 * @throws Exception
	 */
	public static void addTypesToOverview(HttpServletRequest request, List<ContentTypeId> contentTypeIds,
			ObjectViewDetailListActionForm form)
			throws Exception {

		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
		ProfileObjectTypeId objectTypeId = form.getObjectTypeId();

		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
		HierarchyView hierarchyView = null;

		List<IProfileView> views = objectType.getViews();
		for (IProfileView viewObj : views) {
			// The view is matched by exact name and must be a HierarchyView.
			if (viewObj.getViewTypeName().equals(form.getViewTypeName())) {
				hierarchyView = (HierarchyView) viewObj;
				break;
			}
		}

		hierarchyView.addContentTypes(contentTypeIds);
		adminService.updateObjectProfileView(profileId, objectTypeId, hierarchyView);
	}

	/**
	 * Set four selected options based on the minimum access value.
	 * 
	 * @param displayType
	 * @param objectFieldForm
	 */
	public static void setMinimumAccessSettings(IDisplayType displayType, ObjectFieldForm objectFieldForm) {
		// Turns the stored minimum access mask into the option values the form pre-selects. The
		// tests are thresholds, not bit tests. For example, mask 23 selects "16" (associate), and
		// the remaining 7 selects "1", "2" and "4". Mask 3 or mask 2 selects "1" and "2", mask 1
		// selects "1", and mask 0 selects nothing. Slots that are not filled stay null.
		int mask = ((ActorSelector) displayType).getMinimumAccess();
		// The array has ACL_MASK_SETTING_COUNT (4) slots. That is exactly enough for the largest
		// selection: associate plus read, write and delete.
		String[] selectedOptions = new String[ACL_MASK_SETTING_COUNT];
		int tmpMask;
		int count = 0;
		if (mask > MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE) {
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_ASSOCIATE_VALUE);
		}
		// The associate bit is taken off before the read, write and delete thresholds are applied.
		// For example, mask 19 becomes 3, which selects read and write.
		tmpMask = (mask > MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE) ? mask - MIN_ACCESS_ACL_MASK_SETTING_LIMIT : mask;
		if (tmpMask > MIN_ACCESS_ACL_MASK_SETTING_RWD) {
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_READ_VALUE);
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_WRITE_VALUE);
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_DELETE_VALUE);
		} else if (tmpMask > MIN_ACCESS_ACL_MASK_SETTING_RW) {
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_READ_VALUE);
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_WRITE_VALUE);
		} else if (tmpMask > NO_MINIMUM_ACCESS_CHECK) {
			selectedOptions[count++] = String.valueOf(MIN_ACCESS_ACL_MASK_READ_VALUE);
		}

		objectFieldForm.setSelectedOptions(selectedOptions);
	}

	/**
	 * This method is used to view details of the selected view
	 * 
	 * @param request
	 * @param objProfileId
	 * @param objectTypeId
	 * @param viewId
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ProfileNotFoundException
	 */
	public static AbstractView getViewDetails(HttpServletRequest request, ObjectProfileId objProfileId,
			ProfileObjectTypeId objectTypeId, ProfileViewId viewId)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException {
		AdminService adminService = HttpContext.getAdminService(request);
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(objProfileId, objectTypeId);

		if (objectType == null) {
			String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);
			throw new IllegalStateException(message);
		}

		List views = objectType.getViews();

		AbstractView viewObj = null;
		// If several views share the id, the last one wins. No match throws.
		for (int i = 0; i < views.size(); i++) {
			AbstractView abstractView = (AbstractView) views.get(i);
			if (abstractView.getViewId().equals(viewId)) {
				viewObj = abstractView;
			}
		}

		if (viewObj == null) {
			String message = MessageHelper.construct("com.exception.profile.object.type.view.not.found", request);
			throw new IllegalStateException(message);
		}

		return viewObj;
	}

	/**
	 * Get view description for particular view type
	 * 
	 * @param viewTypeId
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 */
	public static String getViewDescription(ViewTypeId viewTypeId, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {

		String description = "";
		AdminService adminService = HttpContext.getAdminService(request);
		List views = adminService.getViewTypes();

		int viewsListSize = views.size();
		for (int i = 0; i < viewsListSize; i++) {
			ViewType viewType = (ViewType) views.get(i);
			// Returns "" when the id is not found.
			if (viewType.getViewTypeId().equals(viewTypeId)) {
				description = viewType.getDescription();
			}
		}

		return description;
	}

	/**
	 * Get Object Profile Id from the current tree node if it is an object profile node, else from the Tree Context
	 * Map
	 * 
	 * @param context
	 * @param request
	 * @return
	 */
	public static ObjectProfileId getObjectProfileIdFromContext(ComponentContext context, HttpServletRequest request) {

		TreeNode currentNode = getCurrentTreeNode(request);
		String nodeName;
		ObjectProfile objectProfile = null;

		if (currentNode != null) {
			nodeName = currentNode.getNodeName();
			if ("objectProfile".equalsIgnoreCase(nodeName)) {
				objectProfile = (ObjectProfile) ((ObjectTreeNode) currentNode).getObject();
			}
		}

		if (objectProfile == null) {
			TreeContext treeContext = HttpContext.getTreeContextFromMap("objectProfile",
					request);
			if (treeContext == null) {
				String message = MessageHelper.construct("com.exception.object.profile.not.found", request);
				throw new IllegalStateException(message);
			}
			HttpContext.setTreeContext(treeContext, request);
			currentNode = getCurrentTreeNode(request);
			objectProfile = (ObjectProfile) ((ObjectTreeNode) currentNode).getObject();
		}

		return objectProfile.getObjectProfileId();
	}

	/**
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static ObjectProfile getDefaultObjectProfileTemplate(HttpServletRequest request)
			throws Exception {
		ObjectProfile objectProfile = null;
		// The template profile name comes from the framework setting at
		// DEFAULT_OBJECT_PROFILE_TEMPLATE and defaults to "default".
		String objectProfileName = FrameworkConfiguration.getSetting(
				ObjectProfileUtil.DEFAULT_OBJECT_PROFILE_TEMPLATE,
				ObjectProfileUtil.DEFAULT_PROFILE_NAME, request);

		try {
			objectProfile = getObjectProfile(request, objectProfileName);

		} catch (Exception exception) {

			// fall back to the first object profile
			List objectProfiles = getObjectProfiles(request);
			// Any failure to load the named profile falls back to the first profile in the order
			// the service returns them.
			objectProfile = (ObjectProfile) objectProfiles.get(0);
		}

		return objectProfile;
	}

	/**
	 * Returns either Active or InActive Status based on the object profile
	 * 
	 * @param profile
	 * @param request
	 * @return
	 */
	public static String getObjectProfileStatus(ObjectProfile profile, HttpServletRequest request) {

		String status = "";

		if (profile.getIsDisabled()) {
			status = RequestUtil.getMessage(request, "com.actor.state.inactive");
		} else {
			status = RequestUtil.getMessage(request, "com.actor.state.active");
		}

		return status;
	}

	/**
	 * Returns the preferred/fallback profile for the user
	 * 
	 * @param actor
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ActorNotFoundException
	 * @throws ProfileNotFoundException
	 */
	public static ObjectProfile getUserObjectProfile(ActorId actor, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException,
			ProfileNotFoundException {
		ObjectProfile userProfile;
		AdminService service = HttpContext.getAdminService(request);

		userProfile = service.getPreferredObjectProfile(actor);

		// A disabled preferred profile is treated like a missing one.
		if (userProfile == null || userProfile.getIsDisabled()) {
			userProfile = service.getFallbackObjectProfile();
		}

		return userProfile;
	}

	/**
	 * Reset the default and fallback profile selection for the Actors
	 * 
	 * @param actionForm
	 * @param objectProfile
	 * @throws Exception
	 */
	public static void resetDefaultAndFallbackProfiles(ObjectProfileDetailForm actionForm, ObjectProfile objectProfile,
			HttpServletRequest request)
			throws Exception {

		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfile defaultProfile;
		ObjectProfile fallBackProfile;
		ObjectProfileId profileId = objectProfile.getObjectProfileId();

		// set default selection to true if user has selected it
		if (actionForm.getIsDefault()) {

			defaultProfile = null;

			// A missing default profile surfaces as ProfileNotFoundException and just means there
			// is nothing to clear.
			try {
				defaultProfile = (ObjectProfile) adminService.getDefaultObjectProfile().clone();
			} catch (ProfileNotFoundException e) {
			}

			// Only one profile may be the default. The previous holder is cleared and saved at
			// once, while the profile being edited is only flagged here and must be saved by the
			// caller.
			if (defaultProfile != null && !defaultProfile.getObjectProfileId().equals(profileId)) {
				defaultProfile.setIsDefaultSelection(false);
				adminService.updateObjectProfile(defaultProfile);
				// Reset the cached menu item
				HttpContext.setMenuItemBean(null, request);
			}

			objectProfile.setIsDefaultSelection(true);
		} else {
			objectProfile.setIsDefaultSelection(false);
		}

		// set fall back selection to true if user has selected it
		if (actionForm.getIsFallback()) {

			fallBackProfile = null;

			try {
				// As with the default, a missing fallback profile is ignored. The profile obtained
				// is a clone, so it is changed only through updateObjectProfile.
				fallBackProfile = (ObjectProfile) adminService.getFallbackObjectProfile().clone();
			} catch (ProfileNotFoundException e) {
			}

			// Only one profile may be the fallback, so the previous one is cleared and saved
			// immediately.
			if (fallBackProfile != null && !fallBackProfile.getObjectProfileId().equals(profileId)) {
				fallBackProfile.setIsFallback(false);
				adminService.updateObjectProfile(fallBackProfile);
				// Reset the cached menu item
				HttpContext.setMenuItemBean(null, request);
			}

			objectProfile.setIsFallback(true);
		} else {
			objectProfile.setIsFallback(false);
		}

	}

	/**
	 * Returns the associated profiles for the User
	 * 
	 * @param userId
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ActorNotFoundException
	 */
	public static List<ObjectProfile> getActorAssociatedProfiles(ActorId userId, HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException, ActorNotFoundException {

		AdminService adminService = HttpContext.getAdminService(request);

		return adminService.getObjectProfiles(userId, true);
	}

	/**
	 * @return map contains object profile ids who is having the same object field
	 * @throws Exception
	 */

	public static Map<ObjectProfileId, Object[]> getObjectProfilesWithSameField(ObjectProfileId objectProfileId,
			ObjectFieldForm objectFieldForm, boolean needObjectArray, HttpServletRequest request)
			throws Exception {
		Map<ObjectProfileId, Object[]> rProfileIdObjectArrayMap = new HashMap<ObjectProfileId, Object[]>();

		PropertyTypeField propertyTypeField = objectFieldForm.getObjectSummary();
		ProfileObjectTypeId objectTypeId = objectFieldForm.getParentObjectTypeId();
		Object[] objects = getObjectArray(needObjectArray, propertyTypeField, objectTypeId);
		// The reference profile is always in the result, even though the loop below skips it.
		rProfileIdObjectArrayMap.put(objectProfileId, objects);

		ProfileObjectType objectType = getObjectType(request, objectProfileId, objectTypeId);
		String objectTypeName = objectType.getName();

		String fieldGroupName = objectFieldForm.getFieldGroup();
		String fieldName = objectFieldForm.getName();

		List<ObjectProfile> objectProfiles = getObjectProfiles(request);
		List<ProfileObjectType> objectTypes = new ArrayList<ProfileObjectType>();
		List<PropertyTypeField> profileObjectFields = new ArrayList<PropertyTypeField>();
		String bundleName = null;
		Object[] objectArray = null;

		for (ObjectProfile profile : objectProfiles) {
			if (objectProfileId.equals(profile.getObjectProfileId())) {
				// We have already added it.
				continue;
			}
			objectTypes = profile.getObjectTypes();
			for (ProfileObjectType profileObjectType : objectTypes) {
				// Object types in other profiles are matched by name. Only the first type with
				// that name in each profile is searched, because of the break below.
				if (objectTypeName.equals(profileObjectType.getName())) {
					profileObjectFields = profileObjectType.getFields();
					for (PropertyTypeField objectField : profileObjectFields) {
						if (fieldName.equals(objectField.getName())) {
							bundleName = objectField.getBundleName();
							// Field name equality is not enough; the field's bundle name must also
							// equal the form's field group.
							if (fieldGroupName.equals(bundleName)) {
								objectArray = getObjectArray(needObjectArray, objectField, profileObjectType
										.getObjectTypeId());
								rProfileIdObjectArrayMap.put(profile.getObjectProfileId(), objectArray);
								break;
							}
						}
					}
					break;
				}
			}
		}
		return rProfileIdObjectArrayMap;
	}

	public static Object[] getObjectArray(boolean needObjects, PropertyTypeField propertyTypeField,
			ProfileObjectTypeId objectTypeId) {
		Object[] objectArr = null;
		if (needObjects) {
			// With needObjects false, every map value is null and only the key set is useful.
			// update() relies on the [field, objectTypeId] order when it is true.
			objectArr = new Object[] { propertyTypeField, objectTypeId };
		}
		return objectArr;
	}

	/**
	 * getActorsAssociatedToProfile
	 * 
	 * @param profileId
	 * @param request
	 * @return List
	 * @throws Exception
	 */

	public static List getActorsAssociatedToProfile(ObjectProfileId profileId, HttpServletRequest request)
			throws Exception {

		ActorObjectProfileSearchCriteria actorSearchCriteria = new ActorObjectProfileSearchCriteria();
		actorSearchCriteria.setObjectProfileId(profileId);
		actorSearchCriteria.setIsAssociatedToObjectProfile(true);
		// Disabled actors are included in the result.
		actorSearchCriteria.setIncludeDisabled(true);

		SecurityService securityService = HttpContext.getSecurityService(request);
		ActorSearchResults userList = securityService.searchActors(actorSearchCriteria);

		return userList.getResults();
	}

	/**
	 * Based on category and profile object type, get all the views associated to that category.
	 * 
	 * @param profileObjectType
	 * @param categoryName
	 * @return
	 */
	public static List<IProfileView> getViewsBasedOnCategory(ProfileObjectType profileObjectType, String categoryName,
			HttpServletRequest request) throws Exception {
		return getViewsBasedOnCategory(profileObjectType, categoryName, false, request);
	}

	public static List<IProfileView> getViewsBasedOnCategory(ProfileObjectType profileObjectType, String categoryName,
			boolean excludeDisabled, HttpServletRequest request) throws Exception {
		ArgUtil.checkForNull(profileObjectType, "ProfileObjectType");
		List<IProfileView> views = new ArrayList<IProfileView>();
		List<IProfileView> objectTypeViews = profileObjectType.getViews();

		// categoryName must be a key of categoryAndViewTypesMap. Any other name yields a null
		// list, and contains then throws NullPointerException.
		List<String> categoryViewTypes = categoryAndViewTypesMap.get(categoryName);
		for (IProfileView view : objectTypeViews) {
			if (categoryViewTypes.contains(view.getViewTypeName())) {

				if ("Detail".equals(view.getViewTypeName())
						|| "Overview".equals(view.getViewTypeName())
						|| "Folder".equals(view.getViewTypeName())
						|| "Filtered List".equals(view.getViewTypeName())) {
					// These built-in views are renamed to their view type name on the object
					// type's own view instances, not on copies.
					view.setName(view.getViewTypeName());
				}

				if (!excludeDisabled || !view.getIsDisabled()) {
					views.add((AbstractView) view);
				}
			}
		}
		return views;
	}

	/**
	 * Based on profile object type and category name, get the default view
	 * 
	 * @param profileObjectType
	 * @param categoryName
	 * @return
	 */
	public static IProfileView getDefaultViewBasedOnCategory(ProfileObjectType profileObjectType, String categoryName,
	HttpServletRequest request)
			throws Exception {

		List<IProfileView> views = getViewsBasedOnCategory(profileObjectType, categoryName, request);

		return getDefaultViewFromTheViewCollection(views);
	}

	public static IProfileView getDefaultViewFromTheViewCollection(List<IProfileView> views) {

		IProfileView defaultView = null;
		IProfileView detailView = null;

		// An explicitly default view wins. Otherwise the last Detail view seen is returned, and
		// failing that the first view. An empty list gives null.
		for (IProfileView view : views) {
			if (view.getIsDefault()) {
				defaultView = view;
				break;
			} else if ("Detail".equals(view.getViewTypeName())) {
				detailView = view;
			}
		}

		if (defaultView != null) {
			return defaultView;
		} else {
			if (views.size() > 0) {
				if (detailView != null) {
					return detailView;
				} else {
					return views.get(0);
				}
			}
			return null;
		}
	}

	/**
	 * Method to return list of Home Page items
	 * 
	 * @return List
	 */
	public static List<String> getHomePageItems() {

		List<String> items = new ArrayList<String>();
		String setting;
		// If the registry entry is missing or blank, the list is empty. myTasks and myJobs are
		// removed in every case.
		if (Registry.exists("/OpenPages/Applications/GRCM/Home Page/Items")) {
			setting = Registry.getStringValue(
					"/OpenPages/Applications/GRCM/Home Page/Items",
					"");

			if (StringUtil.isGood(setting)) {
				items = StringUtil.split(setting, ",");
			}
		}
		// the My Tasks and My Jobs tables are never offered as home page items
		items.remove("myTasks");
		items.remove("myJobs");

		return items;
	}

	/**
	 * Returns the Profile Specific home page entry path under /OpenPages/Applications/GRCM/Home Page/ The sub Registry
	 * Items starting with the name of the profile will be returned.
	 * 
	 * @param request
	 * @return registryPath of the profile specific entry.
	 * @throws Exception
	 */
	public static String getHomePageEntryPath(HttpServletRequest request)
			throws Exception {

		// This is the parent registry entry for all the profile specific entries.
		String globalEntryPath = "/OpenPages/Applications/GRCM/Home Page/";

		ObjectProfile objectProfile = getObjectProfile(null, request);
		String profileName = objectProfile.getName();

		// For example, a profile named "Standard" gives "/OpenPages/Applications/GRCM/Home
		// Page/Standard/Items".
		String profileSpecificPath = new StringBuilder(globalEntryPath).append(profileName).append(
				"/Items").toString();

		return profileSpecificPath;
	}

	/**
	 * Constructs the Registry Entry Value from the home page items of the given action forms
	 * 
	 * @param items
	 * @param request
	 * @return entry Value formed as a comma separated list for the registry entry.
	 * @throws Exception
	 */
	public static String setHomePageEntryValues(List<HomePageActionForm> items, HttpServletRequest request)
			throws Exception {

		StringBuffer entryValue = new StringBuffer();

		int size = items.size();
		for (int i = 0; i < size; i++) {
			HomePageActionForm actionForm = items.get(i);

			LabelValueBean labelBean = actionForm.getHomePageItem();

			String value = labelBean.getValue();

			entryValue = formatRegistryValue(i, value, entryValue, size);
		}

		return entryValue.toString();
	}

	/**
	 * Constructs the Registry Entry Value Container List of Values
	 * 
	 * @param items
	 * @param request
	 * @return entry Value formed as a comma separated list for the registry entry.
	 * @throws Exception
	 */
	public static String constructRegistryEntryValue(List<String> items, HttpServletRequest request)
			throws Exception {

		StringBuffer entryValue = new StringBuffer();

		int size = items.size();
		for (int i = 0; i < size; i++) {

			String value = items.get(i);
			entryValue = formatRegistryValue(i, value, entryValue, size);
		}

		return entryValue.toString();
	}

	private static StringBuffer formatRegistryValue(int index, String value, StringBuffer sbValue, int size) {

		// Builds a comma list with no trailing comma. For example, items "a", "b", "c" give
		// "a,b,c", and an empty list gives "".
		sbValue.append(value);

		if (index < size - 1) {
			sbValue.append(",");
		}

		return sbValue;
	}

	/**
	 * 
	 * Method that returns all the Home Page Layout items mapped to their localized label-value beans
	 * 
	 * @param request
	 * @return
	 */
	public static Map<String, LabelValueBean> getHomePageItemsMap(HttpServletRequest request) {

		List<String> items = getHomePageItems();

		Map<String, LabelValueBean> rtnMap = new HashMap<String, LabelValueBean>();

		for (String item : items) {

			// Labels are looked up from staticHomePageTableMsgMap, which holds keys only for
			// myCheckedOutFiles and myReports.
			String labelKey = staticHomePageTableMsgMap.get(item);
			String label = RequestUtil.getMessage(request, labelKey);
			LabelValueBean bean = new LabelValueBean(label, item);
			rtnMap.put(item, bean);
		}

		return rtnMap;
	}

	/**
	 * 
	 * This method is used to determine whether the reports has been associated to a particular profile. This method
	 * Does the following operations. (1.)searches the value corresponding to '/OpenPages/Applications/GRCM/Home
	 * Page/OBJECT_PROFILE' registry location and identifies the index of the ID 'myReports' exists or not
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static boolean isMyReportAssociated(HttpServletRequest request)
			throws Exception {

		boolean isReportsAssociated = false;
		String regitryPath = getHomePageEntryPath(request);

		Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();

		RegistryEntrySummary profileItemsSummary = RegistryUtil.getRegistryEntrySummary(regitryPath, request);

		// checks whether the 'myReports' substring index is present in the registry.
		String registryValue = profileItemsSummary.getValue();
		// This is a substring test on the whole comma list. Any item whose id contains "myReports"
		// counts.
		if (StringUtil.isGood(registryValue) && registryValue.indexOf(REPORT_LISTING_ID) >= 0) {
			isReportsAssociated = true;
		}
		return isReportsAssociated;
	}

	/**
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<String> getProfileSpecificHomePageRegistryValue(String entryPath, HttpServletRequest request)
			throws Exception {

		RegistryEntrySummary profileItemsSummary = RegistryUtil.getRegistryEntrySummary(entryPath, request);
		String actualValue = profileItemsSummary.getValue();

		return StringUtil.split(actualValue, ",");
	}

	/**
	 * 
	 * @param path
	 * @param Value
	 * @param request
	 * @throws Exception
	 */
	public static void saveRegistryEntries(String path, String Value, HttpServletRequest request)
			throws Exception {

		RegistryEntrySummary profileItemsSummary = new RegistryEntrySummary();
		Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();

		profileItemsSummary.setValue(Value);

		profileItemsSummary.setDescription(HOME_PAGE_REGISTRY_ITEM_DESCRIPTION);

		registryEntries.put(path, profileItemsSummary);

		RegistryUtil.saveRegistryEntries(registryEntries, request);
	}

	/**
	 * 
	 * @param objectTypeId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<ContentTypeId> getAssociations(ContentTypeId objectTypeId, HttpServletRequest request) throws Exception {
		List<ContentTypeId> associations = new ArrayList<ContentTypeId>();

		ContentTypeAssociationMap contentTypeAssociationMap = ObjectTypeUtil.getContentTypeAssociations(request);

		ObjectProfile objectProfile = getObjectProfile(null, request);

		List<ProfileObjectType> objectTypes = objectProfile.getObjectTypes();
		// Returns an empty list when the type is not in the tree-context profile.
		for (ProfileObjectType objectType : objectTypes) {
			if (objectType.getContentTypeId().equals(objectTypeId)) {
				associations = ObjectTypeUtil.getContentTypeAssociations(contentTypeAssociationMap, objectTypeId,
						request);
				break;
			}
		}
		return associations;
	}

	/**
	 * 
	 * @param viewName
	 * @param profileObjectType
	 * @return
	 */
	public static IProfileView getView(String viewName, ProfileObjectType profileObjectType) {
		IProfileView currentView = null;
		List<IProfileView> views = profileObjectType.getViews();
		for (IProfileView view : views) {
			// Matches the view's own name, not its view type name, ignoring case. Null entries are
			// skipped.
			if (view != null && viewName.equalsIgnoreCase(view.getName())) {
				currentView = view;
				break;
			}
		}
		return currentView;
	}

	/**
	 * Builds the displayable object type paths for the given hierarchy paths and stores the mapping from each
	 * displayed path to its object type id path on the activity view object type.
	 * 
	 * @param actViewObjectType
	 * @param profileId
	 * @param allObjectTypeIds
	 * @param session
	 * @param request
	 * @return List of displayable object type paths
	 * @throws Exception
	 */
	public static List<String> assembleObjectTypePaths(ActivityViewObjectType actViewObjectType,
			ObjectProfileId profileId, List<List<ContentTypeId>> allObjectTypeIds, OPAppSession session,
			HttpServletRequest request)
			throws Exception {

		Map<String, String> hirarchyObjectTypePaths = new HashMap<String, String>();
		List<String> objectTypePaths = new ArrayList<String>();
		List<String> objectPaths = com.prilaro.apps.service.util.ObjectProfileUtil
				.assembleObjectTypePaths(allObjectTypeIds);

		for (String objectPath : objectPaths) {
			// drop the last path element
			int lastIndexOf = objectPath.lastIndexOf("/");
			// The last path element is dropped. For example, "a/b/c" becomes "a/b". A path without
			// "/" after its first character is kept whole.
			if (lastIndexOf > 0) {
				objectPath = objectPath.substring(0, lastIndexOf);
			}

			List<String> objectTypeIds = StringUtil.split(objectPath, "/");
			if (!objectTypeIds.isEmpty()) {
				String pathToAppend = "";
				for (String objectTypeIdString : objectTypeIds) {
					ContentTypeId objectTypeId = StringUtil.stringToContentTypeId(objectTypeIdString);
					ContentType objectType = ObjectTypeUtil.getContentType(request, objectTypeId);
					String objectName = I18NClient.getObjectTypeLabel(objectType, false, request);
					// Each remaining id is shown as its localized label followed by " / ", so two
					// ids give "Label1 / Label2 / ", with a trailing separator.
					pathToAppend += objectName + " " + "/" + " ";
				}
				objectTypePaths.add(pathToAppend);
				// Labels are the map keys. Two paths with identical labels keep only the last id
				// path.
				hirarchyObjectTypePaths.put(pathToAppend, objectPath);
			}
		}

		actViewObjectType.setHirarchyPathMap(hirarchyObjectTypePaths);
		return objectTypePaths;
	}

	/**
	 * Convert a list of FieldWrapper objects to a string.
	 * 
	 * @param sortedFields
	 *            - the list of FieldWrapper objects.
	 * @return - a sorting string containing every field id and sorting order for each field separated by a comma.
	 */
	public static String convertFieldWrapperToString(List<FieldWrapper> sortedFields) {
		StringBuffer sortedFieldsValue = new StringBuffer();

		for (FieldWrapper field : sortedFields) {
			// Output format is "fieldId:key" pairs joined by commas, for example
			// "<id1>:0,<id2>:1", where 0 is ascending and 1 is descending.
			if (sortedFieldsValue.length() != 0)
				sortedFieldsValue.append(",");

			LabelValueBean fieldName = field.getFieldName();
			String profileFieldId = fieldName.getValue();
			sortedFieldsValue.append(profileFieldId);

			String icon = field.getIcon();
			sortedFieldsValue.append(":");

			// Only the up-arrow icon counts as ascending. Any other icon, including the down
			// arrow, is written as descending.
			if (icon.equals("/images/icon-sort-arrowup.gif")) {
				sortedFieldsValue.append(SORT_ASCENDING_KEY);
			} else {
				sortedFieldsValue.append(SORT_DESCENDING_KEY);
			}
		}

		return sortedFieldsValue.toString();
	}

	/**
	 * Convert a sorting string to a List of FieldWrapper objects.
	 * 
	 * @param sortedFieldsString
	 *            - the sorted fields string.
	 * @param request
	 * @return - The List of FieldWrapper objects.
	 * @throws Exception
	 */
	public static List<FieldWrapper> convertStringToFieldWrapper(String sortedFieldsString,
			HttpServletRequest request)
			throws Exception {
		List<FieldWrapper> sortedFields = new ArrayList<FieldWrapper>();
		List<String> sortedFieldsList = StringUtil.split(sortedFieldsString, ",");

		for (String sortedField : sortedFieldsList) {
			// The first element is the PropertyTypeId. The second element is the sorting key.
			List<String> sortedFieldList = StringUtil.split(sortedField, ":");
			PropertyTypeId id = StringUtil.stringToPropertyTypeId(sortedFieldList.get(0));

			FieldWrapper fieldWrapper = getFieldWrapper(id, sortedFieldList, request);
			sortedFields.add(fieldWrapper);
		}

		return sortedFields;
	}

	/**
	 * Returns an instance of FieldWrapper for a given PropertyTypeId and Sorting Key.
	 * 
	 * @param propertyTypeId
	 * @param items
	 * @param request
	 * @return FieldWrapper
	 * @throws Exception
	 */
	public static FieldWrapper getFieldWrapper(PropertyTypeId propertyTypeId,
			List<String> items, HttpServletRequest request)
			throws Exception {

		FieldWrapper fieldWrapper = new FieldWrapper();
		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		PropertyType field = metaDataService.getPropertyType(propertyTypeId);

		String fieldName = field.getName();
		String sortingKey = items.get(1);

		LabelValueBean labelBean = new LabelValueBean();

		// A sort key other than "0" or "1" leaves the label unset and no icon chosen. The value is
		// still set to the field id.
		if (sortingKey.equals(SORT_ASCENDING_KEY)) {
			labelBean.setLabel(fieldName);
			fieldWrapper.setIcon("/images/icon-sort-arrowup.gif");

		} else if (sortingKey.equals(SORT_DESCENDING_KEY)) {

			labelBean.setLabel(fieldName);
			fieldWrapper.setIcon("/images/icon-sort-arrowdown.gif");
		}

		String fieldId = StringUtil.objectIdToString(field.getPropertyTypeId());
		labelBean.setValue(fieldId);

		fieldWrapper.setFieldName(labelBean);
		return fieldWrapper;
	}

	/**
	 * Sort the given paths using the current user's locale before the displaying.
	 * 
	 * @param objectPaths
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<String> sortPaths(List<String> objectPaths, HttpServletRequest request)
			throws Exception {

		OpenpagesLocale locale = I18NClient.getCurrentUserLocale(request);
		I18NSorter sorter = I18NSorter.getStrictInstance(locale, 0);
		return sorter.sort(objectPaths);
	}

	/**
	 * This method creates the views of the given category that are missing from the given profile object type and
	 * returns all the views of the object type. If no view is missing, the given views are returned.
	 * 
	 * @param objectType
	 * @param viewCategoryName
	 * @param objectViews
	 * @param isEndUserInteraction
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<IProfileView> createUninstantiatedViewsAndReturnAll(ProfileObjectType objectType,
			String viewCategoryName, List<IProfileView> objectViews, boolean isEndUserInteraction,
			HttpServletRequest request)
			throws Exception {

		Set<String> types = new HashSet<String>(objectViews.size());
		Set<String> typesToCreate;
		List<ViewTypeId> viewTypeIds = new ArrayList<ViewTypeId>();

		// The only candidates are the five view types in _staticViewTypeMap. Detail and Home Page
		// are never created here.
		typesToCreate = new HashSet<String>(_staticViewTypeMap.keySet());

		for (IProfileView view : objectViews) {
			types.add(view.getViewTypeName());
		}

		typesToCreate.removeAll(types);

		if (typesToCreate.size() == 0) {
			return objectViews;
		}

		for (String typeToCreate : typesToCreate) {
			// A null category creates every missing candidate. Otherwise only candidates that
			// belong to the category are created.
			if (viewCategoryName != null && !doesViewTypeBelongToViewCategory(typeToCreate, viewCategoryName)) {
				continue;
			}
			viewTypeIds.add(_staticViewTypeMap.get(typeToCreate));
		}

		// Views created for the relationship category start enabled, while views for any other
		// category, or for a null category, start disabled.
		boolean addAsDisabled = true;
		if ("relationship".equalsIgnoreCase(viewCategoryName)) {
			addAsDisabled = false;
		}

		// If no candidate fits the category, an empty list still goes through
		// addObjectViewsToType, which saves the object type and returns it.
		ProfileObjectType updatedObjectType = addObjectViewsToType(viewTypeIds, objectType, request, addAsDisabled,
				isEndUserInteraction);
		return updatedObjectType.getViews();
	}

	/**
	 * This map is filled by the static block below, which runs at class initialization before any
	 * method can read it.
	 */
	public static final Map<String, ViewTypeId> _staticViewTypeMap;

	static {
		_staticViewTypeMap = new HashMap<String, ViewTypeId>(5);

		_staticViewTypeMap.put("Context", com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.CONTEXT_TYPE_ID);
		_staticViewTypeMap.put("Filtered List", com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.FILTERED_LIST_TYPE_ID);
		_staticViewTypeMap.put("Folder", com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.FOLDER_TYPE_ID);
		_staticViewTypeMap.put("Overview", com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.OVERVIEW_TYPE_ID);
		_staticViewTypeMap.put("List", com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.LIST_TYPE_ID);

	}

	/**
	 * Returns the list of fields available and valid to be included under creation view/
	 * 
	 * @param childObjectType
	 * @param availableFields
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static List<PropertyType> includeValidFields(ProfileObjectType childObjectType,
			List<PropertyType> availableFields, HttpServletRequest request)
			throws Exception {

		List<PropertyType> returnList = new ArrayList<PropertyType>();
		for (PropertyType field : availableFields) {
			if (isValidField(childObjectType, field, request)) {
				returnList.add(field);
			}
		}
		return returnList;
	}

	/**
	 * <p>
	 * A field is not valid if it is a derived system field, a rich text field, a multi valued field of data type 7 or
	 * a computed field.
	 * </p>
	 * 
	 * @param field
	 * @return true if field is valid, false otherwise.
	 */
	private static boolean isValidField(ProfileObjectType objectType, PropertyType field, HttpServletRequest request)
			throws Exception {

		boolean isRTFField = false;

		PropertyTypeField propertyTypeField = getPropertyTypeField(objectType, field);
		if (propertyTypeField != null) {
			String displayTypeName = ObjectProfileUtil.getDisplayTypeName(propertyTypeField.getDisplayType(), request);
			if ("Rich Text".equals(displayTypeName)) {
				isRTFField = true;
			}
		}

		String propertyName = field.getName();
		// The derived check always uses the System Fields bundle name, so any field with a derived
		// system field's name is excluded.
		boolean isDerivedField = BundlePropertyUtil.isDerivedField("System Fields", propertyName);
		boolean isMultiValued = (field.getDataType() == 7 && field.getIsMultiValued());

		if (isMultiValued || isDerivedField || isRTFField || field.getIsComputed()) {
			return false;
		}

		return true;
	}

	/**
	 * @param objectType
	 * @param field
	 * @return
	 */
	public static PropertyTypeField getPropertyTypeField(ProfileObjectType objectType, PropertyType field) {

		PropertyTypeField propertyField = null;

		List<PropertyTypeField> fields = objectType.getFields();

		for (PropertyTypeField propertyTypeField : fields) {

			if (propertyTypeField.getPropertyTypeId().equals(field.getPropertyTypeId())) {
				propertyField = propertyTypeField;
				break;
			}
		}
		return propertyField;
	}

	/**
	 * The method is used to update the profile resource association
	 * 
	 * @param resourceAssociation
	 * @param request
	 * @throws OpenpagesException
	 */
	public static void updateProfileResourceAssociation(ObjectProfileResourceAssociation resourceAssociation,
			HttpServletRequest request)
					throws OpenpagesException {

		List<ObjectProfileResourceAssociationId> resourceIdList = new ArrayList<ObjectProfileResourceAssociationId>();
		resourceIdList.add(resourceAssociation.getAssociationId());

		AdminService adminService = HttpContext.getAdminService(request);

		// The association is replaced by removing it by id and then adding the given one.
		adminService.disassociateResourcesFromObjectProfiles(resourceIdList);

		List<ObjectProfileResourceAssociation> resourceAssociationList = new ArrayList<ObjectProfileResourceAssociation>();

		resourceAssociationList.add(resourceAssociation);

		adminService.associateResourcesToObjectProfiles(resourceAssociationList);
	}

	/**
	 * Sort fields by name
	 * 
	 * @param actionForms
	 */

	public static void sortFieldsByName(List<AbstractObjectProfileActionForm> actionForms,
			final HttpServletRequest request) {

		Collections.sort(actionForms, new Comparator<AbstractObjectProfileActionForm>() {

			@Override
			public int compare(final AbstractObjectProfileActionForm form1,
					final AbstractObjectProfileActionForm form2) {
				// Only pairs of field view forms are ordered; any other pair compares equal.
				// Collections.sort is stable, so those keep their relative order.
				if (form1 instanceof ObjectFieldViewForm && form2 instanceof ObjectFieldViewForm) {
					ObjectFieldViewForm viewForm1 = (ObjectFieldViewForm) form1;
					ObjectFieldViewForm viewForm2 = (ObjectFieldViewForm) form2;
					try {
						return I18NClient.compare(viewForm1.getName(), viewForm2.getName(), false, request);
					} catch (final Exception e) {
						// If the locale-aware comparison throws, a case-insensitive compare is
						// used instead.
						return viewForm1.getName().compareToIgnoreCase(viewForm2.getName());
					}
				}
				return 0;
			}
		});

	}

	static void update(ObjectFieldForm actionForm, final HttpServletRequest request) throws Exception {

		// A new display type instance is built from the chosen id. Its class comes from the
		// matching DisplayType's implementation class name.
		AbstractDisplayType displayType = getDisplayTypeClass(actionForm.getDisplayTypeId(), actionForm
				.getDisplayTypes());

		// Set Required field value
		final PropertyTypeField objectField = actionForm.getObjectSummary();

		// A field is marked required when the isRequired parameter is present or when the required
		// flag cannot be edited. When the flag is not editable, the field is always saved as
		// required.
		String isFieldEditable = actionForm.getIsRequiredEditable();
		// Required when the isRequired parameter is set or the required flag is not editable
		boolean isEditable = StringUtil.isGood(RequestUtil.getValue(request, "isRequired"))
				|| isFieldEditable.equals(StringConstants.FALSE);

		if (isEditable) {
			objectField.setRequired(true);
		} else {
			objectField.setRequired(false);
		}

		// Groupselector related fields - startingGroup
		if (displayType instanceof ActorSelector) {
			// The starting group name comes from the registry and defaults to
			// DEFAULT_STARTING_GROUP. If no actor has that name, the failure is only logged at
			// debug level and the starting group stays unset.
			String startingGroupName = Registry.getStringValue(
					"/OpenPages/Applications/Common/Actor Selector/Starting Group",
					DEFAULT_STARTING_GROUP);

			if (StringUtil.isGood(startingGroupName)) {

				try {
					Actor actor = UserClient.getActor(startingGroupName.trim(), request);
					((ActorSelector) displayType).setStartingGroup(actor.getActorId());
				} catch (Exception ex) {
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder("Group by Name").append(startingGroupName).append(
								"not found.").toString(), ex);
					}
				}
			}
		}

		final ObjectProfileId profileId = getObjectProfileId(request);
		final AdminService adminService = HttpContext.getAdminService(request);

		final ProfileObjectTypeId objectTypeId = actionForm.getParentObjectTypeId();

		AbstractDisplayType oldDisplayType = (AbstractDisplayType) objectField
				.getDisplayType();

		// Span columns is carried over from the old display type, so changing the type keeps the
		// layout choice. defaultDisplayTypeParams may then force it to true for data type 11.
		displayType.setSpanColumns(oldDisplayType.getSpanColumns());

		defaultDisplayTypeParams(objectField.getPropertyTypeId(), displayType);

		objectField.setDisplayType(displayType);

		// The update of this profile's field and the updates of the matching fields in other
		// profiles run in one TransactionWrapper command on the current session.
		TransactionWrapper.execute(new TransactionWrapper.Command() {

			public void execute() throws Exception {

				adminService.updateObjectProfileField(profileId, objectTypeId, objectField);

				// Other profiles are touched only when the display type id changes. They receive
				// the same displayType instance, and the field is matched by object type name,
				// field name and bundle name.
				if (!displayType.getObjectId().equals(oldDisplayType.getObjectId())) {
					Map<ObjectProfileId, Object[]> profileIdObjectArrayMap = ObjectProfileUtil
							.getObjectProfilesWithSameField(profileId, actionForm, true, request);
					profileIdObjectArrayMap.remove(profileId); // This is profile which is the reference one. We already
					// updated this profile object field.

					ObjectProfileId profileKey = null;
					Object object[] = null;
					PropertyTypeField propertyTypeField = null;
					ProfileObjectTypeId objectTypeId1 = null;
					for (Iterator<ObjectProfileId> it = profileIdObjectArrayMap.keySet().iterator(); it.hasNext();) {
						profileKey = it.next();
						object = profileIdObjectArrayMap.get(profileKey);
						// The array layout comes from getObjectArray: index 0 holds the
						// PropertyTypeField and index 1 holds its ProfileObjectTypeId.
						propertyTypeField = (PropertyTypeField) object[0];
						objectTypeId1 = (ProfileObjectTypeId) object[1];
						propertyTypeField.setDisplayType(displayType);
						adminService.updateObjectProfileField(profileKey, objectTypeId1, propertyTypeField);
					}
				}
			}
		}, HttpContext.getOpenpagesSession(request));
	}

	private static AbstractDisplayType getDisplayTypeClass(long id, List<DisplayType> displayTypes) throws Exception {

		DisplayType matchingType = null;
		for (DisplayType displayType : displayTypes) {
			if (displayType.getDisplayTypeId().getId() == id) {
				matchingType = displayType;
				break;
			}
		}

		// The id must be in displayTypes. With no match, matchingType is null and this line throws
		// NullPointerException.
		Class<? extends AbstractDisplayType> c = MiscUtil.loadClass(DisplayTypeHelper.class, matchingType
				.getImplementationClassName());
		AbstractDisplayType dt = c.newInstance();
		dt.setDisplayTypeId(matchingType.getDisplayTypeId());

		return dt;
	}

	public static Map<PropertyTypeId, ProfileFieldOrder> getDetailViewPropertyTypeIds(HttpServletRequest request,
			String profileName, ContentTypeId cTypeId) throws Exception {
		AdminService adminSvc = HttpContext.getAdminService(request);

		ObjectProfile profile = adminSvc.getObjectProfile(profileName);
		ProfileObjectType objType = profile.getObjectType(cTypeId);
		FieldView detailView = (FieldView) objType.getView("Detail");

		return ObjectProfileUtil.getProfileFieldOrders(request, profile.getObjectProfileId(), detailView.getViewId());

	}

	public static Map<PropertyTypeId, ProfileFieldOrder> getProfileFieldOrders(HttpServletRequest request,
			ObjectProfileId profileId, ProfileViewId viewId) throws Exception {

		// LinkedHashMap keeps the view's field order. A view that is not a FieldView yields an
		// empty map.
		Map<PropertyTypeId, ProfileFieldOrder> ans = new LinkedHashMap<PropertyTypeId, ProfileFieldOrder>();
		AdminService adminSvc = HttpContext.getAdminService(request);

		IProfileView view = adminSvc.getObjectProfileView(profileId, viewId);
		if (view instanceof FieldView) {
			FieldView fieldView = (FieldView) view;
			List<ProfileFieldOrder> fieldOrders = fieldView.getFields();
			for (ProfileFieldOrder fieldOrder : fieldOrders) {
				ans.put(fieldOrder.getPropertyTypeId(), fieldOrder);
			}
			return ans;
		}
		return ans;
	}

	public static int getDefaultColumnWidth(PropertyTypeField ptField) {
		// Width defaults to 150 for display types not listed below.
		int columnWidth = 150;
		if (ptField.getDisplayType() instanceof Text || ptField.getDisplayType() instanceof InLineType
				|| ptField.getDisplayType() instanceof LinkType) {
			columnWidth = 100;
		} else if (ptField.getDisplayType() instanceof TextArea || ptField.getDisplayType() instanceof RichText) {
			columnWidth = 175;
		} else if (ptField.getDisplayType() instanceof ActorSelector) {
			columnWidth = 125;
		} else if (ptField.getDisplayType() instanceof CurrencyType) {
			columnWidth = 150;
		} else if (ptField.getDisplayType() instanceof EnumeratedString
				|| ptField.getDisplayType() instanceof CheckboxType) {
			columnWidth = 150;
		} else if (ptField.getDisplayType() instanceof IntegerType
				|| ptField.getDisplayType() instanceof DecimalType) {
			columnWidth = 100;
		} else if (ptField.getDisplayType() instanceof BooleanType) {
			columnWidth = 100;
		} else if (ptField.getDisplayType() instanceof DateType) {
			columnWidth = 150;
		}

		return columnWidth;
	}

	public static Map<PropertyTypeId, ProfileFieldOrder> getViewAndControllerPropertyTypeIds(
			HttpServletRequest request, ObjectProfileId profileId, ProfileViewId viewId) throws Exception {
		Map<PropertyTypeId, ProfileFieldOrder> pTypeIds = ObjectProfileUtil.getProfileFieldOrders(request, profileId,
				viewId);
		AdminService adminSvc = HttpContext.getAdminService(request);
		MetaDataService mdSvc = HttpContext.getMetadataService(request);
		IProfileView view = adminSvc.getObjectProfileView(profileId, viewId);

		ProfileObjectType objectType = adminSvc.getObjectProfileObjectType(profileId, view.getObjectTypeId());

		Map<PropertyTypeId, ProfileFieldOrder> controllerList = new LinkedHashMap<PropertyTypeId, ProfileFieldOrder>();

		// Populate controller and hidden fields.
		for (PropertyTypeId pTypeId : pTypeIds.keySet()) {
			List<Dependency> dependencies = mdSvc.getDependencies(objectType.getContentTypeId(), pTypeId);
			for (Dependency dependency : dependencies) {
				if (!dependency.getIsDisabled()) {
					List<Controller> controllers = dependency.getControllers();
					for (Controller controller : controllers) {
						// containsKey is used because the values put here are null. A controller
						// that already has a field in the view is not added again.
						if (!controllerList.containsKey(controller.getPropertyTypeId())) {
							if (!pTypeIds.containsKey(controller.getPropertyTypeId())) {
								// A null ProfileFieldOrder marks a controller field that is not in
								// the view itself. It is added only so its dependency can be
								// evaluated.
								ProfileFieldOrder value = null;
								controllerList.put(controller.getPropertyTypeId(), value);
							}
						}
					}
				}
			}
		}
		// View fields keep their order, and the extra controllers follow in the order they were
		// found.
		pTypeIds.putAll(controllerList);

		return pTypeIds;
	}

	/**
	 * 
	 * @param request
	 * @return the content type ids of the object types in the current user's object profile
	 */
	public static List<ContentTypeId> getContentTypeIds(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException, RegistryException,
			ActorNotFoundException {

		return getContentTypeIds(AdminClient.getObjectProfile(request));
	}

	/**
	 * 
	 * @param objectProfileID
	 * @return the content type ids of the object types in the given object profile
	 */
	public static List<ContentTypeId> getContentTypeIds(ObjectProfileId objectProfileID)
			throws OpenpagesServiceException, OpenpagesSessionException, RegistryException, ActorNotFoundException,
			ProfileNotFoundException {

		return getContentTypeIds(ObjectProfileCache.getProfile(objectProfileID));
	}

	/**
	 * 
	 * @param objectProfile
	 * @return the content type ids of the object types in the given object profile
	 */
	public static List<ContentTypeId> getContentTypeIds(ObjectProfile objectProfile)
			throws OpenpagesServiceException, OpenpagesSessionException, RegistryException, ActorNotFoundException,
			ProfileNotFoundException {

		List<ProfileObjectType> profileObjectTypes = objectProfile.getObjectTypes();
		List<ContentTypeId> contentTypeIds = new ArrayList<ContentTypeId>();
		// The ids follow the profile's object type order.
		for (ProfileObjectType profileObjectType : profileObjectTypes) {
			contentTypeIds.add(profileObjectType.getContentTypeId());
		}

		return contentTypeIds;
	}

	/**
	 * Get the link URL parameters for a view or field from a tree
	 * 
	 * @param viewOrField
	 *            view or field
	 * @param profileObjectType
	 *            parent profile for the given view or field
	 * @param request
	 *            the request
	 * @return list of parameters
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ProfileNotFoundException
	 */
	public static Map<String, String> getViewOrFieldLinkParameters(AbstractObject viewOrField,
			ProfileObjectType profileObjectType, HttpServletRequest request)
					throws OpenpagesSessionException, OpenpagesServiceException, ProfileNotFoundException {

		ObjectProfileId objectProfileId = ObjectProfileUtil.getProfileObjectTypeAssociation(profileObjectType, request);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("profileObjectType", profileObjectType);
		map.put("objectProfile", getObjectProfile(request, objectProfileId));
		String nodeType = viewOrField instanceof AbstractView ? "objectView"
				: "objectField";
		return TreeContextUtil.getLinkParameters(viewOrField, nodeType, map, request);
	}

	/**
	 * Cache the association from a profile object type to its owning object profile
	 * 
	 * @param profileObjectType
	 *            child profile for the given view or field
	 * @param objectProfile
	 *            parent profile for the given view or field
	 * @param request
	 *            the request
	 */
	public static void cacheProfileObjectTypeAssociation(ProfileObjectType profileObjectType,
			ObjectProfile objectProfile, HttpServletRequest request) {
		final HttpSession session = request.getSession();

		@SuppressWarnings("unchecked")
		Map<ProfileObjectTypeId, ObjectProfileId> map = (Map<ProfileObjectTypeId, ObjectProfileId>) HttpContext
				.getAttribute(session, "application", "profileObjectTypeAssociations");
		// The map is created on first use and stored again after every put.
		if (map == null) {
			map = new HashMap<ProfileObjectTypeId, ObjectProfileId>();
		}
		map.put((ProfileObjectTypeId) profileObjectType.getObjectId(), (ObjectProfileId) objectProfile.getObjectId());
		HttpContext.setAttribute(session, "application", "profileObjectTypeAssociations", map);
	}

	/**
	 * Retrieve the association from a profile object type to its owning object profile
	 * 
	 * @param profileObjectType
	 *            child profile to find parent, if it is cached
	 * @param request
	 *            the request
	 * @return parent profile id if found in cache, otherwise null
	 */
	public static ObjectProfileId getProfileObjectTypeAssociation(ProfileObjectType profileObjectType,
			HttpServletRequest request) {
		final HttpSession session = request.getSession();

		@SuppressWarnings("unchecked")
		Map<ProfileObjectTypeId, ObjectProfileId> map = (Map<ProfileObjectTypeId, ObjectProfileId>) HttpContext
				.getAttribute(session, "application", "profileObjectTypeAssociations");
		// cacheProfileObjectTypeAssociation must have run in this session first. Otherwise there
		// is no map and this line throws NullPointerException. An uncached type returns null.
		ObjectProfileId objectProfileId = map.get(profileObjectType.getObjectId());
		return objectProfileId;
	}

	/**
	 * Get the Profile Object type node
	 * 
	 * @param request
	 *            the request
	 * @return the Profile Object type node for the Current Context
	 */
	public static ProfileObjectTypeNode getProfileObjectTypeNode(HttpServletRequest request) {
		TreeNode treeNode = getProfileNodeByType("profileObjectType", request);
		if (treeNode != null && treeNode instanceof ProfileObjectTypeNode) {
			return (ProfileObjectTypeNode) treeNode;
		}
		// report an error if no node
		String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);
		throw new IllegalStateException(message);
	}

	/**
	 * Get the Profile Object field node
	 * 
	 * @param request
	 *            the request
	 * @return the Profile Object field node for the Current Context
	 */
	public static ProfileObjectFieldNode getProfileObjectFieldNode(HttpServletRequest request) {
		TreeNode treeNode = getProfileNodeByType("objectField", request);
		if (treeNode != null && treeNode instanceof ProfileObjectFieldNode) {
			return (ProfileObjectFieldNode) treeNode;
		}
		// report an error if no node
		String message = MessageHelper.construct("com.exception.profile.object.field.not.found", request);
		throw new IllegalStateException(message);
	}

	/**
	 * Get the Profile Object view node
	 * 
	 * @param request
	 *            the request
	 * @return the Profile Object view node for the Current Context
	 */
	public static ProfileObjectViewNode getProfileObjectViewNode(HttpServletRequest request) {
		TreeNode treeNode = getProfileNodeByType("objectView", request);
		if (treeNode != null && treeNode instanceof ProfileObjectViewNode) {
			return (ProfileObjectViewNode) treeNode;
		}
		// report an error if no node
		String message = MessageHelper.construct("com.exception.object.view.not.found", request);
		throw new IllegalStateException(message);
	}

	/**
	 * Get a profile hierarchy tree node by node type
	 * 
	 * @param nodeType
	 *            type of node to find
	 * @param request
	 *            the request
	 * @return the node if found, null otherwise
	 */
	private static TreeNode getProfileNodeByType(String nodeType, HttpServletRequest request) {
		// quick path is to get the node already on top
		TreeNode treeNode = getCurrentTreeNode(request);
		if (treeNode != null && nodeType.equals(treeNode.getNodeName())) {
			return treeNode;
		}
		// doesn't match: need to find correct top node by using tree context
		TreeContext treeContext = HttpContext.getTreeContext(request);
		while (treeNode != null && !nodeType.equals(treeNode.getNodeName())) {
			treeContext = TreeUtil.popCurrentTreeNode(treeContext);
			treeNode = getCurrentTreeNode(request);
		}
		// if found node in tree context, return it
		if (treeNode != null) {
			HttpContext.setTreeContext(treeContext, request);
			return treeNode;
		}
		// look for node in cache
		treeContext = HttpContext.getTreeContextFromMap(nodeType, request);
		if (treeContext != null) {
			HttpContext.setTreeContext(treeContext, request);
			treeNode = getCurrentTreeNode(request);
		} else {
			treeNode = null;
		}
		return treeNode;
	}

	public static String getProfileInfoJson(HttpServletRequest request, ActorId actorId)
			throws ActorNotFoundException, OpenpagesSessionException, OpenpagesServiceException, JsonGenerationException,
			JsonMappingException, IOException, ProfileNotFoundException {
		List<OptionBean> profileOptions = new ArrayList<OptionBean>();
		final AdminService adminService = HttpContext.getAdminService(request);
		final List<ObjectProfile> profiles = adminService.getObjectProfiles(actorId, true);
		final ObjectProfile preferredProfile = adminService.getPreferredObjectProfile(actorId);

		// The preferred profile is added even when it is not among the actor's associated
		// profiles.
		if ((preferredProfile != null) && !profiles.contains(preferredProfile)) {
			profiles.add(preferredProfile);
		}
		// Profiles are sorted with String.compareTo, which is case-sensitive, so upper-case names
		// sort before lower-case ones.
		Collections.sort(profiles, new Comparator<ObjectProfile>() {
			@Override
			public int compare(ObjectProfile o1, ObjectProfile o2) {
				return o1.getName().compareTo(o2.getName());
			}

		});

		for (ObjectProfile profile : profiles) {

			// Disabled profiles are left out, even the preferred one. The JSON is an array of
			// OptionBean entries with the id, the name and whether the profile is preferred.
			if (!profile.getIsDisabled()) {

				profileOptions.add(new OptionBean(profile.getObjectProfileId().getId(), profile.getName(),
						profile.equals(preferredProfile)));
			}
		}
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(profileOptions);
	}

}
