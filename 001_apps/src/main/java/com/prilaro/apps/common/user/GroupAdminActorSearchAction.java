/*
 * Runs the user search for the group admin pages. It reads login name, first and last name, email
 * and selector type from the form, limits the search to actors under the application root group
 * and runs it through UserClient. Each found actor is wrapped with its display name, and the list
 * goes on the request as "actors" before the action forwards to "next".
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GroupAdminActorSearchAction extends ActorSearchAction {

    /**
     * Always returns ActionForward mapped to 'next'. No input error condition.
     */
    @Override
    protected ActionForward handleSearch(AbstractActionForm abstractForm, ActionMapping actionMapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        // This default forward is overwritten at the end, so handleSearch always returns the
        // "next" forward.
        ActionForward af = getDefaultMapping(actionMapping, request);
        ActorSearchActionForm form = (ActorSearchActionForm)abstractForm;

        String name = form.getLoginName();
        String firstName = form.getFirstName();
        String lastName = form.getLastName();
        String emailAddress = form.getEmailAddress();

        String actorType = form.getSelectorType();

        form.setSearchSubmitAction(true);

        ActorSelector displayType = new ActorSelector();
        // Look for the application root group.
        String applicationGroup = ActorUtil.getApplicationRootGroup();
        // When no application root group is configured, a fixed default group name is looked up
        // instead.
        if (!StringUtil.isGood(applicationGroup)) {
            applicationGroup = "OpenPagesApplicationUsers";
        }
        Actor startingGroup = UserClient.getActor(applicationGroup, request);
        // Set the starting group for the display type.
        displayType.setStartingGroup(startingGroup.getActorId());

        // assemble the search criteria
        ActorSearchCriteria criteria = ActorUtil.assembleSearchCriteria(
                displayType, actorType,
                ActorUtil.getFileOrParentFolderId(request),
                form.getSortByField(), form.getSortOrder(), MAX_RESULTS, request);

        // The name and email conditions are added to criteria already bounded by the starting
        // group, the folder id, the sort field and order, and MAX_RESULTS.
        ActorUtil.setSearchConditions(criteria, name, firstName,
                lastName, emailAddress);

        // set the results list

        List<Actor> actorList = UserClient.searchActors(criteria, request);

        // Wrappers keep the order in which searchActors returned the actors; no sorting happens
        // here.
        List<ActorWrapper> sortedWrappers = new ArrayList<ActorWrapper>(actorList.size());

        for (Actor actor : actorList) {
            ActorWrapper wrapper = new ActorWrapper();
            wrapper.setActor(actor);
            wrapper.setDisplayName(DisplayNameGenerator.generateDisplayName(actor,
                    request));

            sortedWrappers.add(wrapper);
        }

        request.setAttribute("actors", sortedWrappers);

        af = actionMapping.findForward("next");

        return af;
    }


}
