/*
 * Supplies the group tree used for admin associations and marks which nodes can be checked.
 * loadTopLevelObjects and loadChildren load the nodes and store a Boolean under STATE_CAN_BROWSE
 * in each node's object options. createTreeNodeActionForm reads that tag back and turns off the
 * checkbox for entity groups and for groups tagged false. Top-level access comes from one
 * canBrowseGroup call per group, while children get theirs from a single actor search per parent.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.search.ActorSearchCriteria;
import com.prilaro.sdk.search.ActorSearchResults;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Used for retrieving Group structures so that a tree presentation can be
 * rendered. This is user for associations in Admin, and needs to populate
 * nodes with info about the group's browse access.
 *
 *
 */
public class ActorAssociateTreeLoaderAction extends ActorTreeLoaderAction {
    
    // Protected Variables
    
    /**
     * represents the 'can browse' selection state of a node in tree
     */
    protected final String STATE_CAN_BROWSE = "can.browse";    

    // Constructors

    public ActorAssociateTreeLoaderAction()
    {
    }

    // Protected Methods

    /**
     * Loads the top level groups.
     *
     */
    protected List<Actor> loadTopLevelObjects(ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception {

        // Only the members of the application root group that are groups become top-level nodes;
        // the tag is set on the member objects themselves, not on clones.
        ArrayList<Actor> rootGroups = new ArrayList<Actor>();
        
        // groups that are members of the application root group
        String opAppUserGroupName = ActorUtil.getApplicationRootGroup();
        Group rootGroup = (Group)UserClient.getActor(opAppUserGroupName, true, request);
        List<Actor> members = rootGroup.getMembers();
        for (Actor member : members) {
            if (member.isGroup()) {
                boolean hasBrowseAccess = 
                    UserClient.canBrowseGroup(member.getActorId(), request);
                member.getObjectOptions().setStateAttribute(STATE_CAN_BROWSE, 
                        new Boolean(hasBrowseAccess));
                rootGroups.add(member);
            }
        }
        
        return rootGroups;
    }
    
    /**
     * load the groups which should be displayed
     */
    protected List<Actor> loadChildren(
            AbstractObject parentObject, 
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) throws Exception {
        
        Actor actor = (Actor)parentObject;
        
        SecurityService security = HttpContext.getSecurityService(request);
        // One search per parent, starting at the parent with ACL mask 1, collects groups (entity
        // groups included, users and nested subgroups excluded); their ids decide each child's
        // browse tag.
        ActorSearchCriteria criteria = new ActorSearchCriteria();
        criteria.setStartingGroupId(actor.getActorId());
        criteria.setActorAclMask(1);
        criteria.setIncludeUsers(false);
        criteria.setIncludeEntityGroups(true);
        criteria.setIncludeSubGroups(false);
        ActorSearchResults results = security.searchActors(criteria); 
        List<Actor> canBrowseGroups = results.getResults();
        List<ActorId> canBrowseGroupIds = new ArrayList<ActorId>();
        for (Actor group : canBrowseGroups) {
            canBrowseGroupIds.add(group.getActorId());
        }
        
        // Each child is cloned, renamed to its friendly name and tagged true only if its id is
        // among the search results (List.contains, so ActorId.equals); e.g. children A and B with
        // only A found gives A true and B false.
        List<Actor> children = UserClient.getActors(actor.getActorId(), true, request);
        
        List<Actor> selectableChildren = new ArrayList<Actor>();
        
        for (Actor child : children) {
            Actor clonedChild = (Actor)child.clone();
            String childName = ActorUtil.getFriendlyActorName(clonedChild, request);
            clonedChild.setName(childName);
            boolean canBrowse = canBrowseGroupIds.contains(clonedChild.getActorId());
            clonedChild.getObjectOptions().setStateAttribute(STATE_CAN_BROWSE, 
                    new Boolean(canBrowse));
            selectableChildren.add(clonedChild);
        }
        
        return selectableChildren;
        
    }
    
    /**
     * create an ActionForm for a node in the tree
     */
    protected TreeNodeActionForm createTreeNodeActionForm(
            AbstractObject object,
            int level,
            int indentInterval,
            TreeContext treeContext,
            ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) throws Exception {
        
        TreeNodeActionForm treeNodeActionForm = super.createTreeNodeActionForm(object, level, indentInterval, treeContext, errors, componentContext, request, servletContext);
        
        Actor actor = (Actor)object;
        // The tag is null when absent, and then only the entity group test below applies.
        Boolean canBrowse = (Boolean)actor.getObjectOptions().getStateAttribute(STATE_CAN_BROWSE);
        // Entity groups are never selectable; other groups lose the checkbox only when explicitly
        // tagged false.
        if (ActorUtil.isEntityGroup(actor.getActorId(), request)
                || (canBrowse != null && !canBrowse.booleanValue()) ) {
            // entity groups and groups without browse access can't be selected
            treeNodeActionForm.setCanSelectCheckBox(false);
        }
        
        return treeNodeActionForm;

    }
}
