package com.prilaro.apps.common.user;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.Group;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Loads groups into an actor tree.
 * 
 */
public class GroupActorTreeLoaderAction extends ActorTreeLoaderAction
{
    // Fields.
    
    /** The name of the openPages Administrator user. */
    private final String OPENPAGES_ADMINISTRATOR = "OpenPagesAdministrator";
    
    // Constructors.

    /**
     * Default constructor.
     */
    public GroupActorTreeLoaderAction()
    {
        super();
    }
    
    // Helper methods.
    
    /**
     * Retrieves a list of the root level groups.
     *
     * @param componentContext The tile context.
     * @param request The servlet request.
     * @param servletContext The servlet context.
     * @return List The list of root actors.
     * 
     */
    protected List getRootGroups(
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext)
            throws Exception
    {
    	ArrayList<Actor> rootGroups = new ArrayList<Actor>();
    	
    	// Get the root group names.
        List<String> groupNames =
                ActorLoaderUtil.getRootGroupNames(
                componentContext, request, servletContext);
        // A null name list means no root groups are configured, so the top-level groups are used
        // instead. An empty list yields an empty result. The cast in the else branch requires
        // getTopLevelGroups to return an ArrayList.
        if(groupNames != null)
        {	
        	// Get the application root groups name.	
        	String opAppUserGroupName = ActorUtil.getApplicationRootGroup();
        	for(String name : groupNames)
        	{
        		// Retrieve the root group.
        		Actor rootGroup = 
        			UserClient.getActor(name, true, request);
        		// The application root group is not shown itself. Browse access to it is checked
        		// first, then its member groups take its place and its user members are dropped.
        		// Any other named group is added as is.
        		if(name.equals(opAppUserGroupName))
        		{
        			// Confirm the current user has access to the root actor.
        			UserClient.canBrowseGroup(rootGroup.getActorId(), request);
        			
        			// Get the group's members.
        			List<Actor> members = 
        				((Group) rootGroup).getMembers();
        			for(Actor member : members)
        			{
        				if(member.isGroup())
        				{
        					rootGroups.add(member);
        				}
        			}
        		}
        		else
        		{
        			rootGroups.add(rootGroup);
        		}        		
        	}            
        }
        else 
        {
        	// Get the top level groups
        	rootGroups = 
        		(ArrayList<Actor>) UserClient.getTopLevelGroups(request);
        }
        return rootGroups;
    }

    /**
     * Loads the child groups of the given actor, sorted by name.
     */
    protected List loadChildren(
            AbstractObject parentObject,
            ComponentContext componentContext,
            HttpServletRequest request,
            ServletContext servletContext) 
            throws Exception
    {
        // Get the parent actor.
        Actor actor = (Actor) parentObject;

        // Get the children.
        List<Actor> children =
                UserClient.getActors(
                        actor.getActorId(),true, true, request);

        // Filter the list.
        int childrenLength = children.size();
        // Users are skipped; only non-user actors become tree children.
        List<Actor> newChildren = new ArrayList<Actor>();
        for(int i = 0; i < childrenLength; i++)
        {
            Actor member = children.get(i);
            if(!member.isUser())
            {   
            	// Clone the actor.
            	Actor child = (Actor) member.clone();

            	// Set the correct actor name.
            	String childName = ActorUtil.getFriendlyActorName(child,request);
            	// The friendly name is set on a clone, not on the actor returned by getActors.
            	child.setName(childName);

            	// Under a parent that has a context resource id, children without one are hidden.
            	// Under a parent without one, every non-user child is shown.
            	if(actor.getContextResourceId()!=null)
            	{                           		  	
            		// The actor is a sub group.
            		// Do not add the child if its context resource id is null.
            		if(child.getContextResourceId() != null)
            		{		
            			newChildren.add(child);
            		}
            	}
            	else
            	{
            		// The actor is a top level group.
            		// Display all member groups regardless of their context resource
            		newChildren.add(child);
            	}
            }
        }

        // Sort the list by name.
        newChildren =
                ActorUtil.
                    getSortedActorList(newChildren, 1,request);
        // Return the list.
        return newChildren;
    }
}
