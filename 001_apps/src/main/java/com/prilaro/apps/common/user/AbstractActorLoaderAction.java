/*
 * Turns security objects into the form beans that list and tree pages display. Group lists come in
 * two kinds: one keeps ordinary groups and the other keeps entity groups. The entity kind renames
 * a clone of each group to its friendly name before wrapping it. createGroupActionForm and
 * createUserInfoActionForm fill each bean with the actor, tree link parameters plus an id entry,
 * and a status from ActorUtil. The ACL helpers copy the grantee name and the access levels into
 * GroupAdminACLActionForm beans, keeping the order of the source list.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Abstract class for retrieving User and Group information for Form beans
 *
 */
public abstract class AbstractActorLoaderAction extends AbstractBodyLoaderAction {

    /**
     * Group name left out of the user-based group lists; ordinary groups are matched on their
     * stored name and entity groups on their friendly name.
     */
    protected final static String OPENPAGES_GROUP = "OpenPages";

    // Protected Methods

    protected List loadGroupActionForms(
            ActorId userId,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List actionForms = new ArrayList();
        // The user is fetched first, and then each membership is fetched again as a Group, so
        // there is one lookup per membership.
        User user = UserClient.getUser(userId, request);
        List actors = user.getGroups();

        int numActors = actors.size();

        for (int ix = 0; ix < numActors; ix++) {
            Actor actor = (Actor) actors.get(ix);
            Group group = UserClient.getGroup(actor.getActorId(), request);
            // A group is kept only if it is neither the reserved name nor an entity group.
            if (!group.getName().equals(OPENPAGES_GROUP)) {
            	if (!ActorUtil.isEntityGroup(group, request)){
            		actionForms.add(createGroupActionForm(group, componentContext, request, servletContext));
            	}
            }
        }

        return actionForms;
    }
    
    protected List<GroupActionForm> loadEntityGroupActionForms(
            ActorId userId,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List<GroupActionForm> actionForms = new ArrayList<GroupActionForm>();
        User user = UserClient.getUser(userId, request);
        List<Actor> actors = user.getGroups();

        for (Actor actorTemp : actors) {
        	// setName below renames the object returned by clone(), not the group UserClient
        	// returned.
        	Group group = (Group)UserClient.getGroup(actorTemp.getActorId(), request).clone();
        	String groupName = ActorUtil.getFriendlyActorName(group,request);
            // Here the reserved name is matched against the friendly name, while
            // loadGroupActionForms uses the raw name.
            if (!groupName.equals(OPENPAGES_GROUP)) {
            	if (ActorUtil.isEntityGroup(group, request)){
            		group.setName(groupName);
            		actionForms.add(createGroupActionForm(group, componentContext, request, servletContext));
            	}
            }
        }

        return actionForms;
    }


    protected List loadSubgroupActionForms(
            ActorId groupId,
            boolean includeInactiveActors,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List actionForms = new ArrayList();
        // No group name is excluded here; only entity groups are dropped, and
        // includeInactiveActors is passed through unchanged.
        List groups = UserClient.getGroups(groupId, includeInactiveActors, request);
        int numGroups = groups.size();

        for (int ix = 0; ix < numGroups; ix++) {
            Group group = (Group) groups.get(ix);
            if (!ActorUtil.isEntityGroup(group, request)){
	            GroupActionForm actionForm = createGroupActionForm(group, componentContext, request, servletContext);
	            actionForms.add(actionForm);
            }
        }

        return actionForms;
    }
    protected List<GroupActionForm> loadSubEntityGroupActionForms(
            ActorId groupId,
            boolean includeInactiveActors,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List<GroupActionForm> actionForms = new ArrayList<GroupActionForm>();
        // This getGroups overload takes an extra true argument; each returned group is cloned, and
        // only entity groups are renamed and kept.
        List<Group> groups = UserClient.getGroups(groupId, includeInactiveActors, true, request);

        for (Group groupTemp : groups) {
            
        	Group group = (Group)groupTemp.clone();
            if (ActorUtil.isEntityGroup(group, request)){
            	String groupName = ActorUtil.getFriendlyActorName(group,request);
            	group.setName(groupName);
	            GroupActionForm actionForm = createGroupActionForm(group, componentContext, request, servletContext);
	            actionForms.add(actionForm);
            }
        }

        return actionForms;
    }

    protected GroupActionForm createGroupActionForm(
    		Group group,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) {

        GroupActionForm actionForm = new GroupActionForm();
        actionForm.setGroup(group);

        Map<String, String> linkParams = TreeContextUtil.getLinkParameters(group, "group", request);
        // put replaces any groupId entry already among the tree link parameters, so the link
        // carries this group's id string.
        linkParams.put("groupId", StringUtil.objectIdToString(group.getActorId()));
        actionForm.setLinkParameters(linkParams);

        String status = ActorUtil.determineStatusValue(group, request);
        actionForm.setStatus(status);

        return actionForm;
    }


    /**
     * Every element must be a User or the cast throws ClassCastException; an empty collection
     * gives an empty list.
     */
    protected List createUserActionForms(
            Collection users,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List actionForms = new ArrayList();

        for (Iterator itUsers = users.iterator(); itUsers.hasNext();) {
            User user = (User) itUsers.next();
            UserInfoActionForm actionForm = createUserInfoActionForm(user, componentContext, request, servletContext);
            actionForms.add(actionForm);
        }

        return actionForms;
    }

    protected UserInfoActionForm createUserInfoActionForm(
    		User user,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) {

        UserInfoActionForm actionForm = new UserInfoActionForm();
        actionForm.setUser(user);

        Map<String, String> linkParams = TreeContextUtil.getLinkParameters(user, "user", request);
        linkParams.put("userId", StringUtil.objectIdToString(user.getActorId()));
        actionForm.setLinkParameters(linkParams);

        String status = ActorUtil.determineStatusValue(user, request);
        actionForm.setStatus(status);

        return actionForm;
    }

    protected PropertyTypeField getObjectProfileField(
            HttpServletRequest request)
            throws Exception {

        ProfileObjectTypeId profileObjectTypedId = RequestUtil.getProfileObjectTypeId(request);

        // Returns null without calling AdminClient when the request lacks the profile object type
        // id or the field id, since the lookup needs both.
        if (profileObjectTypedId == null) {
            return null;
        }

        ProfileFieldId fieldId = RequestUtil.getProfileFieldId(request);

        if (fieldId == null) {
            return null;
        }

        PropertyTypeField propertyField = AdminClient.getPropertyTypeField(
                            profileObjectTypedId, fieldId, request);

        return propertyField;
    }


    protected List<GroupAdminACLActionForm> createAdminAclActionForms(
            List<ActorAcl> adminAcls,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        List<GroupAdminACLActionForm> actionForms = new ArrayList<GroupAdminACLActionForm>();

        for (ActorAcl actorAcl: adminAcls) {
            GroupAdminACLActionForm actionForm =
                    createAdminAclActionForm(actorAcl, componentContext, request, servletContext);
            actionForms.add(actionForm);
        }
        return actionForms;
    }


    protected GroupAdminACLActionForm createAdminAclActionForm(
                                ActorAcl actorAcl,
                                ComponentContext componentContext,
                                HttpServletRequest request,
                                ServletContext servletContext) throws Exception {
        GroupAdminACLActionForm actionForm = new GroupAdminACLActionForm();
        populateGroupAdminACLActionForm(actorAcl, actionForm, request);
        return actionForm;
    }

    
    public void populateGroupAdminACLActionForm(
    		ActorAcl actorAcl,
    		GroupAdminACLActionForm actionForm,
            HttpServletRequest request) throws Exception {
    	
    	ActorId actorId = actorAcl.getGranteeActorId();
    	String id = StringUtil.objectIdToString(actorAcl.getActorAclId());

        Actor actor = UserClient.getActor(actorId, request);
        // Copying into a new HashMap lets actorAclId be added without changing the map
        // createLinkParams returned.
        Map<String, String> linkParams = new HashMap( ActorUtil.createLinkParams(actor) );
        linkParams.put("actorAclId", id);
        actionForm.setLinkParams( (HashMap)linkParams );
        
        actionForm.setActorACLId(id);
        actionForm.setActorName(actor.getName());
        // Manage access comes from the create-actors level; each level is stored as its
        // String.valueOf text, e.g. the int 2 becomes "2".
        actionForm.setManageAccess(String.valueOf(actorAcl.getCreateActorsAccess()));
        actionForm.setLockActorsAccess(String.valueOf(actorAcl.getLockActorsAccess()));
        actionForm.setUnLockActorsAccess(String.valueOf(actorAcl.getUnLockActorsAccess()));
        actionForm.setResetPasswordsAccess(String.valueOf(actorAcl.getResetPasswordsAccess()));
        actionForm.setAssignRolesAccess(String.valueOf(actorAcl.getAssignRolesAccess()));

    }
    
}
