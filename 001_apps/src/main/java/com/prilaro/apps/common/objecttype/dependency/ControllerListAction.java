package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the edited list of controllers as a new dependency (create) or an updated one (edit).
 */
public class ControllerListAction extends BaseAction {
		
	protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) 
		throws Exception {
			
		return handleSave(actionForm, mapping, errors, request);
	}
	
	protected ActionForward handleCreate(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) 
		throws Exception {
			
		return handleSave(actionForm, mapping, errors, request);
	}

	private ActionForward handleSave(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) 
		throws Exception {

		ActionForward af                                              = getDefaultMapping(mapping, request);
		                                                              
		DependencyActionForm	      form                            = (DependencyActionForm) actionForm;
		FieldControllerListActionForm fieldControllerListActionForm   = form.getFieldControllerListActionForm();
		FieldDependencyActionForm     fieldDependencyActionForm       = form.getFieldDependencyActionForm();

		// do not save while controlling values are still selected either from drop-down or text field
		boolean extraActorValues = false;
		for (String value : fieldControllerListActionForm.getActorValues())
		{
			if (StringUtil.isGood(value))
			{
				extraActorValues=true;
			}
		}
		if (fieldControllerListActionForm.getSelectedControllingValues().length > 0 || extraActorValues)
		{
			MetaDataService service    = HttpContext.getMetadataService(request);

			// put up informational error and do not allow create/update
			PropertyTypeId dependentFieldId = StringUtil.stringToPropertyTypeId(fieldDependencyActionForm.getDependentFieldId());
			PropertyTypeId controllerFieldId = StringUtil.stringToPropertyTypeId(fieldControllerListActionForm.getPropertyId());
			
			String dependentName = service.getPropertyType(dependentFieldId).getName();
			String controllerName = service.getPropertyType(controllerFieldId).getName();

			Object[] args = new Object[] {controllerName, dependentName};
			ErrorHandler.handleError(-1503, errors, false, args, request);

		} else {
			List<ControllerActionForm> controllers = fieldControllerListActionForm.getActionForms();
			// An empty list raises error -1502 with the dependent field's name. A mode other than
			// "create" or "edit" saves nothing and returns the default mapping.
			if (controllers!=null && !controllers.isEmpty()) {
				try {
					if ("create".equals(form.getMode())) { 
						af = addDependency(mapping, 
								           fieldControllerListActionForm,
								           fieldDependencyActionForm, 
								           controllers,
								           request);
					}  else if ("edit".equals(form.getMode())) {
						af = updateDependency(form, mapping, controllers, request);         	
					}
				} catch (OpenpagesServiceException e) {
					DependencyUtil.handleCircularDependencyError(e, errors);
				}			
			} else {
				PropertyTypeId dependentFieldId = 
					StringUtil.stringToPropertyTypeId(fieldDependencyActionForm.getDependentFieldId()); 
				PropertyType propertyType = HttpContext.getMetadataService(request).getPropertyType(dependentFieldId);
				// the params to the Error code are the dependent field name
				ErrorHandler.handleError(-1502, errors, false, propertyType.getName(), request);
			}
		}
		
		return af;
	}
	
	/**
	 * add a dependency.
	 * 
	 * @param mapping
	 * @param fieldControllerListActionForm
	 * @param fieldDependencyActionForm
	 * @param controllers
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	private ActionForward addDependency(ActionMapping mapping, 
										             FieldControllerListActionForm fieldControllerListActionForm, 
			                             FieldDependencyActionForm fieldDependencyActionForm,
			                             List<ControllerActionForm> controllers, 
			                             HttpServletRequest request) throws Exception {
		
		// The clone keeps the controllers added below off the dependency the form holds.
		Dependency dependency = (Dependency) fieldDependencyActionForm.getDependency().clone();

		// Behavior type and operator must be numeric strings, or parseInt throws
		// NumberFormatException.
		dependency.setBehavior(Integer.parseInt(fieldDependencyActionForm.getBehaviorType()));
		
		// Set the property id
		PropertyTypeId dependencyPropertyId = StringUtil.stringToPropertyTypeId(fieldDependencyActionForm.getDependentFieldId());
		dependency.setPropertyTypeId(dependencyPropertyId);

		// Set the operator
		dependency.setLogicalOperator(Integer.parseInt(fieldControllerListActionForm.getOperator()));
		
      // Retrieve the contentTypeId from the page parameters
      ContentType contentType = DependencyUtil.getContentTypeFromPageParameters(request);
		dependency.setContentTypeId(contentType.getContentTypeId());

		// Fill a dependency with the controller form controls
		for (ControllerActionForm controllerForm : controllers)
			dependency.addController(buildControllerFromActionForm(controllerForm, contentType, request));
		
		// Add it to the list of dependencies associated with the content type
		dependency.setIsDisabled(false);
		HttpContext.getMetadataService(request).addDependency(dependency, true);

		return mapping.findForward("success");
	}

	/**
	 * update a dependency.
	 * 
	 * @param form
	 * @param mapping
	 * @param controllers
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	private ActionForward updateDependency(DependencyActionForm form, 
			                                   ActionMapping mapping,
			                                   List<ControllerActionForm> controllers,
			                                   HttpServletRequest request) throws Exception {

		FieldControllerListActionForm fieldControllerListActionForm = form.getFieldControllerListActionForm();
		FieldDependencyActionForm fieldDependencyActionForm = form.getFieldDependencyActionForm();

		// Retrieve the dependency from the form
		Dependency dependency = fieldDependencyActionForm.getDependency();  
		
		// Retrieve the dependency object		
		dependency = setDependency(dependency, controllers, request);
		
		// Set the dependency behavior
		dependency.setBehavior(Integer.parseInt(fieldDependencyActionForm.getBehaviorType()));
		
		// Set the property id
		PropertyTypeId dependencyPropertyId = StringUtil.stringToPropertyTypeId(fieldDependencyActionForm.getDependentFieldId());
		dependency.setPropertyTypeId(dependencyPropertyId);

		// Set the operator
		dependency.setLogicalOperator(Integer.parseInt(fieldControllerListActionForm.getOperator()));
		
		// Retrieve the contentTypeId from the page parameters
		ContentType contentType = PageParameterUtil.getContextObjectType(request);
		dependency.setContentTypeId(contentType.getContentTypeId());
		
		// get localized message for "logged in user"
        String endUserString = I18NClient.getApplicationText("filter.logged.in.user.display", request);

		// Fill a dependency with the controller drop-down menu controls
		for (ControllerActionForm controllerForm : controllers) {
			Controller controller = buildControllerFromActionForm(controllerForm, contentType, request);

			// only add a controller if associated with an actor or enum
			List associations = controller.getAssociations();
			if (associations!=null && !associations.isEmpty())
			{
			   dependency.addController(controller);
			} 
		}

		// Update the modified dependency
		HttpContext.getMetadataService(request).updateDependency(dependency, true);
			
		return mapping.findForward("success");
		
	}
	
	/** 
	 * Builds a dependency controller from an action controller form.
	 * @param controllerForm -- form representing a governed field and its values
	 * @param contentType -- the content type for the dependency
	 * @return Controller
	 */
	private Controller buildControllerFromActionForm(ControllerActionForm controllerForm, ContentType contentType, HttpServletRequest request) throws Exception {

		// This fills a copy of the form's Controller object, so calling it twice for the same form
		// does not add each association again.
		Controller controller = (Controller) controllerForm.getController().clone();
		
		// Set the property id
		PropertyTypeId controllerFieldId = StringUtil.stringToPropertyTypeId(controllerForm.getPropertyId());
		controller.setPropertyTypeId(controllerFieldId);
		controller.setContentTypeId(contentType.getContentTypeId());
		
		// Handle enumeration values
		for (EnumVal enumVal : controllerForm.getControllingValues()) {
			DependencyAssociation association = new DependencyAssociation();
			association.setControllerValueId(enumVal.getEnumValId());
			controller.addAssociation(association);
		}
		
		// Handle free form text
      // get localized message for "logged in user"
      String endUserString = I18NClient.getApplicationText("filter.logged.in.user.display", request);
      // The localized "logged in user" text is stored as the fixed token "##{logged in user}##".
      // The saved value then does not depend on the display language.
      for (String actorValue : controllerForm.getActorControllingValues()){  // List<string>
         // store the localized "logged in user" as a fixed value, with markups as delimiters
         if (actorValue.equals(endUserString))
            actorValue = "##{logged in user}##"; 
         // Add a row for each free form value
         DependencyAssociation association = new DependencyAssociation();
         association.setControllerValue(actorValue);
         controller.addAssociation(association);
      }
		return controller;
	}
	
	/**
	 * set a dependency.
	 * 
	 * @param dependency
	 * @param controllersList
	 * @param request
	 * @return Dependency
	 * @throws Exception
	 */
	private Dependency setDependency(Dependency dependency, List controllersList, 
			HttpServletRequest request) throws Exception {
		  
		// The clone keeps removals off the dependency the form holds.
		dependency = (Dependency) dependency.clone();
		List controllers = dependency.getControllers();
		List removeControllersList = new ArrayList();
		
		// Determine which controller to keep
		Iterator controllerItr = controllers.iterator();
		while(controllerItr.hasNext()){
			boolean hasController = false;
			Controller currentController = (Controller)controllerItr.next();
			currentController = setController(currentController);
			
			Iterator controllersListItr = controllersList.iterator();
			while(controllersListItr.hasNext()){
				ControllerActionForm controllerForm = (ControllerActionForm)controllersListItr.next();
				Controller controller = controllerForm.getController();
				// Form controllers without an id are new and never match, so they cannot keep an
				// existing controller.
				if(controller.getControllerId() != null && 
		           controller.getControllerId().equals(currentController.getControllerId())){
					hasController = true;
					break;
				}
			}
			
			if(hasController == false)
			{
				removeControllersList.add(currentController);
			}
		}
		
		// Remove the un-matched controllers
		Iterator removeControllersListItr = removeControllersList.iterator();
		while(removeControllersListItr.hasNext()){
			Controller controller = (Controller)removeControllersListItr.next();
			dependency.removeController(controller.getControllerId());
		}
		
		return dependency;
		
	}
	
	/**
	 * set a controller of a dependency.
	 * 
	 * @param controller
	 * @return Controller
	 * @throws Exception
	 */
	private Controller setController(Controller controller) throws Exception {
		 
		// Returns a clone with every association removed. The associations are first copied to a
		// separate list, so removal does not touch the list being walked.
		controller  = (Controller) controller.clone();
		List<DependencyAssociation> removeAssociationList = new ArrayList<DependencyAssociation>();

		List<DependencyAssociation> associations = controller.getAssociations(); //contains DependencyAssociation 
		
		for (DependencyAssociation association: associations)
			removeAssociationList.add(association);
		
		for (DependencyAssociation association: removeAssociationList)
			controller.removeAssociation(association.getDependencyAssociationId());

		return controller;
	}
	/**
	 * delete a field.
	 * 
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	protected ActionForward handleDelete(AbstractActionForm actionForm, 
			                             ActionMapping mapping, 
			                             ActionErrors errors, 
			                             HttpServletRequest request) 
		throws Exception {

		DependencyActionForm form = (DependencyActionForm) actionForm;
		FieldControllerListActionForm fieldControllerListActionForm = form.getFieldControllerListActionForm();

		// Selected items are property type ids of controllers. Null means nothing is selected.
		String[] selectedItems = fieldControllerListActionForm.getSelectedItems();

		if (selectedItems != null){
			int numItems = selectedItems.length;
			for (int i=0; i<numItems; ++i){
				String propertyTypeId = selectedItems[i];
				fieldControllerListActionForm.deleteController(propertyTypeId);
			}
		}
		
		FieldDependencyActionForm fieldDependencyActionForm = form.getFieldDependencyActionForm();
		fieldDependencyActionForm.setStatus(true);
		form.setFieldDependencyActionForm(fieldDependencyActionForm);
		
		form.setFieldControllerListActionForm(fieldControllerListActionForm);

		return mapping.findForward("delete");
	}
	
	/**
	 * @return ActionForward
	 * @throws Exception
	 * @see com.prilaro.apps.common.BaseAction#handleBack(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleBack(AbstractActionForm actionForm, 
			                           ActionMapping mapping, 
			                           ActionErrors errors, 
			                           HttpServletRequest request)
        throws Exception {

		DependencyActionForm       form = (DependencyActionForm) actionForm;
		FieldDependencyActionForm      dependencyForm = form.getFieldDependencyActionForm();
		
		// Going back in create mode restores the dependent field id from getFileId. Edit mode only
		// sets status true.
		if ("create".equals(form.getMode())) {
			dependencyForm.setDependentFieldId(dependencyForm.getFileId()); //reset properly property id 
			form.setFieldDependencyActionForm(dependencyForm);
		} else if ("edit".equals(form.getMode()))
			dependencyForm.setStatus(true);
		
		return mapping.findForward("back");
	}

}
