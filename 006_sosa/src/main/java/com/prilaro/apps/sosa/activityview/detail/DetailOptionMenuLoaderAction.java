package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.menu.MenuActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * The controller for creating an option menu listing for a CBO.  Components are added based on the security and conditions
 * of each option on the menu.
 */
public class DetailOptionMenuLoaderAction extends AbstractResourceLoaderAction
{
	/** The key for the menu header text. */
	private static final String TABLE_TITLE_KEY = "com.heading.detail.options";

	/** The key for the form variable HiddenTarget. */
	private static final String HIDDEN_TARGET_KEY = "hiddenTarget";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doLoad(final AbstractActionForm abstractActionForm, final ActionErrors errors,
			final ComponentContext componentContext, final HttpServletRequest request,
			final HttpServletResponse response, final ServletContext servletContext) throws Exception
	{
		ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;
		// The menu is built for the context object, not the primary object of the page.
		PageParameters parameters = getParameters(componentContext, request);
		ResourceId resourceId = new ResourceId(PageParameterUtil.getContextObjectId(parameters));
		ResourceSummary resource = SosaClient.getSummary(resourceId,
				SosaClient.getReportingPeriodSelection(request), request);

		// Populates the form before link parameters and resource context are applied on top of it.
		populateActionForm(actionForm, resource, componentContext, request);
		actionForm.setLinkParameters(createLinkParameters(parameters, componentContext, request));
		setResourceContext(actionForm, resource);

		// The same key is both the anchor text here and the title message key in setTableText.
		actionForm.setAnchorText(TABLE_TITLE_KEY);

		List<MenuActionForm> actionForms = new ArrayList<MenuActionForm>();

		// Retrieve the option definitions for this page.
		List<ComponentDefinition> optionList = getDefinitions("button.list", componentContext, request, servletContext);
		String actionForward = (String) componentContext.getAttribute("form.forward");

		// With no option definitions the form still receives an empty menu list.
		if (optionList != null && !optionList.isEmpty())
		{
			// Retrieve the visible body item form Id's, this is used to set the to/from state for the option items
			Collection<String> formIds = PageStateUtil.getPageStateCollection(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
			for (ComponentDefinition linkDef : optionList)
			{
				// The reporting-period and condition filter runs before the permission check.
				if (includeDefinition(linkDef, resource, servletContext, request))
				{
					// Check that the user has permission to view this option.
					boolean hasAccess = true;
					// Looks up a permission named "<definition name>.permission" in the component
					// context. A missing or blank permission grants access.
					String permission = (String) componentContext.getAttribute(linkDef.getName() + "." + "permission");
					if (StringUtil.isGood(permission))
					{
						hasAccess = SecurityUtil.hasPermission(permission, request);
					}

					if (hasAccess)
					{
						String linkType = (String) linkDef.getAttribute("linkType");
						String submitAction = (String) linkDef.getAttribute("submitAction");
						String hiddenTarget = (String) linkDef.getAttribute(HIDDEN_TARGET_KEY);
						String key = (String) linkDef.getAttribute("key");
						String title = RequestUtil.getMessage(request, key);

						// Determine the list item id.
						String listItemId = hiddenTarget != null ? hiddenTarget : ("option." + submitAction);
						
						// Determine whether the option was previously clicked.
						String selected = Boolean.toString(formIds.contains(listItemId));

						// Create the the menu element.
						MenuActionForm menuItem = new MenuActionForm();
						Map<String, String> linkParameters = new HashMap<String, String>();
						linkParameters.put("submitAction", submitAction);
						menuItem.setLinkParameters(linkParameters);
						menuItem.setSubmitAction(submitAction);
						menuItem.setTitleText(title);
						menuItem.setSelected(selected);
						menuItem.setAnchorText(listItemId);

						// Set up the link Parameters.
						if (linkType != null)
						{
							menuItem.setLinkType(linkType);
						}

						if (hiddenTarget != null)
						{
							menuItem.setHiddenTarget(hiddenTarget);
						}

						// Set the target link, if provided.
						String url = null;
						// Items without a submit action get a null link URL. With one, the URL is
						// the forward path plus "?submitAction=<action>" followed by the generated
						// page parameters.
						if (submitAction != null)
						{
							url = actionForward + "?" + "submitAction" + "=" + submitAction
									+ PageParameterUtil.generateRequestParameters(parameters);
						}
						menuItem.setLinkUrl(url);
						actionForms.add(menuItem);
					}
				}
			}
		}
		
		actionForm.setActionForms(actionForms);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setTableText(final AbstractActionForm actionForm, final ComponentContext componentContext,
			final HttpServletRequest request, final ServletContext servletContext) throws Exception
	{
		PageParameters parameters = getParameters(componentContext, request);

		String objectTypeName = PageParameterUtil.getContextTypeName(parameters);
		String objectTypeLabel = SOXUtil.getObjectTypeLabel(objectTypeName, false, request);

		String title = RequestUtil.getMessage(request, TABLE_TITLE_KEY, new String[]
		{ objectTypeLabel });
		actionForm.setTitleText(title);
	}

	/**
	 * Include option if it is appropriate to display in the current reporting period and meets any condition to include
	 * the option.
	 * 
	 * @param optionDefinition The option definition
	 * @param resource The resource
	 * @param servletContext The servlet context
	 * @param request The servlet request
	 * @return <code>true</code> if the option should be included, otherwise <code>false</code>
	 */
	private boolean includeDefinition(final ComponentDefinition optionDefinition, final ResourceSummary resource,
			final ServletContext servletContext, final HttpServletRequest request) throws Exception
	{
		boolean include = true;
		// The condition definition is evaluated only when the option may be shown in the current
		// reporting period.
		if (!ReportingPeriodUtil.displayInReportingPeriod(optionDefinition, request))
		{
			include = false;
		}
		else
		{
			String condition = (String) optionDefinition.getAttribute("condition");
			if (StringUtil.isGood(condition))
			{
				ComponentDefinition definition = TilesUtil.getDefinition(condition, request, servletContext);
				// The condition is tested against the type name of the loaded resource.
				String objectTypeName = SosaClient.getObjectTypeName(resource.getContentTypeId(), request);
				include = ActivityViewUtil
						.isMenuItemConditionMet(definition, objectTypeName, servletContext, request);
			}
		}

		return include;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected AbstractActionForm createActionFormInstance()
	{
		return new ResourceSummaryActionForm();
	}
}
