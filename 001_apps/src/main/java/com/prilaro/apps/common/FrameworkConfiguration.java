/*
 * Reads configuration values from the admin registry and builds a cached list of GRC object types
 * for the applications. The getSetting overloads prefix a relative key with the common
 * applications root and delegate to getSettingByAbsolutePath, which asks the AdminService taken
 * from either the servlet request or an OPAppSession. getSetting then falls back to the caller's
 * default when the result fails StringUtil.isGood. getGRCObjectTypes reads a comma-separated list
 * of type names from the registry and turns each into a GRCObjectType carrying its status and
 * assignee setting keys, skipping names whose content type is not found. That list, and the
 * business entity icon path, are computed once and then kept through HttpContext so later calls
 * reuse them.
 */
package com.prilaro.apps.common;

import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class FrameworkConfiguration {
	private static final Log   logger = LoggerFactory.getLogger();

    /**
     * Prepended by both getSetting overloads with no separator added, so a relative key "Foo/Bar"
     * becomes "/OpenPages/Applications/Common/Foo/Bar"; a key that starts with a slash would yield
     * a double slash.
     */
    private static final String FRAMEWORK_SETTINGS_ROOT_PATH = "/OpenPages/Applications/Common/";

    //-------------------------------------------------------------------------
    // GRCM Configuration Constants                                     
    //-------------------------------------------------------------------------
    public static final String REGISTRY_KEY_ACTIVE_OBJECT_TYPES                  = "/OpenPages/Applications/GRCM/ObjectTypes";

    /**
     * Combined with one of the two suffixes below to form a per-type special field key, e.g.
     * "Risk" gives "/OpenPages/Applications/GRCM/Special Object Fields/Risk Status Field".
     */
    private static final String SETTINGS_SUBFOLDER_SPECIAL_FIELDS   = "/OpenPages/Applications/GRCM/Special Object Fields/";
    private static final String SETTINGS_STATUS_FIELD_SUFFIX        = " Status Field";
    private static final String SETTINGS_ASSIGNEE_FIELD_SUFFIX      = " Assignee Field";

    /**
     * Takes a key relative to FRAMEWORK_SETTINGS_ROOT_PATH and gets its AdminService from the
     * request; a key that fails StringUtil.isGood throws IllegalArgumentException before any
     * lookup.
     */
    public static String getSetting(final String settingKeyPath,
                                    final String defaultSettingValue,
                                    final HttpServletRequest request)
    throws
        OpenpagesServiceException,
        OpenpagesSessionException,
        RegistryException
    {
        if (!StringUtil.isGood(settingKeyPath)) {
            throw new IllegalArgumentException("Invalid setting key path");
        }

        final String absoluteSettingKeyPath =
            new StringBuilder(FRAMEWORK_SETTINGS_ROOT_PATH)
                .append(settingKeyPath)
                .toString();

        String settingValue = null;
        settingValue = getSettingByAbsolutePath(
            absoluteSettingKeyPath,
            defaultSettingValue,
            request);

        // The default is already handed to getEntryValue, but this check also covers a returned
        // value that StringUtil.isGood rejects; a default that is itself not good is never
        // substituted, so the raw returned value, possibly null, comes back.
        if (!StringUtil.isGood(settingValue) && StringUtil.isGood(defaultSettingValue)) {
            settingValue = defaultSettingValue;
        }

        return settingValue;
    }

    /**
     * Same steps as the request overload, except that the admin service comes from the given
     * OPAppSession instead of the HTTP context.
     */
    public static String getSetting(final String settingKeyPath,
                                    final String defaultSettingValue,
                                    final OPAppSession opSession)
    throws
        OpenpagesServiceException,
        OpenpagesSessionException,
        RegistryException
    {
        if (!StringUtil.isGood(settingKeyPath)) {
            throw new IllegalArgumentException("Invalid setting key path");
        }

        final String absoluteSettingKeyPath =
            new StringBuilder(FRAMEWORK_SETTINGS_ROOT_PATH)
                .append(settingKeyPath)
                .toString();

        String settingValue = null;
        settingValue = getSettingByAbsolutePath(
            absoluteSettingKeyPath,
            defaultSettingValue,
            opSession);

        if (!StringUtil.isGood(settingValue) && StringUtil.isGood(defaultSettingValue)) {
            settingValue = defaultSettingValue;
        }

        return settingValue;
    }

    /**
     * Uses the key exactly as given, without the root prefix, and applies no fallback check of its
     * own, so the result is whatever AdminService.getEntryValue returns for the key and default.
     */
    public static String getSettingByAbsolutePath(final String settingKeyPath,
                                                  final String defaultSettingValue,
                                                  final HttpServletRequest request)
    throws
        OpenpagesServiceException,
        OpenpagesSessionException,
        RegistryException
    {
        if (!StringUtil.isGood(settingKeyPath)) {
            throw new IllegalArgumentException("Invalid setting key path");
        }

        String settingValue = null;
        final AdminService adminService = HttpContext.getAdminService(request);

        // The guard keeps the message strings from being built when debug logging is off; null
        // values are written as the text "NULL".
        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuilder("Retrieving setting: ").append(settingKeyPath)
                              .append(" (default setting value: ")
                              .append(defaultSettingValue != null ?
                                      defaultSettingValue :
                                      "NULL")
                              .append(") ...").toString());
        }
        
        settingValue = adminService.getEntryValue(
            settingKeyPath,
            defaultSettingValue);
        
        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuilder("Retrieved setting value: ")
                                .append(settingValue != null ?
                                        settingValue :
                                        "NULL")
                                .append(" for setting: ").append(settingKeyPath)
                                .append(" (default setting value: ")
                                .append(defaultSettingValue != null ?
                                        defaultSettingValue :
                                        "NULL")
                                .append(").").toString());
        }

        return settingValue;
    }

    /**
     * Same as the request overload, with the admin service taken from the OPAppSession; a null
     * session would fail here on getAdminService.
     */
    public static String getSettingByAbsolutePath(final String settingKeyPath,
                                                  final String defaultSettingValue,
                                                  final OPAppSession opSession)
    throws
        OpenpagesServiceException,
        OpenpagesSessionException,
        RegistryException
    {
        if (!StringUtil.isGood(settingKeyPath)) {
            throw new IllegalArgumentException("Invalid setting key path");
        }

        String settingValue = null;
        final AdminService adminService = opSession.getAdminService();

        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuilder("Retrieving setting: ").append(settingKeyPath)
                              .append(" (default setting value: ")
                              .append(defaultSettingValue != null ?
                                      defaultSettingValue :
                                      "NULL")
                              .append(") ...").toString());
        }
        
        settingValue = adminService.getEntryValue(
            settingKeyPath,
            defaultSettingValue);
        
        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuilder("Retrieved setting value: ")
                                .append(settingValue != null ?
                                        settingValue :
                                        "NULL")
                                .append(" for setting: ").append(settingKeyPath)
                                .append(" (default setting value: ")
                                .append(defaultSettingValue != null ?
                                        defaultSettingValue :
                                        "NULL")
                                .append(").").toString());
        }

        return settingValue;
    }

    /**
     * Both the user name and the key must pass StringUtil.isGood or IllegalArgumentException is
     * thrown, although neither value is read after these checks.
     */
    public static String getUserPreferenceSetting(final String sUserName,
                                                  final String sSettingKeyPath,
                                                  final String sDefaultSettingValue,
                                                  final HttpServletRequest request)
    throws
        OpenpagesServiceException,
        OpenpagesSessionException,
        RegistryException
    {
        if (!StringUtil.isGood(sUserName)) {
            throw new IllegalArgumentException(
                    "Invalid User Preference Setting username");
        }

        if (!StringUtil.isGood(sSettingKeyPath)) {
            throw new IllegalArgumentException(
                    "Invalid User Preference Setting key path");
        }

        // User preferences are not looked up; only the default value is returned.
        String sSettingValue = null;
        // sSettingValue is always null at this point, so the method returns the default when it is
        // good and null otherwise.
        if (!StringUtil.isGood(sSettingValue) && StringUtil.isGood(sDefaultSettingValue)) {
            sSettingValue = sDefaultSettingValue;
        }

        return sSettingValue;
    }


	//-------------------------------------------------------------------------
	// Cached common structures
	//-------------------------------------------------------------------------
    public static final List<GRCObjectType> getGRCObjectTypes(final HttpServletRequest request)
    throws OpenpagesException
    {
    	  // If this information is not cached yet, then generate it and store it.
    	  List<GRCObjectType> grcObjectTypes = HttpContext.getGrcObjectTypes(request);
        // Null means nothing is stored yet; an empty list is stored as non-null and is reused
        // without another registry read.
        if (grcObjectTypes == null) {
            grcObjectTypes = setupAllComplianceRiskObjectTypes(request);

            // Cache this structure for future quick access.
            HttpContext.setGrcObjectTypes(grcObjectTypes,request);
        }

        return grcObjectTypes;
    }

    /**
     * The suppression covers the raw List built for the exception arguments.
     */
    @SuppressWarnings("unchecked")
    private static List<GRCObjectType> setupAllComplianceRiskObjectTypes(final HttpServletRequest request)
    throws OpenpagesException
    {
        // Read through the static Registry rather than the request's admin service, with null as
        // the default so a missing entry is detectable below.
        final String objectTypeList = Registry.getStringValue(
            REGISTRY_KEY_ACTIVE_OBJECT_TYPES,
            null);  // Default value is null.

        // A missing or empty type list is a configuration error: InvalidStateException is thrown
        // with REGISTRY_ENTRY_MISSING and the registry key as its only argument, and nothing is
        // cached.
        if (!StringUtil.isGood(objectTypeList)) {
            final List args = new ArrayList();
            args.add(REGISTRY_KEY_ACTIVE_OBJECT_TYPES);
            throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_MISSING, args);
        }

        // For example "Risk,Control" yields two names; the resulting list keeps the registry
        // order.
        final List<String> objectTypesNames = StringUtil.split(objectTypeList, ",");
        final List<GRCObjectType> allComplianceRiskObjectTypes = new ArrayList<GRCObjectType>();

        for (String objectTypeName : objectTypesNames) {
            GRCObjectType objectType = createObjectType(objectTypeName, request);
            // A null result means the content type was not found, so that name is dropped quietly
            // and the list can end up shorter than the registry entry, or empty.
            if (objectType != null ) {
                allComplianceRiskObjectTypes.add(objectType);
            }
        }

        return allComplianceRiskObjectTypes;
    }

    /**
     * Only a ContentTypeNotFoundException from getContentTypeSummary is turned into a null result;
     * every other failure, including those from the icon and root folder lookups below, propagates
     * to the caller.
     */
    protected static GRCObjectType createObjectType(final String objectTypeName, final HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, LocaleNotFoundException {
        ContentTypeSummary contentType = null;

        try {
            MetaDataService service = HttpContext.getMetadataService(request);
            contentType = service.getContentTypeSummary(objectTypeName);
        } catch(ContentTypeNotFoundException e) {
            return null;
        }

        // The icon path depends on both the content type's category id and the type name.
        String iconPath = ObjectTypeUtil.determineIconPath(
                contentType.getCategoryId(), objectTypeName);

        // The root folder is looked up by the content type id through the static MetadataCache,
        // not through the request.
        final ResourceSummary rootFolder = MetadataCache.getRootFolder(contentType.getContentTypeId());

        String statusFieldParameterKey = assembleStatusFieldParameterKey(objectTypeName);
        String assigneeFieldParameterKey = assembleAssigneeFieldParameterKey(objectTypeName);
        // The status and assignee entries are passed as registry key paths; their values are not
        // read here.
        GRCObjectType objectType = new GRCObjectType(contentType, statusFieldParameterKey, assigneeFieldParameterKey, iconPath, rootFolder);

        return objectType;
    }

    /**
     * Builds the status field key, e.g. "Risk" gives "/OpenPages/Applications/GRCM/Special Object
     * Fields/Risk Status Field".
     */
    private static String assembleStatusFieldParameterKey(final String objectTypeName) {
        final String key =
                  new StringBuilder(SETTINGS_SUBFOLDER_SPECIAL_FIELDS)
                        .append(objectTypeName)
                        .append(SETTINGS_STATUS_FIELD_SUFFIX)
                        .toString();
        return key;
    }
    
    /**
     * Same layout as the status key but with " Assignee Field", e.g. "Risk" gives ".../Special
     * Object Fields/Risk Assignee Field".
     */
    private static final String assembleAssigneeFieldParameterKey(String objectTypeName) {
        final String key = 
            new StringBuilder(SETTINGS_SUBFOLDER_SPECIAL_FIELDS)
                .append(objectTypeName)
                .append(SETTINGS_ASSIGNEE_FIELD_SUFFIX)
                .toString();
        
        return key;
    }

    /**
     * Resolves the icon path of the "SOXBusEntity" type once and then reuses the stored string;
     * request.getSession() creates an HTTP session if none exists yet.
     */
    public static String getBusinessEntityIconRelativePath(final HttpServletRequest request) throws OpenpagesException
    {
		// If this information does not exist within the application level  
    	// scope, then generate it and store it.
    	String businessEntityIconRelativePath = (String)HttpContext.getAttribute(request.getSession(),"application", "businessEntityIconRelativePath");
    	
        // Null means not computed yet; a lookup failure throws before anything is stored, so the
        // next call tries again.
        if (businessEntityIconRelativePath == null) {
            final ContentTypeSummary bizEntityobjectType =
            		ObjectTypeUtil.getObjectTypeSummary("SOXBusEntity",HttpContext.getOpenpagesSession(request));
            
            businessEntityIconRelativePath = ObjectTypeUtil.determineObjectTypeIconRelativePath(
            		bizEntityobjectType.getCategoryId(),
            		bizEntityobjectType.getName());

            // Stored under the same session, scope and attribute name used by the read above, so
            // later calls skip the metadata lookup.
            HttpContext.setAttribute(request.getSession(),"application","businessEntityIconRelativePath",businessEntityIconRelativePath);
        }
        return businessEntityIconRelativePath;
        
    }
    
}
