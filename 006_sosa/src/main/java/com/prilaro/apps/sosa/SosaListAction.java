package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.clientapi.asset.InUseException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base action class for handling lists.
 */
public class SosaListAction extends BaseAction {
	/**
	 * Logger for this class.
	 */
	static final Log logger = LoggerFactory.getLogger();

	/**
	 * These values are compared against the form's submit action and also serve as forward names.
	 */
	protected static final String NEXT_PAGE = "nextPage";
	protected static final String PREVIOUS_PAGE = "previousPage";

	/**
	 * Handles the next page and previous page actions.
	 */
	@Override
	protected ActionForward dispatchAction(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String submitAction = actionForm.getSubmitAction();
		// A null submit action matches neither constant and falls through to the superclass.
		if (NEXT_PAGE.equals(submitAction)) {
			return handleNextPage(actionForm, mapping, errors, request);
		} else if (PREVIOUS_PAGE.equals(submitAction)) {
			return handlePreviousPage(actionForm, mapping, errors, request);
		}

		return super.dispatchAction(actionForm, mapping, errors, request,
				response);
	}

	/**
	 * Implement the next page action.
	 * 
	 * @param abstractActionForm
	 *            The action for containing information for the command.
	 * @param mapping
	 *            The mapping to be used for action result.
	 * @param errors
	 *            An ActionErrors object for raising errors.
	 * @param request
	 *            The request object to hold data.
	 * @return
	 * @throws Exception
	 */
	private ActionForward handleNextPage(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		actionForm.setDoesPageNeedToIncremented(true);
		String pageNumber = request.getParameter("pageNumber");
		// A missing or non-numeric pageNumber makes parseInt throw NumberFormatException. For
		// example, "3" becomes "4".
		String newPageNumber = String.valueOf(1 + Integer.parseInt(pageNumber));
		request.setAttribute("pageNumber", newPageNumber);
		// The forward is looked up by the submit action name, so the mapping needs a forward named
		// "nextPage".
		return mapping.findForward(actionForm.getSubmitAction());
	}

	/**
	 * Implements the action for previous page.
	 * 
	 * @param abstractActionForm
	 *            The action for containing information for the command.
	 * @param mapping
	 *            The mapping to be used for action result.
	 * @param errors
	 *            An ActionErrors object for raising errors.
	 * @param request
	 *            The request object to hold data.
	 * @return
	 * @throws Exception
	 */
	private ActionForward handlePreviousPage(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		actionForm.setDoesPageNeedToDecremented(true);
		String pageNumber = request.getParameter("pageNumber");
		// There is no lower bound here: "1" becomes "0".
		String newPageNumber = String.valueOf(Integer.parseInt(pageNumber) - 1);
		request.setAttribute("pageNumber", newPageNumber);
		// The mapping needs a forward named "previousPage".
		return mapping.findForward(actionForm.getSubmitAction());
	}

	/**
	 * Handle Attach. Override Attach to clear the selected resources from the
	 * dialog box.
	 */
	@Override
	protected ActionForward handleAttach(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		// The selection is cleared before delegating, so the attach dialog opens with nothing
		// selected.
		actionForm.setSelectedResources(new String[0]);
		return super.handleAttach(actionForm, mapping, errors, request);
	}

	/**
	 * Reassign Parent dialog
	 */
	protected ActionForward handleMakePrimaryAssociation(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		ActionForward af = getDefaultMapping(mapping, request);
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		PageParameterUtil.get(request);
		TreeContext treeContext = HttpContext.getTreeContext(request);

		ObjectTreeNode treeNode = (ObjectTreeNode) treeContext
				.getCurrentTreeNode();
		// The current tree node must hold a ResourceSummary, or the cast throws
		// ClassCastException.
		ResourceSummary childSummary = (ResourceSummary) treeNode.getObject();
		if (childSummary == null) {
			throw new IllegalStateException(
					"Parent not found in tree context");
		}

		ResourceId childId = childSummary.getResourceId();

		String[] selections = actionForm.getSelectedResources();

		// return to the input screen if no selections
		if (StringUtil.isGood(selections) == false) {
			if (logger.isDebugEnabled()) {
				logger.debug("No association selections, returning to screen...");
			}
			return new ActionForward(mapping.getInput());
		}

		// just take the first value selected, remember this is a single-select
		// dialog.
		ResourceId parentId = StringUtil.stringToResourceId(selections[0]);
		
		SosaClient.reassignPrimaryAssociation( parentId, childId, request );
		// if there were no exceptions, clear the selection
		actionForm.setSelectedResources(new String[0]);

		// A custom "success" forward wins; otherwise the forward named after the current node type
		// is used.
		if (errors.isEmpty()) {
			af = mapping.findForward("success");
			if (af == null) {
				String nodeType = TreeUtil.getCurrentNodeType(request);
				af = mapping.findForward(nodeType);
			}
		} else {
			af = mapping.getInputForward();
		}

		return af;
	}

	/**
	 * Handle the link action.
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		ActionForward af = getDefaultMapping(mapping, request);
		/*
		 * partialPageRefresh is invoked when a dialog does a subsequent forward
		 * (shows sub-dialog). It doesn't have all the parameters for building
		 * the tree like link does so it exists as a mechanism to keep from
		 * destroying the existing tree
		 */

		String partialPageRefresh = RequestUtil.getValue(request,
				"partialPageRefresh");

		// The tree context is always rebuilt from the request, but it is stored only when
		// partialPageRefresh is absent or false. This leaves the existing tree intact for
		// sub-dialogs.
		TreeContext treeContext = TreeContextUtil
				.rebuildTreeContextFromRequestParameters(request, false);

		if ((StringUtil.isGood(partialPageRefresh) == false)
				|| partialPageRefresh.equals(StringConstants.FALSE)) {
			HttpContext.setTreeContext(treeContext, request);
		}

		// Check if there is an action class custom-defined in the forward map.
		af = mapping.findForward(abstractActionForm.getSubmitAction());

		// When no forward is named after the submit action, one is chosen by node type. Business
		// entities and compliance objects share "icdocument".
		if (af == null) {
			PageParameterUtil.get(request);
			String objectTypeName = treeContext.getCurrentNodeType();
			String forwardKey = null;
			if ("SOXBusEntity".equals(objectTypeName)) {
				// Business entities use the icdocument forward
				forwardKey = "icdocument";
			} else if (SOXUtil.isComplianceObject(objectTypeName, request)) {
				// Compliance objects use the icdocument forward
				forwardKey = "icdocument";
			} else {
				// All other objects use their object type name as link forward
				forwardKey = objectTypeName;
			}

			af = mapping.findForward(forwardKey);
		}

		return af;
	}

	protected ActionForward handleDelete(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		ActionForward af = getDefaultMapping(mapping, request);
		try {
			String[] selections = actionForm.getSelectedResources();

			// nothing to delete if no selections
			if (StringUtil.isGood(selections) == false) {
				if (logger.isDebugEnabled()) {
					logger.debug("No removal selections, returning...");
				}

				return af;
			}
			final String objectTypeName = actionForm.getObjectTypeName();
			ResourceId cpid;
			List<ResourceId> resourceIds = new ArrayList<ResourceId>();
			if (objectTypeName
					.equalsIgnoreCase("SOXMilestone")) {
				//
				// Milestone object case
				//
				int selectionsSize = selections.length;
				for (int j = 0; j < selectionsSize; j++) {
					cpid = StringUtil.stringToResourceId(selections[j]);
					// Milestones have no per-item catch, so an exception stops the loop and the
					// outer catch handles it.
					SosaClient.deleteMilestone(cpid, errors, request);
				}
			} else {
				//
				// Other objects
				//
				for (int i = 0; i < selections.length; i++) {
					cpid = StringUtil.stringToResourceId(selections[i]);
					resourceIds.add(cpid);
					// A failure on one item is recorded and the loop goes on with the remaining
					// selections.
					try {
						deleteSosaListItem(cpid, errors, request);
					} catch (Exception e) {
						handleException(e, actionForm, mapping, errors, request);
					}
				}
			}

			// handle errors
			actionForm.setSelectedResources(new String[0]);
			// Selections are cleared before the forward is chosen, so a redisplayed page shows
			// nothing selected.
			if (errors.size() == 0) {
				af = mapping.findForward("success");
				if (af == null) {
					String nodeType = TreeUtil.getCurrentNodeType(request);
					af = mapping.findForward(nodeType);
				}
			} else {
				af = getDefaultMapping(mapping, request);
			}
		} catch (Exception e) {
			handleException(e, actionForm, mapping, errors, request);
		}
		return af;
	}

	@Override
	protected ActionForward handleRefresh(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		// The selection is cleared so that a refreshed list shows nothing selected.
		actionForm.setSelectedResources(new String[0]);
		return super.handleRefresh(abstractActionForm, mapping, errors, request);
	}

	/**
	 * Forwards to the add page.
	 */
	protected ActionForward handleAdd(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		return mapping.findForward("add");
	}

	@Override
	protected ActionForward handleNext(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		ActionForward af = getDefaultMapping(mapping, request);
		PageParameterUtil.get(request);
		TreeContext treeContext = HttpContext.getTreeContext(request);
		String objectTypeName = TreeUtil.parseObjectTypeName(treeContext
				.getStart());
		String targetObjectType = treeContext.getTargetType();

		// The milestone check uses the start node's type, while the document check uses the target
		// type. Milestones are tested first.
		if ("SOXMilestone".equals(objectTypeName)) {
			// for Milestones just go to the next page (to select relating
			// milestones)
			return mapping.findForward("next");
		}

		if ("SOXDocument".equals(targetObjectType)) {
			// for documents just go to the next page (to add new documents)
			return mapping.findForward("next");
		}
		// The folder filter path is tried first. The superclass handles the request only when that
		// yields no forward.
		af = SOXUtil.forwardFolderFilterTargetPath(abstractActionForm, mapping,
				request);
		if (af == null) {
			af = super.handleNext(abstractActionForm, mapping, errors, request);
		}
		return af;
	}

	/**
	 * Remove the selected element from the selected association (not a delete)
	 */
	protected ActionForward handleDisassociate(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		ActionForward af = getDefaultMapping(mapping, request);
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		PageParameters parms = PageParameterUtil.get(request);
		ResourceId contextId = new ResourceId(
				PageParameterUtil.getContextObjectId(parms));
		ResourceId childOfPrimaryId = new ResourceId(
				PageParameterUtil.getChildObjectId(parms));
		boolean disassociateChildren = true;
		// When the context object is itself the child of the primary, children are not
		// disassociated along with the selections.
		if (contextId.equals(childOfPrimaryId)) {
			disassociateChildren = false;
		}
		String[] selections = actionForm.getSelectedResources();
		if (StringUtil.isGood(selections) == false) {
			if (logger.isDebugEnabled()) {
				logger.debug("No association selections, returning to screen...");
			}
			return new ActionForward(mapping.getInput());
		}

		ArrayList<ResourceId> selectedObjects = new ArrayList<ResourceId>();
		for (int i = 0; i < selections.length; i++) {
			selectedObjects.add(StringUtil.stringToResourceId(selections[i]));
		}

		try {
			SosaClient.disassociateResources(contextId, selectedObjects,
					disassociateChildren, errors, request);
		} catch (Exception e) {
			// The forward returned here is always replaced by the error check below.
			af = handleException(e, actionForm, mapping, errors, request);

		}

		// clear the selection
		actionForm.setSelectedResources(new String[0]);
		// A custom "disassociate" forward takes precedence; otherwise the forward named after the
		// current node type is used.
		if (errors.isEmpty()) {
			af = mapping.findForward("disassociate");
			if (af == null) {
				String nodeType = TreeUtil.getCurrentNodeType(request);
				af = mapping.findForward(nodeType);
			}
		} else {
			af = getDefaultMapping(mapping, request);
		}

		return af;

	}

	protected void deleteSosaListItem(ResourceId cpid, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		Resource resource = SosaClient.getResource(cpid, SosaClient.getReportingPeriodSelection(request), request);
		String name = StringUtil.removeExtension(resource.getName());

		// A checked-out resource is never deleted. If the holder is unknown, the method returns
		// without recording an error.
		if (resource.getCheckedOut()) {
			ActorId checkedOutByActorId = resource.getCheckedOutBy();
			if (checkedOutByActorId != null) {
				User user = HttpContext.getUserContext(request).getUser();
				// The error code depends on whether the current user holds the checkout.
				if (checkedOutByActorId.equals(user.getActorId())) {
					ErrorHandler.handleError(-3547, errors, false, name, request);
				} else {
					ErrorHandler.handleError(-3548, errors, false, name, request);
				}
			}
			return;
		}

		// Locked resources are reported by name and skipped rather than deleted.
		if (resource.getIsLocked()) {
			ErrorHandler.addError(errors, "com.exception.locked", name);
			return;
		}

		try {
			SosaClient.deleteSosaItem(cpid, errors, request);
		} catch (AccessDeniedException ade) {
			ErrorHandler
					.addError(errors, "exception.file.delete", name);
		} catch (InUseException ex) {
			ErrorHandler.addError(errors, "exception.file.delete.in.use", name);
		} catch (ResourceLockedException rle) {
			if (SosaClient.isAnyAttachmentCheckedOut(resource
					.getResourceId(), request)) {
				ErrorHandler
						.addError(errors, "exception.associated.file.checked.out");
			} else {
				throw rle;
			}
		}
	}

	/**
	 * Handle the show all action.
	 */
	protected ActionForward handleShowAll(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;
		String objectTypeName = actionForm.getObjectTypeName();
		Object[] args = { SOXUtil.getObjectTypeLabel(objectTypeName, true,
				request) };
		String text = RequestUtil.getMessage(request,
				"title.object.my", args);

		TreeContext currentContext = HttpContext.getTreeContext(request);
		TreeNode newNode = new TreeNode(text, 0);

		// Equality of the new node depends on TreeNode.equals comparing the title text and level.
		if (currentContext.getNodes().contains(newNode) == false) {// just in
																	// case this
																	// is the
																	// second
																	// time
																	// they have
																	// clicked
																	// this
																	// (where we
																	// would add
																	// it twice)
			String start = currentContext.getStart();
			// The node list is copied, so the current context's list is not modified when the new
			// node is added.
			ArrayList nodes = new ArrayList(currentContext.getNodes());
			nodes.add(newNode);

			TreeContext newContext = new TreeContext(start, text, nodes);
			HttpContext.setTreeContext(newContext, request);
		}

		return mapping.findForward("showAll");
	}

	/**
	 * Handle the upload action.
	 */
	protected ActionForward handleUpload(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		return mapping.findForward("upload");
	}

	/**
	 * Handles the Move Milestones dialog box.
	 * 
	 * @param abstractActionForm
	 *            The action form.
	 * @param mapping
	 *            The mapping for forwarding.
	 * @param errors
	 *            A map containing errors.
	 * @param request
	 *            The http request.
	 * 
	 * @return The <code>ActionForward</code> used to forward to the next page.
	 * 
	 * @throws Exception
	 *             Thrown if there are any errors processing the request.
	 */
	protected ActionForward handleMove(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;

		// Moving is delegated to moveMilestone, which always receives a SosaListActionForm here.
		ActionForward af = moveMilestone(actionForm, mapping, errors, request);

		return af;
	}

	/**
	 * Move children from old parent to given parent.
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	protected ActionForward moveMilestone(SosaListActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		ActionForward af = getDefaultMapping(mapping, request);
		ResourceId targetId = RequestUtil.getFolderId(request);
		if (targetId == null) {
			throw new InvalidStateException(
					InvalidStateException.REQUEST_PARAMETER_NOT_FOUND,
					new ArgumentList("folderId"));
		}
		String[] selections = actionForm.getSelectedResources();
		// With no selection this returns the default mapping and performs no move, so no
		// transaction is opened.
		if (selections == null || selections.length < 1) {
			return af;
		}
		ResourceId childId;
		List<ResourceId> childList = new ArrayList<ResourceId>();
		// The loop stops at the first recorded error, so selections after a failure are never
		// examined.
		for (int i = 0, selectionsLength = selections.length; i < selectionsLength
				&& errors.isEmpty(); i++) {
			childId = StringUtil.stringToResourceId(selections[i]);
			// This loads the target, not the child; its name is only used in the self-move error
			// message.
			Resource resource = SosaClient.getResource(targetId, SosaClient.getReportingPeriodSelection(request),
					request);
			// Ids are compared through their string forms, so two ids with equal text count as the
			// same object.
			if (childId.toString().equals(targetId.toString()) == false) {
				childList.add(childId);
			} else {
				// cannot move an object into itself
				ErrorHandler.handleError(
						-3212, errors,
						false,
						new Object[] { StringUtil.removeExtension(resource.getName()) },
						request);
				return af;
			}
		}

		TreeContext treeContext = HttpContext.getTreeContext(request);
		OPAppSession session = HttpContext.getOpenpagesSession(request);

		ResourceId oldParentId = (ResourceId) treeContext
				.getCurrentObjectId();

		// With no current object in the tree, the application root object is taken as the old
		// parent.
		if (oldParentId == null) {
			oldParentId = ApplicationParameters.getRootObject(
					session).getResourceId();
		}

		int childListSize = childList.size();
		// Nothing is moved when every selection was filtered out or the target already is the
		// current parent.
		if (childListSize > 0 && targetId.equals(oldParentId) == false) {
			OPTransaction opTransaction = TransactionUtil
					.getTransaction(request);
			try {
				// The remove and save run in one transaction, so a failure in either rolls back
				// both and the children keep their old parent.
				opTransaction.begin();
				SosaClient.removeAssociation( oldParentId, childList, request );
				SosaClient.saveAssociation( targetId, childList, request );
				opTransaction.commit();
			} catch ( Exception e ) {
				opTransaction.rollback();
				handleException(e, actionForm, mapping, errors, request);
				return af;
			}
		}

		return mapping.findForward("success");
	}
	
	/**
	 * Error arguments come from ResourceUtil, so resource-related exceptions are reported with
	 * their resource details.
	 */
	protected Object[] determineErrorArguments(Throwable t, AbstractActionForm actionForm,
			HttpServletRequest request) {
		return ResourceUtil.determineErrorArguments(t,  actionForm, request);
	}
}
