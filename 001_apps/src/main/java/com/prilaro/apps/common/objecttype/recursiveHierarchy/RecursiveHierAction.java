package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.common.OPTransaction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action controlling the recursive hierarchy panel of an object type.
 * 
 */
public class RecursiveHierAction extends BaseAction
{

	/**
	 * Override to force the tree context to the selected object type
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return the specified ActionForward
	 */
	public ActionForward handleEdit(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{

		// Points the tree context at the recursive hierarchy sub-page before the edit forward, so
		// the tree matches the panel shown.
		TreeUtil.updateTreeContextForObjectTypeSubPage("recursiveHierarchy", request);
		return mapping.findForward("edit");
	}

	/**
	 * Cancels out of the recursive hierarchy panel.
	 * 
	 * @param request
	 *            the request object
	 * @param mapping
	 * @return ActionForward where this action will go
	 * @throws Exception
	 */
	public ActionForward handleCancel(HttpServletRequest request, ActionMapping mapping)
            throws Exception
	{

		// Stays null when the request is not a cancel, and then no forward is returned.
		ActionForward cancelForward = null;

		if (isCancelled(request)) {
			cancelForward = mapping.findForward("cancel");

			// Set tree context
			TreeUtil.popCurrentTreeNode(HttpContext.getTreeContext(request));
		}

		return cancelForward;
	}

	/**
	 * Handles the 'Update' event.
	 * <p>
	 * 
	 * Existing hierarchies are updated and new hierarchies are added, together
	 * with their translation strings, in a single transaction.
	 * <p>
	 */
	protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{

		// Get Action Forms/uiObjects
		RecursiveHiersActionForm recursiveHierarchiesActionForm = (RecursiveHiersActionForm) actionForm;

		AdminService adminService = HttpContext.getAdminService(request);

		// Collect the hierarchies to save
		List<Hierarchy> hierarchiesToUpdate = new ArrayList<Hierarchy>(); // existing hiers to
		// update
		List<Hierarchy> hierarchiesToAdd = new ArrayList<Hierarchy>(); // new recursive stuff

		List<I18NTranslationDialogString> translationValues = new ArrayList<I18NTranslationDialogString>();
		// fill the three lists above
		RecursiveHierUtil.addUpdateHierarchies(recursiveHierarchiesActionForm, hierarchiesToUpdate,
				hierarchiesToAdd, translationValues, adminService);

		// Collection above runs before begin(), so only the saves below are covered by the
		// transaction.
		OPTransaction opTransaction = TransactionUtil.getTransaction(request);

		try

		{

			opTransaction.begin();
			// Updated hierarchies come first, with added ones appended after them. The translation
			// strings are mapped against this combined list.
			List<Hierarchy> allHierarchies = adminService.updateHierarchies(hierarchiesToUpdate
					.toArray(new Hierarchy[0]));
			allHierarchies.addAll(adminService.addHierarchies(hierarchiesToAdd
					.toArray(new Hierarchy[0])));
			// do the translation strings as well
			I18NClient.mapHierarchyStringsAndSave(translationValues, allHierarchies, request);
			opTransaction.commit();

		}
		catch (Exception e)
		{

			// Any failure rolls back all updates, additions and translation saves together. The
			// tree node is then not popped and the modified flag stays as it was.
			opTransaction.rollback();
			return handleException(e, actionForm, mapping, errors, request);
		}

		// Set tree context
		TreeUtil.popCurrentTreeNode(HttpContext.getTreeContext(request));

		// Cleared only after a successful commit.
		recursiveHierarchiesActionForm.setExistingHierarchyModified(StringConstants.FALSE);

		return mapping.findForward("success");
	}

	/**
	 * handle delete. Removes the hierarchy at the requested index from the list,
	 * deleting it from the database if it was already persisted.
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return ActionForward where this action will go
	 * @throws Exception
	 */
	protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{

		RecursiveHiersActionForm recursiveHierarchiesActionForm = (RecursiveHiersActionForm) actionForm;
		List<RecursiveHierActionForm> rhList = recursiveHierarchiesActionForm.getRecursiveHierarchies();

		try
		{

			// The "index" parameter is parsed twice. A missing or non-numeric value, or an index
			// out of range, is caught below and goes to handleException.
			RecursiveHierActionForm rhToDelete = rhList.get(Integer
					.parseInt(request.getParameter("index")));
			HierarchyId idToDelete = rhToDelete.getHierarchyId();
			// remove db row if it is there
			if (idToDelete != null) {
				AdminService adminService = HttpContext.getAdminService(request);
				// This delete runs outside any transaction. If it throws, the list entry below is
				// not removed.
				adminService.deleteHierarchies(new HierarchyId[] { idToDelete });
			}
			// now remove the list item
			rhList.remove(Integer.parseInt(request.getParameter("index")));

		}
		catch (Exception exception)
		{
			return handleException(exception, actionForm, mapping, errors, request);
		}

		return mapping.findForward("edit");
	}

	/**
	 * Handles the 'Add Level' event. Add a new hierarchy level
	 */
	protected ActionForward handleAssociate(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{

		RecursiveHiersActionForm recursiveHierarchiesActionForm = (RecursiveHiersActionForm) actionForm;
		List<RecursiveHierActionForm> rhList = recursiveHierarchiesActionForm.getRecursiveHierarchies();

		// Unlike delete, nothing is caught here, so a bad "index" parameter throws to the caller.
		RecursiveHierActionForm rhToAddLevel = rhList.get(Integer
				.parseInt(request.getParameter("index")));
		List<I18NHierarchyLevel> levels = rhToAddLevel.getLevels();

		HierarchyLevel hierarchyLevel = new HierarchyLevel();
		hierarchyLevel.setHierarchyId(rhToAddLevel.getHierarchyId());
		// Ordinals count from 1. A hierarchy with 3 levels gets a new level with ordinal 4.
		hierarchyLevel.setOrdinalNumber(levels.size() + 1);
		levels.add(new I18NHierarchyLevel(hierarchyLevel, I18NClient.getDialogStrings(
				hierarchyLevel /* as container id */, request)));
		rhToAddLevel.setLevels(levels);

		return mapping.findForward("edit");
	}

	/**
	 * Handles the 'Disassociate' event. Removes the last hierarchy level.
	 */
	protected ActionForward handleDisassociate(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{

		RecursiveHiersActionForm recursiveHierarchiesActionForm = (RecursiveHiersActionForm) actionForm;
		List<RecursiveHierActionForm> rhList = recursiveHierarchiesActionForm.getRecursiveHierarchies();

		RecursiveHierActionForm rhToDeleteLevel = rhList.get(Integer
				.parseInt(request.getParameter("index")));
		List<I18NHierarchyLevel> levels = rhToDeleteLevel.getLevels();

		// Keeps all but the last level. The result is a subList view backed by the old list. With
		// no levels, subList(0, -1) throws IndexOutOfBoundsException.
		rhToDeleteLevel.setLevels(levels.subList(0, levels.size() - 1));

		return mapping.findForward("edit");
	}
}
