package com.prilaro.apps.common.objecttype;

import com.ibm.json.java.JSONArray;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

/**
 * This action handles loading the table on a list of filters related to an object type.
 * 
 */
public class ObjectTypeFilterListLoaderAction extends
		AbstractBodyLoaderAction {
	/**
	 * These are the values of the tile "property" attribute that getQueryDefValue can resolve.
	 */
	protected static final String PROPERTY_NAME = "name";
	protected static final String PROPERTY_DESCRIPTION = "description";
	
	/**
	 * Loads the filter list of the current object type, its filter definition attributes
	 * and the column headings of the table.
	 * 
	 * @param abstractActionForm
	 *            The form containing fields to be included when populating the title
	 *            in which this body will be embedded. This should be a sub class of
	 *            <code>com.prilaro.apps.common.AbstractActionForm</code>.
	 * @param componentContext
	 *            The tiles component tag context.
	 * @param request
	 *            The current <code>HttpServletRequest</code>.
	 * @param response
	 *            The current <code>HttpServletResponse</code>.
	 * @param servletContext
	 *            The servlet context   
	 * @throws Exception
	 *             Thrown if errors occur while filling in the appropriate attributes.
	 */
	protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext, 
			HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
			throws Exception
	{
		FilterListActionForm actionForm = (FilterListActionForm)abstractActionForm;
		actionForm.setHomePageFilter(false);
		String objectTypeName = PageParameterUtil.getPrimaryTypeName(actionForm.getParameters());
		actionForm.setObjectTypeName(objectTypeName);

		ContentTypeSummary contentType = getContentTypeSummary(objectTypeName, request);

		JSONArray jsAry = new JSONArray();
		ContentType objectType = MetadataCache.getContentType(objectTypeName);
		FilterUtil.fetchSystemFields(jsAry, true, request);
		FilterUtil.fetchCustomFields(jsAry, objectType, request);

		Map<String, String> attrs = new HashMap<String, String>();
		PageParameters parameters = PageParameterUtil.get(request);
		// The page parameters are copied first, so the explicit entries below replace any
		// parameters with the same names.
		attrs.putAll(PageParameterUtil.createMap(parameters));
		attrs.put("objectTypeName", objectTypeName);
		attrs.put("fields", jsAry.serialize());
		attrs.put("strings", FilterUtil.getSerializedWidgetStrings(request));
		attrs.put("filterContext", "objectType");
		attrs.put("formAction", (String) componentContext.getAttribute("filter.definition.action"));
        FilterUtil.updateDojoFilterDefAttributes(attrs, request);

		// In this class getProfileViewId always returns null. It is protected, so subclasses can
		// supply a view.
		List<ResourceRowActionForm> actionForms = populateFilterRowActionForms(componentContext,
				servletContext, actionForm, contentType, getProfileViewId(request), request);
		actionForm.setActionForms(actionForms);

		// Create the column headings used by the protal table
		List<String> columnHeadings = createColumnHeadings(componentContext, servletContext, request);
		actionForm.setColumnHeadings(columnHeadings);

		// Clear the selected items since the mask should not be carried between
		// page invocations
		actionForm.setSelectedItems(null);
	}

	/**
	 * Retrieves the filters of the object type and turns them into row action forms.
	 * 
	 * @param componentContext
	 *            The tiles component tag context.
	 * @param servletContext
	 *            The servlet context   
	 * @param actionForm
	 *            The filter list form of the current request.
	 * @param contentType
	 *            The object type whose filters are listed.
	 * @param profileViewId
	 *            The profile view id.
	 * @param request
	 *            The current <code>HttpServletRequest</code>.
	 * @return The row action forms of the filters
	 * @throws Exception
	 *             Thrown if errors occur while retrieving the filters.
	 */
	protected List<ResourceRowActionForm> populateFilterRowActionForms(ComponentContext componentContext, 
			ServletContext servletContext, FilterListActionForm actionForm, ContentTypeSummary contentType, 
			ProfileViewId profileViewId, HttpServletRequest request) throws Exception {

		// Get a list of the filters for this object type
		List<QueryDefinition> queryList = getQueryList(profileViewId, contentType, componentContext, servletContext, request);
		
		// Populate the filters into row action forms
		List<ResourceRowActionForm> actionForms = createFilterRowActionForms(actionForm.getParameters(), queryList, 
				componentContext, request, servletContext);

		return actionForms;
	}

	protected ProfileViewId getProfileViewId(HttpServletRequest request) {
		return null;
	}

	/**
	 * This is a convenience method used to create a list of row action forms from a set of
	 * filters. Each of the filters is translated into its own 'row' within the
	 * portlet table.
	 * 
	 * @param parameters
	 *            The current set of parameters for the page
	 * @param queryList
	 *            The list of filters
	 * @param componentContext
	 *            The tile definition context, allows access to contextual information such as
	 *            what fields to display for a particular table
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * @param servletContext
	 *            The servlet context
	 * 
	 * @return List<ResourceRowActionForm>
	 * @throws Exception
	 *            If errors occur while retrieving the set of filters to display within the table
	 */
	protected List<ResourceRowActionForm> createFilterRowActionForms(PageParameters parameters, List<QueryDefinition> queryList, 
			ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
		// There may not be any filters available to be displayed
		List<ResourceRowActionForm> actionForms = new ArrayList<ResourceRowActionForm>();
		// A null filter list yields an empty row list rather than an error.
		if (queryList == null) return actionForms;
	
		Iterator<QueryDefinition> queryIter = queryList.iterator();
		while (queryIter.hasNext()) {
			QueryDefinition queryDefinition = queryIter.next();
			// The filter's object id string serves as the row id and as the id of every cell in
			// the row.
			String queryId = queryDefinition.getObjectId().toString();
			List<RowElementActionForm> elements = getFilterRowElements(queryDefinition, componentContext, request, servletContext);
			ResourceRowActionForm actionForm = new ResourceRowActionForm(queryId, elements);

			// Set link params for dataset
			Map<String,String> linkParams = new HashMap<String,String>();
			linkParams.put("objectTypeName", 
					PageParameterUtil.getPrimaryTypeName(parameters));
			// The row link comes from the filter itself via TreeContextUtil.
			actionForm.setLinkParameters(TreeContextUtil.getLinkParameters(queryDefinition, "filter", request));
			actionForms.add(actionForm);
		}

		return actionForms;
	}

	/**
	 * Use the <code>QueryDefinition</code> to retrieve the filter values of the
	 * attributes required for the row table to display.
	 * 
	 * @param queryDefinition
	 * 			  The current <code>queryDefinition</code> being examined. Never <code>null</code>.
	 * @param componentContext
	 *            The tile definition context, allows access to contextual information such as
	 *            what fields to display for a particular table
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * @param servletContext
	 *            The servlet context
	 * @throws Exception
	 *            If errors occur while retrieving the values from the <code>queryDefinition</code>
	 */
	protected List<RowElementActionForm> getFilterRowElements(QueryDefinition queryDefinition, ComponentContext componentContext, 
			HttpServletRequest request, ServletContext servletContext) throws Exception {
		// This uses the same "table.field.list" definitions as createColumnHeadings, so the cells
		// line up with the headings in the same order.
		List<ComponentDefinition> definitions = getDefinitions("table.field.list", componentContext, request, servletContext);

		List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();
		Iterator<ComponentDefinition> iter = definitions.iterator();
		while (iter.hasNext()) {
			ComponentDefinition definition = iter.next();
			String property = (String) definition.getAttribute("property");
			String value = getQueryDefValue(queryDefinition, property, request);			
			RowElementActionForm element = new RowElementActionForm(queryDefinition.getObjectId().toString(), property, value);
			elements.add(element);
		}
		return elements;
	}
	
	/**
	 * Use the <code>QueryDefinition</code> to get values of attributes requested.
	 * 
	 * @param queryDefinition
	 * 			  The current <code>QueryDefinition</code> being examined. Never <code>null</code>.
	 * @param property
	 * 			  The property that is being retrieved from the <code>queryDefinition</code>.
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * @return The value of the property, or <code>null</code> if not found.
	 */
	protected String getQueryDefValue(QueryDefinition queryDefinition, String property, HttpServletRequest request) throws Exception {

		String value = null;
		// Any property other than "name" or "description" yields a null cell value.
		if (PROPERTY_NAME.equals(property)) {
			value = queryDefinition.getName();
		} else if (PROPERTY_DESCRIPTION.equals(property)) {
			value = queryDefinition.getDescription();
		}
		return value;
	}
	
	/**
	 * Creates a set of column headings for the display table.
	 * 
	 * @param context
	 *            The tile definition context, allows access to contextual information such as
	 *            what fields to display for a particular table
	 * @param servletContext
	 *            The servlet context
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * 
	 * @return List<String>
	 * 		   The list of column headings
	 * @throws Exception
	 *            If no fields are defined by tile definitions so the heading list cannot be populated
	 */
	protected List<String> createColumnHeadings(ComponentContext context, ServletContext servletContext, 
			HttpServletRequest request) throws Exception {
		
		List<String> headings = new ArrayList<String>();
		List<ComponentDefinition> definitions = getDefinitions("table.field.list", context, request, servletContext);

		// A missing field list is reported with a localized IllegalStateException instead of
		// producing an empty table.
		if (definitions == null) {
			String msg = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found",
					new Object[] { "table.field.list" });
			throw new IllegalStateException(msg);
		}		
		Iterator<ComponentDefinition> iter = definitions.iterator();
		while (iter.hasNext()) {
			ComponentDefinition definition = iter.next();
			String heading = createColumnHeading(definition, request);
			// A null heading is dropped. That can only happen in an override, because
			// createColumnHeading here either throws or returns a message.
			if (heading != null) headings.add(heading);
		}
		
		return headings;	
	}

	/**
	 * Helper method to create a column heading for an individual column in the portal display table.
	 * @param definition
	 *            The tiles component definition object defining the content
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * 
	 * @return String the column heading for this field
	 * @throws Exception
	 *            If no label exists for this tile definition, or the field contents are unable to be retrieved.
	 */
	protected String createColumnHeading(ComponentDefinition definition, HttpServletRequest request) throws Exception {

		String heading = "";
		String key = (String) definition.getAttribute("label");
		// A field definition without a label key stops the page load instead of producing a blank
		// heading.
		if ( !StringUtil.isGood(key)) {
			String msg = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found",
					new Object[] { "label" });
			throw new IllegalStateException(msg);
		}

		// The label attribute is a message key, resolved through the request's messages.
		heading = RequestUtil.getMessage(request, key);
		
		return heading;
	}

	/**
	 * Creates the query options needed in order to query the filters for the <code>ContentTypeSummary</code>
	 * that has been selected.
	 * @param request
	 *            The <code>HttpServletRequest</code> instance used to display the content
	 * @param contentType
	 * 			  The content type to query filters for.
	 * @return with the appropriate query options
	 */
	protected QueryDefinitionListOptions getQueryOptions(HttpServletRequest request, ContentTypeSummary contentType) throws Exception {
		// Create a set of query options to be used to retrieve Filters
		// needed for the table display
		QueryDefinitionListOptions options = new QueryDefinitionListOptions();

		options.setType(4);
		options.setVisibility(8);
		ContentTypeId contentTypeId = contentType.getContentTypeId();

		// The filters that are obtained apply only for this object type
		options.setContentTypeId(contentTypeId);
		return options;
	}
	
	/**
	 * Helper method to retrieve the list of filters for this <code>contentType</code> as well
	 * as create the JSON array that contains all the metadata information for each filter.
	 * @param profileViewId The profile view id.
	 * @param contentType The object type who's profile we're within.
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return A list of <code>QueryDefinition</code> objects.
	 * @throws Exception
	 */
	protected List<QueryDefinition> getQueryList(ProfileViewId profileViewId, ContentTypeSummary contentType, ComponentContext componentContext, 
			ServletContext servletContext, HttpServletRequest request) throws Exception {
		QueryDefinitionListOptions options = getQueryOptions(request, contentType);
		SearchService searchService = HttpContext.getSearchService(request);
		List<QueryDefinition> queryList = searchService.getQueryDefinitions(options);

        JSONArray jsonQueryInfo = new JSONArray();
        // Side effect: the filter details are also published as the "queries" Dojo attribute,
        // separately from the attrs map set in doLoad.
        FilterUtil.setQueriesInfo(jsonQueryInfo, queryList, request);
        FilterUtil.updateDojoFilterDefAttributes("queries", jsonQueryInfo.serialize(), request);
        return queryList;
	}
	
	/**
	 * Create an instance of the action form that this body uses.
	 * @return {@link FilterListActionForm} An instance of {@link FilterListActionForm}
	 *         that is sufficient to persist the expected string parameters for rendering a 
	 *         filter list within the system.
	 */	
    protected AbstractActionForm createActionFormInstance()
    {
    	return new FilterListActionForm();
    }	
}
