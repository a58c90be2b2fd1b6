/*
 * Decides whether a reporting-period button is hidden, disabled or denied. doLoad sets the menu
 * text, then hides the button if ReportingPeriodUtil does not show it in the current period or if
 * checkMode rejects its mode; otherwise it runs the access checks.
 * verifyAclAndAssociationWithLockedObject picks the object to check from the load context and
 * applies the button mode. It then re-enables buttons allowed to associate with locked objects
 * before the write, associate, create and delete checks. Those later checks only ever disable, so
 * the re-enable step must come before them or it would override their denials.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.activityview.IActionMenuActionForm;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.application.util.ObjectUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class CheckReportingPeriodButtonLoaderAction extends ButtonLoaderAction  {
	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		super.doLoad(abstractActionForm, errors, context, request, response, servletContext);
		
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
		
		setMenuText(buttonForm, request);
		
		// The reporting-period check runs first, so checkMode and the access checks only run for
		// buttons shown in the period. A button hidden here gets no permission value from this
		// class.
		if (!ReportingPeriodUtil.displayInReportingPeriod(context, request)) {
			buttonForm.setHidden(true);
		} else if (!checkMode(buttonForm, context, request, servletContext)) {
			buttonForm.setHidden(true);
		} else {
			verifyAclAndAssociationWithLockedObject(context, request, buttonForm);
		}
	}
	
	/**
	 * Returns false to hide the button for its mode, and can also disable a button while still
	 * returning true. With no mode every button is kept. Modes matched by no branch fall through
	 * to true, as do associateParent or disassociateParent when either type name is empty.
	 */
	protected boolean checkMode(ButtonLoaderActionForm buttonActionForm, 
			ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
			throws Exception {
		
		final String mode = buttonActionForm.getMode();
		
		if (!StringUtil.isGood(mode)) {
			return true; // no mode specified
		}
		
		//get load context
		String loadContext = getLoadContext(componentContext);
		if (!StringUtil.isGood(loadContext))
			loadContext = "";
		
		final PageParameters parameters = buttonActionForm.getParameters();
		
		// Both names are resolved from the page parameters, tile context and request. The
		// associate, parent and add/copy branches only apply when both are non-empty.
		final String parentObjectTypeName = getParentObjectTypeName(parameters, componentContext, request);
		final String childObjectTypeName = getChildObjectTypeName(parameters, componentContext, request);
		
		// Custom-form types are always hidden here. Any other type is shown only when Add New is
		// enabled for its content type in the folder view. The object type is looked up before the
		// custom-form test, so that lookup runs in both cases.
		if ("add.standalone".equals(mode)) { // add new object from navigation
			final String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
			final SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);
			if (SOXUtil.isCustomForm(objectTypeName, request))
				return false;
			if (SOXConfiguration.isAddNewEnabledForObjectTypeForFolderView(request, objectType.getContentTypeId()))
				return true;
			else
				return false;			
		}
		else if ( ("associate".equals(mode) || "disassociate".equals(mode)) &&
				StringUtil.isGood(childObjectTypeName) &&
				StringUtil.isGood(parentObjectTypeName)) {
			// Here the viz-diagram test uses the primary object's type.
			if (SOXUtil.isVizDiagram(parameters.getPrimary().getTypeName(), request)) { // viz diagrams do not have associations
				return false;
			}
			
			// Sharing decides visibility. For associate, a reached child limit only disables the
			// button. For example, canBeShared true and canAssociateMoreChildren false gives a
			// visible but disabled button, while canBeShared false hides it whatever the limit.
			final boolean canBeShared = SOXConfiguration.canBeShared(parentObjectTypeName, childObjectTypeName, request);
			if (canBeShared && "associate".equals(mode)) {
				final boolean canAssociateMoreChildren = SOXUtil.canAssociateMoreChildren(parentObjectTypeName, childObjectTypeName, request);
				if (!canAssociateMoreChildren) {
					buttonActionForm.setDisabled(true);
				}
			}
			
			return canBeShared;
		}
		else if ( ("associateParent".equals(mode) || "disassociateParent".equals(mode))) {
			// For parent associations the viz-diagram test uses the context object's type, and it
			// runs before the type names are checked.
			if (SOXUtil.isVizDiagram((parameters.getContext().getTypeName()), request)) { // viz diagrams do not have associations
				return false;
			}
			if (StringUtil.isGood(childObjectTypeName) &&
					StringUtil.isGood(parentObjectTypeName)) {

				// special case to prevent Business Entity to Business Entity hierarchy
				final String entityTypeName = SOXConfiguration.getBusinessEntityType(request).getName();
				if (entityTypeName.equals(parentObjectTypeName) && entityTypeName.equals(childObjectTypeName)) {
					return false;
				}
				
				// Same rule as the child branch, but the limit checked is on parents, and only
				// associateParent can be disabled by it.
				final boolean canBeSharedToParents = SOXConfiguration.canBeShared(parentObjectTypeName, childObjectTypeName, request);
				if (canBeSharedToParents && "associateParent".equals(mode)) {
					final boolean canAssociateMoreParents = SOXUtil.canAssociateMoreParents(parentObjectTypeName, childObjectTypeName, request);
					if (!canAssociateMoreParents) {
						buttonActionForm.setDisabled(true);
					}
				}
				
				return canBeSharedToParents;
			}
		}
		else if (("add".equals(mode) || "copy".equals(mode)) && // special case to check if we should hide add and copy buttons
				StringUtil.isGood(childObjectTypeName) &&
				StringUtil.isGood(parentObjectTypeName) && 
				SOXConfiguration.isDisallowedFromBeingPrimaryParent(parentObjectTypeName, childObjectTypeName)) {
			// Reached only when both type names are set and the configuration disallows the parent
			// type as primary parent of the child type.
			return false;
		}
		else if ("copyTo".equals(mode) && // hide the copy to button unless system files are shown
				!StringUtil.isGoodAndTrue(parameters.get("showSystemFiles"))) {
			return false;
		}
		
		// Every mode not rejected above keeps the button visible, including add and copy for
		// allowed type pairs.
		return true;
	}
	
	/**
	 * The load context picks the object whose access governs the button. Lists of associated
	 * children and childHierarchyDetails use the parent id, associatedParents uses the child id,
	 * and anything else uses the primary object. If that id is not valid, nothing below runs and
	 * the form keeps its state so far.
	 */
	public void verifyAclAndAssociationWithLockedObject(ComponentContext context, HttpServletRequest request,
			ButtonLoaderActionForm form) throws Exception{
		PageParameters parameters = form.getParameters();
		ResourceId tempResourceId = new ResourceId();
		// Read straight from the tile attribute, so it may be null. The literal-first equals calls
		// then match nothing, and the primary object is used.
		String loadContext = (String) context.getAttribute("load.context");

		if ("associated".equals(loadContext) || "childHierarchyDetails".equals(loadContext))
			tempResourceId = new ResourceId(PageParameterUtil.getParentObjectId(parameters));
		else if ("associatedParents".equals(loadContext))
			tempResourceId = new ResourceId(PageParameterUtil.getChildObjectId(parameters));
		else {
			tempResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
		}
		ResourceId resourceId = tempResourceId;
		if (ResourceUtil.isValid(resourceId)) {
			// The summary is read for the reporting period selected in the request and passed to
			// setButtonMode before any access check.
			final ResourceSummary resource = SosaClient.getSummary(resourceId, SosaClient.getReportingPeriodSelection(request), request);
			setButtonMode(resource, form, request);
			
			// re-enable buttons where association with a locked object is allowed
			verifyAssociationWithLockedObject(context, request, form);
			
			// Edit button should be disabled if write access is not given
			if (form.isEdit() && !ResourceClient.hasAccess(resourceId, "canWrite", request)){
				form.setDisabled(true);
				form.setPermission("denied");
			}
			
			// creating a next button scenarios in relation, using associate and disable
			if ((form.getCheckBoxType().equals("folderId") &&
					form.getSubmitAction().length()==0) || form.isNext()
					|| form.isCopy() || form.isDisassociate() || form.isAdd() || form.isAddForm()){
				// Folder-id checkboxes without a submit action, and next, copy, disassociate, add
				// and add-form buttons, all need canAssociate on the chosen object. A denial here
				// disables the button again even if the locked-object step just re-enabled it.
				if (!ResourceClient.hasAccess(resourceId, "canAssociate", request)) {
					form.setDisabled(true);
					form.setPermission("denied");
				}
			}
			// Add, copy button
			checkAddandCopyButtonMode(context, request,form);
			
			// checkboxes need canAssociate access on the associated object
			if ((form.getCheckBoxType().equals("folderId") &&
					form.getSubmitAction().length()==0) || form.isDisassociate()) {
				// The associated object is the other end of the relation: the child for
				// associatedParents, the parent otherwise. An invalid id ends the load with an
				// IllegalStateException that names the load context and parameters.
				ResourceId associatedObjectId = null;
				if ("associatedParents".equals(loadContext))
					associatedObjectId = new ResourceId(PageParameterUtil.getChildObjectId(form.getParameters()));
				else
					associatedObjectId = new ResourceId(PageParameterUtil.getParentObjectId(form.getParameters()));
				
				if (ResourceUtil.isValid(associatedObjectId)) {
					if (!ResourceClient.hasAccess(associatedObjectId, "canAssociate", request)) {
						form.setDisabled(true);
						form.setPermission("denied");
					}
				}
				else
					throw new IllegalStateException("Associated object not set for LoadContext " + loadContext + " Parameters: " + parameters.toString());
			}		
			// Delete is checked last, with the same load context and resource id as above.
			checkDeleteButtonMode(context, request,form,loadContext,resourceId);
		}
	}
	
	/**
	 * Disables the add and copy buttons when the default folder is not writable
	 * or the object cannot be created.
	 */
	public void checkAddandCopyButtonMode(ComponentContext context, HttpServletRequest request,
										  ButtonLoaderActionForm form) throws Exception {
		// Only add and copy buttons are affected. The default-folder write check runs first, and
		// canCreate is called only when it passes, so a denied folder skips the repository create
		// check.
		if (form.isCopy() || form.isAdd()) {
			if (!associatedObjectTypeHasAccess(context, request, 
					PageParameterUtil.getParentTypeName(form.getParameters()),
					PageParameterUtil.getParentObjectId(form.getParameters()),
					"canWrite")){
				form.setDisabled(true);
				form.setPermission("denied");
	    	}
			else {
				if (!canCreate(context,request, form)) {
					form.setDisabled(true);
					form.setPermission("denied");
				}			
			}
		}
	}

	/**
	 * Asks the repository whether an object of the tile's associatedObjectType can be created in
	 * that type's default folder. The check is made relative to the page's context object. Without
	 * that attribute, creation is treated as allowed.
	 */
	private boolean canCreate(ComponentContext context, HttpServletRequest request,
			ButtonLoaderActionForm form) throws Exception {
		boolean canCreate = true;
		
		String loadContext = getLoadContext(context);
		if (!StringUtil.isGood(loadContext))
			loadContext = "";
		
		// This uses the context object id, not the primary object id used by the other checks.
		ResourceId resourceId = new ResourceId(PageParameterUtil.getContextObjectId(form.getParameters()));
		String objectTypeName = (String) context.getAttribute("associatedObjectType");
		
		if (!StringUtil.isGood(objectTypeName))
			return canCreate;
		
		ContentTypeId associateContentTypeId = SosaClient.getObjectTypeId(objectTypeName, request);
		try {
			final ResourceSummary resource = SosaClient.getSummary(resourceId, SosaClient.getReportingPeriodSelection(request), request);
			// The default folder is derived from the associated content type together with the
			// context object's type and summary, using the request's session.
			ResourceId folderId = ObjectUtil.determineDefaultFolderSummary(associateContentTypeId, 
					resource.getContentTypeId(), 
					resource, 
					true, HttpContext.getOpenpagesSession(request));
			RepositoryService rs = HttpContext.getRepositoryService(request);
			canCreate = rs.canCreate(folderId, resourceId, associateContentTypeId);
		} catch(OpenpagesServiceException ose) {
			// Only an access-denied cause becomes false; any other wrapped cause is rethrown. A
			// missing resource and a direct AccessDeniedException also give false.
			if(ose.getOriginalCause() instanceof AccessDeniedException) {
				canCreate = false;
			} else {
				throw ose;
			}
		} catch(ResourceNotFoundException rnfe) {
			canCreate = false;
		} catch(AccessDeniedException ase){
			canCreate = false;
		}
		return canCreate;
	}
	
	/**
	 * Check the permissions of the delete button
	 */
	public void checkDeleteButtonMode(ComponentContext context, HttpServletRequest request,
			  ButtonLoaderActionForm form, String loadContext, ResourceId resourceId) throws Exception {
		// Under associated and childHierarchyDetails lists, delete needs canDelete on the
		// associated type's default folder below the parent. Everywhere else it needs canDelete on
		// the resource chosen earlier.
		if (form.isDelete()) {
			if ("associated".equals(loadContext) || "childHierarchyDetails".equals(loadContext)) {
				//check associated object security
				if (!associatedObjectTypeHasAccess(context, request,
						PageParameterUtil.getParentTypeName(form.getParameters()),
						PageParameterUtil.getParentObjectId(form.getParameters()),
						"canDelete" )){
					form.setDisabled(true);
					form.setPermission("denied");
				}
			}
			else {
				// check presented object security
				if (!ResourceClient.hasAccess(resourceId, "canDelete", request)) {
					form.setDisabled(true);
					form.setPermission("denied");
				}
			}
		}
	}
	
	// check whether the associated object type's default folder grants the access
	private boolean associatedObjectTypeHasAccess (ComponentContext context,
			HttpServletRequest request, String parentObjectTypeName,
			long parentObjectId, String accessType) throws Exception
			{
		// Starts granted and becomes false only on a definite denial. A missing
		// associatedObjectType attribute, a null default folder, or any exception other than
		// AccessDeniedException all leave it true.
		boolean hasAccess = true;
		String objectTypeName = (String) context.getAttribute("associatedObjectType");
		if (!StringUtil.isGood(objectTypeName))
			return hasAccess;
		
		try {
			ResourceId folderId = null;
			folderId = SOXUtil.determineDefaultFolder(objectTypeName, parentObjectTypeName, parentObjectId, request);
			if (folderId != null && !SosaClient.hasAccess(folderId, accessType, request))
				hasAccess = false;			
		}
		catch(Exception e) {
			if (e instanceof AccessDeniedException)
				hasAccess = false;
			else
				hasAccess = true;
		}
		return hasAccess;
	}
	
	/**
	 * Undoes earlier disabling when the configuration allows association with a locked object, or
	 * the mode concerns parents. In that case checkbox, next, copy, associate, add and create
	 * buttons are enabled with their permission cleared. Disassociate only has its permission
	 * cleared at this point.
	 */
	private void verifyAssociationWithLockedObject(ComponentContext context, HttpServletRequest request,
												   ButtonLoaderActionForm form) throws Exception {
		final String parentObjectTypeName = getParentObjectTypeName(form.getParameters(), context, request);
		final String childObjectTypeName = getChildObjectTypeName(form.getParameters(), context, request);
		final String mode = form.getMode();
		
		final boolean allowLockAssociation = SosaClient.canAssociateWithLockedObject(childObjectTypeName, 
						 													   parentObjectTypeName, 
						 													   request);
		
		if (allowLockAssociation ||
			"associateParent".equals(mode) ||
			"disassociateParent".equals(mode)){
			if ( (form.getCheckBoxType().equals("folderId") &&
					form.getSubmitAction().length()==0) || form.isNext()
					|| form.isCopy() || form.isAssociate() || form.isAdd() || form.isCreate()){
					form.setDisabled(false);
					form.setPermission("");
			}
			if(form.isDisassociate())
				form.setPermission("");
		}
		
		// && binds tighter than ||, so this reads (allowLockAssociation && disassociate) || (load
		// context "parent" && disassociate). For example, a disassociate button under a "parent"
		// load context is re-enabled even when locking forbids association.
		if (allowLockAssociation &&	form.isDisassociate() || 
			"parent".equals(getLoadContext(context)) &&	form.isDisassociate()) {
			form.setDisabled(false);
			form.setPermission("");
		}
	}
	
	/**
	 * Finds the action menu form for this tile and lets ActivityViewUtil build the button URL from
	 * it.
	 */
	public String constructUrl(ComponentContext componentContext,
							   HttpServletRequest request, ServletContext servletContext)
							   				throws Exception {
		IActionMenuActionForm actionMenuActionForm = ActivityViewUtil.ActivityViewButtonUtil.getActionMenuForm(componentContext, request);
		return ActivityViewUtil.ActivityViewButtonUtil.constructUrl(actionMenuActionForm, componentContext, request, servletContext);
	}
}
