/*
 * Struts action for the Add Dependency page, working on the FieldDependencyActionForm nested
 * inside a DependencyActionForm. handleNext checks the chosen dependent field and behavior in
 * order. The first failing check records an error and returns the default mapping; only a request
 * that passes every check is forwarded to "next". handleLink resets the nested form's status
 * before forwarding to "link". handleAdd clears the whole form before forwarding to "add".
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/************************************************************************
 *  This action class handles the events on the Add Dependency Page:
 *  validating the dependent field and behavior, the Link command and Add.
 *************************************************************************/
public class FieldDependencyAction extends BaseAction
{

	@Override
	protected ActionForward handleNext(
			AbstractActionForm abstractActionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		// af stays the default mapping on every error path; only the final else branch replaces it
		// with the "next" forward.
		ActionForward af = getDefaultMapping(mapping, request);
		MetaDataService service = HttpContext.getMetadataService(request);

		DependencyActionForm actionForm = (DependencyActionForm)abstractActionForm;
		FieldDependencyActionForm fda = actionForm.getFieldDependencyActionForm();
		String dependentField = fda.getDependentFieldId();

		// The dependent field may carry comma-separated parts; only the first is the property id
		String currentDependentField = dependentField;
		// Store the current dependent field
		fda.setFileId(currentDependentField);
		// For example "123,abc" becomes "123", and the stripped id is written back into the form
		// before validation.
		dependentField = getPropertyId(dependentField);
		fda.setDependentFieldId(dependentField);
		// An empty id and the id "0" are both treated as no field chosen.
		if (!StringUtil.isGood(dependentField) || dependentField.equals("0"))
		{
			String message = RequestUtil.getMessage(request, "com.field.dependent");
			ErrorHandler.handleError(-3382, errors, false, message, request);
			// The raw, unstripped value is put back so the page shows the original selection
			// again.
			fda.setDependentFieldId(currentDependentField);
			return af;
		}

		// Is the behavior selected?
		if (!StringUtil.isGood(fda.getBehaviorType()))
		{
			String message = RequestUtil.getMessage(request, "com.column.heading.field.behavior");
			ErrorHandler.handleError( -3382, errors, false, message, request);
			fda.setDependentFieldId(currentDependentField);
			return af;
		}

		PropertyTypeId dependentFieldId = StringUtil.stringToPropertyTypeId(dependentField);
		// This cannot see an empty string because of the check above, but a non-numeric value
		// throws NumberFormatException.
		int behaviourType = Integer.parseInt(fda.getBehaviorType());
		ContentType objectType = DependencyUtil.getContentTypeFromPageParameters(request);
		// The flag from DependencyUtil.hasBehaviorType drives both -1500 branches below.
		boolean isBehaviorType = DependencyUtil.hasBehaviorType(dependentFieldId, behaviourType, objectType, request);
		PropertyType propertyType = service.getPropertyType(dependentFieldId);
		// A computed property is accepted only when the behavior is 8; any other behavior records
		// error -1501 with the property name.
		if (propertyType.getIsComputed() && 8 != behaviourType)
		{
			//Can not make a computed property dependent
			ErrorHandler.handleError(-1501, errors, false, propertyType.getName(), request);
		}
		else if (isBehaviorType && actionForm.getMode().equals("create"))
		{
            // The error arguments are the behavior's display text followed by the field name.
            String fieldName = service.getPropertyType(dependentFieldId).getName();
			String behaviorType = DependencyUtil.getBehaviorType(behaviourType, request);
            String[] args =  {behaviorType, fieldName };
            ErrorHandler.handleError(-1500, errors, false, args , request);
		}
        else if (actionForm.getMode().equals("edit") && fda.getDependency().getBehavior() != behaviourType && isBehaviorType )
        {
            // In edit mode the -1500 check runs only when the behavior differs from the one stored
            // on the dependency, so keeping the same behavior skips it.
            String fieldName = service.getPropertyType(dependentFieldId).getName();
			String behaviorType = DependencyUtil.getBehaviorType(behaviourType, request);
            String[] args = {behaviorType, fieldName };
            ErrorHandler.handleError(-1500 , errors, false, args , request);
        }
       	else
       	{
			af = mapping.findForward("next");
        }

		return af;
	}

	/**
	 * Returns the text before the first comma, or the whole string if there is none: ",5" gives ""
	 * and "" gives "". A null argument throws NullPointerException at split.
	 */
	private String getPropertyId(String propertyId)
	{
		String[] dependentFieldId = propertyId.split(",");
		return dependentFieldId[0];
	}

	@Override
	protected ActionForward handleLink(
			AbstractActionForm actionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		// The Link was selected
		FieldDependencyActionForm fieldDependencyActionForm = ((DependencyActionForm)actionForm).getFieldDependencyActionForm();
		// Status is reset to false before the form is passed on to the link page.
		fieldDependencyActionForm.setStatus(false);

		return mapping.findForward("link");
	}

	@Override
	protected ActionForward handleAdd(
			AbstractActionForm abstractActionForm,
			ActionMapping mapping,
			ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
	    // The whole form is cleared so the add page starts from empty values.
	    abstractActionForm.clear();
	    return mapping.findForward("add");
	}

}
