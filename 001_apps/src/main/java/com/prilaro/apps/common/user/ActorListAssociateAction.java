package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Serves as an action on the actor suggest list click and the "Add To Group".
 */
public class ActorListAssociateAction extends BaseAction {

	/**
	 * Default constructor
	 */
	public ActorListAssociateAction() {
		super();
	}

	/**
	 * Execute when the name link is clicked
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm,
									   ActionMapping mapping,
									   ActionErrors errors,
									   HttpServletRequest request)
									   throws Exception {

		// Rebuild the TreeContext, so that it includes the Actor being added.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request,true);

		return super.handleLink(actionForm, mapping, errors, request);
	}

	/**
	* Add the selected actors to the current group
	*/
	protected ActionForward handleAssociate(AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request)
			throws Exception {

		ActorListActionForm listForm = (ActorListActionForm) actionForm;

		ActionForward af = getDefaultMapping(mapping, request);

		// Find out what type of thing is selected...
        TreeContext treeContext = HttpContext.getTreeContext(request);
		ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		Actor currentActor = (Actor)node.getObject();

		// We can't add to a user, so we skip the transaction entirely.
		if (currentActor.isUser()) {
			return mapping.findForward("success");
		}

		OPTransaction transaction = TransactionUtil.getTransaction(request);

		try {
			// All additions share one transaction. One failure rolls back every addition from this
			// request.
			transaction.begin();
			addUsers(currentActor.getActorId(), listForm, request);
			transaction.commit();

			// reset the form
			listForm.setSelectedActors(new String[0]);

			af = mapping.findForward("success");

		} catch (Exception ex) {
			transaction.rollback();
			af = handleException(ex, listForm, mapping, errors, request);
		}

		return af;
	}

	/**
	 * Add the selected actors to the group
	 * @param groupId
	 * @param actionForm
	 * @param request
	 * @throws Exception
	 */
	protected void addUsers(ActorId groupId, ActorListActionForm actionForm, HttpServletRequest request)
		throws Exception {

		String[] actorStrings = actionForm.getSelectedActors();

		// With no selection, nothing is added and the empty transaction still commits.
		if (!StringUtil.isGood(actorStrings)) {
			return;
		}

		// Add the array of selected actors to the specified group
		for (int i=0; i<actorStrings.length; i++) {
	    	String strActor = actorStrings[i];
			ActorId actorId = StringUtil.stringToActorId(strActor);
			UserClient.addGroupMember(actorId, groupId, request);
		}
	}
}
