package com.prilaro.apps.sosa;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.securityrule.SecurityRulesUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.repository.profile.ProfileObjectNotFoundException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.validation.ValidationException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Application-level configuration for the SOX object types, built on FrameworkConfiguration.
 * Results are cached in static maps shared by all requests, or in request attributes for the
 * current request only.
 */
public class SOXConfiguration extends FrameworkConfiguration {
	private static final Log logger = LoggerFactory.getLogger();

	/**
	 * Keyed by object type name. Entries are added on first successful lookup and never removed
	 * here, so a type stays cached for the life of the class.
	 */
	private static Map<String, SOXObjectType> _allObjectTypes = Collections.synchronizedMap(new HashMap<String, SOXObjectType>());
	/**
	 * Name-to-id cache. It is filled the same way as _allObjectTypes, and a null id is never
	 * stored.
	 */
	private static Map<String, ContentTypeId> _allObjectTypeIds = Collections.synchronizedMap(new HashMap<String, ContentTypeId>());
	
	private static final String SETTINGS_SUBFOLDER_SPECIAL_FIELDS = "Special Object Fields/";
	private static final String SETTINGS_STATUS_FIELD_SUFFIX = " Status Field";
	private static final String SETTINGS_ASSIGNEE_FIELD_SUFFIX = " Assignee Field";

	/**
	 * These values become part of the request attribute key in getActiveObjectTypeIds, so each
	 * list type is cached separately.
	 */
	private static final int LIST_ALL = 1;
	private static final int LIST_SYSTEM_OBJECT_TYPES = 2;
	private static final int LIST_CUSTOM_OBJECT_TYPES = 3;

	/**
	 * Returns the named setting below the application settings path.
	 * 
	 * @param settingKeyPath
	 *            the path of the setting to get
	 * @param defaultSettingValue
	 *            the default value of the setting if it is not specified
	 * @return the setting value
	 * @throws RegistryException
	 */

	public static String getSetting(String settingKeyPath,
			String defaultSettingValue, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			RegistryException {
		// A blank key is rejected before the absolute path is built, so the application root
		// itself is never read as a setting.
		if (!StringUtil.isGood(settingKeyPath)) {
			List args = new ArrayList();
			args.add("settingKeyPath");
			throw new InvalidArgumentException(-127, args);
		}

		// For example, "Enable File Checkout" becomes "/OpenPages/Applications/GRCM/Enable File
		// Checkout".
		String absoluteSettingKeyPath = new StringBuilder(
				"/OpenPages/Applications/GRCM/").append(settingKeyPath)
				.toString();
		String settingValue = null;

		settingValue = getSettingByAbsolutePath(absoluteSettingKeyPath,
				defaultSettingValue, request);

		// The default replaces the value only when the stored value is not good and the default is
		// good. With a blank default, whatever the lookup returned is passed through.
		if (!StringUtil.isGood(settingValue)
				&& StringUtil.isGood(defaultSettingValue)) {
			settingValue = defaultSettingValue;
		}

		return settingValue;
	}

	/**
	 * Returns the active system object types the user can navigate to.
	 * 
	 * @return the active system object types
	 * @throws Exception
	 */
	public static final List<SOXObjectType> getActiveSystemObjectTypes(
			HttpServletRequest request) throws Exception {
		List<SOXObjectType> activeComplianceTypes = new ArrayList<SOXObjectType>();
		ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
		List<ProfileObjectType> activeObjectTypes = objectProfile
				.getObjectTypes();
		
		// Unlike getActiveObjectTypeIds, this needs both the system-object test and the
		// role-template navigate check. There is no row-level-security fallback here.
		for (ProfileObjectType profileObjectType : activeObjectTypes) {
			if (SOXUtil.isSystemObject(profileObjectType.getName(), request)
					&& RoleTemplateUtil.canNavigate(profileObjectType.getContentTypeId(), request)) {
				SOXObjectType objectType = getObjectType(profileObjectType
						.getName(), request);
				activeComplianceTypes.add(objectType);
			}
		}

		return activeComplianceTypes;
	}

	/**
	 * Returns the object type ID's of all System Object types defined by the
	 * application settings.
	 * 
	 * @return the System Object type ID's that are active
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static List<ContentTypeId> getActiveSystemObjectTypeIds(
			HttpServletRequest request) throws Exception {
		return getActiveObjectTypeIds(LIST_SYSTEM_OBJECT_TYPES, request);
	}

	/**
	 * Returns the object type ID's for all object types defined by the
	 * application settings.
	 * 
	 * @return the object type ID's
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static List<ContentTypeId> getActiveObjectTypeIds(
			HttpServletRequest request) throws Exception {
		// The public all-types list is the only caller here that passes isLoadMenu as true. The
		// other list types go through the two-argument overload with false.
		return getActiveObjectTypeIds(LIST_ALL, request, true);
	}

	/**
	 * Returns the object type ID's for all object types defined by the
	 * application settings.
	 * 
	 * @param listType
	 *            the list type to retrieve
	 * @return the object type ID's
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	private static List<ContentTypeId> getActiveObjectTypeIds(int listType,
			HttpServletRequest request) throws Exception {
		return getActiveObjectTypeIds(listType, request, false);
	}

	private static List<ContentTypeId> getActiveObjectTypeIds(int listType,
			HttpServletRequest request, boolean isLoadMenu) throws Exception {
		// The key holds only listType, e.g. "OP.activeObjectTypeIds.2". The list built by the
		// first call in a request is returned to every later call with the same list type,
		// whatever isLoadMenu they pass.
		String requestKey = new StringBuilder(
				"OP.activeObjectTypeIds.").append(listType).toString();
		List<ContentTypeId> activeObjectTypeIds = (List) request
				.getAttribute(requestKey);
		if (activeObjectTypeIds == null) {
			activeObjectTypeIds = new ArrayList<ContentTypeId>();
			ObjectProfile objectProfile = AdminClient
					.getObjectProfile(request);
	
			List<ProfileObjectType> activeObjectTypes = objectProfile
					.getObjectTypes();
			MetaDataService metaDataService = HttpContext
					.getMetadataService(request);
	
			int numActiveObjectTypes = activeObjectTypes.size();
	
			for (int i = 0; i < numActiveObjectTypes; i++) {
				ProfileObjectType profileObjectType = activeObjectTypes.get(i);
				boolean shouldInclude = false;
	
				// Either check is enough. A type the role template hides can still be listed if
				// security rules allow navigation.
				if (RoleTemplateUtil.canNavigate(profileObjectType
						.getContentTypeId(), request, isLoadMenu)
						|| SecurityRulesUtil.canNavigateByRLS(profileObjectType
								.getContentTypeId(), request)) {
					// LIST_ALL takes every navigable type. LIST_SYSTEM_OBJECT_TYPES adds the
					// system-object test. LIST_CUSTOM_OBJECT_TYPES takes only types whose content
					// type has category id 16.
					if ((listType == LIST_ALL)
							|| (listType == LIST_SYSTEM_OBJECT_TYPES && SOXUtil
									.isSystemObject(profileObjectType.getName(),
											request))) {
						shouldInclude = true;
					} else if (listType == LIST_CUSTOM_OBJECT_TYPES) {
						ContentTypeId contentTypeId = profileObjectType
								.getContentTypeId();
						ContentType contentType = metaDataService
								.getContentType(contentTypeId);
	
						if (contentType.getCategoryId() == 16) {
							shouldInclude = true;
						}
					}
				}
	
				if (shouldInclude) {
					// The id comes from the name lookup, so it also fills the static id cache.
					ContentTypeId objectTypeId = getObjectTypeId(
							profileObjectType.getName(), request);
					activeObjectTypeIds.add(objectTypeId);
				}
			}
			// Stored even when empty, so a request with no matching types does not rebuild the
			// list.
			request.setAttribute(requestKey, activeObjectTypeIds);
			return activeObjectTypeIds;
		} else {
			return activeObjectTypeIds;
		}
	}

	/**
	 * Returns the object type with the specified name.
	 * 
	 * @param objectTypeName
	 *            the name of the object type to get
	 * @return the object type
	 * @throws LocaleNotFoundException 
	 */
	public static final SOXObjectType getObjectType(String objectTypeName,
			HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			ContentTypeNotFoundException, LocaleNotFoundException {
		if (!StringUtil.isGood(objectTypeName)) {
			List args = new ArrayList();
			args.add("objectTypeName");
			throw new InvalidArgumentException(-127, args);
		}

		// A null from createObjectType is not cached, so an unknown name is looked up again on
		// every call.
		SOXObjectType objectType = _allObjectTypes.get(objectTypeName);

		if (objectType == null) {
			objectType = createObjectType(objectTypeName, request);
			if(objectType != null)
				_allObjectTypes.put(objectTypeName, objectType);			
		}

		return objectType;
	}

	/**
	 * Returns the content type ID of the object type with the specified name.
	 * 
	 * @param objectTypeName
	 *            the name of the object type
	 * @return the content type ID of the object type
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ContentTypeNotFoundException
	 */
	public static final ContentTypeId getObjectTypeId(String objectTypeName,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException {
		if (!StringUtil.isGood(objectTypeName)) {
			List args = new ArrayList();
			args.add("objectTypeName");
			throw new InvalidArgumentException(-127, args);
		}

		ContentTypeId objectTypeId = _allObjectTypeIds.get(objectTypeName);

		if (objectTypeId == null) {
			MetaDataService metadataService = HttpContext
					.getMetadataService(request);
			objectTypeId = metadataService.getContentTypeId(objectTypeName);
			// A name the metadata service does not resolve is not cached and returns null.
			if (objectTypeId != null)
				_allObjectTypeIds.put(objectTypeName, objectTypeId);
		}

		return objectTypeId;
	}

	/**
	 * Convenience method to return the object type of the business entity.
	 * 
	 * @return the business entity object type
	 * @throws OpenpagesSessionException
	 * @throws LocaleNotFoundException 
	 */
	public static final SOXObjectType getBusinessEntityType(
			HttpServletRequest request) throws Exception {
		SOXObjectType businessEntityType = getObjectType("SOXBusEntity",
				request);

		return businessEntityType;
	}

	/**
	 * Convenience method to return the object type of the Issue.
	 * 
	 * @return the Issue object type
	 * @throws OpenpagesSessionException
	 * @throws LocaleNotFoundException 
	 */
	public static final SOXObjectType getIssueType(HttpServletRequest request)
			throws Exception {
		return getObjectType("SOXIssue", request);
	}

	/**
	 * Convenience method to return the object type of the signature.
	 * 
	 * @return the Signature object type
	 * @throws LocaleNotFoundException 
	 */
	public static final SOXObjectType getSignatureType(
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ContentTypeNotFoundException,
			BundleTypeNotFoundException, LocaleNotFoundException {
		return getObjectType("SOXSignature", request);
	}

	/**
	 * Returns the list of SOXObjectType in the list of object types that have a
	 * folder view.
	 * 
	 * @return the list of object types with folder views
	 * @throws LocaleNotFoundException 
	 */
	public static final List getObjectTypesWithFolderViews(
			HttpServletRequest request) throws Exception {
		// looping through all the object types, we check for a folder view
		List objectTypesWithFolderViews = getObjectTypesInView("Folder", request);

		return objectTypesWithFolderViews;
	}

	/**
	 * Returns the list of SOXObjectType for all the object types that have an
	 * overview.
	 * 
	 * @return the list of object types with overviews
	 * @throws LocaleNotFoundException 
	 */
	public static final List getObjectTypesWithOverviews(
			HttpServletRequest request) throws Exception {
		// looping through all the object types, we check for an overview
		List objectTypesWithOverviews = getObjectTypesInView("Overview", request);

		return objectTypesWithOverviews;
	}

	/**
	 * Returns the list of SOXObjectType for all the object types that have a
	 * view of the given type.
	 * 
	 * @param objectProfileViewType
	 *            the type of the view to look for (i.e. Folder, Overview)
	 * @return the list of object types with that view
	 * @throws Exception
	 * @throws LocaleNotFoundException 
	 */
	private static final List getObjectTypesInView(
			String objectProfileViewType, HttpServletRequest request)
			throws Exception {
		List objectTypes = new ArrayList();

		ObjectProfile objectProfile = AdminClient
				.getObjectProfile(request);
		List activeObjectTypes = objectProfile.getObjectTypes();
		int numActiveObjectTypes = activeObjectTypes.size();

		for (int i = 0; i < numActiveObjectTypes; i++) {
			ProfileObjectType profileObjectType = (ProfileObjectType) activeObjectTypes
					.get(i);
			IProfileView profileView = profileObjectType
					.getView(objectProfileViewType);

			if (profileView != null) {
				SOXObjectType objectType = getObjectType(profileObjectType
						.getName(), request);
				objectTypes.add(objectType);
			}
		}

		return objectTypes;
	}

	/**
	 * Returns the list of object types contained in the object type overview.
	 * 
	 * @param objectTypeName
	 *            the object type that contains the overview
	 * @return the list of object types contained in the overview
	 * @throws RegistryException
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ActorNotFoundException
	 * @throws LocaleNotFoundException 
	 */
	public static final List<ContentTypeId> getObjectTypesInOverview(
			String objectTypeName, HttpServletRequest request)
			throws ContentTypeNotFoundException, LocaleNotFoundException,
			OpenpagesServiceException, OpenpagesSessionException,
			ProfileNotFoundException, RegistryException,
			ActorNotFoundException {
		List<ContentTypeId> objectTypeIds = new ArrayList<ContentTypeId>();
		SOXObjectType objectType = getObjectType(objectTypeName, request);
		ObjectProfile objectProfile = AdminClient
				.getObjectProfile(request);
		// A type with no overview, or whose overview is not a hierarchy view, yields an empty
		// list.
		ProfileObjectType profileObjectType = objectProfile
				.getObjectType(objectType.getContentTypeId());

		IProfileView profileView = profileObjectType.getView("Overview");

		if (profileView instanceof HierarchyView) {
			HierarchyView view = (HierarchyView) profileView;

			objectTypeIds = view.getContentTypes();
		}

		return objectTypeIds;
	}

	/**
	 * Wraps the framework type and copies its status key, assignee key, icon path and root folder.
	 * It returns null when the framework knows no such type.
	 */
	protected static SOXObjectType createObjectType(String objectTypeName,HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			ContentTypeNotFoundException, LocaleNotFoundException {
		GRCObjectType objectType = FrameworkConfiguration.createObjectType(objectTypeName,request);
		if(objectType==null) return null;		
		return new SOXObjectType(objectType, objectType.getStatusFieldParameterKey(),objectType.getAssigneeFieldParameterKey(), objectType.getIconPath(),
			objectType.getRootFolder());
	}

	/***** Methods for retrieving object fields properties */

	/**
	 * Returns the parsed list of properties info about the field.
	 * 
	 * @param key
	 *            the registry key of the setting containing the field parameters
	 * @return the parsed parameters of the setting describing the field, or
	 *         null if the setting is empty
	 */
	private static List getObjectFieldParameters(String key, HttpServletRequest request) {
		List parsedParams = null;
		// The setting holds dot-separated parts that callers read by position: 0 bundle name, 1
		// property name, 2 status target value. For example, "A.B.C" gives [A, B, C]. If there are
		// fewer parts than a caller reads, List.get fails.
		String parameters = Registry.getStringValue(key, "");

		if (StringUtil.isGood(parameters)) {
			parsedParams = StringUtil.split(parameters, ".");
		}

		return parsedParams;
	}

	/**
	 * Returns the bundle type for the object field described by setting
	 * properties.
	 * 
	 * @param key =
	 *            the path to the setting key
	 * @param parameters
	 *            the parsed parameters of the field setting
	 * @return the bundle type
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	private static BundleType getObjectFieldBundleType(String key,
			List parameters, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		String bundleName = (String) parameters.get(0);
		BundleType bundleType = null;

		try {
			// A missing bundle becomes an InvalidStateException that names the setting key. It is
			// never a null result.
			bundleType = BundlePropertyUtil.getBundleType(bundleName, HttpContext.getOpenpagesSession(request));
		} catch (BundleTypeNotFoundException e) {
			List args = new ArrayList();
			args.add(key);

			throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID, args);
		}

		return bundleType;
	}

	/**
	 * Returns the property type for the object field described by setting
	 * properties.
	 * 
	 * @param key =
	 *            the path to the setting key
	 * @param parameters
	 *            the parsed parameters of the field setting
	 * @param bundleType
	 *            the bundle type of the object field
	 * @return the property type of the object field
	 */
	private static PropertyType getObjectFieldPropertyType(String key,
			List parameters, BundleType bundleType, HttpServletRequest request) {
		String propertyName = (String) parameters.get(1);
		PropertyType propertyType = BundlePropertyUtil.findPropertyType(
				propertyName, bundleType.getPropertyTypes());

		// An unknown property name in the bundle is reported the same way as a missing bundle.
		if (propertyType == null) {
			List args = new ArrayList();
			args.add(key);

			throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID, args);
		}

		return propertyType;
	}

	/**
	 * Returns the target value for the status field described by setting
	 * properties.
	 * 
	 * @param key =
	 *            the path of the setting key
	 * @param parameters
	 *            the parsed parameters of the field setting
	 * @param propertyType
	 *            the property type of the status field
	 * @return the target value of the status field
	 */
	private static final Object getStatusTargetValue(String key,
			List parameters, PropertyType propertyType,
			HttpServletRequest request) {
		String targetValue = (String) parameters.get(2);
		Object value = null;

		try {
			// selection types are looked up in their enumeration, others are converted
			if (propertyType.getDataType() == 7) {
				value = BundlePropertyUtil.findValue(targetValue, propertyType
						.getEnumType());
			} else {
				value = BundlePropertyUtil.convertValue(targetValue,
						propertyType, 2, 0, request);
			}
		} catch (Exception e) {
			List args = new ArrayList();
			args.add(key);

			throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID);
		}

		return value;
	}

	/**
	 * Returns null when the type has no assignee key or the setting is empty. A configured but
	 * unresolvable bundle or property throws instead.
	 */
	public static final PropertyType getAssigneePropertyType(
			SOXObjectType objectType, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PropertyType propertyType = null;
		String key = objectType.getAssigneeFieldParameterKey();
		if (StringUtil.isGood(key)) {
			List parameters = getObjectFieldParameters(key, request);
			if (parameters != null) {
				BundleType bundleType = getObjectFieldBundleType(key,
						parameters, request);
				if (bundleType != null) {
					propertyType = getObjectFieldPropertyType(key, parameters,
							bundleType, request);
				}
			}
		}
		return propertyType;
	}

	public static boolean hasAssignee(SOXObjectType objectType, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException {
		// Because of this, hasAssignee can throw rather than return false when the assignee
		// setting is malformed.
		PropertyType propertyType = getAssigneePropertyType(objectType, request);
		if (propertyType != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the setting to filter folders by objects is set.
	 * 
	 * @return the setting to filter folders by objects
	 */
	public static boolean getFolderSelectionScopeSetting(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			RegistryException {
		// Boolean.valueOf is true only for "true", ignoring case. Any other stored text turns
		// scoping off, and a blank setting falls back to "true".
		String scopeFolder = getSetting("Scope Folder Selection to Entity",
				"true", request);
		return Boolean.valueOf(scopeFolder).booleanValue();
	}

	/**
	 * Returns whether an object type can be standalone. Tasks and signatures
	 * never are; for other types the content type associations decide.
	 * 
	 * @param objectTypeId
	 *            the object type id to know if it should be standalone or not
	 * @return is the object type able to be standalone
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static boolean canBeStandalone(ContentTypeId objectTypeId, HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException,
			ContentTypeNotFoundException {
		MetaDataService metaService = HttpContext.getMetadataService(request);
		ContentType objectType = metaService.getContentType(objectTypeId);
		// Tasks and signatures are rejected by name before the association map is consulted.
		if ("SOXTask".equals(objectType.getName())
				|| "SOXSignature"
						.equals(objectType.getName())) {
			return false;
		}

		ContentTypeAssociationMap contentTypeAssociationMap = metaService
				.getContentTypeAssociations();
		boolean canBeStandalone = contentTypeAssociationMap.getIsStandalone(
				objectTypeId, true);
		return canBeStandalone;
	}

	/**
	 * Returns whether an object type can be standalone based on a parameter.
	 * 
	 * @param objectTypeId The object type id to know if it should be
	 *        standalone or not
	 * @param returnTrueIfSpecialCase Is this object type considered standalone or not,
	 *        special cases like Business Entity and Milestone are stand alone though
	 *        their content type associations do not say so
	 * @return True if the object type is standalone
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static boolean canBeStandalone(ContentTypeId objectTypeId,
			boolean returnTrueIfSpecialCase, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		MetaDataService metaService = HttpContext.getMetadataService(request);
		ContentType contentType = metaService.getContentType(objectTypeId);
		// The special cases apply only when the flag is set. Otherwise, and for all other names,
		// the two-argument rule applies, so tasks and signatures stay non-standalone.
		if (returnTrueIfSpecialCase && ("SOXBusEntity"
				.equals(contentType.getName())
				|| "SOXMilestone"
						.equals(contentType.getName()))) {
			return true;
		}
		
		return canBeStandalone(objectTypeId, request);
	}

	/**
	 * Returns whether the given child object type can be shared by the given
	 * parent object type. It looks in the content type associations to see if
	 * the child can have multiple parents with this parent type.
	 * 
	 * @param parentObjectTypeName
	 *            the parent object type
	 * @param childObjectTypeName
	 *            the child object it is wished to know if it can be shared
	 * @return Can the child object type be shared by that parent type
	 * @throws ContentTypeNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static boolean canBeShared(String parentObjectTypeName,
			String childObjectTypeName, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		boolean canItBeShared = false;

		MetaDataService metaDataService = HttpContext
				.getMetadataService(request);
		ContentTypeAssociationMap contentTypeAssociationMap = metaDataService
				.getContentTypeAssociations();
		ContentTypeId parentObjectTypeId = metaDataService
				.getContentTypeId(parentObjectTypeName);
		ContentTypeId childObjectTypeId = metaDataService
				.getContentTypeId(childObjectTypeName);
		ContentTypeAssociation contentTypeAssociation = contentTypeAssociationMap
				.getContentTypeAssociation(parentObjectTypeId,
						childObjectTypeId,
						1);
		// A missing association, or one that allows at most one parent, means the child cannot be
		// shared.
		if (contentTypeAssociation != null
				&& contentTypeAssociation.getMaxParents() > 1) {
			canItBeShared = true;
		}

		return canItBeShared;
	}

	/**
	 * Return if a child type should never be created under a parent type
	 */
	public static boolean isDisallowedFromBeingPrimaryParent(String parentObjectTypeName,
			String childObjectTypeName) {
		// Exact, case-sensitive comparison. Only a risk under a data input or data output is
		// disallowed. Null names throw.
		if ((childObjectTypeName.compareTo("SOXRisk") == 0) &&
				(   (parentObjectTypeName.compareTo("DataInput" ) == 0) || (parentObjectTypeName.compareTo( "DataOutput" )==0) ) )
			return true;
				
		return false;
	}

	/**
	 * Returns the custom forms the user can use
	 * 
	 * @return the custom form ids that are active
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static final List getActiveCustomFormIds(HttpServletRequest request) throws Exception {
		return getActiveObjectTypeIds(LIST_CUSTOM_OBJECT_TYPES, request);
	}

	/**
	 * Returns whether an object type will display the specified view type.
	 * 
	 * @param objectTypeId
	 *            the object type ID
	 * @param viewTypeName
	 *            the view type to get
	 * 
	 */
	public static final boolean hasView(ContentTypeId objectTypeId,
			String viewTypeName, HttpServletRequest request) throws Exception {
		boolean hasView = false;
		ObjectProfile objectProfile = AdminClient
				.getObjectProfile(request);
		ProfileObjectType profileObjectType = objectProfile
				.getObjectType(objectTypeId);
		
		// Unlike the folder check below, a type absent from the profile is an error here rather
		// than false.
		if (profileObjectType == null){
			throw new ProfileObjectNotFoundException(-2061);
		}

		// If checking for Grid view, check all Grid view types. If at least
		// one enabled grid type is found, then we conclude that a Grid view
		// exists for this object type.
		if (viewTypeName.equals("Grid")) {
			// A null or all-disabled grid list leaves hasView false.
			List<IProfileView> views = profileObjectType
					.getViews(ObjectProfileConstants.ViewType.GRID_TYPE_ID);
			if (views != null) {
				for (IProfileView view : views) {
					if (!view.getIsDisabled()) {
						hasView = true;
						break;
					}
				}
			}
		} else { // not Grid view type
			IProfileView view = profileObjectType.getView(viewTypeName);
			// A named view counts only when it is present and not disabled.
			if (view != null && !view.getIsDisabled()) {
				hasView = true;
			}
		}
		
		return hasView;
	}
	
	/** 
	 * check is object type folder view has been enabled
	 * @param typeId id of the object type
	 * @param request
	 * @return true if enabled, false otherwise
	 * @throws Exception
	 */
	public static final boolean isObjectTypeFolderViewAvailable(ContentTypeId typeId,
			HttpServletRequest request) throws Exception {
		boolean isViewAvailable = true;
		ObjectProfile objectProfile = AdminClient
				.getObjectProfile(request);
		ProfileObjectType profileObjectType = objectProfile
				.getObjectType(typeId);
		// Only presence is tested, so a disabled folder view still counts as available.
		if (profileObjectType == null || profileObjectType.getView("Folder") == null) {
			isViewAvailable = false;
		}
		return isViewAvailable;
	} 
	
    public static SpecialObjectFieldsSettings getStatusFieldSettings(
            SOXObjectType objectType,
            HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException {

        // Only a ValidationException, raised when the status setting is empty, becomes an all-null
        // settings object. Bad bundle or property names still propagate.
        try {
            return getSpecialObjectFieldSettingsValues(objectType, request);
        } catch (ValidationException e) {
            // not configured
        	return new SpecialObjectFieldsSettings(null, null, null);
        }
    }

    public static SpecialObjectFieldsSettings getSpecialObjectFieldSettingsValues(
            SOXObjectType objectType,
            HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException {

        BundleType statusBundleType = null;
        PropertyType statusPropertyType = null;
        Object targetValue = null;
        String statusKey = objectType.getStatusFieldParameterKey();

        // With no status key, all three values stay null and nothing is thrown. An empty registry
        // value for a present key throws instead.
        if (statusKey != null) {
            List statusParams = getObjectFieldParameters(statusKey, request);
            if(statusParams == null) {
                throw new ValidationException(
                        -15108,
                        statusKey);
            }
            
            statusBundleType = getObjectFieldBundleType(statusKey, statusParams, request);
            statusPropertyType = getObjectFieldPropertyType(statusKey, statusParams, statusBundleType, request);
            targetValue = getStatusTargetValue(statusKey, statusParams, statusPropertyType, request);
        }
        return new SpecialObjectFieldsSettings(statusBundleType, statusPropertyType, targetValue);
    }
    
    /**
	 * Get the contentTypeAssociation between two contentTypes
	 */
	public static ContentTypeAssociation getContentTypeAssociation(ContentTypeId parentContentTypeId, 
																   ContentTypeId childContentTypeId, 
			                                                       HttpServletRequest request) throws Exception {
		ContentTypeAssociation contentTypeAssociation = null;
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentTypeAssociationMap contentTypeAssociationMap = metaDataService
				.getContentTypeAssociations();
		contentTypeAssociation = contentTypeAssociationMap
				.getContentTypeAssociation(parentContentTypeId,
										   childContentTypeId,
										   1);
		return contentTypeAssociation;
	}
    
	/**
	 * Returns whether file checkout setting is enabled 
	 */
	public static boolean isFileCheckoutEnabled(HttpServletRequest request) throws OpenpagesServiceException,
	OpenpagesSessionException, RegistryException {
		String enableFileCheckout = getSetting("Enable File Checkout",
				StringConstants.FALSE, request);
	return Boolean.valueOf(enableFileCheckout).booleanValue();
	}

    public static boolean isAddNewEnabledForObjectTypeForFolderView(HttpServletRequest request,ContentTypeId objectTypeId)
		    throws OpenpagesSessionException, OpenpagesServiceException, CacheException, ContentTypeNotFoundException, Exception{
    	// The showSystemFiles request value chooses the check: write access on the type's system
    	// folder, or the repository's create permission. Standalone rules apply in both cases,
    	// with the entity and milestone special cases.
    	String showSystemFiles = RequestUtil.getValue(request, "showSystemFiles");
    	if(!StringUtil.isGoodAndTrue(showSystemFiles)){
            if(!canCreateObjectsForTypes(request, objectTypeId)){
                return false;
            }
        }else{
            if(!canCreateObjectsForSystemFiles(request, objectTypeId)){
                return false;
            }
        }   
        
        return canBeStandalone(objectTypeId, true, request);
   }
    
    public static boolean canCreateObjectsForTypes(HttpServletRequest request, ContentTypeId objectTypeId) throws Exception {
       
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);                      
        final List<ContentTypeId> contentTypeIds = new ArrayList<ContentTypeId>();
        contentTypeIds.add(objectTypeId);

        // Get all types that can be created
        List<ContentTypeId> ids = repositoryService.canCreateObjectsForTypes(
                HttpContext.getUserContext(request).getUser().getActorId(), contentTypeIds, null);
                
        // The repository returns only the requested types the user may create, so an empty list
        // means no permission.
        if (ids.size() == 0) {            
        	return false;
        }
        return true;
    }
    
    public static boolean canCreateObjectsForSystemFiles(HttpServletRequest request,
            ContentTypeId objectTypeId) throws Exception {

        MetaDataService metaService = HttpContext.getMetadataService(request);
        ContentType contentType = metaService.getContentType(objectTypeId);
        ResourceId folderId = null;

        folderId = SosaClient.getFolder(contentType.getName(), true, request)
                .getResourceId();
        // With no folder id, creation is allowed.
        if (folderId != null
                && !SosaClient.hasAccess(folderId, "canWrite", request)) {
            return false;
        }

        return true;
    }

    // check user security permission to create objects of this object type
	public static boolean isAddNewEnabledForObjectType(HttpServletRequest request,ContentTypeId objectTypeId)
			throws OpenpagesSessionException, OpenpagesServiceException, CacheException, ContentTypeNotFoundException, Exception  {
		boolean isAddNewEnabled = false;
		List<ContentTypeId> scopeTypes = new ArrayList<ContentTypeId>(1);
		scopeTypes.add(objectTypeId);
		List<ContentTypeId> allowedTypes = SecurityUtil
				.getObjectTypesCanCreateForAddNew(request,
						scopeTypes, null);
		// A null or empty result both mean the type cannot be added.
		if (allowedTypes != null && allowedTypes.size() > 0) {
			isAddNewEnabled = true;
		}
		return isAddNewEnabled;
	}

	// check if an object type should be disabled within an add wizard
    // but available in a different one
	public static boolean isAddNewEnabledForObjectTypeAtLauchPoint(
			HttpServletRequest request, String registryKey,
			String objectTypeName) throws RegistryException,
			OpenpagesSessionException, OpenpagesServiceException {
		Set<String> excludedTypesSet = SecurityUtil.getDisabledObjectTypesAtLauchPoint(request, registryKey);
		// Disabled if the type is listed for this launch point, or if the excluded set is treated
		// as covering all types.
		return !excludedTypesSet.contains(objectTypeName)
				&& !SecurityUtil
						.containAllTypesAtLauchPoint(excludedTypesSet);
	}
	
	public static boolean isAddNewCreateFromExistingRequired(ObjectProfile objectProfile, ContentTypeId contentTypeId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, RegistryException {
	    // Required exactly when a starting path is configured for the type.
	    if(getAddNewMustCreateFromExistingStartingPath(objectProfile, contentTypeId, request) != null) {
	        return true;
	    }
	    return false;
	}

	public static String getAddNewMustCreateFromExistingStartingPath(ObjectProfile objectProfile, ContentTypeId contentTypeId, HttpServletRequest request) {
	    String mustCreateFromExistingStartingPath = null;
	    ContentType contentType = MetadataCache.getContentType(contentTypeId);
	    String typeName = contentType.getName();
	  
	    // The setting is one "TypeName:Path" entry per line. The first line whose trimmed type
	    // name matches wins, and null means none matched.
	    String mustCreateFromExistingProperty = getSettingByProfile( 
              objectProfile,
              "/OpenPages/Applications/GRCM/Add New Wizard/Must Create From Existing/",
              "/OpenPages/Applications/GRCM/Add New Wizard/Must Create From Existing/All Profiles",
              request);
	    
	    if(!mustCreateFromExistingProperty.equals("")) {
	        String[] entries = mustCreateFromExistingProperty.split("\n");
            if(entries != null) {
                for(int i = 0; i < entries.length; i++) {
                    // Entries must split into exactly two parts, so a path containing ":" never
                    // matches.
                    String[] tokens = entries[i].split(":");
                    if((tokens != null) && (tokens.length == 2) && tokens[0].trim().equals( typeName ) ) {
                        // Replace '\' with '/' in the path, unless the path is just "\".
                        tokens[1] = tokens[1].trim().replace( "\r", "" );
                        tokens[1] = tokens[1].equals( "\\" ) ? tokens[1] : tokens[1].replace( '\\', '/' );
                        mustCreateFromExistingStartingPath = tokens[1];
                        break;
                    }
                }
            }
	    }
	    return mustCreateFromExistingStartingPath;
	}

    public static List<Long> getParentPreferenceList(ObjectProfile objectProfile, ContentTypeId contentTypeId, HttpServletRequest request){
        List<Long> parentPreferenceList = new ArrayList<Long>();
        ContentType contentType = MetadataCache.getContentType(contentTypeId);
        String typeName = contentType.getName();

        // One "TypeName:Parent1,Parent2" entry per line. Unlike the starting-path setting, the
        // type name is not trimmed, so a leading space stops the line from matching.
        String parentPreferencesProperty = getSettingByProfile(
                objectProfile,
                "/OpenPages/Applications/GRCM/Add New Wizard/Parent Object Type Preferences/",
                "/OpenPages/Applications/GRCM/Add New Wizard/Parent Object Type Preferences/All Profiles",
                request);

        if (!parentPreferencesProperty.equals("")) {
            String[] entries = parentPreferencesProperty.split("\n");
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    String[] tokens = entries[i].split(":");
                    if ((tokens != null) && (tokens.length == 2)
                            && tokens[0].equals(typeName)) {
                        String[] pl = tokens[1].split(",");
                        for (int j = 0; j < pl.length; j++) {
                            // Parent names are trimmed and unknown names are skipped. The ids keep
                            // the order the names were listed in.
                            pl[j] = pl[j].trim().replace("\r", "");

                            ContentType ct = MetadataCache
                                    .getContentType(pl[j]);

                            if (ct != null)
                                parentPreferenceList.add(Long.valueOf(ct
                                        .getContentTypeId().getId()));
                        }

                        break;
                    }
                }
            }
        }
        return parentPreferenceList;
    }

	public static boolean isAddNewCreateFromExistingAllowed(ObjectProfile objectProfile, ContentTypeId contentTypeId, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, RegistryException {
	    boolean addNewCreateFromExistingAllowed = true;
	    ContentType contentType = MetadataCache.getContentType(contentTypeId);
	    String typeName = contentType.getName();
	  
	    // A comma-separated list of type names, compared exactly. In "A, B" the second name is "
	    // B", which matches no type.
	    String cannotCreateFromExistingProperty = getSettingByProfile( 
              objectProfile,
              "/OpenPages/Applications/GRCM/Add New Wizard/Cannot Create From Existing/",
              "/OpenPages/Applications/GRCM/Add New Wizard/Cannot Create From Existing/All Profiles",
              request);
	    
	    if(!cannotCreateFromExistingProperty.equals("")) {
	        String[] objectTypes = cannotCreateFromExistingProperty.split(",");
	        if(objectTypes != null) {
	            for(int i = 0; i < objectTypes.length; i++) {
	                if(objectTypes[i].equals( typeName )) {
	                    addNewCreateFromExistingAllowed = false;
	                    break;
	                }
	            }
	        }
	    }
	    return addNewCreateFromExistingAllowed;
	}
	
	/**
	 * The profile-specific key is keyPrefix plus the profile name, e.g. ".../Must Create From
	 * Existing/" + profile name. If that key fails or is empty, the All Profiles key is used.
	 * Failures are logged at info and read as "", so the result is "" when neither key yields a
	 * value.
	 */
	private static String getSettingByProfile(ObjectProfile objectProfile, String keyPrefix, String keyAllProfiles, HttpServletRequest request) {
        String settingByProfile = "";
        try {
            // this is the setting specific per the current profile
            settingByProfile = FrameworkConfiguration.getSettingByAbsolutePath(
                    keyPrefix+objectProfile.getName(), "", request);
        } catch(Exception e) {
            logger.info(keyPrefix+objectProfile.getName()+" Setting accessing and processing failed.", e);    
        }
        if(settingByProfile.equals("")) {
            try {
                // use the setting value that is the same for all profiles
                settingByProfile = FrameworkConfiguration.getSettingByAbsolutePath(
                        keyAllProfiles, "", request);
            } catch(Exception e) {
                logger.info(keyAllProfiles+" Setting accessing and processing failed.", e);    
            }
        }
        return settingByProfile;
    }
}
