package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.Collection;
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
public class PopupUserSelectorLoaderAction extends UserTreeLoaderAction {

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
     * Loads the users according to the actor selector settings: either the
     * users filtered by the minimum access, sorted, or the users of the
     * starting group.
     *
     * @param componentContext The component context that is executed from the
     * tiles-def file.
     * @param servletContext the servlet context.
     * @param request the http request.
     * @return a collection of the actors
     * @throws Exception if an error occurs.
     */
    protected Collection getListOfUsersFromSettings(ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request)

    throws Exception {

        Collection actorWrappers = new ArrayList();

        ActorSelector settings = ActorLoaderUtil.getActorSelectorDisplayTypeSettings(request);
        if (settings == null) {

            String message = RequestUtil.getMessage(request, "com.exception.profile.display.type.not.found");
            throw new IllegalStateException(message);

        }

        List rootGroups = new ArrayList();

        Actor rootActor = UserClient.getActor(settings.getStartingGroup(), request);
        rootGroups.add(rootActor.getName()); // the starting group's name

        boolean includeSubgroups = settings.getIncludeSubGroups();
        boolean includeInactiveUsers = settings.getIncludeDisabled();
        int minimumAccess = settings.getMinimumAccess();

        if (!includeInactiveUsers && minimumAccess != ObjectProfileUtil.NO_MINIMUM_ACCESS_CHECK) {

            ResourceId resourceId = ActorUtil.getFileOrParentFolderId(request);
            List users = ActorLoaderUtil.getListOfUsers(resourceId, settings, request);

            actorWrappers = ActorUtil.getSortedActorWrapperCollection(users, 1, request);

        } else {
            actorWrappers = ActorLoaderUtil.loadUsers(rootGroups, includeSubgroups, includeInactiveUsers, componentContext, request, servletContext);
        }

        return actorWrappers;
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

        List hiddenFields = new ArrayList();

        hiddenFields.addAll(ActorLoaderUtil.getHiddenFieldsFromRequest(request));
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

            String message = RequestUtil.getMessage(request, "com.exception.invalid.actor.selectors.fields.list.format");
            throw new IllegalStateException(message);
        }

        return (List<String>) properties;

    }
}
