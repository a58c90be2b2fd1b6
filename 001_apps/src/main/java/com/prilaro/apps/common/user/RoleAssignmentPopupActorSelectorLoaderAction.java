/*
 * Supplies the actor tree for the role-assignment popup selector and keeps entity groups out of
 * it. The root list is the members of the group at the current node of the "group" tree context,
 * fetched from a service call that already excludes entity groups. Deeper levels are loaded per
 * parent and filtered here with ActorUtil. No node can collapse, and the table columns must come
 * from the tile attribute "table.field.list".
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the popup actor selector used for role assignments.
 * Entity groups are excluded from the selectable actors.
 */

public class RoleAssignmentPopupActorSelectorLoaderAction extends PopupActorSelectorLoaderAction 
{


	protected List<Actor> getRootGroups(ComponentContext componentContext, HttpServletRequest httpServletRequest, ServletContext servletContext)
	throws Exception
	{

		//Get the group from the context
        TreeContext treeContext = HttpContext.getTreeContextFromMap("group", httpServletRequest);
        // This requires the "group" tree context to have a current node whose object id is an
        // ActorId; otherwise the casts throw.
        ObjectTreeNode node = (ObjectTreeNode)treeContext.getCurrentTreeNode();
        ActorId actorId = (ActorId)node.getObjectId();
        
        SecurityService service = HttpContext.getSecurityService(httpServletRequest);
        List<Actor> children = service.getAllGroupMembersExcludingEntityGroups(actorId);

        return children;
    }

	protected List<Actor> loadChildren(AbstractObject parentObject,
	ComponentContext componentContext,
	HttpServletRequest httpServletRequest,
	ServletContext servletContext)
	throws Exception
	{
		//get all children in myself, not just the one's you can see.
		Actor actor = (Actor)parentObject;
		List<Actor> children  = UserClient.getActors(actor.getActorId(), true, httpServletRequest);

		//Need to remove the entity groups from this list.  

		List<Actor> orgnizationalChildren = new ArrayList<Actor>();
		// Keeps the order UserClient returned and drops each child that ActorUtil reports as an
		// entity group.
		for (Actor child : children)
	 	{
	        if (!ActorUtil.isEntityGroup(child, httpServletRequest))
		    {
		        orgnizationalChildren.add(child);
		    }
	    }
			return orgnizationalChildren;
	}

	protected boolean getCanCollapse(AbstractObject actor,
			ComponentContext componentContext,
			HttpServletRequest httpServletRequest)
			throws Exception
	{
			// Answers false for every node, whatever the actor.
			return false;
	}

	protected List<String> getFieldList(ComponentContext componentContext,
			HttpServletRequest httpServletRequest)
			throws Exception
	{
		// The tile attribute is cast unchecked to a list of field names. A missing attribute is
		// treated as a configuration error, not as an empty column list.
		List<String> fields = (List<String>)componentContext.getAttribute("table.field.list");
	        if(fields == null) {
	            // The message is looked up by key, with the missing attribute's name as its
	            // argument.
	            String message =RequestUtil.getMessage(httpServletRequest, "com.exception.tiles.parameter.not.found", "table.field.list");
	            throw new IllegalStateException(message);
	        }

		return fields;
	}
}
