/*
 * Prepares the single date-dimension page for both creating and editing. doLoad stops early when
 * errors are already stored for the request. Otherwise it sets the mode, swaps the toolbar in edit
 * mode and rebuilds the option list from DateDimensionEnum. It then either loads the hierarchy
 * named by the objectId parameter or blanks the fields for a new dimension. setTableText derives
 * the page title key from the submitAction parameter.
 */
package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingframework.configuration.AbstractDimensionLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Date Dimension Loader Action Loader.
 */
public class DateDimensionLoaderAction extends AbstractDimensionLoaderAction
{
	@Override
	protected void doLoad(AbstractActionForm form, ActionErrors errors,
			ComponentContext context, HttpServletRequest request,
			HttpServletResponse response, ServletContext servletContext)
			throws Exception
	{
		// Don't do anything if errors are present.
		ActionErrors actionErrors = fetchErrors(request);
		
		// Returning here leaves the form's current values and the errors on screen as they are,
		// instead of overwriting them with a reload from the service.
		if (actionErrors.isEmpty() == false)
		{
			return;
		}
		
		DateDimensionActionForm actionForm = (DateDimensionActionForm) form;
		
		// Must run first, because both the toolbar choice and the edit/create branch below read
		// getMode.
		setMode(actionForm, context, request);
		
		// Overwrite toolbar for editable fields.
		if ("edit".equals(actionForm.getMode()))
		{
			context.putAttribute("toolbar", "date.dimension.edit.save.cancel.toolbar");
		}
				
		// Options are rebuilt on every load in both modes, so the create page lists them too.
		setDimensions(actionForm, request);
				
		if ("edit".equals(actionForm.getMode()))
		{
			//  Populate values based on objectId.
			String id = request.getParameter("objectId");
			// If no hierarchy matches the id, the method adds no error and leaves the fields as
			// they were.
			Hierarchy dateDimensionType = DateDimensionUtil.getDateDimensionType(id, request);
			
			if (dateDimensionType != null)
			{
				actionForm.setId(id);
				actionForm.setName(dateDimensionType.getName());
				actionForm.setDescription(dateDimensionType.getDescription());
				
				for (HierarchyLevel level : dateDimensionType.getLevels())
				{
					// Uses the same category-to-column mapping as the list page.
					actionForm.setSelectedOption(level.getTypeForDates(), level.getName());
				}
				
				setTranslations(actionForm, dateDimensionType, request);
			}
		}
		else
		{
			// Clear out populated values for creation pages.
			actionForm.setId("");
			// Blanking these stops values from an earlier edit showing on the create page when the
			// form instance still holds them.
			actionForm.setName("");
			actionForm.setDescription("");
			actionForm.setTranslations(null);
		}
	}

	@Override
	protected void setTableText(AbstractActionForm form,
			ComponentContext context, HttpServletRequest request,
			ServletContext servletContext) throws Exception
	{
		// A blank or missing submitAction keeps the base key. Otherwise the action is appended
		// after a dot, so "edit" gives "title.admin.reporting.framework.date.dimension.edit".
		String titleKey = "title.admin.reporting.framework.date.dimension";
		String action = RequestUtil.getValue(request, "submitAction");

		if (StringUtil.isGood(action))
		{
			titleKey = new StringBuilder(titleKey).append(".").append(action).toString();
		}
		
		form.setTitleText(RequestUtil.getMessage(request, titleKey));
	}

	/**
	 * Extracts information of date dimensions for listing in the Date Dimension
	 * edit page.
	 */
	protected void setDimensions(DateDimensionActionForm actionForm,
			HttpServletRequest request)
	{
		// Clearing first stops repeated loads from adding the same options again.
		actionForm.clearDimensionOptions();
		
		// Options appear in enum declaration order, each with its category, column name and
		// localized label.
		for (DateDimensionEnum dimension : DateDimensionEnum.values())
		{
			actionForm.addDimensionOption(dimension.getCategory(),
					dimension.getColumnName(),
					DateDimensionUtil.getLocalizedDimensionName(dimension, request));
		}	
	}

	@Override
	protected AbstractActionForm createActionFormInstance()
	{
		return new DateDimensionActionForm();
	}
}
