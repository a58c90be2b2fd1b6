package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.LabelListActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loader action to bring up the select reporting period popup
 */
public class SelectReportingPeriodLoaderAction extends ReportingPeriodListLoaderAction
{
	static Log logger = LoggerFactory.getLogger();
	private static final String KEY_REPORTING_PERIODS = "reportingPeriods";

	// Hard coded representation for the "current" reporting period
	private static final int CURRENT_REPORTING_PERIOD_LABEL_ID = -1;

	/**
	 * Loads the reporting periods for the select reporting period popup.
	 * The "Current" reporting period is shown first, followed by the
	 * reporting periods of the context object (or all labels if there is
	 * no context object). "Current" is left out when the context object
	 * no longer exists.
	 */
	protected void doLoad(AbstractActionForm form, 
		                  ActionErrors errors, 
		                  ComponentContext definition,
		                  HttpServletRequest request, 
		                  HttpServletResponse response, 
		                  ServletContext servletContext) throws Exception
	{
		try
		{
			PageParameters pageParameters = null;			
			
			// cast to the correct ActionForm that you need for a popup
			LabelListActionForm af = (LabelListActionForm) findActionForm(definition, request);

			// On first load a new form is created and saved, so later loads of the same definition
			// reuse it.
			if (af == null)
			{
				af = new LabelListActionForm();

				// save this new form in the component definition
				saveActionForm(af, definition, request);
			}
			
			// Mark as incomplete
			af.setLoadStatusIncomplete();
			
			// The form stays marked incomplete if anything from here on throws. Success is set
			// only as the last step.
			pageParameters = getParameters(definition, request);

			// set up forward URL
			String forwardUrl = assembleForwardUrl(pageParameters, definition,
												   request);
			
			// store the forward url on the action form
			af.setForwardUrl(forwardUrl);
			
			// Context object of the page, or null
			ResourceId rId = ResourceUtil.getResourceId(PageParameterUtil.getContextObjectId(pageParameters));
			
			ArrayList labelList = null;
			// Whether the "Current" label is added to the front of the list
			boolean isCurrentAlreadyAdded = true;
			
			// With no context object "Current" is always prepended. With a context object it is
			// prepended only when that object still exists.
			if (rId == null)
			{
				// No context object: load all labels
				labelList = ResourceClient.getLabels(request);
				
				// Remove the built-in "Current" reporting period label (id -1) from the list
				for (int k = 0; k < labelList.size(); k++)
				{
					Label currentLabel = (Label) labelList.get(k);
					
					// Label id -1 is dropped so the list shows "Current" only once, as the entry
					// prepended below. Only the first match is removed, and the break also stops
					// the loop as soon as the list has shifted.
					if (currentLabel.getLabelId().getId() == CURRENT_REPORTING_PERIOD_LABEL_ID)
					{
						labelList.remove(k);
						break;
					}
				}
			}
			else
			{
				// Provided we have a resource id
				labelList = ResourceClient.getLabels(rId, request);

				RepositoryService service = HttpContext.getRepositoryService(request);

				// Only add "Current" if the resource still exists
				isCurrentAlreadyAdded = service.exists(rId);
			}

			// Debug logger statements
			if (logger.isDebugEnabled())
			{
			   logger.debug("Number of labels:" + labelList.size());
			}
			
			// Set action form attribute
			ArrayList labelForms = createReportingPeriodActionForms(labelList, definition, servletContext, request);
			// "Current" is inserted at index 0 of labelForms only, so from here on the indexes of
			// labelList and labelForms differ by one.
			if (isCurrentAlreadyAdded)
			{
				// prepend the "Current" label with value ""
				Label labelCurrent = new Label(RequestUtil.getMessage(request, 
						                                              "reporting.period.current"), 
				                               "");
				
				ReportingPeriodActionForm currentLabelForm = new ReportingPeriodActionForm(labelCurrent);
				
				currentLabelForm.setDisplayName(labelCurrent.getName());
				
				// Always add this default reporting period to front of list
				labelForms.add(0, currentLabelForm);
			}

			definition.putAttribute(KEY_REPORTING_PERIODS, labelForms);

			// Set the selected
			// pre-select the selected reporting period... check if we find it in the
			// new list, and if we do, then select it...
			UserContext uc = HttpContext.getUserContext(request);

			Label selectedLabel = uc.getSelectedReportingPeriod();

			if (selectedLabel != null)
			{
				// The lookup relies on Label equality. A selected period that is not in labelList,
				// such as "Current" itself, leaves no label preselected.
				int index = labelList.indexOf(selectedLabel);

				// we found the selected label in our list, so we will use it as 
				// the initially selected label in the drop down...
				if (index >= 0)
				{
					Label l = (Label) labelList.get(index);

					af.setSelectedLabel(StringUtil.objectIdToString(l.getLabelId()));
				}
			}
			
			// Mark as success
			af.setLoadStatusSuccess();
		}
		catch (AccessDeniedException ade)
		{
			// Errors are recorded instead of rethrown, so addErrors below runs on every path.
			ErrorHandler.addError(errors,
								  "exception.resource.access.view");
		}
		catch (Exception e)
		{
			ErrorHandler.addError(errors,
								  "exception.unknown");
		}

		// add any other errors
		addErrors(errors, request);
	}
}
