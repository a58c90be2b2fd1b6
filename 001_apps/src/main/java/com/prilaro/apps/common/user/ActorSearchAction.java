/*
 * Runs a user/group search for a Struts request and hands the results to the search page.
 * handleSearch reads the login name, first and last name, e-mail and selector type from the form.
 * It builds criteria capped at MAX_RESULTS, lets setContextSpecificCriteria narrow them, and
 * queries UserClient. Each Actor found is wrapped with its generated display name, and the list is
 * stored in the "actors" request attribute before forwarding to "next".
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActorSearchAction
  extends BaseAction
{
  /**
   * Result cap passed into the search criteria, so at most this many actors are requested.
   */
  protected static final int MAX_RESULTS = 100;

  /**
   * To handle the 'search' action
   */
  protected ActionForward handleSearch(
    AbstractActionForm abstractForm,
    ActionMapping mapping,
    ActionErrors errors,
    HttpServletRequest request)
  throws Exception
  {
    ActionForward af = getDefaultMapping(mapping, request);

    ActorSearchActionForm actionForm = (ActorSearchActionForm) abstractForm;
    String name = actionForm.getLoginName();
    String firstName = actionForm.getFirstName();
    String lastName = actionForm.getLastName();
    String emailAddress = actionForm.getEmailAddress();
    String actorType = actionForm.getSelectorType();
    // ActorSearchLoaderAction reads this flag to skip clearing the form, so the entered terms stay
    // on the page with the results; it then resets the flag to false.
    actionForm.setSearchSubmitAction(true);

    // assemble search criteria
    ActorSearchCriteria criteria =
      ActorUtil.assembleSearchCriteria(
        ActorLoaderUtil.getActorSelectorDisplayTypeSettings(request),
        actorType,
        ActorUtil.getFileOrParentFolderId(request),
        actionForm.getSortByField(),
        actionForm.getSortOrder(),
        MAX_RESULTS,
        request);

    // set any search conditions
    ActorUtil.setSearchConditions(criteria, name, firstName, lastName, emailAddress);

    // set any particular search criteria for role page
    setContextSpecificCriteria(actionForm, request, criteria);

    // call the search on Actor
    List actorList = UserClient.searchActors(criteria, request);

    // Despite the name, wrappers keep the order the search returned; the loader re-sorts them only
    // when the sort field is "name".
    List sortedWrappers = new ArrayList(actorList.size());

    Iterator itActors = actorList.iterator();
    while (itActors.hasNext()) {
      Actor actor = (Actor) itActors.next();
      ActorWrapper wrapper = new ActorWrapper();
      wrapper.setActor(actor);
      // generate the displayname for the user
      wrapper.setDisplayName(DisplayNameGenerator.generateDisplayName(actor, request));
      sortedWrappers.add(wrapper);
    }

    // ActorSearchLoaderAction reads the results back from this attribute name to build one row
    // form per actor.
    request.setAttribute("actors", sortedWrappers);

    af = mapping.findForward("next");
    return af;
  }

  protected void setContextSpecificCriteria(
    ActorSearchActionForm actionForm,
    HttpServletRequest request,
    ActorSearchCriteria criteria)
  throws Exception
  {
    String searchContextType = actionForm.getSearchContextType();
    // Criteria change only for the role assignment context; any other value, including the empty
    // default, leaves them as assembled.
    if ("role.assignment.search".equals(searchContextType)) {
      // get starting group from context
      TreeContext treeContext =
        HttpContext.getTreeContextFromMap("group", request);
      // Assumes the "group" tree context has a current node whose object id is an ActorId; the
      // search then starts from that group and leaves out entity groups.
      ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
      ActorId actorId = (ActorId) node.getObjectId();
      criteria.setStartingGroupId(actorId);
      criteria.setIncludeEntityGroups(false);
    }
  }
}
