/*
 * Supplies the actors shown in the popup that picks a user to receive an admin ACL on the current
 * group. getListOfUsersFromSettings loads the actors under the application root group, then sorts
 * and wraps them. getNotAssociatedUsers then drops every actor that already holds an ACL whose
 * securable actor is the current group. The other overrides shape the tree: objects that are
 * neither groups nor users report they can collapse, and only groups and users get a checkbox.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Popup user selector listing the application users that have no admin ACL
 * on the current group.
 */
public class GroupAdminPopupUserSelectorLoaderAction extends PopupUserSelectorLoaderAction {

    @Override
    protected Collection<ActorWrapper> getListOfUsersFromSettings(ComponentContext componentContext,
                ServletContext servletContext, HttpServletRequest request)
                throws Exception {

            // Get the ActorSelector.
            ActorSelector actorSelector = new ActorSelector();
            if (actorSelector == null) {
                String msg = RequestUtil.getMessage(request, "com.exception.profile.display.type.not.found");
                throw new IllegalStateException(msg);
            }

            // Determine the first level we will display.
            String applicationGroup = ActorUtil.getApplicationRootGroup();
                // As in the group admin search, a fixed default group name is used when no root
                // group is configured.
                if (!StringUtil.isGood(applicationGroup)) {
                    applicationGroup = "OpenPagesApplicationUsers";
                }
            Actor startingGroup = UserClient.getActor(applicationGroup, request);

            actorSelector.setStartingGroup(startingGroup.getActorId());

            // Get all actors accordingly to the settings
            List<Actor> actorList = ActorLoaderUtil.getActors(actorSelector, request);
            // Sort and wrap.
            Collection<ActorWrapper> sortedActorList
                                            = ActorUtil.getSortedActorWrapperCollection(actorList,
                                                    1, request);
            Collection<ActorWrapper> notAssociatedActors = getNotAssociatedUsers(sortedActorList, request);
            return notAssociatedActors;
         }

    /**
     * Keeps the wrappers whose actor is not the grantee of any ACL on the group, in the order of
     * allUsers. Grantees are fetched with one UserClient call per ACL. The check uses
     * List.contains, so it depends on Actor.equals. When the group has no ACLs, every user is
     * returned.
     */
    private Collection<ActorWrapper> getNotAssociatedUsers(Collection<ActorWrapper> allUsers, HttpServletRequest request) throws Exception {
         Collection<ActorWrapper> notAssociatedUsers = new ArrayList<ActorWrapper>();
         ActorId groupId = ActorUtil.getGroupId(request);
         SecurityService _ss = HttpContext.getSecurityService(request);
         ActorAclOptions options = new ActorAclOptions();
         options.addSecurableActorIds(groupId);
         List<ActorAcl> aaclList = _ss.getActorAcls(options);
         List<Actor> associatedUsers = new ArrayList<Actor>();
         for (ActorAcl aacl : aaclList) {
             Actor actor = UserClient.getActor(aacl.getGranteeActorId(), request);
             associatedUsers.add(actor);
         }
         for (ActorWrapper wrappedUser : allUsers) {
             Actor wrappedActor = wrappedUser.getActor();
             if (!associatedUsers.contains(wrappedActor)) {
                 notAssociatedUsers.add(wrappedUser);
             }
         }
        return notAssociatedUsers;
     }


    /**
     * Returns true only for objects that are neither a Group nor a User, so group and user rows
     * report that they cannot collapse.
     */
    @Override
    protected boolean getCanCollapse(AbstractObject abstractObject,
            ComponentContext componentContext, HttpServletRequest request)
            throws Exception {
        if ( !(abstractObject instanceof Group) && !(abstractObject instanceof User)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Only groups and users get a checkbox.
     */
    @Override
    protected boolean hasCheckbox(AbstractObject abstractObject,
           ComponentContext componentContext, HttpServletRequest request) {
       // The object must be an Actor; anything else makes this cast throw ClassCastException.
       Actor actor = (Actor) abstractObject;
       if (!actor.isGroup() && !actor.isUser()) {
           return false;
       }

       return true;
    }
}
