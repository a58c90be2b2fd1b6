package com.prilaro.apps.sosa.filter;

import com.ibm.json.java.JSONArray;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.apps.sosa.SosaPropertyListLoaderAction;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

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
 * OpenPages Applications.
 * <p>
 * Loads the list of objects to display in the Filtered List view. 
 * </p> 
 */
public class FilteredListLoaderAction extends SosaPropertyListLoaderAction {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext context,
	      HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		super.doLoad(actionForm, errors, context, request, response, servletContext);
		
		//set up filter widget attributes
		Map<String, String> attributes = new HashMap();
		PageParameters pageParameters = PageParameterUtil.get(request);
		attributes.putAll(PageParameterUtil.createMap(pageParameters));
		// Parent is checked first, so when both parent and child types are set the context is
		// "parent". When neither is set, no context attribute is added.
		if (pageParameters.getParent().getTypeId() > 0) {
			attributes.put("context", "parent");
		} else if (pageParameters.getChild().getTypeId() > 0) {
			attributes.put("context", "child");
		} 
		String pageMode = (String) context.getAttribute("pageMode");
		String formAction = (String) context.getAttribute("filter.definition.action");
		attributes.put("filterContext", pageMode);
		attributes.put("formAction", formAction);
		attributes.put("strings", FilterUtil.getSerializedWidgetStrings(request));
		FilterUtil.updateDojoFilterDefAttributes(attributes, request);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Resource> retrieveObjectList(SosaListActionForm actionForm, PageParameters pageParameters,
	      List<PropertyTypeId> propertyFieldsToDisplay, ComponentContext context,
	      ServletContext servletContext, HttpServletRequest request) throws Exception {
		
		List<Resource> objectList;
		String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);
		ContentTypeId primaryId = new ContentTypeId(pageParameters.getPrimary().getTypeId());

		loadQueryDefinitions(objectTypeName, actionForm, context, request, servletContext);
		FilterUtil.loadFields(objectTypeName, request);
		QueryDefinition queryDefinition = FilterUtil.getQueryDefinition(request, objectTypeName);
		
		//clear page cache to support setting param for different reporting period
		LabelId currentObjectPeriodId = ResourceClient.getReportingPeriodSelection(request);
		// A change of reporting period is detected null-safely in both directions. Any change
		// clears the empty-table text and paging, so the new period starts on the first page. This
		// must run before the form's period is overwritten below, or the comparison would always
		// match.
		if(currentObjectPeriodId == null && actionForm.getReportingPeriod() != null || 
				currentObjectPeriodId != null && !currentObjectPeriodId.equals(actionForm.getReportingPeriod())) {
			actionForm.setEmptyTableText("");
			actionForm.clearPaging();
		}
		actionForm.setReportingPeriod(currentObjectPeriodId); 
				
		// This defaults to true when the registry has no setting.
		boolean addAllObjectsToTable = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Show All Objects", true);
		
		//modify query definition
		boolean useDefaultQuery = false;
		FindResourceList findList = null;
	
		// With no stored query definition, the default query is built and run directly.
		if (queryDefinition == null) {
			useDefaultQuery = true;
			queryDefinition = FilterUtil.getDefaultQueryDefinition(actionForm, primaryId, getResultsPerPage(),getPageNumber(actionForm), propertyFieldsToDisplay, request);
			findList = FilterUtil.runDefaultQueryDefinition(queryDefinition, addAllObjectsToTable, request);	
		} else {
			QueryDefinitionId queryDefId = queryDefinition.getQueryDefinitionId();
			// A query definition without an id is a quick filter or an unsaved advanced filter,
			// not a saved query.
			if (queryDefId == null) {
				//quick filter
				QueryDefWrapper queryWrapper =  FilterUtil.getQueryDefWrapper(objectTypeName, request);
				if (queryWrapper != null) {
					//generate appropriate filter state and set quick filter name
					if (queryWrapper.isQuickFilter()) {
						actionForm.setQuickFilter(queryWrapper.getLabel());
						actionForm.setFilterState(I18NClient.getApplicationText("com.filtered.list.view.filterbar.quick.filter", request));	
					} else {
						// Paging is reset for the same reason as with saved queries: an advanced
						// unsaved filter restarts paging unless the user is navigating.
						if(!actionForm.getDoesPageNeedToIncremented() && !actionForm.getDoesPageNeedToDecremented()) {
							actionForm.clearPaging();
						}
						actionForm.setFilterState(I18NClient.getApplicationText("com.filtered.list.view.filterbar.advanced.quick.filter", request));	
						actionForm.setQuickFilter("");
						actionForm.setAdvancedUnSavedFilter(Boolean.TRUE);
					}
				}  
			} else {
				//non-quick filter, user has selected a saved query
				String qryDefIDString = String.valueOf(queryDefId.getId());
				
				//reset page number if we aren't incrementing page count
				if(!actionForm.getDoesPageNeedToIncremented() && !actionForm.getDoesPageNeedToDecremented()) {
					actionForm.clearPaging();
				}
				
				actionForm.setQueryId(qryDefIDString);
				actionForm.setQuickFilter("");
				actionForm.setFilterState(I18NClient.getApplicationText("com.filtered.list.view.filterbar.advanced.quick.filter", request));	
			}
			
			// The page number is derived here from the navigation flags while they are still set.
			// calculatePaging clears them later, so this call must stay before it.
			FilterUtil.insertCommonOptions(queryDefinition, actionForm, queryDefinition.getContentTypeId(), getResultsPerPage(),getPageNumber(actionForm), propertyFieldsToDisplay, request);
			FilterUtil.setRuntimeSettings(queryDefinition, request);
			
			SearchService searchService = HttpContext.getSearchService(request);
			try {				
				findList = (FindResourceList) searchService.executeQuery(queryDefinition);
			} catch (Exception ex) {
				//if the query fails, fall back to the default list and report the error
				queryDefinition = FilterUtil.getDefaultQueryDefinition(actionForm, primaryId, getResultsPerPage(),getPageNumber(actionForm), propertyFieldsToDisplay, request);
				findList = FilterUtil.runDefaultQueryDefinition(queryDefinition, addAllObjectsToTable, request);	
				ErrorHandler.handleError(ex, fetchErrors(request), true, request);
			}
		}

		if (findList.size() == 0) {
			String key = (String) context.getAttribute("table.empty.key");
			// A default query that is not showing all objects uses its own empty-list message key.
			if (useDefaultQuery && !addAllObjectsToTable) {
				key = (String) context.getAttribute("table.default.empty.key");
			}
			
			String emptyText = "";
			// If no key is configured, the empty-table text stays an empty string.
			if (StringUtil.isGood(key)) {
				String qualifier = "plural";
				String typeName = ComplianceObjectLoaderUtil.determineObjectTypeLabel(objectTypeName, qualifier, request);
				emptyText = ComplianceObjectLoaderUtil.assembleObjectText(key, typeName, request);
			}
			
			actionForm.setEmptyTableText(emptyText);
			// An empty result sets all record counts to 0 and skips calculatePaging. In that case
			// the navigation flags are not cleared.
			actionForm.setFromPageRecordCount(0);
			actionForm.setToPageRecordCount(0);
	        actionForm.setTotalRecordCount(0);
		} else {
			calculatePaging(actionForm,findList);
		}

		// Set of static icons to show with the table
		List<String> icons = new ArrayList();
		icons.add("/images/rev/icons/excel.gif");
		actionForm.setIcons(icons);
		
		objectList = findList;

		// If this is a subform object list, do not reset the cache
		if (PageParameterUtil.getChildObjectId(pageParameters) < 0 &&
				PageParameterUtil.getParentObjectId(pageParameters) < 0) {
			// Cache only when all objects are loaded or a custom query definition is set
			if (addAllObjectsToTable || !useDefaultQuery) {
				// Results are cached only for a top-level list, where both parent and child ids
				// are negative. They are also skipped for a default query limited by the Show All
				// Objects setting.
				FilterUtil.cacheResultSet(objectTypeName, queryDefinition, findList, request);
			}
		}

		return objectList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getViewType() {
		return "Filtered List";
	}

	/**
	 * Returns the configured results per page count for paging.
	 * @return the results per page
	 */
	private int getResultsPerPage() {
		//Default to 20 results per page where nothing is specified
		return Registry.getIntValue("/OpenPages/Applications/GRCM/Filtered List/Page Size", 20);
	}

	/**
	 * Returns the page number to return based on the current page number and if either the incremented or
	 * decremented page navigator button was pressed.
	 *
	 * @param actionForm contains information about the current page to display
	 * @return the page number to display in the table
	 */
	private int getPageNumber(SosaListActionForm actionForm) {
		// This throws NumberFormatException if the form's page number is not numeric. Examples:
		// "3" with increment gives 4. "1" with decrement stays 1. "3" with both flags set gives 3.
		// "0" is clamped to 1.
		int pageNumber = Integer.parseInt(actionForm.getPageNumber());
		if(actionForm.getDoesPageNeedToIncremented()) {
			pageNumber++;
		}
		if(actionForm.getDoesPageNeedToDecremented() && pageNumber > 1) {
			pageNumber--;
		}
		if(pageNumber < 1) {
			pageNumber = 1;
		}
		return pageNumber;
	}

	/**
	 * Loads in the public and private query definitions for the current user, sets the default selection
	 * query definition in the form bean and sets the names of the query definitions into the form
	 * bean for drop-down display.
	 *
	 * @param objectTypeName API name of the current object type
	 * @param actionForm contains information about the current page being shown
	 * @param context current tile's context
	 * @param request current request
	 * @param servletContext context of servlet
	 * @throws Exception 
	 */
	private void loadQueryDefinitions(String objectTypeName, SosaListActionForm actionForm, ComponentContext context,
	      HttpServletRequest request, ServletContext servletContext) throws Exception {
		
		List<QueryDefinition> publicQueryDefs = FilterUtil.getPublicFilters(objectTypeName, request);
		List<QueryDefWrapper> publicQueryDefWraps = new ArrayList(publicQueryDefs.size());
		List<QueryDefinition> privateQueryDefs = FilterUtil.getPrivateFilters(objectTypeName, request);
		List<QueryDefWrapper> privateQueryDefWraps = new ArrayList(privateQueryDefs.size());
		String defaultChoice = RequestUtil.getMessage(request, "filter.label.default.choice");
		// The default choice has an empty id, unlike the saved filters, which carry their query
		// definition id.
		QueryDefWrapper defaultChoiceQuery = new QueryDefWrapper("", defaultChoice);
		actionForm.setDefaultQueryOption(defaultChoiceQuery);

		// Add private filters to options
		Map<String, List<QueryDefWrapper>> queryAttrs = new HashMap();
		for (QueryDefinition pvtQueryDef : privateQueryDefs) {
			String queryName = pvtQueryDef.getName();
			QueryDefWrapper pvtQueryDefWrap = new QueryDefWrapper(pvtQueryDef.getQueryDefinitionId().toString(), queryName);
			privateQueryDefWraps.add(pvtQueryDefWrap);
		}
		// A group is put in the map only when it has entries, so an empty group never appears.
		if (privateQueryDefWraps.size() > 0) {
			queryAttrs.put("filter.label.my.filters", privateQueryDefWraps);
		}
		
		// Add public filters to options
		StringBuffer queryIds = new StringBuffer(":");
		for (QueryDefinition pbcQueryDef : publicQueryDefs) {
			String id = pbcQueryDef.getQueryDefinitionId().toString();
			// Public filters are shown under their name localized for the current user's locale.
			// Private filters use their stored name.
			I18NQueryDefinitionString name = (I18NQueryDefinitionString) (Object) I18NClient.getObjectString(
					pbcQueryDef.getObjectId(), I18NClient.getCurrentUserLocale(request).getLocaleId(), request);
			QueryDefWrapper pbcQueryDefWrap = new QueryDefWrapper(id, name.getName());
			publicQueryDefWraps.add(pbcQueryDefWrap);
			queryIds.append(id).append(":");
		}
		if (publicQueryDefWraps.size() > 0) {
			queryAttrs.put("filter.label.builtin.filters", publicQueryDefWraps);
		}
		
		actionForm.setQueryDefinitionsMap(queryAttrs);
		actionForm.setQueryIds(queryIds.toString());
		JSONArray queriesInfo = new JSONArray();
		// Private filters are added before public ones, which fixes their order in the serialized
		// array.
		FilterUtil.setQueriesInfo(queriesInfo, privateQueryDefs, request);
		FilterUtil.setQueriesInfo(queriesInfo, publicQueryDefs, request);
		FilterUtil.updateDojoFilterDefAttributes("queries", queriesInfo.serialize(), request);
	}

	/**
	 * @see com.prilaro.apps.sosa.SosaPropertyListLoaderAction#createColumnHeading(com.prilaro.sdk.admin.objectprofile.PropertyTypeField, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected String createColumnHeading(PropertyTypeField propField, HttpServletRequest request) throws Exception {
		// Grab property field and types.
		PropertyTypeId propTypeId = propField.getPropertyTypeId();
		String propName = assemblePropertyFieldText(propField.getBundleTypeId(), propTypeId, request);

		// Assemble header text.
		StringBuffer buf = new StringBuffer(propName);

		// Add property identifying text.
		buf.append(":").append(propTypeId.getId());

		return buf.toString();
	}

	/**
	 * Calculates the from and to totals showing at the top of the page for the paged data table as well as
	 * the flags to determine whether or not the page should be incremented.
	 *
	 * @param actionForm contains information about the current page to display
	 * @param findResourceList query results for the current page
	 */
	private void calculatePaging(SosaListActionForm actionForm, FindResourceList findResourceList) {
		actionForm.setPageSize(getResultsPerPage());

		// -1 marks a count that has not been set yet. The from count starts at 1, and the total is
		// taken from the query only once, so an existing total is kept across page moves.
		if(Integer.parseInt(actionForm.getFromPageRecordCount()) == -1) {
			actionForm.setFromPageRecordCount(1);
		}
		if(Integer.parseInt(actionForm.getTotalRecordCount()) == -1) {
			actionForm.setTotalRecordCount(findResourceList.getTotalResultCount());
		}
		// The flag is cleared once the page has moved, so a later request does not move the page
		// again.
		if(actionForm.getDoesPageNeedToIncremented()) {
			actionForm.incrementPageCount();
			actionForm.setDoesPageNeedToIncremented(false);
		} else if(actionForm.getDoesPageNeedToDecremented()) {
			actionForm.decrementPageCount();
			actionForm.setDoesPageNeedToDecremented(false);
		}
	}

	/**
	 * Sets up the globalization text keys and assembled text for each relevant error condition.  Also retrieves
	 * the portion of the page title that is based on the object record.
	 *
	 * @param actionForm form being processed
	 * @param context current tile's context
	 * @param request current request
	 * @param servletContext context of servlet
	 * @throws Exception 
	 */
	@Override
	public void setTableText(AbstractActionForm actionForm, ComponentContext context, HttpServletRequest request,
	      ServletContext servletContext) throws Exception {
		// Get the object type name.
		String type = actionForm.getObjectTypeName();
		ComplianceObjectLoaderUtil.setTableText(type, actionForm, context, request, servletContext);
	}
}
