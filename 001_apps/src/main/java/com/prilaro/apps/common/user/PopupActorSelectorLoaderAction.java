package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * This class retrieves a list of actors for a tree structure.
 */
public class PopupActorSelectorLoaderAction extends ActorTreeLoaderAction {

    /**
     * This function is called first from execute before the logic is done and
     * last from execute after the logic is done.
     *
     * @param abstractForm the struts form.
     * @param errors the action errors.
     * @param context the component context.
     * @param request the http request.
     * @param response the http response.
     * @param servletContext the servlet context.
     * @throws Exception Exception from this method.
     */
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        super.doLoad(abstractForm, errors, context, request, response, servletContext);

        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractForm;

        if (actionForm.getCheckBoxCanMultiSelect()) {
            actionForm.setSelectedNodes(new String[0]);
        }

    }

    /**
     * A check if the name of object is linked to another page.
     *
     * @param object The object.
     * @param componentContext the struts component context.
     * @param request The http request.
     * @return the name of the actor rendered as unlinked.
     */
    protected boolean isNameLinked(AbstractObject object, ComponentContext componentContext,
            HttpServletRequest request) {

        return false;
    }

    /**
     * Loads a list of top level objects to be displayed on the tree.
     *
     * @param componentContext A struts component context.
     * @param request The http request.
     * @param servletContext The servlet context.
     * @return A list of top level objects to display on the tree.
     * @throws Exception If there is an error loading the list.
     */
    protected List loadTopLevelObjects(ComponentContext componentContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception {

        String shouldFilter = request.getParameter(ActorLoaderUtil.FROM_PROFILE_PAGE);

        List rootGroups = new ArrayList();

        if (!StringUtil.isGood(shouldFilter)) {

            ActorSelector actorDisplayTypeSettings = ActorLoaderUtil.getActorSelectorDisplayTypeSettings(request);
            if (actorDisplayTypeSettings == null) {

                String message = RequestUtil.getMessage(request, "com.exception.profile.display.type.not.found");
                throw new IllegalStateException(message);

            }

            Actor rootActor = UserClient.getActor(actorDisplayTypeSettings.getStartingGroup(), request);
            ActorId actorId = rootActor.getActorId();

            if (ActorUtil.canDisplayStartingGroup(actorDisplayTypeSettings, actorId, request)) {

                rootGroups.add(rootActor);

            }

        } else {

            rootGroups.addAll(getRootGroups(componentContext, request, servletContext));

        }

        return rootGroups;
    }

    /**
     * Loads the children of the object provided.
     *
     * @param parentObject The parent object whose children are being loaded.
     * @param componentContext A struts component context.
     * @param request The http request.
     * @param servletContext The servlet context.
     * @return A list of children of the object.
     * @throws Exception If there is an error loading the list.
     */
    protected List loadChildren(AbstractObject parentObject, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext) throws Exception {

        Actor parentActor = (Actor) parentObject;

        List actors = new ArrayList();

        String shouldFilter = request.getParameter(ActorLoaderUtil.FROM_PROFILE_PAGE);

        if (!StringUtil.isGood(shouldFilter)) {

            ActorSelector settings = ActorLoaderUtil.getActorSelectorDisplayTypeSettings(request);
            if (settings == null) {

                String message = RequestUtil.getMessage(request, "com.exception.profile.display.type.not.found");
                throw new IllegalStateException(message);

            }

            boolean includeDisabled = settings.getIncludeDisabled();
            int minimumAccess = settings.getMinimumAccess();

            if (includeDisabled && minimumAccess == 0) {

                actors = UserClient.getActors(parentActor.getActorId(), true, request);
            } else {

                String name = ObjectProfileUtil.getDisplayTypeName(settings, request);

                ActorSearchCriteria criteria = new ActorSearchCriteria();
                criteria.setStartingGroupId(parentActor.getActorId());
                criteria.setIncludeDisabled(includeDisabled);
                criteria.setIncludeSubGroups(settings.getIncludeSubGroups());
                criteria.setIncludeGroups(true);

                if (name.equalsIgnoreCase("User/Group Selector") || name.equalsIgnoreCase("Multi Valued User/Group Selector")) {
                    criteria.setIncludeUsers(true);
                } else {
                    criteria.setIncludeUsers(false);
                }

                criteria.setAccessRights(ActorLoaderUtil.getMinimumAccessSettings(minimumAccess));

                criteria.setAclCheckingResourceId(ActorUtil.getFileOrParentFolderId(request));

                actors = UserClient.searchActors(criteria, request);
            }

        } else {
            actors = UserClient.getActors(parentActor.getActorId(), true, request);
        }

        return actors;

    }

    /**
     * Returns the list of fields to propagate to the new page.
     *
     * @param componentContext The struts componentContext.
     * @param request the http request.
     * @return A list of name/value pairs to be propagated to pdf/csv pages.
     * @throws Exception Exception from this method.
     */
    protected List getHiddenFields(ComponentContext componentContext, HttpServletRequest request) throws Exception {

        String shouldFilter = request.getParameter(ActorLoaderUtil.FROM_PROFILE_PAGE);

        List hiddenFields = new ArrayList();

        if (!StringUtil.isGood(shouldFilter)) {

            hiddenFields.addAll(ActorLoaderUtil.getHiddenFieldsFromRequest(request));

        } else {

            hiddenFields.addAll(ActorLoaderUtil.getHiddenFieldsForObjectProfile(request));

        }

        hiddenFields.addAll(super.getHiddenFields(componentContext, request));

        return hiddenFields;
    }

    /**
     * A list of field definitions to be displayed in the listing view.
     *
     * @param componentContext The struct componentContext.
     * @param request The http request.
     * @return A list of field definition objects.
     * @throws Exception When fields are nulls.
     */
    protected List<String> getFieldList(ComponentContext componentContext, HttpServletRequest request) throws Exception {

        List properties = getPropertyDefinitionListing(componentContext, request);

        if (properties == null) {

            String message = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found", "table.field.list");
            throw new IllegalStateException(message);
        }

        return (List<String>) properties;

    }
}
