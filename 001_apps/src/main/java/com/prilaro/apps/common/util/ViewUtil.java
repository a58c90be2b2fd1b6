package com.prilaro.apps.common.util;

import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileConstants;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ViewUtil contains set of common methods used in ProfileView actions.
 * 
 */
public class ViewUtil
{
    /**
     * Forward names, looked up on an ActionMapping, and the fixed paths used when no mapping is
     * given. Both overloads choose between them by the same view-type rule.
     */
    public static final String VIEW_ASSOCIATED_OBJECT_ACTION_MAPPING = "viewAssociatedObject";
    public static final String VIEW_ASSOCIATED_HIERARCHY_ACTION_MAPPING = "viewAssociatedHierarchy";
    public static final String VIEW_ASSOCIATED_OBJECT_FORWARD_PATH = "/activityview.view.associated.properties.do";
    public static final String VIEW_ASSOCIATED_HIERARCHY_FORWARD_PATH = "/activityview.moe.association.list.do";

    /**
     * Returns a profile view ID.
     * If there is no view ID specified in the request return the default one.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return a view ID
     * @throws Exception if an error occurs
     */
    public static ProfileViewId getProfileViewId(PageParameters parameters, HttpServletRequest request)
                                                                                                       throws Exception
    {
        // get profile type
        ProfileViewId viewId = null;
        // Resolution order: request view id, restricted to detail or MOE top views. An id of -1
        // falls back to the default view. Without a request id, the page state is used, and then
        // the profile default.
        ProfileObjectType profileObjectType = getProfileObjectType(parameters, request);

        if (profileObjectType != null)
        {
            // try to get view id from request.
            viewId = RequestUtil.getProfileViewId(profileObjectType.getContentTypeId(), request);

            // if view is not ActivityView or MoeTop, ignore it.
            IProfileView view = profileObjectType.getView(viewId);
            // Only a view of another known type is discarded. An id with no matching view is kept
            // as it is.
            if (view != null && !ObjectProfileConstants.ViewType.DETAIL_TYPE_ID.equals(view.getViewTypeId())
                && !ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID.equals(view.getViewTypeId()))
            {
                viewId = null;
            }

            if (viewId != null)
            {
                // use Defult view in case request contains invalid ViewId (e.g. -1)
                if (viewId.getId() == -1)
                {
                    // -1 means no valid view was requested, so the profile default is used.
                    viewId = getDefaultViewIdFromProfile(parameters, request);
                }

                // Stored in page state so later requests without a view id reuse it.
                PageStateUtil.setPageState(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID, StringUtil.objectIdToString(viewId),
                                           request);
            }
            else
            {
                // try to get from session.
                String currentViewId =
                                       PageStateUtil.getPageState(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID, parameters,
                                                                  request);

                if (StringUtil.isGood(currentViewId))
                {
                    // get current view id from session
                    viewId = StringUtil.stringToProfileViewId(currentViewId);
                }
                else
                {
                    // use default profile viewId
                    viewId = getDefaultViewIdFromProfile(parameters, request);
                    // The default is stored so later requests find it in page state.
                    PageStateUtil.setPageState(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID,
                                               StringUtil.objectIdToString(viewId), request);
                }
            }
        }

        // Null when the context type has no profile object type.
        return viewId;
    }

    /**
     * Retrieves the profile object type object.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the profile object type object
     * @throws Exception if an error occurs
     */
    public static ProfileObjectType getProfileObjectType(PageParameters parameters, HttpServletRequest request)
                                                                                                               throws Exception
    {
        ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
        // The context type id comes from the page parameters. The result may be null, which the
        // callers check.
        return objectProfile.getObjectType(new ContentTypeId(PageParameterUtil.getContextTypeId(parameters)));
    }

    /**
     * Get the default activity ProfileViewId from the current profile.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the default ProfileViewId
     * @throws Exception when no profile object type is found or an error occurs
     */
    private static ProfileViewId getDefaultViewIdFromProfile(PageParameters parameters, HttpServletRequest request)
                                                                                                                   throws Exception
    {
        ProfileViewId viewId = null;
        ProfileObjectType profileObjectType = getProfileObjectType(parameters, request);
        // With no profile object type, the error names the primary resource, with its extension
        // removed, as the only argument.
        if (profileObjectType == null)
        {
            ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
            Resource resource =
                                ResourceClient.getResource(resourceId,
                                                           ResourceClient.getReportingPeriodSelection(request),
                                                           request);
            String resourceName = StringUtil.removeExtension(resource.getName());
            throw new ApplicationException(-3002, new ArgumentList(
                                                                   resourceName));
        }

        // The default is chosen among views of the "activity" category.
        IProfileView defaultView =
                                   ObjectProfileUtil.getDefaultViewBasedOnCategory(profileObjectType,
                                                                                   "activity",
                                                                                   request);
        viewId = defaultView.getViewId();
        return viewId;
    }

    /**
     * Checks if the current view is disabled in the object profile.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return a true if the view is disabled, otherwise a false
     * @throws Exception if an error occurs
     */
    public static boolean getIsViewDisabled(PageParameters parameters, HttpServletRequest request) throws Exception
    {
        ProfileObjectType profileObjectType = getProfileObjectType(parameters, request);
        // No profile object type, or no matching view, counts as disabled.
        if (profileObjectType == null)
        {
            return true;
        }

        // May write the current view id into page state as a side effect.
        ProfileViewId profileViewId = getProfileViewId(parameters, request);

        IProfileView profileView = profileObjectType.getView(profileViewId);

        if (profileView == null)
        {
            return true;
        }

        return profileView.getIsDisabled();
    }

    /**
     * Returns the profile view type ID of the current view.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the view type ID of the current view
     * @throws Exception if an error occurs
     */
    public static ViewTypeId getProfileViewTypeId(PageParameters parameters, HttpServletRequest request)
                                                                                                        throws Exception
    {
        ProfileObjectType profileObjectType = getProfileObjectType(parameters, request);
        if (profileObjectType == null)
        {
            // Null when there is no profile object type or no matching view.
            return null;
        }

        ProfileViewId profileViewId = getProfileViewId(parameters, request);

        IProfileView profileView = profileObjectType.getView(profileViewId);

        if (profileView == null)
        {
            return null;
        }

        return profileView.getViewTypeId();
    }

    /**
     * Sets default View for current Action and stores it in the page state.
     * 
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the default profile view id
     * @throws Exception if an error occurs
     */
    public static ProfileViewId setDefaultProfileViewAsCurrent(PageParameters parameters, HttpServletRequest request)
                                                                                                                     throws Exception
    {
        // The default view always replaces the current view in page state.
        ProfileViewId viewId = getDefaultViewIdFromProfile(parameters, request);
        PageStateUtil.setPageState(PageStateEnum.CURRENT_ACTIVITY_VIEW_ID, StringUtil.objectIdToString(viewId), request);
        return viewId;
    }

    /**
     * This method assembles the "viewAssociatedObject" URL.
     * 
     * @param associatedResourceId the associated resource ID
     * @param mapping the ActionMapping used to select this instance
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the URL, or null if no matching forward is found
     * @throws Exception if an error occurs
     */
    public static String assembleViewAssociatedObjectURL(ResourceId associatedResourceId, ActionMapping mapping,
                                                         PageParameters parameters, HttpServletRequest request)
                                                                                                               throws Exception
    {
        ActionForward af = null;
        ViewTypeId viewTypeId = getProfileViewTypeId(parameters, request);

        // Any known view type other than detail, such as MOE top, uses the hierarchy forward. A
        // null type uses the object forward.
        if (viewTypeId != null && !ObjectProfileConstants.ViewType.DETAIL_TYPE_ID.equals(viewTypeId))
        {
            af = mapping.findForward(VIEW_ASSOCIATED_HIERARCHY_ACTION_MAPPING);
        }
        else
        {
            af = mapping.findForward(VIEW_ASSOCIATED_OBJECT_ACTION_MAPPING);
        }

        if (af == null)
        {
            // Null when the mapping does not define the chosen forward.
            return null;
        }

        return assembleViewAssociatedObjectURL(associatedResourceId, af.getPath(), parameters, request);
    }

    /**
     * This method assembles the "viewAssociatedObject" URL.
     * 
     * @param associatedResourceId the associated resource ID
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the URL
     * @throws Exception if an error occurs
     */
    public static String assembleViewAssociatedObjectURL(ResourceId associatedResourceId, PageParameters parameters,
                                                         HttpServletRequest request)
                                                                                    throws Exception
    {
        // 1. Get viewTypeId from parameters.
        // 2. Based on viewTypeId -> forwardPath
        String path = null;
        ViewTypeId viewTypeId = getProfileViewTypeId(parameters, request);

        if (viewTypeId != null && !ObjectProfileConstants.ViewType.DETAIL_TYPE_ID.equals(viewTypeId))
        {
            path = VIEW_ASSOCIATED_HIERARCHY_FORWARD_PATH;
        }
        else
        {
            path = VIEW_ASSOCIATED_OBJECT_FORWARD_PATH;
        }

        return assembleViewAssociatedObjectURL(associatedResourceId, path, parameters, request);
    }

    /**
     * This method assembles the "viewAssociatedObject" URL.
     * 
     * @param associatedResourceId the associated resource ID
     * @param path the path
     * @param parameters the page parameters
     * @param request the HTTP request
     * @return the URL
     * @throws Exception if an error occurs
     */
    private static String assembleViewAssociatedObjectURL(ResourceId associatedResourceId, String path,
                                                          PageParameters parameters, HttpServletRequest request)
                                                                                                                throws Exception
    {
        TreeContext treeContext = HttpContext.getTreeContext(request);

        // The associated resource is pushed onto the tree before the link parameters are built
        // from it.
        treeContext = TreeUtil.pushResourceTreeNode(associatedResourceId, treeContext, request);

        Map<String, String> linkParameters = TreeUtil.createLinkMap(treeContext);
        // save state back to page parameters
        linkParameters.put("partialPageRefresh", StringConstants.TRUE);
        // Added after the tree parameters, so page parameters with the same key,
        // partialPageRefresh included, replace them.
        linkParameters.putAll(PageParameterUtil.createMap(parameters));

        StringBuilder builder = new StringBuilder();
        builder.append(path);
        builder.append("?");
        // Pairs are appended as given, in map iteration order, each followed by "&". Example:
        // "/p.do?a=1&b=2&".
        for (Map.Entry<String, String> entry : linkParameters.entrySet())
        {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }

        return builder.toString();
    }

    /**
     * Get creation views as JSON Array String.
     *
     * @param request HTTP Request
     * @param contentType content Type
     * @return JSON Array String
     * @throws Exception
     */
    public static String getCreationViewsAsOptionsJson(HttpServletRequest request, ContentType contentType)
                                                                                                           throws Exception
    {
        // get the object profile view
        ObjectProfile profile = AdminClient.getObjectProfile(request);

        // get the object type profile and views
        ProfileObjectType profileObjectType = profile.getObjectType(contentType.getContentTypeId());

        List<IProfileView> views =
                                   ObjectProfileUtil.getViewsBasedOnCategory(profileObjectType,
                                                                             "creation",
                                                                             request);

        List<String> options = new ArrayList<String>();
        for (int i = 0; i < views.size(); i++)
        {
            IProfileView view = views.get(i);

            // any creation view will display if it is enabled
            if (!view.getIsDisabled())
            {
                StringBuffer option = new StringBuffer();
                option.append("{");

                // The locale is looked up again for each enabled view.
                LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
                I18NObjectProfileViewString viewString =
                                                        (I18NObjectProfileViewString) I18NClient.getObjectString(view.getViewId(),
                                                                                                                 localeId,
                                                                                                                 request);

                // label
                option.append("label: ");
                // Keys are written without quotes; the label is the localized view name and the
                // value is the view's own name. Example: {label: "Standard", value: "Std",
                // selected: true}.
                option.append("\"" + StringEscapeUtils.escapeJavaScript(viewString.getName()) + "\"");

                // value
                option.append(", value: ");
                option.append("\"" + StringEscapeUtils.escapeJavaScript(view.getName()) + "\"");

                // selected
                option.append(", selected: ");
                option.append(view.getIsDefault());

                option.append("}");

                options.add(option.toString());
            }
        }

        // No enabled creation views gives "[]".
        return options.size() > 0 ? "[" + StringUtils.join(options, ",") + "]" : "[]";
    }
}
