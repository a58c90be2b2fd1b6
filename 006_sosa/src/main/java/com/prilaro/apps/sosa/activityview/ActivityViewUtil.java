package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.ViewUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

/**
 * Static helpers for activity views. They build and cache the view tree, order object type ids by
 * the object profile, evaluate menu conditions from tile attributes, and resolve signature groups.
 */
public class ActivityViewUtil extends ViewUtil {

    /**
     * Tile attribute keys that give the name and scope of the associated action form. They are
     * read by getActionMenuForm, and the name is also read by constructUrl.
     */
    public static final String ASSOCIATED_FORM_NAME = "association.list.form.name";
    public static final String ASSOCIATED_FORM_SCOPE = "association.list.form.scope";

    /**
     * <p>Retrieve the <code>ActivityView</code> object associated with the selected
     * page in the application.</p>
     *
     * @param pageParameters
     * @param request
     * @return {@link ActivityView} for the currently selected view for the
     * current area of the applications.
     */
    public static ActivityView getActivityView(PageParameters pageParameters, HttpServletRequest request) throws Exception {
        ProfileViewId profileViewId = getProfileViewId(pageParameters, request);
        return getActivityView(profileViewId, request);
    }

    /* the created view is cached as a request attribute */
    public static ActivityView getActivityView(ProfileViewId profileViewId, HttpServletRequest request)
    throws Exception {
        // The key is the ActivityView class name followed directly by the view id, so each request
        // caches one tree per view id. Every later call in the same request gets the same
        // instance, so changes made to it are seen by those callers.
        String requestCacheKey = new StringBuilder(ActivityView.class.getName())
            .append(profileViewId.toString()).toString();
        ActivityView activityView = (ActivityView)request.getAttribute(requestCacheKey);
        if (activityView == null) {
            AdminService adminService = HttpContext.getAdminService(request);
            ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
            // A null parent path marks this view as the root of the tree.
            activityView = createActivityView(objectProfile, profileViewId, null, adminService, request);
            request.setAttribute(requestCacheKey, activityView);
        }
        return activityView;
    }

    /**
     *  Use the {@link PropertyFormActionForm} to find an {@link ActivityView} object.
     *
     * @param request
     * @return
     * @throws Exception
     */
    public static ActivityView getActivityView(PropertyFormActionForm formActionForm, HttpServletRequest request)
    throws Exception {
        PageParameters pageParameters = PageParameterUtil.get(request);
        ActivityView activityView = getActivityView(pageParameters, request);
        // If the form's type is the root view's own type, the root is returned. Otherwise a
        // descendant is looked up by a path ending in "<parentTypeId>.<thisTypeId>".
        if (activityView.getObjectTypeId().equals(formActionForm.getObjectType().getObjectId())) {
            return activityView;
        }
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        ContentTypeId thisObjectTypeId = metadataService.getContentTypeId(formActionForm.getObjectTypeName());
        ContentTypeId parentObjectTypeId = metadataService.getContentTypeId(formActionForm.getParentObjectTypeName());
        String objectTypePathSnippet = new StringBuilder(parentObjectTypeId.toString())
            .append(".").append(thisObjectTypeId.toString()).toString();
        return activityView.getActivityViewWithPathEndingIn(objectTypePathSnippet);
    }

    /**
     * <p>
     * Creates an {@link ActivityView} instance and associated child
     * {@link ActivityView} instances for the specified {@link ProfileViewId}.
     * The {@link ContentTypeId} Path held by each {@link ActivityView} is
     * used to uniquely identify the object type id portion of the
     * {@link ActivityView} in the current {@link ObjectProfile}.
     * </p>
     *
     * @param parentObjectTypeIdPath - null if parent (this case).
     * @param profileViewId
     * @param adminService
     * @throws Exception
     */
    private static ActivityView createActivityView(ObjectProfile objectProfile, ProfileViewId profileViewId, String parentObjectTypeIdPath,
            AdminService adminService, HttpServletRequest request) throws Exception {
        // Each level makes three lookups and then recurses into every child view id. The recursion
        // has no depth limit and no visited check, so child view ids must not form a cycle.
        IProfileView profileView = adminService.getObjectProfileView(objectProfile.getObjectProfileId(), profileViewId);
        ProfileObjectType profileObjectType = adminService.getObjectProfileObjectType(
            objectProfile.getObjectProfileId(), profileView.getObjectTypeId());
        AbstractView abstractView = ObjectProfileUtil.getViewDetails(request,
            objectProfile.getObjectProfileId(), profileObjectType.getObjectTypeId(), profileViewId);
        // The root path is just its content type id. Each child extends its parent's path, so the
        // path identifies the view's position in the profile.
        String objectTypeIdPath = null;
        if (parentObjectTypeIdPath == null) {
            objectTypeIdPath = profileObjectType.getContentTypeId().toString();
        } else {
            objectTypeIdPath = ObjectTypeUtil.appendToObjectTypeIdPath(parentObjectTypeIdPath, profileObjectType.getContentTypeId());
        }
        ActivityView activityView = new ActivityView(abstractView, profileObjectType, objectTypeIdPath);
        List<ActivityView> childActivityViews = new ArrayList<ActivityView>();
        // Children are kept in the order returned by getChildViewIds.
        for (ProfileViewId childViewId : activityView.getAbstractView().getChildViewIds()) {
            childActivityViews.add(createActivityView(objectProfile, childViewId, objectTypeIdPath, adminService, request));
        }
        activityView.setChildActivityViews(childActivityViews);
        return activityView;
    }

    /**
     * Returns the child object type ids (association type 1) or otherwise the parent
     * object type ids of the object, ordered as in the object profile.
     */
    public static List<ContentTypeId> getSortedAssociatedObjectTypeIds(ResourceId objectId, int associationType,
            HttpServletRequest request) throws Exception {
        Set<ContentTypeId> objectTypeIds = null;
        // Only 1 selects child types; any other value selects parent types.
        if (1 == associationType) {
            objectTypeIds = RequestUtil.getChildObjectTypeIdCache(objectId, request);
        } else {
            objectTypeIds = RequestUtil.getParentObjectTypeIdCache(objectId, request);
        }
        return sortObjectTypeIdsByProfile(objectTypeIds, request);
    }

    /**
     * <p>
     * Get a collection of {@link ContentTypeId} and sort them
     * by profile.
     * </p>
     *
     * @param objectTypeIds
     * @param request
     * @return
     */
    public static List<ContentTypeId> sortObjectTypeIdsByProfile(Collection<ContentTypeId> objectTypeIds,
            HttpServletRequest request) throws Exception {
        // The result follows the profile's object type order, not the input order. Ids absent from
        // the profile are dropped, and empty input gives an empty list. The input must not be
        // null, because contains is called on it for every profile type.
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        List<ProfileObjectType> orderedProfileObjectTypes = objectProfile.getObjectTypes();
        List<ContentTypeId> orderedContentTypeIds = new ArrayList<ContentTypeId>();
        for (ProfileObjectType profileObjectType : orderedProfileObjectTypes) {
            ContentTypeId objectTypeId = profileObjectType.getContentTypeId();
            if (objectTypeIds.contains(objectTypeId)) {
                orderedContentTypeIds.add(objectTypeId);
            }
        }
        return orderedContentTypeIds;
    }

    /**
     * <p>
     * Determines whether the resource is the current node of the associated content pane url
     * stored in the page state.
     * </p>
     *
     * @param resourceId
     * @param request
     * @return
     */
    public static boolean getIsObjectTargetOfAssociatedObjectUrl(ResourceId resourceId, HttpServletRequest request)
            throws Exception {
        String associatedObjectUrl = PageStateUtil.getPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
        // If no current node id is found, the result is false, since resourceId.equals(null) is
        // false. resourceId itself must not be null.
        ResourceId currentResourceId = TreeUtil.getCurrentNodeId(associatedObjectUrl);
        return resourceId.equals(currentResourceId);
    }

    /**
     * Evaluate an attribute value of an ComponentDefinition object against a server configuration setting.
     * @param componentDef
     * @param objectTypeName
     * @param servletContext
     * @param request
     * @return the result of the evaluation
     * @throws Exception
     */
    public static boolean isMenuItemConditionMet(ComponentDefinition componentDef, String objectTypeName,
            ServletContext servletContext, HttpServletRequest request) throws Exception {
        // if tile definition is null, return false
        if (componentDef == null) {
            return false;
        }

        // if 'registryKey' is null, return false.
        String registryKey = (String)(componentDef.getAttribute("registryKey"));
        // An attribute that is missing, or rejected by StringUtil.isGood, makes the condition
        // false.
        if (!StringUtil.isGood(registryKey)) {
            return false;
        }

        // The key is a MessageFormat pattern, and {0} is replaced with the object type name:
        // "A/{0}/B" with "Risk" gives "A/Risk/B". Single quotes in the pattern are treated as
        // quoting by MessageFormat.
        registryKey = MessageFormat.format(registryKey, objectTypeName);
        // The null default makes a missing setting fail the check below.
        String registryValue = SOXConfiguration.getSettingByAbsolutePath(registryKey, null, request);

        // if the value attribute from the tile config or the value from the registry is null
        // then return false.
        String value = (String)(componentDef.getAttribute("value"));
        // Only null is rejected here, so an empty "value" is allowed. With "contains", an empty
        // value matches every registry value.
        if (value == null || registryValue == null) {
            return false;
        }
        // comparison based on types
        String operator = (String)(componentDef.getAttribute("operator"));
        if (!StringUtil.isGood(operator)) {
            return false;
        }

        // Operator names are case-sensitive, and any unknown operator evaluates to false. The
        // comparisons are exact and case-sensitive.
        if ("equal".equals(operator)) {
            return value.equals(registryValue);
        } else if ("notEqual".equals(operator)) {
            return !(value.equals(registryValue));
        } else if ("contains".equals(operator)) {
            if (registryValue.indexOf(value) != -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * <p>
     * Contains logic for rendering the associated object action menu.  The tile definition
     * will include the {@link IActionMenuActionForm} name when used across multiple
     * object types.
     * </p>
     */
    public static class ActivityViewButtonUtil {

        /**
         * <p>
         * In the associated load contexts, the object type of interest is the parent
         * object type of the action form rather than its own object type.
         * </p>
         * @param actionForm
         * @param componentContext
         * @param request
         * @return
         */
        public static String getPrimaryObjectTypeName(IActionMenuActionForm actionForm,
                ComponentContext componentContext, HttpServletRequest request) {
            // Both associated contexts use the form's parent type. Any other context, including a
            // missing attribute, uses the form's own type.
            String loadContext = (String)componentContext.getAttribute("load.context");
            if ("associated".equals(loadContext)
                    || "associatedParents".equals(loadContext)) {
                return actionForm.getParentObjectTypeName();
            }
            return actionForm.getObjectTypeName();
        }

        /**
         * @param componentContext
         * @param request
         * @return
         */
        public static String getAssociatedObjectTypeName(PageParameters pageParameters,
                ComponentContext componentContext, HttpServletRequest request) {
            String loadContext = (String)componentContext.getAttribute("load.context");
            // "associated" takes the parent type from the page parameters, while
            // "associatedParents" takes the child type. Any other context falls back to the
            // primary type.
            if ("associated".equals(loadContext)) {
                return PageParameterUtil.getParentTypeName(pageParameters);
            } else if ("associatedParents".equals(loadContext)) {
                return PageParameterUtil.getChildTypeName(pageParameters);
            }
            return PageParameterUtil.getPrimaryTypeName(pageParameters);
        }

        /**
         * @param componentContext
         * @param request
         * @return
         */
        public static String getAssociatedResourceId(PageParameters pageParameters,
                ComponentContext componentContext, HttpServletRequest request) {
            String loadContext = (String)componentContext.getAttribute("load.context");
            if ("associated".equals(loadContext)) {
                return String.valueOf(PageParameterUtil.getParentObjectId(pageParameters));
            } else if ("associatedParents".equals(loadContext)) {
                return String.valueOf(PageParameterUtil.getChildObjectId(pageParameters));
            }
            return String.valueOf(PageParameterUtil.getPrimaryObjectId(pageParameters));
        }

        /**
         * @param actionMenuActionForm
         * @param componentContext
         * @param request
         * @return
         */
        public static String constructUrl(IActionMenuActionForm actionMenuActionForm,
            ComponentContext componentContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception {

            // "url.parameters" must be a List of String. A missing attribute throws
            // NullPointerException in the loop.
            List<String> urlParameters = (List<String>)componentContext.getAttribute("url.parameters");
            StringBuffer url = new StringBuffer();
            // A missing "form.forward" attribute appends the text "null".
            url.append((String)componentContext.getAttribute("form.forward"));
            //  for each of the keys defined in the tile definition:
            StringBuilder queryString = new StringBuilder();
            // Each name adds "name=value&", and values are not URL-encoded. For example,
            // ["formId", "isAssociatedAction"] gives "formId=<form
            // name>&isAssociatedAction=isAssociatedAction&", which is then followed by
            // partialPageRefresh.
            for (String urlParameter : urlParameters) {
                if ("contentTypeId".equals(urlParameter)) {
                    String contentTypeId = actionMenuActionForm.getContentTypeId();
                    queryString.append("contentTypeId").append("=").append(contentTypeId);
                } else if ("context".equals(urlParameter)) {
                    String context = actionMenuActionForm.getActionMenuContext();
                    queryString.append("context").append("=").append(context);
                } else if ("formId".equals(urlParameter)) {
                    // construct a action menu action form key.
                    String actionMenuFormName = (String)componentContext.getAttribute(ASSOCIATED_FORM_NAME);
                    queryString.append("formId").append("=").append(actionMenuFormName);
                } else if ("isAssociatedAction".equals(urlParameter)) {
                    queryString.append("isAssociatedAction").append("=").append("isAssociatedAction");
                } else if ("token".equals(urlParameter)) {
                    // getSession() creates a session if none exists. The token stored under the
                    // Struts transaction token key is sent as the Struts taglib token parameter.
                    // An absent token is sent as "null".
                    String token = (String)(request.getSession().getAttribute("org.apache.struts.action.TOKEN"));
                    queryString.append("org.apache.struts.taglib.html.TOKEN").append("=").append(token);
                } else {
                    String msg = new StringBuilder("Unhandled url parameter name:  ").append(urlParameter).toString();
                    // Unknown parameter names fail fast instead of being skipped.
                    throw new GenericRuntimeException(msg);
                }
                // This trailing separator is always followed by partialPageRefresh, so the query
                // never ends with "&".
                queryString.append("&");
            }
            String partialRefresh = (String)componentContext.getAttribute("partialPageRefresh");
            // Any value other than TRUE, including a missing attribute, sends FALSE.
            if (StringConstants.TRUE.equals(partialRefresh)) {
                queryString.append("partialPageRefresh").append("=").append(StringConstants.TRUE);
            } else {
                queryString.append("partialPageRefresh").append("=").append(StringConstants.FALSE);
            }
            String submitAction =  (String)componentContext.getAttribute("submitAction");
            if (StringUtil.isGood(submitAction)) {
                queryString.append("&");
                queryString.append("submitAction").append("=").append(submitAction);
            }
            // The query string is never empty, because partialPageRefresh is always present.
            url.append("?");
            url.append(queryString);
            return url.toString();
        }

        /**
         * @param componentContext
         * @param request
         * @return
         */
        public static IActionMenuActionForm getActionMenuForm(ComponentContext componentContext, HttpServletRequest request) {
            String actionMenuFormName = (String)componentContext.getAttribute(ASSOCIATED_FORM_NAME);
            String actionMenuFormScope = (String)componentContext.getAttribute(ASSOCIATED_FORM_SCOPE);
            // Both name and scope must be set. Otherwise no form is looked up and callers receive
            // null.
            if (!StringUtil.isGood(actionMenuFormName) || !StringUtil.isGood(actionMenuFormScope)) {
                return null;
            }
            IActionMenuActionForm actionMenuActionForm = (IActionMenuActionForm)RequestUtil.findActionForm(actionMenuFormName,
                actionMenuFormScope, request);
            return actionMenuActionForm;
        }
    }

    /**
     * <p>
     * Checks whether the current user is a member of any of the groups configured
     * in the setting <code>Signature/Permission/&lt;objectTypeName&gt;</code>
     * (group names separated by comma).
     * </p>
     */
    public static boolean doesCurrentUserHaveSignaturePermission(String objectTypeName, HttpServletRequest request)
            throws Exception {

        String currentUserName = HttpContext.getUserContext(request).getUser().getName();
        List<String> groupNameList = getSignatureUserGroups(objectTypeName, request);

        // if we can't find any 'permitted users', return false
        if (groupNameList == null || groupNameList.size() < 1) {
            return false;
        }

        SecurityService securityService = HttpContext.getSecurityService(request);
        for (String groupName : groupNameList) {
            try {
                // Each name is trimmed, so the setting "A, B" finds group "B".
                Group group = securityService.getGroup(groupName.trim());
                // if any of the group match, got the signature permission.
                if (group.isMember(currentUserName)) {
                    return true;
                }
            } catch (ActorNotFoundException anfe) {
                // An unknown group is logged and skipped, and the remaining groups are still
                // checked. Other exceptions propagate to the caller.
                LoggingHelper.logError(anfe, ActivityViewUtil.class.getName());
            }
        }
        // by default, return false
        return false;
    }

    public static List<String> getSignatureUserGroups(String objectTypeName, HttpServletRequest request) throws Exception {
        String key = new StringBuilder("Signature/Permission/").append(objectTypeName).toString();
        // The empty default means a missing setting, or one containing only whitespace, returns
        // null rather than an empty list.
        String groupList = SOXConfiguration.getSetting(key, "", request);
        groupList = groupList.trim();
        if (!StringUtil.isGood(groupList)) {
            return null;
        }
        return StringUtil.split(groupList, ",");
    }

    /**
     * <p>
     * Builds the form id of an associated object list from the load context and the object type name.
     * </p>
     */
    public static String getAsssociatedObjectListFormId(String loadContext, String objectTypeName) {
        // The load context and type name are joined with no separator: "associated" and "Foo" give
        // "associatedFoo". A null load context becomes "null".
        return new StringBuilder(String.valueOf(loadContext)).append(objectTypeName).toString();
    }

    /**
     * <p>
     * Get the view type id of the specified profile.
     * </p>
     *
     * @param profileViewId
     * @param pageParameters
     * @param request
     * @return the view type id of the specified profile
     * @throws Exception
     */
    public static ViewTypeId getProfileViewTypeId(ProfileViewId profileViewId,
            PageParameters pageParameters, HttpServletRequest request) throws Exception {
        ProfileObjectType profileObjectType = getProfileObjectType(pageParameters, request);
        // Returns null both when the object type is not found and when the view is not part of it,
        // so callers cannot tell the two cases apart.
        if (profileObjectType == null) {
            return null;
        }

        IProfileView objectProfileView = profileObjectType.getView(profileViewId);
        if (objectProfileView == null) {
            return null;
        }

        return objectProfileView.getViewTypeId();
    }

    /**
     * <p>
     * Determine if the Activity View includes the file content type.
     * The activity view is the one that corresponds with the {@link ProfileViewId}
     * found in the {@link PageParameters}.
     * If it finds the file content type among its descendent object types, the method returns true.
     *
     * If it does not find the Content ID in the Activity View list, it returns false.
     * </p>
     *
     * @param pageParameters
     * @param request
     * @return
     * @throws Exception
     *
     */
    public static boolean viewIncludesFileContentType(PageParameters pageParameters, HttpServletRequest request) throws Exception {
        // Uses the per-request cached tree, so repeated calls within one request do not rebuild
        // it.
        ActivityView activityView = ActivityViewUtil.getActivityView(pageParameters, request);

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        // The file type is the content type named "SOXDocument".
        ContentTypeId fileContentTypeId = metaDataService.getContentTypeId("SOXDocument");
        for (ContentTypeId contentTypeId : activityView.getAllDescendentObjectTypeIds()) {
            if (contentTypeId.equals(fileContentTypeId)) {
                return true;
            }
        }
        return false;
    }
}
