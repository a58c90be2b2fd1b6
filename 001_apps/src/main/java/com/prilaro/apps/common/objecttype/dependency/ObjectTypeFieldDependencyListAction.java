/*
 * Struts action for a list of field dependencies that turns list-page events into metadata-service
 * calls. Delete and disassociate walk the selected item strings from FieldDependencyListActionForm
 * and convert each to a DependencyId. Delete removes each dependency, while disassociate flips the
 * disabled flag on a clone and saves it. Link and copy only store the first selected id in the
 * request through setDependencyId before forwarding, so the target page can read it back. Create
 * loads the dependency named by the request and fans it out into new dependencies, one per
 * selected behavior per dependent field, saved in one createDependencies call.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.objectmodel.ObjectModelService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectTypeFieldDependencyListAction extends BaseAction
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.BaseAction#handleDelete(com.prilaro.apps.common
	 * .AbstractActionForm, org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionErrors,
	 * javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{
		// Stays null when the form is of another type, so the action then deletes nothing and
		// still forwards to "delete".
		String[] selectedItems = null;
		if (actionForm instanceof FieldDependencyListActionForm) {
			FieldDependencyListActionForm form = (FieldDependencyListActionForm) actionForm;
			selectedItems = form.getSelectedItems();
		}

		if (selectedItems != null) {
			MetaDataService service = HttpContext.getMetadataService(request);
			int numItems = selectedItems.length;
			// There is no catch here: if a conversion or delete throws, the exception leaves the
			// method and the items handled before it stay deleted.
			for (int i = 0; i < numItems; i++) {
				DependencyId dependentId = StringUtil.stringToDependencyId(selectedItems[i]);
				service.deleteDependency(dependentId);
			}
		}

		return mapping.findForward("delete");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.BaseAction#handleDisassociate(com.prilaro.apps
	 * .common.AbstractActionForm, org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionErrors,
	 * javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleDisassociate(AbstractActionForm abstractActionForm,
            ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
		String[] selectedItems = null;
		if (abstractActionForm instanceof FieldDependencyListActionForm) {
			FieldDependencyListActionForm form = (FieldDependencyListActionForm) abstractActionForm;
			selectedItems = form.getSelectedItems();
		}

		if (selectedItems != null) {
			MetaDataService service = HttpContext.getMetadataService(request);
			int numItems = selectedItems.length;

			for (int i = 0; i < numItems; i++) {
				DependencyId dependentId = StringUtil.stringToDependencyId(selectedItems[i]);
				// Get dependency
				Dependency dependency = service.getDependency(dependentId);

				// Clone it and toggle its disabled state
				Dependency clonedDependency = (Dependency) dependency.clone();

				// The toggle is decided per item, so a selection mixing enabled and disabled
				// dependencies flips each one to the opposite state.
				boolean isBeingDisabled = !clonedDependency.getIsDisabled();
				clonedDependency.setIsDisabled(isBeingDisabled);

				try {
					// The second argument is the negation of the new disabled state, so it is true
					// only when a dependency is being re-enabled.
					service.updateDependency(clonedDependency, isBeingDisabled ? false : true);
				}
				catch (OpenpagesServiceException e) {
					// A service failure on one item is turned into form errors and the loop goes
					// on with the next item; the method still forwards to "success".
					DependencyUtil.handleCircularDependencyError(e, errors);
				}
			} /* loop selected items */
		} /* endif */

		return mapping.findForward("success");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.BaseAction#handleLink(com.prilaro.apps.common
	 * .AbstractActionForm, org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionErrors,
	 * javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{
		setDependencyId(actionForm, request);
		return mapping.findForward("edit");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.BaseAction#handleCopy(com.prilaro.apps.common
	 * .AbstractActionForm, org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionErrors,
	 * javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleCopy(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{
		setDependencyId(actionForm, request);
		return mapping.findForward("copy");
	}

	/**
	 * Handles the 'Create' event. It creates new field dependencies based on
	 * the current Dependency and then forwards to success.
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 *            the request object
	 * 
	 * @return ActionForward where this action will go
	 * @throws Exception
	 */
	protected ActionForward handleCreate(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception
	{

		// Get the dependency Id from the request,
		DependencyId dependencyId = DependencyUtil.getDependencyId(request);

		// Get Dependency and its attributes
		MetaDataService service = HttpContext.getMetadataService(request);
		Dependency dependency = service.getDependency(dependencyId);
		// These controllers are added to every new dependency built below, together with the
		// source's logical operator and content type, so each new dependency carries the source's
		// conditions.
		List<Controller> controllers = dependency.getControllers();

		// Get dependent field Ids and convert them to Property Ids
		FieldDependencyListActionForm form = (FieldDependencyListActionForm) actionForm;
		// The cast is unchecked, unlike the other handlers, so any other form type throws
		// ClassCastException here.
		List<FieldDependencyActionForm> fieldDependencyForms = form.getActionForms();

		// List stores newly created field dependency
		List<Dependency> newDependencies = new ArrayList<Dependency>();

		// Process all dependent fields
		for (FieldDependencyActionForm fieldDependencyForm : fieldDependencyForms) {

			String propertyId = fieldDependencyForm.getDependentFieldId();

			// Create a base dependency object to be cloned for different
			// dependency behavior
			Dependency baseDependency = new Dependency();
			// The dependent field id string becomes the property of the base dependency and of
			// every clone made from it.
			PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyId);
			baseDependency.setPropertyTypeId(propertyTypeId);
			baseDependency.setLogicalOperator(dependency.getLogicalOperator());
			baseDependency.setContentTypeId(dependency.getContentTypeId());
			for (Controller controller : controllers) {
				baseDependency.addController(controller);
			}

			// Add separated dependency in the newDependencies list
			String visibilityBehavior = fieldDependencyForm.getVisibility();
			// A value counts only if it passes StringUtil.isGood and parses to exactly its own
			// code; a non-numeric value makes parseInt throw NumberFormatException, and any other
			// number is ignored. For example, visibility "8", required empty and editable "12"
			// yield two dependencies for this field, with behaviors 8 and 12.
			if (StringUtil.isGood(visibilityBehavior)
                    && Integer.parseInt(visibilityBehavior) == 8) {
				// Cloning the base keeps the property, operator, content type and controllers,
				// while each clone gets its own behavior.
				Dependency visibilityDependency = (Dependency) baseDependency.clone();
				visibilityDependency.setBehavior(8);
				newDependencies.add(visibilityDependency);
			}

			String requiredBehavior = fieldDependencyForm.getRequired();
			if (StringUtil.isGood(requiredBehavior)
                    && Integer.parseInt(requiredBehavior) == 16) {
				Dependency requiredDependency = (Dependency) baseDependency.clone();
				requiredDependency.setBehavior(16);
				newDependencies.add(requiredDependency);
			}

			String editableBehavior = fieldDependencyForm.getEditable();
			if (StringUtil.isGood(editableBehavior)
                    && Integer.parseInt(editableBehavior) == 12) {
				Dependency editableDependency = (Dependency) baseDependency.clone();
				editableDependency.setBehavior(12);
				newDependencies.add(editableDependency);
			}

		}

		// Get object model service and save new created dependencies
		OPAppSession appSession = HttpContext.getOpenpagesSession(request);
		ObjectModelService omService = appSession.getObjectModelService();
		// All collected dependencies are saved in one call; if no field selected any behavior, the
		// list passed is empty.
		omService.createDependencies(newDependencies);

		return mapping.findForward("success");
	}

	/**
	 * Set the first selected dependencyId to request scope.
	 * 
	 * @param actionForm
	 * @param request
	 */
	private void setDependencyId(AbstractActionForm actionForm, HttpServletRequest request)
    {
		String[] selectedItems = null;
		if (actionForm instanceof FieldDependencyListActionForm) {
			FieldDependencyListActionForm form = (FieldDependencyListActionForm) actionForm;
			selectedItems = form.getSelectedItems();
		}

		if (selectedItems != null) {
			int numItems = selectedItems.length;
			if (numItems > 0) {
				// Only the first selection is used; with an empty selection or another form type,
				// nothing is stored in the request and the caller still forwards.
				DependencyId dependentId = StringUtil.stringToDependencyId(selectedItems[0]);
				DependencyUtil.setDependencyId(dependentId, request);
			}
		}
	}

}
