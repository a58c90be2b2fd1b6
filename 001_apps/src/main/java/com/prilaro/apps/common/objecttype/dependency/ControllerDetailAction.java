/*
 * Handles the add and update submissions from the controller detail page, turning the chosen
 * controlling field and its values into a ControllerActionForm in the shared controller list. Both
 * handlers go through updateControllerForm. It rejects a missing field id, or a field with no
 * values picked, using error -3382. Otherwise it resolves the chosen enum ids and the free-form
 * value against the field's metadata and passes them to updateController. Add appends a free-form
 * value to the ones already stored, while update replaces them. On success it clears the pending
 * field, sets the dependency form's status to true and forwards to "success"; on error it keeps
 * the default mapping.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ControllerDetailAction extends BaseAction {
	
	protected ActionForward handleAdd(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) 
		throws Exception {
		
		// Passing false makes a free-form value get appended to the controller's existing values
		// instead of replacing them.
		return updateControllerForm(actionForm, mapping, errors, false, request);
	}

	/** 
	 * Update the controller.
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param replaceValue - Whether to replace the controlling value of a governed field 
	 * that pertains to a free-form field instead of adding to it.
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	private ActionForward updateControllerForm(AbstractActionForm actionForm, ActionMapping mapping, 
			ActionErrors errors, boolean replaceValue, HttpServletRequest request) throws Exception {
		MetaDataService service      = HttpContext.getMetadataService(request);
		ActionForward af             = getDefaultMapping(mapping, request);

		DependencyActionForm form = (DependencyActionForm) actionForm;
		FieldControllerListActionForm controllerListActionForm = form.getFieldControllerListActionForm();

		String   propertyTypeId    = controllerListActionForm.getPropertyId();
		
		// An id of "0" is treated the same as a blank id, meaning no controlling field was chosen.
		if (!StringUtil.isGood(propertyTypeId) || propertyTypeId.equals("0") )
		{
			String message = RequestUtil.getMessage(request, "com.column.heading.controlling.field");
			ErrorHandler.handleError(-3382, errors, false, message, request);
		} else {
			// see if actually any controlling values were passed back
			PropertyType propertyType = service.getPropertyType(StringUtil.stringToPropertyTypeId(propertyTypeId));
			List<EnumVal> enumValues = getEnumValues(propertyType, controllerListActionForm.getSelectedControllingValues());
			// Yields null when the actor values map holds no entry under this field's id.
			String freeFormControllingValue = getActorControllingValue(propertyType, controllerListActionForm.getActorValuesMap());
			
			// getEnumValues always returns a list, so this fails only when no enum value matched
			// and the free-form value is not good. For example, a text field submitted with blank
			// input is rejected here.
			if (enumValues!=null && enumValues.isEmpty() && !StringUtil.isGood(freeFormControllingValue))
			{
				String message = RequestUtil.getMessage(request, "com.column.heading.controlling.values");
				ErrorHandler.handleError(-3382, errors, false, message, request);
			} else {
				updateController(controllerListActionForm, enumValues, freeFormControllingValue, replaceValue, request);

				// clear property type id
				controllerListActionForm.setPropertyId("");
				// Clearing the id and resetting the data type to 0 leaves no field pending on the
				// list form for the next detail page.
				controllerListActionForm.setControllerDataType(0);
				form.setFieldControllerListActionForm(controllerListActionForm);

				FieldDependencyActionForm dependencyActionForm = form.getFieldDependencyActionForm();
				dependencyActionForm.setStatus(true);
				form.setFieldDependencyActionForm(dependencyActionForm);
				af = mapping.findForward("success");
			}
		}
		
		return af;
	}

	/** 
	 * Replace the entire set of controlling values of a dependency
	 * @param actionForm
	 * @param mapping
	 * @param errors
	 * @param request
	 * @return ActionForward
	 * @throws Exception
	 */
	protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception 
	{
		// Passing true makes a free-form value replace the stored list with a single entry.
		return updateControllerForm(actionForm, mapping, errors, true, request);
	}
	
	/**
	 * Walks the field's own enum values and keeps those whose id appears among the submitted
	 * strings. The result follows the field's value order and holds each value at most once,
	 * because the inner loop stops at the first match. For example, with field values A, B, C and
	 * submitted ids for C and A, the result is [A, C]. A non-enumerated field gives an empty list,
	 * and for type 7 controllingValues must not be null.
	 */
	private List<EnumVal> getEnumValues(PropertyType propertyType, String[] controllingValues)
	{
		List<EnumVal> enumValList = new ArrayList<EnumVal>();
		// only enumerated fields (data type 7) have selectable controlling values
		if (propertyType.getDataType() == 7)
		{
			List<EnumVal> enumValues = propertyType.getEnumType().getValues();
			for (EnumVal enumVal : enumValues)
			{
				for (int i = 0, controllerValuesSize = controllingValues.length; i < controllerValuesSize ; ++i)
				{
					if (enumVal.getEnumValId().equals(StringUtil.stringToEnumValId(controllingValues[i])))
					{
						enumValList.add(enumVal);
						break;
					}
				}
			}
		} 
		return enumValList;
	}
	
	private String getActorControllingValue(PropertyType propertyType, Map<String, String> actorValuesMap)
	{
		return actorValuesMap.get(propertyType.getPropertyTypeId().toString());
	}
	
	/**
	 * Finds or creates the ControllerActionForm for the pending field, fills in its name, id,
	 * values and icon, then hands it to addController.
	 */
	private void updateController(FieldControllerListActionForm controllerListActionForm, List<EnumVal> enumValues, 
			String freeFormControllingValue, boolean replaceValue, HttpServletRequest request) throws Exception {
		MetaDataService service      = HttpContext.getMetadataService(request);

		String   propertyTypeId    = controllerListActionForm.getPropertyId();
		PropertyType propertyType = service.getPropertyType(StringUtil.stringToPropertyTypeId(propertyTypeId));

		ControllerActionForm controllerForm = null;
		// In edit mode, processing starts from the stored controller for this field. Setting the
		// list status to TRUE stops ControllerDetailLoaderAction from reloading stored values over
		// the edited ones, because it preloads only while the status is FALSE.
		if (controllerListActionForm.getMode().equals("edit")) 
		{
			controllerForm = controllerListActionForm.getController(propertyTypeId);
			controllerListActionForm.setStatus(StringConstants.TRUE);
		} 
		// A form already in the list with the same property id takes precedence over the one from
		// getController; if neither exists, a new form is created below.
		for (ControllerActionForm caf : (List<ControllerActionForm>) controllerListActionForm.getActionForms())
		{
			if (propertyTypeId.equals(caf.getPropertyId()))
			{
				controllerForm = caf;
				break;
			}
		}
		
		if (controllerForm == null) 
		{
			controllerForm = new ControllerActionForm();
		}
		controllerForm.setControllerName(propertyType.getName());
		controllerForm.setPropertyId(propertyTypeId);
		// A good free-form value takes priority and leaves the enum values untouched; otherwise
		// the enum list replaces the stored one, even when it is empty.
		if (StringUtil.isGood(freeFormControllingValue))
		{
			// If replaceValue, then erase the collection
			if (replaceValue)
			{
				List<String> actorControllingValues = new ArrayList<String>();
				actorControllingValues.add(freeFormControllingValue);
				controllerForm.setActorControllingValues(actorControllingValues);
			} 
			else 
			{
				controllerForm.addActorControllingValue(freeFormControllingValue);
			}
		} else {
			controllerForm.setControllingValues(enumValues);
		}
		List<String> icons = new ArrayList<String>();
		icons.add("/images/icon-field.gif");
		controllerForm.setIcons(icons);
		controllerListActionForm.addController(controllerForm);		
	}
}
