/*
 * Prepares the controller detail page body by copying the page mode onto the dependency form and
 * its controller list form. In edit mode it also preloads the controller being edited so its
 * values show as selected. The preload runs only while the list form's status is FALSE;
 * ControllerDetailAction sets it to TRUE once it edits a controller. Enumerated fields get their
 * full value list plus the ids of the stored values. Other fields get their free-form value placed
 * in the actor values map under the field id.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ControllerDetailLoaderAction extends AbstractBodyLoaderAction {

	/**
	 * Loads the controller being edited into the controller list form.
	 * 
	 * @param abstractActionForm
	 *            action form bean passed to the loader action
	 * 
	 * @param errors
	 *            action errors to send back to the UI layer
	 * 
	 * @throws Exception
	 */
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {

		String mode = getActionFormMode(componentContext, request);
		
		DependencyActionForm form = (DependencyActionForm) abstractActionForm;
		abstractActionForm.setMode(mode);

		FieldControllerListActionForm fieldControllerListActionForm = form.getFieldControllerListActionForm();
		fieldControllerListActionForm.setMode(mode);
		
		if ("edit".equals(mode) && StringConstants.FALSE.equals(fieldControllerListActionForm.getStatus()) ) {

			MetaDataService metadataService = HttpContext.getMetadataService(request);

			// This same string is the key for getController and for the actor values map built
			// below.
			String propertyTypeId = request.getParameter("propertyTypeId");

			PropertyType propertyType = metadataService.getPropertyType(StringUtil.stringToPropertyTypeId(propertyTypeId));

			// The result is dereferenced in both branches below, so a controller for this id must
			// already be in the list.
			ControllerActionForm controllerForm = fieldControllerListActionForm.getController(propertyTypeId);
			
			fieldControllerListActionForm.setPropertyId(propertyTypeId);
			// The data type chooses the branch below; ControllerDetailAction later resets it to 0
			// after a successful add or update.
			fieldControllerListActionForm.setControllerDataType(propertyType.getDataType());
			fieldControllerListActionForm.setControllerName(propertyType.getName());
			// data type 7 is an enumerated field
			if (7 == fieldControllerListActionForm.getControllerDataType())
			{
				fieldControllerListActionForm.setControllingFields((List) propertyType.getEnumType().getValues());
				List<EnumVal> selectedControllingValues = controllerForm.getControllingValues();
				List<String> selectedControllingValuesIds = new ArrayList<String>();
				// Turns the stored EnumVals into id strings, which getEnumValues later parses back
				// with stringToEnumValId; two stored values give a two-element array.
				for (EnumVal enumVal : selectedControllingValues)
				{
					selectedControllingValuesIds.add(StringUtil.objectIdToString(enumVal.getEnumValId()));
				}
				fieldControllerListActionForm.setSelectedControllingValues(
						selectedControllingValuesIds.toArray(new String[selectedControllingValuesIds.size()]));
			} 
			else 
			{
				Map<String, String> actorValuesMap = new HashMap<String, String>();
				for (String actorValue : controllerForm.getActorControllingValues())
				{
					// Every value goes under the same key, so only the last one survives: stored
					// values "x" then "y" leave the map holding "y".
					actorValuesMap.put(propertyTypeId, actorValue);
				}
				fieldControllerListActionForm.setActorValuesMap(actorValuesMap);
			}
		}
		form.setFieldControllerListActionForm(fieldControllerListActionForm);
	}

	/**
	 * Method to instantiate the subclass of Action FormBean
	 * 
	 * @return AbstractActionForm
	 */
	public AbstractActionForm createActionFormInstance() {
		// Must be a DependencyActionForm, because doLoad casts the form it receives to that type.
		return new DependencyActionForm();
	}

}
