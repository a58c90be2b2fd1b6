/*
 * Builds the list page of date dimensions. doLoad fetches every hierarchy of the date-dimension
 * type, with its levels, from the admin service. It turns each one, in the order returned, into a
 * DateDimensionActionForm that carries the name, the description, the column chosen per category,
 * an HTML display string, an edit link and the actions to offer. getConfirmationText gives prompts
 * for the "delete" and "disable" actions, wrapped in single quotes, and an empty string for any
 * other action.
 */
package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingframework.configuration.AbstractDimensionLoaderAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Date Dimension List Loader action class.
 */
public class DateDimensionListLoaderAction extends AbstractDimensionLoaderAction
{
	/**
	 * Maps an action name to the message key of its confirmation prompt. The static block fills it
	 * once and getConfirmationText only reads it, so an action missing here gets no prompt.
	 */
	static Map<String, String> ACTION_TO_CONFIRMATION_TEXT_MAP = new HashMap<String, String>();
	
	static
	{
		ACTION_TO_CONFIRMATION_TEXT_MAP.put("delete", "reporting.framework.date.dimension.delete.confirmText");		
		ACTION_TO_CONFIRMATION_TEXT_MAP.put("disable", "reporting.framework.date.dimension.disable.confirmText");
	}
		
	@Override
	protected void doLoad(AbstractActionForm form,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception
	{
		// The cast assumes this page is bound to a DateDimensionListActionForm; any other form
		// type throws ClassCastException.
		DateDimensionListActionForm actionForm = (DateDimensionListActionForm) form;
		List<Hierarchy> dimensions = getDimensionList(request);
		List<DateDimensionActionForm> dimensionList = new ArrayList<DateDimensionActionForm>();
		// Read once and passed to determineActionLinks for every row.
		String formName = (String)context.getAttribute("form.name");
		
		for (Hierarchy dimension : dimensions)
		{
			DateDimensionActionForm datedimensionForm = new DateDimensionActionForm();
			datedimensionForm.setName(dimension.getName());
			datedimensionForm.setDescription(dimension.getDescription());
			
			// Records each level's name under its type-for-dates, which builds the
			// category-to-column map that getDimensionString reads when producing the display
			// string.
			for (HierarchyLevel level : dimension.getLevels())
			{
				datedimensionForm.setSelectedOption(level.getTypeForDates(), level.getName());
			}
			
			// Create a user-friendly list of dimensions from the categories.
			datedimensionForm.setDisplayString(DateDimensionUtil.getDimensionString(
					datedimensionForm.getSelectedOption(), request));
			
			// Each row gets a fresh map, so rows never share link parameters.
			// DateDimensionLoaderAction reads objectId to fetch the hierarchy. It reads
			// submitAction to pick the title key, so "edit" gives
			// "title.admin.reporting.framework.date.dimension.edit".
			Map<String, String> linkParameters = new HashMap<String, String>();
			linkParameters.put("objectId", StringUtil.objectIdToString(dimension.getHierarchyId()));
			linkParameters.put("submitAction", "edit");
			datedimensionForm.setLinkParameters(linkParameters);
			
			// Work out which actions should be presented for the given dimension.
			datedimensionForm.setActions(determineActionLinks(formName, dimension, request));

			dimensionList.add(datedimensionForm);
		}
		
		actionForm.setActionForms(dimensionList);
	}

	/**
	 * Get the list of all available date dimensions from the Admin services.
	 */
	private List<Hierarchy> getDimensionList(HttpServletRequest request)
			throws OpenpagesServiceException, OpenpagesSessionException
	{
		// Uses the same type filter as DateDimensionUtil.getDateDimensionType but sets no
		// hierarchy id, so every date-dimension hierarchy is listed. Levels must be retrieved
		// because doLoad iterates getLevels.
		DataModelOptions options = new DataModelOptions();
		options.setHierarchyType(new ArgumentList(Integer.valueOf(8)));
		options.setRetrieveLevels(true);
		
		AdminService adminService = HttpContext.getAdminService(request);
		List<Hierarchy> dimensions = adminService.listHierarchies(options);
		
		return dimensions;
	}

	@Override
	protected String getConfirmationText(String action,
			HttpServletRequest request)
	{
		// The empty string is the result for any action without a mapped key.
		String confirmationText = "";
		String messageKey = ACTION_TO_CONFIRMATION_TEXT_MAP.get(action);
		
		if (StringUtil.isGood(messageKey))
		{
			String text = MessageHelper.constructJSConfirmText(request, messageKey, null);
			
			// For example, "delete" maps to the key
			// "reporting.framework.date.dimension.delete.confirmText"; its text T is returned as
			// 'T', ready to drop into script as a literal.
			confirmationText = new StringBuilder("'").append(text).append("'").toString();
		}
		
		return confirmationText;
	}

	@Override
	protected AbstractActionForm createActionFormInstance()
	{
		return new DateDimensionListActionForm();
	}
}
