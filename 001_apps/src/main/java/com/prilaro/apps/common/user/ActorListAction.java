package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Serves as an action on the actor suggest list click
 */
public class ActorListAction extends BaseAction {

	/**
	 * Execute when the name link is clicked
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request)
	throws Exception {

		ActionForward af = getDefaultMapping(mapping, request);

		ActorListActionForm listForm = (ActorListActionForm) actionForm;

		// Rebuild the TreeContext, so that it includes the Actor being added.
		TreeContext treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request,true);

		ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		// The current node must wrap an Actor, or the casts throw ClassCastException.
		Actor currentActor = (Actor)node.getObject();

		// Don't go any further down the Actor hierarchy if the current item is NOT a group.
		if (currentActor.isGroup()) {
			// If this is an Entity Group then we need to navigate to a different UI.
			if(ActorUtil.isEntityGroup(currentActor, request)){
				af = mapping.findForward("entityGroup");
			}else{
				af = super.handleLink(listForm, mapping, errors, request);
			}
		}
		else { // If this is a User object, we do some extra work.
			// A selected user is dropped from the tree context before the redirect, so the
			// context's current node becomes the remaining last node.
			updateTreeContext(request);
			// The actor id is appended to the "link" path as-is, so that path must end where an id
			// can follow directly.
			String forward = mapping.findForward("link").getPath();
			ActorId userId = currentActor.getActorId();
			forward += userId.toString();
			af = new ActionForward(forward, false);
		}
		return af;
	}

	/**
	 * Execute the handleAdd when the Add button is clicked
	 */
	protected ActionForward handleAdd(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		ActionForward af;
		String toUrl = mapping.findForward("add").getPath();
		// Determine if we need to pass parentGroupId as url parameter (Angular iframe views only).
		if (toUrl.indexOf("jspview/angulariframe") > -1 ) {
			TreeContext treeContext = HttpContext.getTreeContext(request);

			ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
			Actor currentActor = (Actor)node.getObject();					

			if (currentActor.isGroup()) {
				ActorId parentGroupId = currentActor.getActorId();
				toUrl += "&parentGroupId=" + parentGroupId.toString();
				af = new ActionForward(toUrl, false);
			} else {
				af = super.handleAdd(actionForm, mapping, errors, request);
			}
		} else {
			af = super.handleAdd(actionForm, mapping, errors, request);
		}
		return af;
	}

	/**
	 * Execute the handleDisassociate method when Remove From Group/Role button is clicked
	 */
	protected ActionForward handleDisassociate(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActorListActionForm listForm = (ActorListActionForm) actionForm;

		// Find out what type of thing is selected...
		TreeContext treeContext = HttpContext.getTreeContext(request);
		ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		Actor currentActor = (Actor)node.getObject();

		String forward = "success";

		// If the context is a group, then "disassociating" refers to the user.
		if (currentActor.isGroup()) {
			// Remove all the selected users from the group.
			ActorId groupId = currentActor.getActorId();
			removeUsers(groupId, listForm, request);

			forward = ActorUtil.determineGroupForwardKey(forward, groupId, request);
		}
		else if (currentActor.isUser()) {
			// The user is removed from the selected groups/roles.
			removeUserFromGroups(currentActor.getActorId(), listForm, request);
		}

		// Reset the form.
		listForm.setSelectedActors(new String[0]);

		return mapping.findForward(forward);
	}

	/**
	 * Disassociate each selected actor from the specified group or role
	 */
	protected void removeUsers(ActorId groupId, ActorListActionForm actionForm, HttpServletRequest request)
	throws Exception {

		String[] actorStrings = actionForm.getSelectedActors();

		// With no selection there is nothing to remove.
		if (!StringUtil.isGood(actorStrings)) {
			return;
		}

		// Remove each selected actor from the specified group
		for(int i=0; i<actorStrings.length; i++) {
			String strActor = actorStrings[i];
			ActorId actorId = StringUtil.stringToActorId(strActor);
			// Each removal is a separate call. If one throws, earlier removals stay in effect and
			// the exception propagates before the form is reset.
			UserClient.removeGroupMember(actorId, groupId, request);
		}
	}

	/**
	 * Remove the specified user from the selected groups and roles
	 */
	protected void removeUserFromGroups(ActorId userId, ActorListActionForm actionForm, HttpServletRequest request)
	throws Exception {

		String[] actorStrings = actionForm.getSelectedActors();

		if (!StringUtil.isGood(actorStrings)) {
			return;
		}

		// Here the selected actors are the groups to remove the user from.
		for(int i=0; i<actorStrings.length; i++) {
			String strGroup = actorStrings[i];
			ActorId groupId = StringUtil.stringToActorId(strGroup);
			UserClient.removeGroupMember(userId, groupId, request);
		}
	}

	/**
	 * Execute the handleShowAll method when "Show All" is clicked
	 */
	protected ActionForward handleShowAll(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	throws Exception {

		ActorListActionForm listForm = (ActorListActionForm) actionForm;

		// Find out what type of thing is selected...
		TreeContext treeContext = HttpContext.getTreeContext(request);
		ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		Actor currentActor = (Actor)node.getObject();

		// Set the flag that says "show ALL"
		listForm.setIsShowAll(true);

		String forward = "success";

		// This id is passed on as a group id whatever the actor type of the current node.
		ActorId groupId = currentActor.getActorId();
		forward = ActorUtil.determineGroupForwardKey(forward, groupId, request);

		// Find the forward based on the (modified?) forward key string.
		return mapping.findForward(forward);
	}

	/**
	 * If the current node is a user node, removes it from the TreeContext and makes
	 * the last remaining node the current one.
	 */
	private void updateTreeContext(HttpServletRequest request){

		TreeContext treeContext = HttpContext.getTreeContext(request);
		String currentNodeType = treeContext.getCurrentNodeType();

		if ("user".equals(currentNodeType)){
			treeContext.removeNode("user");
			List nodes = treeContext.getNodes();
			int nodeCount = nodes.size();
			// This assumes at least one node remains after removing the user node. An empty list
			// would throw IndexOutOfBoundsException here.
			TreeNode node = (TreeNode)nodes.get(nodeCount-1);
			String nodeName = node.getNodeName();
			treeContext.setCurrentNode(nodeName);
		}
	}
	
}
