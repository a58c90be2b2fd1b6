package com.prilaro.apps.common.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.OPMessageResources;
import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.application.util.ViewUtil;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AclId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.VersionId;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;
import com.prilaro.sdk.security.ActorId;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

/**
 * Utility class to retrieve advanced/resource parameters in the request
 */
public class RequestUtil {

    //Request attribute prefix child cache map
    private static final String REQUEST_ATTRIBUTE_CHILD_CACHE_PREFIX = "CHILD_CACHE_";

    //Request attribute prefix parent cache map
    private static final String REQUEST_ATTRIBUTE_PARENT_CACHE_PREFIX = "PARENT_CACHE_";

    //Request attribute prefix body definition list cache
    private static final String REQUEST_ATTRIBUTE_BODY_CACHE_PREFIX = "BODY_CACHE_";

    //Request attribute load status
    private static final String REQUEST_ATTRIBUTE_LOAD_STATUS = "LOAD_STATUS";

    //Request attribute prefix to child count map
    private static final String REQUEST_ATTRIBUTE_CHILD_COUNT_PREFIX = "CHILD_COUNT_";

    //Request attribute child association count
    public static final String REQUEST_ATTRIBUTE_CHILD_ASSOCIATION_COUNT = "DETAIL_PAGE_COUNT_1";
    //Request attribute parent association count
    public static final String REQUEST_ATTRIBUTE_PARENT_ASSOCIATION_COUNT = "DETAIL_PAGE_COUNT_2";

    //Key for Internet Explorer, Trident is the layout engine in Internet Explorer
    public static final String USER_AGENT_KEY_IE_TRIDENT_LOWERCASE = "trident/";

    /**
     * Logger for this class.
     */
    final static Log logger = LoggerFactory.getLogger(RequestUtil.class.getName());

    /**
     * returns the string value of a given key from the passed request
     *
     * @param request The request object
     * @param key     The key to search for
     * @return The valued of the key or empty string if key not found
     */
    public static String getValue(HttpServletRequest request, String key) {
        // A null or empty key is rejected before any lookup.
        if (key == null || key.length() < 1) {
            throw new InvalidArgumentException(-100, new ArgumentList("key"));
        }
        String value = "";
        // A request parameter wins over a request attribute of the same name. The attribute is
        // only consulted when no parameter exists.
        Object obj = request.getParameter(key);
        if (obj == null) {
            obj = request.getAttribute(key);
        }

        if (obj != null) {
            // An attribute found under the key must be a String, or this cast throws
            // ClassCastException. When neither parameter nor attribute exists, the result is ""
            // rather than null.
            value = (String) obj;
        }
        return value;
    }

    /**
     * Utility method to construct key for ActionForm stored in session
     *
     * @param formName   Name of the option
     * @param identifier GUID for the Resource/Version/set if any
     * @return String for the formKey
     */
    public static String constructFormKey(String formName, String identifier) {
        // "editForm" with "123" gives "editForm_123". A null identifier gives "editForm_null".
        // getFormNameFromFormKey only recovers the name if formName contains no underscore.
        return formName + "_" + identifier;
    }

    /**
     * Utility method to construct key for ActionForm used for more dimensional Forms stored in session, such as in the Object Details Associations view
     *
     * @param formName        Name of the option
     * @param parentResourceId GUID for the parent Resource Id
     * @param childResourceId GUID for the child Resource Id
     * @param profileViewId   The View Id
     * @return String for the formKey
     */
    public static String constructFormKey(String formName, ResourceId parentResourceId, ResourceId childResourceId, ProfileViewId profileViewId) {
        // Builds "name_parent:child:view" from the toString of each id. A null id appears as
        // "null" in its slot.
        return formName + "_" + parentResourceId + ":" + childResourceId + ":" + profileViewId;
    }

    /**
     * Utility method to get the name of the form from the formKey String
     *
     * @param formKey formKey for ActionForm stored in session
     * @return formName Name of the option
     */
    public static String getFormNameFromFormKey(String formKey) {
        // Splits at the first underscore, so a form name containing "_" comes back truncated.
        // "my_form_123" yields "my". A key starting with "_", or one with no "_", yields null.
        if (formKey != null && formKey.indexOf("_") > 0) {
            return formKey.substring(0, formKey.indexOf("_"));
        }
        return null;
    }

    /**
     * Utility method to get the identifier for the formKey
     *
     * @param formKey formKey for ActionForm stored in session
     * @return String for the formKey
     */
    public static String getIdentifierFromFormKey(String formKey) {
        // Everything after the first underscore, with the same null cases as
        // getFormNameFromFormKey. "editForm_123" yields "123". A four-part key "f_p:c:v" yields
        // "p:c:v".
        if (formKey != null && formKey.indexOf("_") > 0) {
            return formKey.substring(formKey.indexOf("_") + 1, formKey.length());
        }
        return null;
    }

    /**
     * Utility method to check for a formKey within the request
     *
     * @param request HttpServletRequest
     * @return String for the formKey or null if not found
     */
    public static String getFormKeyFromRequest(HttpServletRequest request) {
        // childFormKey takes precedence over formKey. Request attributes are not consulted.
        Object formKey = request.getParameter("childFormKey");
        if (formKey == null) {
            formKey = request.getParameter("formKey");
        }
        return (formKey == null) ? null : formKey.toString();
    }

    /**
     * Utility method to save a form to session
     *
     * @param formKey Key under which the form is stored
     * @param form    ActionForm
     * @param request HttpServletRequest
     */
    public static void saveFormToSession(String formKey, ActionForm form, HttpServletRequest request) {
        // The session attribute is shared with getFormFromSession and is created on the first
        // save. Anything else stored under StrutsConstants.STRUTS_FORMS must be a map of this
        // shape, or the cast fails.
        synchronized (RequestUtil.class) {
        LinkedHashMap<String, ActionForm> formMap = (LinkedHashMap<String, ActionForm>) request.getSession().getAttribute(StrutsConstants.STRUTS_FORMS);
        if (formMap == null) {
            // Access-ordered map (third constructor argument true), so iteration runs from least
            // to most recently used, and both get and put move an entry to the end. Together with
            // removeEldestEntry this keeps at most STRUTS_FORMS_SIZE forms per session and drops
            // the one untouched longest.
            formMap = new LinkedHashMap<String, ActionForm>(StrutsConstants.STRUTS_FORMS_SIZE, 0.75f, true) {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<String, ActionForm> eldest) {
                    // Called by put after each insert. Once the map grows one past
                    // STRUTS_FORMS_SIZE, the least recently used form is evicted. A form saved
                    // earlier can therefore vanish, and getFormFromSession then returns null for
                    // its key.
                    if (size() > StrutsConstants.STRUTS_FORMS_SIZE) {
                        return true;
                    }
                    return false;
                }
            };
            request.getSession().setAttribute(StrutsConstants.STRUTS_FORMS, formMap);
        }
        // Putting an existing key replaces the stored form and marks it most recently used. It
        // does not grow the map.
        formMap.put(formKey, form);
        }
    }

    /**
     * Utility method to get a form from session
     *
     * @param formKey  Key under which the form is stored
     * @param request  HttpServletRequest
     * @return ActionForm instance in session or null if doesn't exist
     */
    public static ActionForm getFormFromSession(String formKey, HttpServletRequest request) {
        Map<String, ActionForm> formMap = (Map<String, ActionForm>) request.getSession().getAttribute(StrutsConstants.STRUTS_FORMS);
        ActionForm form = null;
        if (formMap != null) {
            // On the access-ordered map this lookup also refreshes the form's position, so forms
            // that are read often survive eviction.
            synchronized (RequestUtil.class) {
                form = formMap.get(formKey);
            }
        }
        return form;
    }

    /**
     * returns the value of a given key getting from passed request
     * as an integer
     *
     * @param request The request object
     * @param key     The key to search for
     * @return The valued of the key or -1 if key not found
     */
    public static int getIntValue(HttpServletRequest request, String key) {
        int intValue;
        String value = getValue(request, key);
        // A missing or empty value maps to -1, so a real "-1" in the request cannot be told apart
        // from an absent one.
        if (!StringUtil.isGood(value)) {
            intValue = -1;
        } else {
            // A present but non-numeric value, or one outside int range, throws
            // NumberFormatException to the caller.
            intValue = Integer.parseInt(value);
        }
        return intValue;
    }

    /**
     * returns the actionErrors from the request
     *
     * @param request The request object
     */
    public static ActionErrors getActionErrors(HttpServletRequest request) {
        ActionErrors errors = null;
        Object errorObj = null;
        errorObj = request.getAttribute(Globals.ERROR_KEY);
        if (errorObj == null) {
            // No errors stored yields an empty ActionErrors, not null.
            errors = new ActionErrors();
        } else {
            if (errorObj instanceof ActionErrors) {
                errors = (ActionErrors) errorObj;
            } else {
                // A plain ActionMessages stored under the error key is copied into a new
                // ActionErrors. The stored object is not replaced.
                if (errorObj instanceof ActionMessages) {
                    errors = new ActionErrors();
                    errors.add((ActionMessages) errorObj);
                }
            }
        }
        // Null only when the error attribute holds something that is neither ActionErrors nor
        // ActionMessages.
        return errors;
    }

    /**
     * returns the actionmessages from the request
     *
     * @param request The request object
     */
    public static ActionMessages getActionMessages(HttpServletRequest request) {
        return (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
    }

    /**
     * the function returns the resource Id object from the request object
     *
     * @param request The request object containing the resourceId parameter
     */
    public static ResourceId getResourceId(HttpServletRequest request) {
        ResourceId resourceId = null;
        String sId = getValue(request, "resourceId");
        // A missing or empty parameter yields null rather than an id. The other id getters follow
        // the same pattern with their own parameter name.
        if (StringUtil.isGood(sId)) {
            resourceId = StringUtil.stringToResourceId(sId);
        }
        return resourceId;
    }

    public static ResourceId getFileId(HttpServletRequest request) {
        ResourceId fileId = null;
        String sId = getValue(request, "fileId");
        if (StringUtil.isGood(sId)) {
            fileId = StringUtil.stringToResourceId(sId);
        }
        return fileId;
    }

    public static ResourceId getFolderId(HttpServletRequest request) {
        ResourceId folderId = null;
        String sId = getValue(request, "folderId");
        if (StringUtil.isGood(sId)) {
            folderId = StringUtil.stringToResourceId(sId);
        }
        return folderId;
    }

    public static ResourceId getParentFolderId(HttpServletRequest request) {
        ResourceId folderId = null;
        String sId = getValue(request, "parentFolderId");
        if (StringUtil.isGood(sId)) {
            folderId = StringUtil.stringToResourceId(sId);
        }
        return folderId;
    }

    /**
     * Look up a message with no parameters using the package and locale
     * from the specified request.
     *
     * @param request    The servlet request we are processing
     * @param messageKey Key of the message
     */
    public static String getMessage(HttpServletRequest request, String messageKey) {
        return getMessage(request, messageKey, new Object[0]);
    }

    /**
     * Looks up a message with the specified parameter, using the package and locale
     * from the specified request.
     *
     * @param request    The servlet request we are processing
     * @param messageKey Key of the message
     * @param args       An array of parameter objects to be inserted into the message
     */
    public static String getMessage(HttpServletRequest request, String messageKey, Object args[]) {
        String msg = messageKey;
        MessageResources resources = (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
        if (resources == null) {
            // No message resources in the request: fall back to the application text
            try {
                msg = I18NClient.getApplicationText(messageKey, request);
                if (args != null && args.length > 0) {
                    // MessageFormat treats a single quote as the start of quoted text. Doubling
                    // every quote keeps apostrophes in the application text literal while
                    // {0}-style placeholders are still filled. Formatting is skipped when args is
                    // null or empty.
                    msg = MessageFormat.format(msg.replace("'", "''"), args);
                }
            } catch (Exception e) {
                // Any failure in the fallback path, including a missing text or a bad pattern,
                // returns the raw key instead of throwing.
                return messageKey;
            }
        } else {
            try {
                Locale locale = I18NClient.getCurrentUserLocale(request).getJavaLocale();
                msg = resources.getMessage(locale, messageKey, args);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // With message resources present, a failure yields this fixed marker rather than
                // the key, so callers can see the two paths fail differently.
                msg = "LOCALE_ERROR:";
            }
        }
        return msg;
    }

    /**
     * Looks up a message with the specified parameter, using the package and locale
     * from the specified request.
     *
     * @param request    The servlet request we are processing
     * @param messageKey Key of the message
     * @param parameter  a parameter that needs to be inserted into the message
     */
    public static String getMessage(HttpServletRequest request, String messageKey, String parameter) {
        return getMessage(request, messageKey, new Object[]{parameter});
    }

    /**
     * Looks up a message using the package and locale from the specified inputs.
     *
     * @param messageKey        Key of the message
     * @param args              An array of parameter objects to be inserted into the message
     * @param messageBundleKey  ID corresponding to the MESSAGES_KEY
     * @param servletContext    The application
     * @param request    The servlet request we are processing
     * @return the message, or null if the bundle is not found in the ServletContext
     */
    public static String getMessage(String messageKey, Object[] args, String messageBundleKey, ServletContext servletContext, HttpServletRequest request) {
        String msg = "";
        MessageResources resources = (MessageResources) servletContext.getAttribute(messageBundleKey);
        if (resources == null) {
            logger.warn("getMessage(): did not find resources for bundle: " + messageBundleKey + " in ServletContext");
            // Unlike the request-based getMessage, a missing bundle returns null rather than the
            // key. Callers must handle null.
            return null;
        }
        try {
            Locale locale = I18NClient.getCurrentUserLocale(request).getJavaLocale();
            // A null args array is replaced with an empty one before the lookup.
            if (args == null) args = new Object[0];
            msg = resources.getMessage(locale, messageKey, args);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Same failure marker as the request-based variant.
            msg = "LOCALE_ERROR:";
        }
        return msg;
    }

    /**
     * Specifies an updated string value for an I18N text correspond to the specified key.
     * After invoking this method, all subsequent calls(until an update is made) for this key using
     * using the appropriate MessageResources, will yield this updated value.
     */
    public static void updateMessageResources(Locale locale, String key, String newValue, HttpServletRequest request) {
        MessageResources resources = (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);
        if (resources != null) {
            // Only OPMessageResources has the format cache. Any other resources object, or none,
            // leaves the request untouched and the update is silently skipped.
            if (resources instanceof OPMessageResources) {
                // Send the key and value to update in the message formats cache
                ((OPMessageResources) resources).updateMessageFormatsCache(locale, key, newValue);
                // Set the updated message resources object back into the request
                request.setAttribute(Globals.MESSAGES_KEY, resources);
            }
        }
    }

    /**
     * Retrieve Bundle Type Id from request
     */
    public static BundleTypeId getBundleTypeId(HttpServletRequest request) {
        BundleTypeId ans = null;
        String sId = getValue(request, "bundleTypeId");
        if (StringUtil.isGood(sId)) {
            ans = StringUtil.stringToBundleTypeId(sId);
        }
        return ans;
    }

    /**
     * Retrieve Property Type Id from request
     */
    public static PropertyTypeId getPropertyTypeId(HttpServletRequest request) {
        PropertyTypeId ans = null;
        String sId = getValue(request, "propertyTypeId");
        if (StringUtil.isGood(sId)) {
            ans = StringUtil.stringToPropertyTypeId(sId);
        }
        return ans;
    }

    /**
     * returns the label Id object from the request object
     *
     * @param request The request object containing the labelId parameter
     */
    public static LabelId getLabelId(HttpServletRequest request) {
        LabelId labelId = null;
        String sId = getValue(request, "labelId");
        if (StringUtil.isGood(sId)) {
            labelId = StringUtil.stringToLabelId(sId);
        }
        return labelId;
    }

    /**
     * returns the Actor Id object for a user  from the request object
     *
     * @param request The request object containing the userId parameter
     */
    public static ActorId getUserId(HttpServletRequest request) {
        ActorId actorId = null;
        String sId = getValue(request, "userId");
        if (StringUtil.isGood(sId)) {
            actorId = StringUtil.stringToActorId(sId);
        }
        return actorId;
    }

    /**
     * returns the ActorId object for a group from the request object
     *
     * @param request The request object containing the groupId parameter
     */
    public static ActorId getGroupId(HttpServletRequest request) {
        ActorId actorId = null;
        String sId = getValue(request, "groupId");
        if (StringUtil.isGood(sId)) {
            actorId = StringUtil.stringToActorId(sId);
        }
        return actorId;
    }

    /**
     * returns the version Id object from the request object
     *
     * @param request The request object containing the versionId parameter
     */
    public static VersionId getVersionId(HttpServletRequest request) {
        VersionId versionId = null;
        String sId = getValue(request, "versionId");
        if (StringUtil.isGood(sId)) {
            versionId = StringUtil.stringToVersionId(sId);
        }
        return versionId;
    }

    /**
     * returns the acl Id object from the request object
     *
     * @param request The request object containing the aclId parameter
     */
    public static AclId getAclId(HttpServletRequest request) {
        AclId aclId = null;
        String sId = getValue(request, "aclId");
        if (StringUtil.isGood(sId)) {
            aclId = StringUtil.stringToAclId(sId);
        }
        return aclId;
    }

    /**
     * returns the rulesetExecuteSession  Id object from the request object
     *
     * @param request The request object containing the rulesetExecuteSessionId parameter
     */
    public static RulesetExecuteSessionId getRulesetExecuteSessionId(HttpServletRequest request) {
        RulesetExecuteSessionId rulesetExecuteSessionId = null;
        String sId = getValue(request, "rulesetExecuteSessionId");
        if (StringUtil.isGood(sId)) {
            rulesetExecuteSessionId = StringUtil.stringToRulesetExecuteSessionId(sId);
        }
        return rulesetExecuteSessionId;
    }

    /**
     * Returns either the resourceId, or the fileId, or the folderId from the request
     * object
     *
     * @param request The request object containing the id parameter
     */
    public static ResourceId findResourceId(HttpServletRequest request) throws Exception {
        // find the id
        ResourceId resourceId = getResourceId(request);
        // Lookup order is resourceId, then fileId, then folderId. The first present parameter wins
        // even if others are also sent.
        if (resourceId == null) {
            resourceId = getFileId(request);
        }
        if (resourceId == null) {
            resourceId = getFolderId(request);
        }
        return resourceId;
    }

    /**
     * Returns the versionId from the request object
     *
     * @param request The request object containing the id parameter
     */
    public static VersionId findVersionId(HttpServletRequest request) throws Exception {
        return getVersionId(request);
    }

    /**
     * Returns either the fileId or the folderId from the request
     * object
     *
     * @param request The request object containing the id parameter
     */
    public static ResourceId findFileId(HttpServletRequest request) throws Exception {
        // find the id
        ResourceId resourceId = getFileId(request);
        // fileId wins over folderId when both are present.
        if (resourceId == null) {
            resourceId = getFolderId(request);
        }
        return resourceId;
    }

    public static ProfileFieldId getProfileFieldId(HttpServletRequest request) {
        ProfileFieldId profileFieldId = null;
        String sId = getValue(request, "profileFieldId");
        if (StringUtil.isGood(sId)) {
            profileFieldId = StringUtil.stringToProfileFieldId(sId);
        }
        return profileFieldId;
    }

    public static ProfileObjectTypeId getProfileObjectTypeId(HttpServletRequest request) {
        ProfileObjectTypeId profileObjectTypeId = null;
        String sId = getValue(request, "profileObjectTypeId");
        if (StringUtil.isGood(sId)) {
            profileObjectTypeId = StringUtil.stringToProfileObjectTypeId(sId);
        }
        return profileObjectTypeId;
    }

    public static RegistryEntryId getRegistryEntryId(HttpServletRequest request) {
        RegistryEntryId registryEntryId = null;
        String sId = getValue(request, "registryEntryId");
        if (StringUtil.isGood(sId)) {
            registryEntryId = StringUtil.stringToRegistryEntryId(sId);
        }
        return registryEntryId;
    }

    /**
     * Save the Child cache map to HttpServletRequest via a request attribute
     *
     * @param map              Map of child cache information
     * @param parentResourceId parent ResourceId for this child cache map
     * @param request          HttpServeltRequest object to store attributes
     */
    public static void setChildCacheMap(Map<ContentTypeId, List<Resource>> map, ResourceId parentResourceId, HttpServletRequest request) {
        // The attribute name uses the id's toString. A null id shares the key "CHILD_CACHE_null"
        // with every other null id.
        String requestKey = REQUEST_ATTRIBUTE_CHILD_CACHE_PREFIX + parentResourceId;
        request.setAttribute(requestKey, map);
    }

    /**
     * Gets child cache map from the HttpServletRequest
     *
     * @param parentResourceId parent resourceId for the child cache map
     * @param request          HttpServletRequest object to store attributes
     * @return Map of child cache map
     */
    public static Map<ContentTypeId, List<Resource>> getChildCacheMap(ResourceId parentResourceId, HttpServletRequest request) {
        String requestKey = REQUEST_ATTRIBUTE_CHILD_CACHE_PREFIX + parentResourceId;
        return (Map<ContentTypeId, List<Resource>>) request.getAttribute(requestKey);
    }

    /**
     * Gets child cache ObjectTypeId set from the HttpServletRequest, from the cache corresponding to parentResourceId
     *
     * @param parentResourceId parent resourceId for the child cache map
     * @param request          HttpServletRequest object to store attributes
     * @return Set of ObjectTypeId (of the cached child resources)
     */
    public static Set<ContentTypeId> getChildObjectTypeIdCache(ResourceId parentResourceId, HttpServletRequest request) {
        // Requires setChildCacheMap for the same parent id earlier in this request. With no map
        // cached, the keySet call throws NullPointerException.
        return getChildCacheMap(parentResourceId, request).keySet();
    }

    /**
     * Save the Parent cache map to HttpServletRequest via a request attribute
     *
     * @param map             Map of parent cache information
     * @param childResourceId child ResourceId for this parent cache map
     * @param request         HttpServeltRequest object to store attributes
     */
    public static void setParentCacheMap(Map<ContentTypeId, List<Resource>> map, ResourceId childResourceId, HttpServletRequest request) {
        String requestKey = REQUEST_ATTRIBUTE_PARENT_CACHE_PREFIX + childResourceId;
        request.setAttribute(requestKey, map);
    }

    /**
     * Gets parent cache map from the HttpServletRequest
     *
     * @param childResourceId child resourceId for the parent cache map
     * @param request         HttpServletRequest object to store attributes
     * @return Map of parent cache map
     */
    public static Map<ContentTypeId, List<Resource>> getParentCacheMap(ResourceId childResourceId, HttpServletRequest request) {
        String requestKey = REQUEST_ATTRIBUTE_PARENT_CACHE_PREFIX + childResourceId;
        return (Map<ContentTypeId, List<Resource>>) request.getAttribute(requestKey);
    }

    /**
     * Gets parent cache ObjectTypeId set from the HttpServletRequest, from the cache corresponding to childResourceId
     *
     * @param childResourceId child ResourceId for the parent cache map
     * @param request         HttpServletRequest object to retrieve attributes
     * @return Set of ObjectTypeId (of the cached parent resources)
     */
    public static Set<ContentTypeId> getParentObjectTypeIdCache(ResourceId childResourceId, HttpServletRequest request) {
        // Requires setParentCacheMap for the same child id earlier in this request. Otherwise this
        // throws NullPointerException.
        return getParentCacheMap(childResourceId, request).keySet();
    }

    /**
     * Save the Body Definition List cache to HttpServletRequest via a request attribute
     *
     * @param bodyDefinitionList list of body definitions
     * @param listType           type for the body definition list
     * @param request            HttpServeltRequest object to store attributes
     */
    public static void setBodyDefinitionListCache(List<BodyItem> bodyDefinitionList, String listType, HttpServletRequest request) {
        String key = REQUEST_ATTRIBUTE_BODY_CACHE_PREFIX + listType;
        request.setAttribute(key, bodyDefinitionList);
    }

    /**
     * Gets the Body Definition List cache from the HttpServletRequest, from the cache corresponding to listType
     *
     * @param listType The type for the list with cached information to be retrieved.
     * @param request  HttpServletRequest object to retrieve attributes
     * @return List of BodyItem
     */
    public static List<BodyItem> getBodyDefinitionListCache(String listType, HttpServletRequest request) {
        String key = REQUEST_ATTRIBUTE_BODY_CACHE_PREFIX + listType;
        return (List<BodyItem>) request.getAttribute(key);
    }

    /**
     * Sets the Load Status into HttpServletRequest attribute.
     *
     * @param loadStatus  The status of the load process.
     * @param request HttpServletRequest object to store attribute
     */
    public static void setLoadStatus(String loadStatus, HttpServletRequest request) {

        request.setAttribute(REQUEST_ATTRIBUTE_LOAD_STATUS, loadStatus);

    }

    /**
     * Gets the Load Status from HttpServletRequest attribute.
     *
     * @param request HttpServletRequest object to retrieve attribute
     * @return boolean The status of the load process.
     */
    public static boolean getLoadStatus(HttpServletRequest request) {
        boolean status = true;
        String loadStatus = (String) request.getAttribute(REQUEST_ATTRIBUTE_LOAD_STATUS);

        // Only the exact value "failed" reports false. A missing or any other status counts as
        // success.
        if (StringUtil.isGood(loadStatus) && "failed".equals(loadStatus))
            status = false;
        else
            status = true;

        return status;
    }


    /**
     * Variant of RequestUtils.computeURL with an extra parameter encodeSeparator that chooses
     * whether parameter separators are written as "&amp;amp;" (when not redirecting).
     */
    public static String computeUnencodedURL(PageContext pageContext, String forward, String href,
                                             String page, String action, Map params, String anchor,
                                             boolean redirect, boolean encodeSeparator) throws MalformedURLException {

        // Validate that exactly one specifier was included
        int n = 0;
        if (forward != null) {
            n++;
        }
        if (href != null) {
            n++;
        }
        if (page != null) {
            n++;
        }
        if (action != null) {
            n++;
        }
        // Exactly one of forward, href, page and action must be non-null. Zero or several throw
        // MalformedURLException.
        if (n != 1) {
            throw new MalformedURLException
                    ("computeURL.specifier");
        }

        // Look up our module configuration we need it
        ModuleConfig config =
                (ModuleConfig) pageContext.getRequest().
                        getAttribute(Globals.MODULE_KEY);

        // The module config falls back to the application-wide one and is stored on the request,
        // so later calls in the same request find it directly.
        if (config == null) {
            config =
                    (ModuleConfig) pageContext.getServletContext().
                            getAttribute(Globals.MODULE_KEY);
            pageContext.getRequest().setAttribute(Globals.MODULE_KEY, config);
        }

        // Calculate the base URL hyperlink we will be rendering
        StringBuffer url = new StringBuffer();
        HttpServletRequest request =
                (HttpServletRequest) pageContext.getRequest();
        if (forward != null) {
            ForwardConfig fc = config.findForwardConfig(forward);
            if (fc == null) {
                throw new MalformedURLException
                        ("computeURL.forward");
            }
            // A forward declared as a redirect forces redirect mode, which affects both the
            // separator choice and the final URL encoding call.
            if (fc.getRedirect()) {
                redirect = true;
            }
            // Context-relative forward paths get the context path prefixed. Other paths are used
            // exactly as configured.
            if (fc.getPath().startsWith("/")) {
                url.append(request.getContextPath());
                url.append(RequestUtils.forwardURL(request, fc));
            } else {
                url.append(fc.getPath());
            }
        } else if (href != null) {
            url.append(href);
        } else if (action != null) {
            url.append(RequestUtils.getActionMappingURL(action, pageContext));
        } else {
            url.append(request.getContextPath());
            url.append(RequestUtils.pageURL(request, page));
        }

        // Add anchor (if specified) to our base hyperlink
        if (anchor != null) {
            // An anchor argument replaces any "#fragment" already in the base URL rather than
            // adding a second one.
            String temp = url.toString();
            int hash = temp.indexOf('#');
            if (hash >= 0) {
                url.setLength(hash);
            }
            url.append('#');
            url.append(anchor);
        }

        // Add dynamic parameter query strings (if any)
        if ((params != null) && (params.size() > 0)) {
            // Any fragment is cut off before parameters are added, so the query lands before "#".
            // It is appended again after the loop. temp is refreshed so the '?' check sees only
            // the part before the fragment.
            String temp = url.toString();
            int hash = temp.indexOf('#');
            if (hash >= 0) {
                anchor = temp.substring(hash + 1);
                url.setLength(hash);
                temp = url.toString();
            } else {
                anchor = null;
            }

            // Redirect URLs always use a bare "&" because they go into a Location header, not
            // HTML. Otherwise encodeSeparator picks "&amp;" for markup or "&" for plain use.
            String separator2 = null;
            if (redirect) {
                separator2 = "&";
            } else if (encodeSeparator) {
                separator2 = "&amp;";
            } else {
                separator2 = "&";
            }
            // If the base URL already has a query, the first parameter is joined with the
            // separator instead of "?".
            boolean question = (temp.indexOf('?') >= 0);
            Iterator keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = params.get(key);
                // A null value still emits "key=" with an empty value. Keys and values throughout
                // are appended as given, so any encoding is up to the caller.
                if (value == null) {
                    if (!question) {
                        url.append('?');
                        question = true;
                    } else {
                        url.append(separator2);
                    }
                    url.append(key);
                    url.append('=');
                } else if (value instanceof String) {
                    if (!question) {
                        url.append('?');
                        question = true;
                    } else {
                        url.append(separator2);
                    }
                    url.append(key);
                    url.append('=');
                    url.append((String) value);
                } else if (value instanceof String[]) {
                    // An array repeats the key once per element, so {"a",["1","2"]} gives
                    // "a=1&a=2". An empty array emits nothing for that key.
                    String[] values = (String[]) value;
                    for (int i = 0; i < values.length; i++) {
                        if (!question) {
                            url.append('?');
                            question = true;
                        } else {
                            url.append(separator2);
                        }
                        url.append(key);
                        url.append('=');
                        url.append(values[i]);
                    }
                } else {
                    if (!question) {
                        url.append('?');
                        question = true;
                    } else {
                        url.append(separator2);
                    }
                    url.append(key);
                    url.append('=');
                    url.append(value.toString());
                }
            }

            // Re-adds the fragment taken off before the loop. It is null when the URL had none.
            if (anchor != null) {
                url.append('#');
                url.append(anchor);
            }

        }

        // Perform URL rewriting (if available) before returning

        if (pageContext.getSession() != null) {
            HttpServletResponse response =
                    (HttpServletResponse) pageContext.getResponse();
            // Session ID rewriting only happens when a session exists. Redirect targets use
            // encodeRedirectURL, and links use encodeURL.
            if (redirect) {
                return (response.encodeRedirectURL(url.toString()));
            } else {
                return (response.encodeURL(url.toString()));
            }
        } else {
            return (url.toString());
        }

    }

    public static void setActivitiesResultsMap(Map map, HttpServletRequest request) {
        String requestKey = "activities_results_map";
        // getSession(false) does not create a session, so this requires one to exist already.
        // Otherwise it throws NullPointerException. The value goes to the session, not the
        // request.
        request.getSession(false).setAttribute("activities_results_map", map);
    }

    public static Map getActiviesResultMap(HttpServletRequest request) {
        String requestKey = "activities_results_map";
        // Same precondition as setActivitiesResultsMap: a session must already exist.
        return (Map) request.getSession(false).getAttribute("activities_results_map");
    }

    /**
     * get SetId for Association Search
     *
     */
    public static SetId getAssociationSetId(HttpServletRequest request) throws OpenpagesException {
        return ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
    }


    /**
     * Given name of the ActionForm and its scope, look it up in appropriate scope
     */
    public static AbstractActionForm findActionForm(String actionFormName, String actionFormScope, HttpServletRequest request) {

        AbstractActionForm actionForm = null;
        HttpSession session = request.getSession();

        Object theForm = null;
        // Only the exact string "request" selects request scope. Any other value means session
        // scope, and a null scope throws NullPointerException. This matches setActionForm.
        if (actionFormScope.equals("request")) {
            theForm = request.getAttribute(actionFormName);
        } else {
            theForm = session.getAttribute(actionFormName);
        }

        if (theForm != null) {
            // Whatever is stored under the name must be an AbstractActionForm, or the cast throws.
            actionForm = (AbstractActionForm) theForm;
        }

        return actionForm;
    }

    /**
     * Given name of the ActionForm, its actual instance and scope, set it in appropriately appropriate scope for a later retrieval.
     */
    public static void setActionForm(String actionFormName, String actionFormScope, AbstractActionForm abstractActionForm, HttpServletRequest request) {

        if (actionFormScope.equals("request")) {
            request.setAttribute(actionFormName, abstractActionForm);
        } else {
            // Same scope rule as findActionForm, so a form set here is found there with the same
            // name and scope.
            request.getSession().setAttribute(actionFormName, abstractActionForm);
        }
    }

    /**
     * Retrieves the NodeListOptions paging state
     *
     * @param simpleInstancePeer parent ResourceId used in the paging key
     * @param contentTypeLabel   object type name used in the paging key
     * @param viewId             ProfileViewId used in the paging key
     * @param labelId            LabelId used in the paging key
     * @param request            HttpServletRequest object to retrieve attribute
     * @return NodeListOptions object with state for paging information
     */
    public static NodeListOptions getNodeListOptions(ResourceId simpleInstancePeer, String contentTypeLabel, ProfileViewId viewId, LabelId labelId, HttpServletRequest request) {
        // The paging key combines all four arguments. A different label or view for the same
        // parent is a separate paging state.
        return (NodeListOptions) PageStateClient.getState(PageStateEnum.PAGING_INFORMATION.getKey(contentTypeLabel, simpleInstancePeer, viewId, labelId), request);
    }

    /**
     * Set the child counts map to HttpServletRequest via a request attribute
     *
     * @param parentResourceId parent ResourceId for the child
     * @param map              Map of child counts information
     * @param request          HttpServeltRequest object to store attributes
     */
    public static void setChildCounts(ResourceId parentResourceId, Map<ContentTypeId, Integer> map, HttpServletRequest request) {
        // Keyed like the child cache but with its own prefix, so counts and cached lists for one
        // parent do not overwrite each other.
        String requestKey = REQUEST_ATTRIBUTE_CHILD_COUNT_PREFIX + parentResourceId;
        request.setAttribute(requestKey, map);
    }

    /**
     * Gets child count map from the HttpServletRequest
     *
     * @param parentResourceId parent resourceId for the child counts map
     * @param request          HttpServletRequest object to retrieve attributes
     * @return Map of child counts map
     */
    public static Map<ContentTypeId, Integer> getChildCounts(ResourceId parentResourceId, HttpServletRequest request) {
        String requestKey = REQUEST_ATTRIBUTE_CHILD_COUNT_PREFIX + parentResourceId;
        return (Map<ContentTypeId, Integer>) request.getAttribute(requestKey);
    }


    /**
     * Returns ObjectProfileId from request attribute
     *
     * @param request request to get objectProfileId from
     * @return ObjectProfileId
     */
    public static ObjectProfileId getObjectProfileId(HttpServletRequest request) {
        ObjectProfileId objectProfileId = null;
        String sId = getValue(request, "objectProfileId");
        if (StringUtil.isGood(sId)) {
            objectProfileId = StringUtil.stringToObjectProfileId(sId);
        }
        return objectProfileId;
    }

    /**
     * Returns query string from the HttpServletRequest
     *
     * @param request request to get query string from
     * @return string of the query string
     */
    public static String getQueryString(HttpServletRequest request) {
        // Falls back to the "urlQueryString" request attribute when the request has no query string

        return (request.getQueryString() == null) ? (String) request.getAttribute("urlQueryString") : request.getQueryString();
    }

    /**
     * Returns viewId from request
     *
     * @return ProfileViewId
     */

    public static ProfileViewId getProfileViewId(ContentTypeId cTypeId, HttpServletRequest request) throws Exception {
        ProfileViewId viewId = null;
        String vId = getValue(request, "viewId");
        String vName = getValue(request, "view");

        // A numeric viewId takes precedence over a view name. The name lookup runs only when
        // viewId is not a long, and returns null if no view matches.
        if (StringUtil.isLong(vId)) {
            viewId = StringUtil.stringToProfileViewId(vId);
        } else if (StringUtil.isGood(vName)) {
            IProfileView view = ViewUtil.getView(vName, cTypeId, HttpContext.getOpenpagesSession(request));
            if (null != view) {
                viewId = view.getViewId();
            }
        }
        return viewId;
    }

    /**
     * Determines how to append the delimeter for adding parameters to a URL query string
     *
     * @param queryString - the buffer that has query string parameters appended
     */

    public static void appendQueryStringDelimiter(StringBuffer queryString) {
        // An empty buffer gets "?" and anything else gets "&". The buffer is expected to hold only
        // the query part being built, not a full URL.
        if (queryString.length() == 0) {
            queryString.append("?");
        } else {
            queryString.append("&");
        }
    }

    /**
     * Returns the IE Meta Tag; always null.
     *
     * @param servletRequest The request object
     * @return null
     */
    public static String getIeMetaTag(HttpServletRequest servletRequest) {
        return null;
    }

    public static int getVersionOfIE(HttpServletRequest servletRequest) {

        int ver = -1;
        // Derive the version from the Trident token of the user agent
        String userAgent = servletRequest.getHeader("User-Agent");
        // Without a User-Agent header the result stays -1. The header is lowercased so the
        // lowercase token constant matches.
        if (userAgent != null) {
            ver = getMajorVersionForIE(userAgent.toLowerCase());
        }

        return ver;
    }

    /**
     * Gets the Major Version For Internet Explorer
     *
     * @param userAgent the lowercased "User-Agent" header
     * @return the Major Version For Internet Explorer
     */
    private static int getMajorVersionForIE(String userAgent) {
        int msieMajorVer = -1;
        // The Internet Explorer major version is the Trident layout engine version plus 4
        int tridentPos = userAgent.indexOf(USER_AGENT_KEY_IE_TRIDENT_LOWERCASE);
        // Only a token found after position 0 counts. A user agent that starts with "trident/" is
        // treated as not found and yields -1.
        if (tridentPos > 0) {
            int tridentVer = parseNumberAtStart(userAgent.substring(tridentPos + USER_AGENT_KEY_IE_TRIDENT_LOWERCASE
                    .length()));
            // Worked example: "trident/7.0" parses to 7 and gives 11. If no digits follow the
            // token, parseNumberAtStart returns -1 and this gives 3.
            msieMajorVer = tridentVer + 4;
        }
        return msieMajorVer;
    }

    /**
     * Parse the number at start of the passed in parameter
     *
     * @param numberString numeber as string
     * @return parsed the number at start of the passed in parameter
     */
    private static int parseNumberAtStart(String numberString) {
        // Null or empty input returns the same -1 used for unparseable input.
        if (null == numberString || 0 == numberString.length()) {
            return -1;
        }
        int numberEnd = 0;

        // Stops at the first non-digit, so "7.0;" yields the digits "7". Signs and spaces are not
        // skipped.
        while (numberEnd < numberString.length() && Character.isDigit(numberString.charAt(numberEnd))) {
            numberEnd++;
        }
        try {
            // With no leading digits the substring is empty and parseInt throws. A digit run too
            // large for an int also throws. Both cases return -1.
            return Integer.parseInt(numberString.substring(0, numberEnd));
        } catch (final NumberFormatException exception) {
            return -1;
        }
    }
}
