/*
 * Turns a list page's filter input into a QueryDefinition, runs it, and prepares the filter data
 * the page shows, extending the shared filter helper. Request parameters such as conditions (a
 * JSON array of condition objects) and logicInput (numbered labels joined by AND, OR, NOT and
 * parentheses) go through buildQueryDefinition or buildHierFindResourceOptions into
 * buildContentTypeCriteria. That method splits the logic with parseLogic and builds each
 * referenced condition with buildCondition and buildActorCondition. insertCommonOptions and
 * buildQueryDefinition then put paging, reporting period, ACL, lock and sort settings onto the
 * chosen query's options. Sort choices are kept in the session per object type by
 * setQuerySortOrder, and portlet definitions are shared within one request as stacks keyed by body
 * definition.
 */
package com.prilaro.apps.sosa.filter;

import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.featureconfig.FeatureConfig;
import com.prilaro.apps.common.featureconfig.FeatureConfigService;
import com.prilaro.apps.common.featureconfig.FeatureConfigurations;
import com.prilaro.apps.common.filter.FilterConstants;
import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.apps.sosa.home.PortletDefinition;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AbstractResourceListOptions;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.search.ActorInGroupCondition;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.FolderPathCondition;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionException;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessages;

public class FilterUtil
extends 
com.prilaro.apps.common.filter.FilterUtil
{
	/**
	 * Session attribute key that getFilterActionForm reads the list form from.
	 */
	private static final String FILTER_LIST_ACTION_FORM = "ObjectListActionForm";

	public static SosaListActionForm getFilterActionForm(HttpServletRequest request)
	{
		// Passing false means no session is created here, so this only finds a form that earlier
		// request handling already stored in the session.
		HttpSession session = request.getSession(false);
		return (SosaListActionForm)session.getAttribute(FILTER_LIST_ACTION_FORM);
	}

	/**
	 * Changes the query's options in place. It turns on paging with the given page size and
	 * number, asks for a total count and applies the request's reporting period. It then picks one
	 * sort: the form's column sort when the form asks for sorting on this same object type,
	 * otherwise the sort stored in the session for this type (copied back into the form),
	 * otherwise none.
	 */
	@SuppressWarnings({ "unused", "static-access", "unchecked" })
	public static void insertCommonOptions (QueryDefinition queryDef,
											SosaListActionForm actionForm,
											ContentTypeId contentTypeId,
											int resultsPerPage,
											int pageNumber,
											List<PropertyTypeId> fieldIds,
											HttpServletRequest request)
	{
		// Every setter below relies on the query's options being AbstractResourceListOptions; the
		// cast fails for any other options type.
		AbstractResourceListOptions findResourceOptions = 
			(AbstractResourceListOptions)queryDef.getOptions();

		findResourceOptions.setPagingOn(true);
		findResourceOptions.setResultsPerPage(resultsPerPage);
		findResourceOptions.setPageNum(pageNumber);
		findResourceOptions.setIncludeTotalCount(true);
		// This path always checks ACLs with 1, while buildQueryDefinition passes its caller's
		// right instead.
		findResourceOptions.setCheckAclFor(1);
		
		LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);
		findResourceOptions.setLabelId(reportingPeriodId);

		findResourceOptions.setIncludeCustomProperties(true);
		findResourceOptions.setIncludeLocks(true);

		String objectTypeName = actionForm.getObjectTypeName();

		// The stored sort is read before the column-sort branch saves a new one, so the fallback
		// branch below sees the choice from an earlier request.
		QuerySortOrder preOrder = 
			FilterUtil.getQuerySortOrder(request, objectTypeName);	

		// Compared case-insensitively with objectTypeName, so a column sort chosen on a different
		// object list is not applied to this one.
		String objName = actionForm.getSortObjectTypeName();

		// Only hierarchical options get the shared content-type criteria; other option types keep
		// their criteria as they are.
		if (findResourceOptions instanceof HierFindResourceOptions)
		{
			com.prilaro.apps.common.filter.FilterUtil.
				setCommonCriteria
					((HierFindResourceOptions)findResourceOptions, 
					contentTypeId,	request);
		}
	
		// fieldIds decides which property columns come back with each row.
		findResourceOptions.setReturnProperties(fieldIds);
		/*
		 * If this is the first time or the paging number is different
		 * then apply the sorted column
		 */
		if ((actionForm.getDoesPageNeedSorting() &&
			 objName.equalsIgnoreCase(objectTypeName)))
		{
			// Example: a stored value "Owner:1234" has its last colon at index 5, so index becomes
			// 6 and the substring is "1234". A value without a colon gives index 0 and the whole
			// string is taken as the id.
			String sortColumnWithId = actionForm.getSortByField( );
			// The sortColumn is stored in the format properyName:propertyId.
			int index = sortColumnWithId.lastIndexOf(":") + 1;

			// Something went wrong!  Shouldn't be -1
			if ( index !=-1 )
			{
				String fieldId = sortColumnWithId.substring(index);
				int sortingOrder = actionForm.getSortOrder();
				PropertyTypeId propertyTypeId = 
					StringUtil.stringToPropertyTypeId (fieldId);

				PropertyType propertyType = 
					MetadataCache.getPropertyType(propertyTypeId);

				// Data type 5 properties are handled as currency here: the sort goes on the base
				// amount property that the currency property points to, not on the currency
				// property itself.
				if (propertyType.getDataType() == 5)
				{
					CurrencyPropertyType curPropertyType = 
						(CurrencyPropertyType)propertyType;

					propertyTypeId = curPropertyType.
										getBaseAmountProperty().
											 getPropertyTypeId();

				}

				// The form's sortOrder is passed to QuerySortOrder unchanged as the direction.
				QuerySortOrder querySortOrder =
					new QuerySortOrder(contentTypeId, 
									   propertyTypeId,
									   sortingOrder);

				List<QuerySortOrder> sortOrders =
					new ArrayList<QuerySortOrder>();
				sortOrders.add(querySortOrder);

				/*
				 * Set unique query value per object name in 
				 * the session context.  This is used in the saveview
				 * action.
				 */
				FilterUtil.setQuerySortOrder(request, 
											 objectTypeName, 
											 querySortOrder);

				// Do the actual sorting here.
				findResourceOptions.setSortOrders(sortOrders);

			}

		}
		/*
		 * There are no column sorts but check if there is a pre-existing
		 * sort selection that was done.
		 */
		else if (preOrder != null)
		{
			// No column sort was requested, but an earlier sort for this object type is still
			// stored in the session, so it is reapplied.
			List<QuerySortOrder> sortOrders =
				new ArrayList<QuerySortOrder>();
			
			sortOrders.add(preOrder);

			findResourceOptions.setSortOrders(sortOrders);
			
			PropertyTypeId propertyTypeId =  preOrder.getPropertyTypeId();
			
			PropertyType propertyType = 
				MetadataCache.getPropertyType(propertyTypeId);
			
			// Rebuilds the "name:id" format that the column-sort branch parses, so the form shows
			// the restored column as sorted and a later request can parse it back.
			String sortByField = propertyType.getName() + ":" + 
								 propertyTypeId.toString();
			
			int direction= preOrder.getDirection();
			
			actionForm.setSortByField(sortByField);
			
			actionForm.setSortOrder(direction);		
	
		}
		else
		{
			// No sort from either source: the form shows no sorted column and the direction goes
			// back to 1.
			actionForm.setSortByField("");
			actionForm.setSortOrder(1);
		}
	
	}	

	/**
	 * Starts from the inherited default query for the content type. The page number passed in is
	 * kept only when the form marks a page step forward or back; otherwise the form's paging is
	 * cleared and page 1 is used. Filter state and quick filter are blanked before
	 * insertCommonOptions runs.
	 */
	public static QueryDefinition
	getDefaultQueryDefinition(SosaListActionForm actionForm,
			ContentTypeId contentTypeId, 
			int resultsPerPage,
			int pageNumber,
			List<PropertyTypeId> fieldIds,
			HttpServletRequest request) throws Exception
	{
		// The single-argument inherited overload supplies the unfiltered default query for the
		// type.
		QueryDefinition queryDef = getDefaultQueryDefinition(contentTypeId);

		// For a page step the caller's pageNumber is kept as is.
		if (actionForm.getDoesPageNeedToIncremented() || 
			actionForm.getDoesPageNeedToDecremented())
		{
			// Nothing really to do.  The find quesry options are kept here
		}			
		else
		{
			actionForm.clearPaging();
			pageNumber = 1;
		}
		// Clear the filter state so that when you go back onto the page
		// it load correctly.
		actionForm.setFilterState("");
		// insertCommonOptions gets the query's own content type id, not the contentTypeId
		// argument.
		actionForm.setQuickFilter("");
		// Set the common search options on the query.
		insertCommonOptions(queryDef,
				actionForm,
				queryDef.getContentTypeId(), 
				resultsPerPage, 
				pageNumber, 
				fieldIds, request);		
		
		return queryDef;
	}	
		
	/**
	 * Reads the show-all-objects flag from the registry and delegates to the full overload.
	 */
	@SuppressWarnings("unchecked")
	public static QueryDefinition buildQueryDefinition (HttpServletRequest request,
														String conditions, 
														String logicInput, 
														int right,  
														String quickFilter, 
														String activeQueryId,  
														String clearFilter,
														ContentTypeId contentTypeId,
														Label selectedReportingPeriod,
														int rangeStart,
														int rangeEnd,
														boolean includeTotalCount,
														List<QuerySortOrder> sortOrders)  throws Exception, OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException
	{
		// The second argument, true, is the default passed to the registry lookup.
		boolean showAllObjects = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Show All Objects", true);
		return buildQueryDefinition (request, conditions, logicInput, right, quickFilter, activeQueryId, clearFilter, contentTypeId, selectedReportingPeriod, rangeStart, rangeEnd, includeTotalCount, showAllObjects, sortOrders);
	}	
	/**
	 * Chooses a query and then overwrites its runtime options. The starting point is the query
	 * stored for this type. clearFilter swaps it for the default, or drops it when showAllObjects
	 * is off. After that, activeQueryId wins over quickFilter, which wins over conditions. With
	 * none of them, the configured default filter is used on a first visit, else the stored or
	 * default query. It returns null only when nothing is stored or configured and showAllObjects
	 * is false.
	 */
	@SuppressWarnings("unchecked")
	public static QueryDefinition buildQueryDefinition (HttpServletRequest request,
														String conditions, 
														String logicInput, 
														int right,  
														String quickFilter, 
														String activeQueryId,  
														String clearFilter,
														ContentTypeId contentTypeId,
														Label selectedReportingPeriod,
														int rangeStart,
														int rangeEnd,
														boolean includeTotalCount,
														boolean showAllObjects,
														List<QuerySortOrder> sortOrders)  throws Exception, OpenpagesSessionException, OpenpagesServiceException, QueryDefinitionNotFoundException
	{
		QueryDefinition queryDef = null;
		AbstractResourceListOptions findResourceOptions = null;
		
		// The content type's name is the key for both the session-stored query and the default
		// filter configuration.
		ContentType ct = MetadataCache.getContentType(contentTypeId);
		String typeName = ct.getName();
		// Inherited lookup of the query saved earlier for this type; it may be null, and the
		// branches below handle that case.
		queryDef = getQueryDefinition(request, typeName);
		
		// Any value that StringUtil.isGood accepts triggers the reset; the text of clearFilter
		// itself is not inspected.
		if (StringUtil.isGood(clearFilter))
		{
			if (showAllObjects)
			{
				queryDef = getDefaultQueryDefinition(contentTypeId);
				findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
			}
			else
			{
				// set it to null so that the next else if branch gets executed.
				queryDef = null;
			}
		}
		
		// A saved query chosen by id replaces whatever was stored; a non-numeric id makes
		// Long.parseLong throw out of this method.
		if (StringUtil.isGood(activeQueryId))
		{
			 QueryDefinitionId queryDefId = new QueryDefinitionId(Long.parseLong(activeQueryId));
			 
			 SearchService service = HttpContext.getSearchService(request);
			 queryDef = service.getQueryDefinition(queryDefId);
			 findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
		}
	    else if (StringUtil.isGood(quickFilter))
		{
	        // A quick filter is a new name-and-description query that replaces any stored query.
	        queryDef = createQuickFilter(contentTypeId, quickFilter, request);
			findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
		}
		else if (StringUtil.isGood(conditions))
		{
			// The stored query, or a new default one, is kept as the container, but its options
			// are replaced entirely by options built from the request's conditions and logicInput
			// parameters.
			if (queryDef == null)
			{
			    queryDef = getDefaultQueryDefinition(contentTypeId);
			}
			// errors is null here, so any malformed logic or unknown condition makes
			// handleQueryDefinitionException throw a QueryDefinitionException instead of
			// collecting a message.
			findResourceOptions = buildHierFindResourceOptions(contentTypeId, null, request);
			queryDef.setOptions((HierFindResourceOptions)findResourceOptions);
			queryDef.setContentTypeId(contentTypeId);
		}
		else
		{
			// defaultFilterId is assigned inside the if condition below. Because of short-circuit
			// evaluation, the feature configuration is read only when no query is stored and
			// hasQueryDefinition reports none, which happens on the first visit to the list.
			Long defaultFilterId = null;
			
			//
			// If there is no former saved filter, query for the default filter on an
			// object list page for the first time.
			if ((queryDef == null) && (hasQueryDefinition(request, typeName) == false) && 
					(defaultFilterId = getDefaultFilterId(request, typeName)) != null)
			{
				QueryDefinitionId queryDefId = new QueryDefinitionId(defaultFilterId);
				 
				SearchService service = HttpContext.getSearchService(request);
				queryDef = service.getQueryDefinition(queryDefId);				
			
				findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
			}
			else
			{
				// When nothing is stored and show-all is off, returning null lets the caller show
				// no results instead of every object.
				if (queryDef == null) 
				{
					if (!showAllObjects)
					{
						// Return if queryDef is not found.
						return null;
					}
					queryDef = getDefaultQueryDefinition(contentTypeId);
				}
				findResourceOptions = (AbstractResourceListOptions)queryDef.getOptions();
			}
		}
							
		// Runtime settings are applied first; the setters below then override total count, locks,
		// ACLs, reporting period, row range and sort, whatever the saved query carried.
		setRuntimeSettings(queryDef, request);
		if (findResourceOptions instanceof HierFindResourceOptions)
		{
			setCommonCriteria((HierFindResourceOptions)findResourceOptions, contentTypeId, request);
		}
	
		findResourceOptions.setIncludeTotalCount(includeTotalCount);
		findResourceOptions.setIncludeCustomProperties(true);
		findResourceOptions.setIncludeLocks(true);
		findResourceOptions.setCheckAclFor(right);
		findResourceOptions.setIncludeACLs(true);

		// A null reporting period clears the label, so a saved query's period is not kept.
		if (selectedReportingPeriod != null)
		{
			findResourceOptions.setLabelId(selectedReportingPeriod.getLabelId());
		}
		else
		{
			findResourceOptions.setLabelId(null);
		}
		// Paging is switched off here; rows are chosen by the absolute range rangeStart to
		// rangeEnd instead.
		findResourceOptions.setPagingOn(false);
		findResourceOptions.setReturnStartRow(rangeStart);
		findResourceOptions.setReturnLastRow(rangeEnd);
		// Whatever list the caller passes replaces the sort stored in the query.
		findResourceOptions.setSortOrders(sortOrders);
		
        return queryDef;
	}

	/**
	 * Reads the feature configuration "opAnalyticsBar/<type>" and returns its defaultFilterID. A
	 * JSON string is parsed as a long, e.g. "42" gives 42; a Long is returned as is; a missing key
	 * or any other value type gives null. A non-numeric string makes Long.parseLong throw.
	 */
	public static Long getDefaultFilterId(HttpServletRequest request,
										  String objectTypeName) 
	throws Exception
	{
		Long ret = null;
		FeatureConfigService s = new FeatureConfigService();
		
		FeatureConfigurations config = s.getConfig(
				request,
				null,
				"opAnalyticsBar/" + objectTypeName,
				null);
		
		if (config.hasConfigs()) {
			// When several configurations exist, only the first one counts.
			FeatureConfig filterConfig = config.getFeatureConfigs().get(0);
			
			// The stored config text must be a JSON object; a parse failure propagates as an
			// exception.
			JSONObject parsedConfig = JSONObject.parse(filterConfig.getConfig());
			
			Object defaultFilterId = parsedConfig.get("defaultFilterID");
			
			// A number that arrives as some other type than Long, such as a Double, matches
			// neither branch and yields null.
			if (defaultFilterId instanceof String)
			{
				ret = Long.parseLong((String)defaultFilterId);
			}
			//
			// If there is no default filter id is configured, return null. Or the right 
			// filter id is extracted from the string value.
			else if (defaultFilterId instanceof Long)
			{
				ret = (Long)defaultFilterId;				
			}
		}

		return ret;
	}
	
	/**
	 * With showAllObjects false the search service is never called, and the caller gets an empty
	 * result list instead of every object of the type.
	 */
	public static FindResourceList runDefaultQueryDefinition (QueryDefinition queryDef, 
			boolean showAllObjects,
			HttpServletRequest request) throws Exception
	{
		// If show all objects is set, execute the query as normal otherwise intercept the call and return nothing.
		if (!showAllObjects)
		{
			// Return a resource list with no rows and no count.
			return new FindResourceList(null, 1);
		}
		SearchService searchService = HttpContext.getSearchService(request);
		
		// The cast expects executeQuery to return a FindResourceList for these queries.
		return (FindResourceList) searchService.executeQuery(queryDef);

	}
	
	
	

	/**
	 * Pops the most recent definition pushed for this body definition. It expects
	 * addPortletDefinitionToRequest to have stored the map and a stack for this key earlier in the
	 * same request. Example: A then B pushed for one body give B, then A, then null.
	 */
	public static PortletDefinition getPortletDefinition(HttpServletRequest request, String bodyDefinitionName)
	{
		PortletDefinition portletDefinition = null;
		Map <String, Stack<PortletDefinition>> homePagePortletDefMap = (Map <String, Stack<PortletDefinition>>)request.getAttribute("PORTLET_DEFINITIONS");
		//Retrieve the PortletDefinition pushed onto the stack for the home page
		//for the matching bodyDefinition passed as parameter
		Stack<PortletDefinition> portletDefStack = homePagePortletDefMap.get(bodyDefinitionName);
		// An empty stack, because every pushed definition has been taken, returns null.
		if (portletDefStack.size() > 0)
		{
			//Pop the portletDefinition and return to the caller.
			portletDefinition = portletDefStack.pop();
		}
		return portletDefinition;
	}
	
	/**
	 * Pushes the definition onto the stack kept for its body definition in a request-scoped map,
	 * creating the map and stack the first time. Because it is a stack, getPortletDefinition hands
	 * definitions back in reverse order of adding.
	 */
	public static void addPortletDefinitionToRequest(HttpServletRequest request, PortletDefinition portletDefinition)
	{
		//Get the Map stored in the servlet request
        Map <String, Stack<PortletDefinition>> homePagePortletDefMap = (Map <String, Stack<PortletDefinition>>)request.getAttribute("PORTLET_DEFINITIONS");
        // No portlet has been added during this request yet.
        if (homePagePortletDefMap == null)
        {
        	homePagePortletDefMap = new HashMap <String, Stack<PortletDefinition>>();
        }
		// fetch the stack of PortletDefinitions using the body definition (which is used as the key) as the key.
		Stack<PortletDefinition> portletDefStack = homePagePortletDefMap.get(portletDefinition.getBodyDefinition());
		//If there is no stack available for the key, create new stack and put in the MAP
		if (portletDefStack == null)
		{
			// First definition for this body definition in this request.
			portletDefStack = new Stack<PortletDefinition>();
		}
		//push the PortletDefinition object onto the stack.
		portletDefStack.push(portletDefinition);
		//put the stack in the Map with the key as body definition name.
		homePagePortletDefMap.put(portletDefinition.getBodyDefinition(), portletDefStack);
		// Storing the map again is needed when it was created just above; for an existing map it
		// is the same object.
		request.setAttribute("PORTLET_DEFINITIONS", homePagePortletDefMap);
	}
	
	/**
	 * Create a string for the unique query attribute. Set unique query value
	 * for different objects in the session context. This is used in the
	 * saveview action for sorting columns.
	 * 
	 * @param request
	 * @param objectTypeName
	 * @param querySortOrder
	 */
	public static void setQuerySortOrder(HttpServletRequest request,
			String objectTypeName, QuerySortOrder querySortOrder) {
		// Put the querySortOrder and other pageData into the HTTPContext
		if (querySortOrder == null) {
			// No sort given: clear out the stored value unless this is a paging request
			boolean bFound = false;
			// A null sort clears the stored one only for requests that look like fresh navigation.
			// A request with no parameters at all is taken as paging, and so is one carrying a
			// parameter named submitaction; both keep the stored sort.
			Enumeration names = request.getParameterNames();
			
			// Check if any parameters where sent in, the null value of this has
			// been as extra paging values.
			if (!names.hasMoreElements()) {
				// Assume that this is paging
				bFound = true;
			}
			
			// As further validation check to make sure the comming of the paging is the submitaction that
			// is sent in.
			names = request.getParameterNames();
			// The enumeration is fetched again and its parameter names, not values, are matched
			// case-insensitively against submitaction.
			while (names.hasMoreElements()) {        // check for a "submitaction" parameter
				String paramVal = (String) names.nextElement();

				if (StringUtil.isGood(paramVal) && paramVal.equalsIgnoreCase("submitaction")) {
					bFound = true;
					break;
				}

			}

			// Storing null under the key is what clears this type's remembered sort.
			if (! bFound ) {
				HttpSession httpSession = request.getSession(false);
				// The key includes the object type name, e.g. type Task gives querySortOrder:Task,
				// so each list keeps its own sort.
				HttpContext.setAttribute(httpSession, "querySortOrder",
						"querySortOrder:" + objectTypeName, null);
			}
			
			return;
		} else {
			// getSession(false) does not create a session; the sort is stored in whatever session
			// the request already has.
			HttpSession httpSession = request.getSession(false);
			HttpContext.setAttribute(httpSession, "querySortOrder",
					"querySortOrder:" + objectTypeName, querySortOrder);
		}

	}
	
	/**
	 * Builds a JSON array describing the associated object types reached with argument 2 from the
	 * given type. Each entry holds objectTypeId, a localised objectTypeLabel and a fields array.
	 * Types the user cannot access, the type itself, and types missing from the user's object
	 * profile are skipped.
	 */
	public static JSONArray fetchParentObjectTypes(String objectTypeName, HttpServletRequest request)
		throws Exception
	{
		ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
		
		List<ContentTypeId> parentContentTypeIds = ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(
				profileObjectType.getContentTypeId(), 
				2, 
				HttpContext.getOpenpagesSession(request));
		
		JSONArray parentObjectsArray = new JSONArray();
		// The same two registry flags, each defaulting to false, are used by loadFields, so parent
		// fields follow the same rules as the main type's fields.
		boolean filterOnAllFields = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Filter on all fields in profile", false);
		boolean qualifyFieldList = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Qualify Field List", false);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		
		for (ContentTypeId parentTypeId : parentContentTypeIds)
		{			
			if (!metaDataService.hasAccessToContentType(parentTypeId))
			{
				// Skip content types for which the current user has no access.
				continue;
			}
			else if (parentTypeId.equals(profileObjectType.getContentTypeId()))
			{
				// Skip the object's own profile
				continue;
			}
			
			// The object profile may not contain a type; such types are left out of the result.
			ProfileObjectType parentProfileObjectType = AdminClient.getObjectProfile(request).getObjectType(parentTypeId);
			if (parentProfileObjectType == null) continue;
			
			JSONArray parentFieldArray = new JSONArray();
			fetchFields(parentFieldArray, parentProfileObjectType, filterOnAllFields, qualifyFieldList, request);
			
			JSONObject jsObject = new JSONObject();
			jsObject.put("objectTypeId", parentTypeId.getId());
			// I18NClient.getObjectTypeLabel is called with false as its flag.
			jsObject.put("objectTypeLabel", I18NClient.getObjectTypeLabel(MetadataCache.getContentType(parentTypeId), false, request));
			jsObject.put("fields", parentFieldArray);
			
			parentObjectsArray.add(jsObject);
		}
		
		return parentObjectsArray;
	}
	
	/**
	 * Collects filter attributes for the page: the object type name, the serialised field list,
	 * and the active filter state. That state comes first from the session's QueryDefWrapper, then
	 * from request attributes and parameters, with later sources overwriting earlier ones. The map
	 * is handed to the inherited updateDojoFilterDefAttributes.
	 */
	public static void loadFields(String objectTypeName, HttpServletRequest request) throws Exception
	{
		JSONArray jsAry = new JSONArray();
		
		ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType(objectTypeName, request);
		boolean filterOnAllFields = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Filter on all fields in profile", false);
		boolean qualifyFieldList = Registry.getBooleanValue("/OpenPages/Applications/GRCM/Filtered List/Qualify Field List", false);

		fetchFields (jsAry, profileObjectType, filterOnAllFields, qualifyFieldList, request);
						
		Map <String, String> attrs = new HashMap<String, String>();
		attrs.put("objectTypeName", objectTypeName);
		attrs.put("fields", jsAry.serialize());
		
		// The wrapper's label carries either the quick-filter text or the condition string,
		// depending on isQuickFilter.
		QueryDefWrapper wrapper = getQueryDefWrapper(objectTypeName, request);
		if (wrapper != null && wrapper.isQuickFilter()) {
			attrs.put("quickFilterValue", wrapper.getLabel());
		} else if (wrapper != null){
			if (StringUtil.isGood(wrapper.getQueryDefId())) {
				attrs.put("activeQueryId", wrapper.getQueryDefId());
			}
			attrs.put("activeConditions", wrapper.getLabel());
			if (StringUtil.isGood(wrapper.getLogicInput())) {
				attrs.put("activeLogic", wrapper.getLogicInput());
			}
		}
		// Set active Query ID value
		String savedQueryId = (String)request.getAttribute("activeQueryId");
		if (!StringUtil.isGood(savedQueryId)) {
			savedQueryId = request.getParameter("queryId");
		}
		if (StringUtil.isGood(savedQueryId)) {
			attrs.put("activeQueryId", savedQueryId);
		}
		
		// Set active filter value
		String appliedFilter = (String)request.getAttribute("appliedFilter");
		if (!StringUtil.isGood(appliedFilter)) {
			appliedFilter = request.getParameter("appliedFilter");
		}
		QueryDefinition query = getQueryDefinition(request, objectTypeName);
		// A query stored for this type always wins: its name replaces any appliedFilter taken from
		// the request.
		if (query != null) appliedFilter = query.getName();
		if (StringUtil.isGood(appliedFilter)) {
			attrs.put("appliedFilter", appliedFilter);
		}

		// Set the active Conditions if any
		String conditionString = request.getParameter("conditions");
		// A conditions parameter overrides the wrapper's activeConditions.
		if (StringUtil.isGood(conditionString)) {
			attrs.put("activeConditions", conditionString);
		}
		// Set the activeLogic if any
		String logicExpression = request.getParameter("logicInput");
		// With no logicInput parameter, the stored query's expression is used; the cast expects
		// that query's options to be hierarchical.
		if (!StringUtil.isGood(logicExpression) && query != null) {
			HierFindResourceOptions options = (HierFindResourceOptions) query.getOptions();
			logicExpression = options.getExpression();
		}
		
		if (StringUtil.isGood(logicExpression)) {
			attrs.put("activeLogic", logicExpression);
		}
		
		updateDojoFilterDefAttributes(attrs, request);
	}
	
	/**
	 * Serialises the personal saved filters first, then the public ones. It appends the query
	 * stored for this type only if that query has an object id and appears in neither list.
	 */
	public static void loadQueryDefinitions(String objectTypeName, HttpServletRequest request) throws Exception
	{
		List<QueryDefinition> publicQueries = getPublicFilters(objectTypeName, request);
		List<QueryDefinition> personalQueries = getPrivateFilters(objectTypeName, request);
		
		JSONArray jsonQueryInfo = new JSONArray();
		setQueriesInfo(jsonQueryInfo, personalQueries, request);
		setQueriesInfo(jsonQueryInfo, publicQueries, request);
		QueryDefinition query = getQueryDefinition(request, objectTypeName);
		// A query without an object id is one that was never saved, so it is not offered in the
		// list.
		if (query != null && query.getObjectId() != null)
		{
			// check for the existence of query in the public or personal query list.
			if (!(publicQueries.contains(query) || personalQueries.contains(query)))
			{
				// Membership uses List.contains, so it depends on how QueryDefinition defines
				// equals.
				setQueriesInfo(jsonQueryInfo, Arrays.asList(query), request);
			}
		}
		
		updateDojoFilterDefAttributes("queries", jsonQueryInfo.serialize(), request);
	}
	
	/**
	 * Creates an unsaved query named by the filterName parameter. When filterContext is objectType
	 * it gets type 4, visibility 8 and the description parameter; any other or missing context
	 * gives type 8, visibility 4 and no description.
	 */
	public static QueryDefinition newQueryDefinition(ContentTypeId objectTypeId, HierFindResourceOptions options, HttpServletRequest request)
	throws Exception
	{
		QueryDefinition query = new QueryDefinition();
		query.setContentTypeId(objectTypeId);
		query.setName(request.getParameter("filterName"));
		
		if ("objectType".equals(request.getParameter("filterContext")))
		{
			query.setType(4);
			query.setVisibility(8);
			query.setDescription(request.getParameter("description"));
		}
		else
		{
			query.setType(8);
			query.setVisibility(4);
		}
		
		query.setOptions(options);
		
		return query;
	}
	
	/**
	 * Lists saved queries with the same visibility, type and content type, and reports false on
	 * the first case-insensitive name match. Example: an existing "Open Items" makes "open items"
	 * not unique.
	 */
	public static boolean isUnique(QueryDefinition query, SearchService searchService, HttpServletRequest request) throws Exception
	{
		QueryDefinitionListOptions options = new QueryDefinitionListOptions();
		options.setVisibility(query.getVisibility());
		options.setType(query.getType());
		options.setContentTypeId(query.getContentTypeId());
		List queries = searchService.getQueryDefinitions(options);
		Iterator iterator = queries.iterator();
		QueryDefinition queryDefinition;
		// hasNext is checked before each comparison, so an empty list returns true straight away.
		do
		{
			if (!iterator.hasNext())
			{
				return true;
			}
			queryDefinition = (QueryDefinition)iterator.next();
		}
		while (!query.getName().equalsIgnoreCase(queryDefinition.getName()));
		return false;
	}
	
	/**
	 * Builds hierarchical search options from the request. The conditions parameter must be a
	 * non-empty JSON array; otherwise -3663 is reported with argument "1". With a parentObjectType
	 * that is neither blank nor the literal "null", the base criteria are linked to that parent
	 * and a second criteria set is built from parentConditions. Returns null when an error is
	 * collected in errors.
	 */
	public static HierFindResourceOptions buildHierFindResourceOptions(ContentTypeId objectTypeId, ActionErrors errors, HttpServletRequest request)
	throws Exception
	{
		String parentObjectTypeParam = request.getParameter("parentObjectType");
		// Both a blank value and the string "null" mean no parent type.
		ContentTypeId parentObjectTypeId = StringUtils.isNotBlank(parentObjectTypeParam) && !parentObjectTypeParam.equals("null") ?
				new ContentTypeId(Long.parseLong(parentObjectTypeParam)) : null;
		
		HierFindResourceOptions options = new HierFindResourceOptions();
		
		// A missing or unrecognised isPrimaryParent value parses as false.
		options.setHonorPrimaryAssociation(Boolean.parseBoolean(request.getParameter("isPrimaryParent")));
		options.setExpression(request.getParameter("logicInput"));
		JSONArray conditionsArray;
		JSONArtifact conditionsJson = JSON.parse(request.getParameter("conditions"));
		// conditionsArray is assigned inside the condition, and only after the instanceof check
		// has passed.
		if (!(conditionsJson instanceof JSONArray) || (conditionsArray = (JSONArray)conditionsJson).isEmpty())
		{
			handleQueryDefinitionException(-3663, errors, "1", request);
			return null;
		}
		
		// Entries without an operation are dropped, so they count neither as referenced nor as
		// missing.
		Map<String, JSONObject> conditionsMap = indexConditions(conditionsJson);
		ContentTypeCriteria baseContentTypeCriteria = buildContentTypeCriteria(errors, request, objectTypeId, 
				request.getParameter("logicInput"), conditionsMap);
		// A null return means buildContentTypeCriteria has already reported the problem through
		// errors.
		if (baseContentTypeCriteria == null)
		{
			return null;
		}
		
		if (parentObjectTypeId != null)
		{
			baseContentTypeCriteria.addParentAssociation(parentObjectTypeId);
		}
		
		options.addCriteria(baseContentTypeCriteria);
		
		if (parentObjectTypeId != null)
		{
			String parentConditions = request.getParameter("parentConditions");
			// The parent criteria get an empty logic string, so parseLogic joins every indexed
			// parent condition with AND using the labels 1 to n; parent condition ids must
			// therefore be 1 through n. A blank parentConditions gives an empty map, no tokens and
			// an empty top group.
			ContentTypeCriteria parentCriteria = buildContentTypeCriteria(errors, request, parentObjectTypeId, "", 
					indexConditions(StringUtils.isBlank(parentConditions) ? new JSONArray() : JSON.parse(parentConditions)));
			if (parentCriteria == null)
			{
				return null;
			}
			options.addCriteria(parentCriteria);
		}
		
		return options;
	}
	
	/**
	 * Maps each condition object's id, turned into a string, to the object. An id of 3 gives key
	 * "3", which matches the token "3" produced by parseLogic. A later duplicate id overwrites an
	 * earlier one, and input that is not an array gives an empty map.
	 */
	private static Map<String, JSONObject> indexConditions(JSONArtifact json)
	{
		Map<String, JSONObject> objMap = new HashMap<String, JSONObject>();
		if (json instanceof JSONArray)
		{
			Object[] os;
			int length = (os = ((JSONArray)json).toArray()).length;
			for (int i = 0; i < length; i++)
			{
				Object jsonObject = os[i];
				JSONObject jso = (JSONObject)jsonObject;
				// Every array element must be a JSONObject or the cast fails.
				JSONObject operation = (JSONObject)jso.get("operation");
				if (operation != null)
				{
					objMap.put(jso.get("id").toString(), jso);
				}
			}
		}
		return objMap;
	}
	
	/**
	 * Parses the logic tokens with a stack of ConditionGroups rooted at top. NOT toggles negation
	 * for the next operand or group. "(" pushes a group and ")" closes it into the active operand.
	 * AND and OR attach the active condition to groups according to each group's andOr. Every
	 * indexed condition must be referenced exactly once. Example "1 AND 2": c1 goes into a new
	 * nested group that is pushed, and at the end c2 joins that same group, so top holds one group
	 * with c1 and c2.
	 */
	@SuppressWarnings("unused")
	private static ContentTypeCriteria buildContentTypeCriteria(ActionErrors errors, HttpServletRequest request, ContentTypeId objectTypeId, String logicInput, Map<String, JSONObject> objMap)
	throws Exception
	{
		ConditionGroup top = new ConditionGroup();
		Condition active = null;
		top.setAndOr(2);
		Stack<ConditionGroup> groups = new Stack<ConditionGroup>();
		groups.push(top);
		// With empty logic, parseLogic builds "1 AND 2 ... AND n" from the number of indexed
		// conditions.
		String[] logicParts = parseLogic(logicInput, objMap.size());
		boolean inverseOp = false;
		int openParensCount = 0;
		String lastPart = "";
		int length = logicParts.length;
		for (int i = 0; i < length; i++)
		{
			String logicPart = logicParts[i];
			if (StringUtil.isGood(logicPart))
			{
				if (logicPart.equalsIgnoreCase("NOT"))
				{
					// NOT is allowed only at the start or right after AND or OR; lastPart is not
					// updated by NOT or parentheses, so "NOT NOT 1" toggles twice and ends
					// unnegated.
					if ((lastPart.length() > 0) && (!lastPart.equals("AND")) && 
							(!lastPart.equals("OR")))
					{
						handleQueryDefinitionException(-3660,errors, "", request);
						
						return null;
					}
					inverseOp = !inverseOp;
				}
				else if (logicPart.equals("("))
				{
					// Negation seen before "(" applies to the whole group, then resets. Example
					// "NOT (1)": the group is marked not, c1 is added at ")", and the popped group
					// becomes the active operand.
					ConditionGroup group = new ConditionGroup();
					group.setNot(inverseOp);
					inverseOp = false;
					group.setAndOr(2);
					groups.push(group);
					openParensCount++;
				}
				else if (logicPart.equals(")"))
				{
					// ")" needs an operand just before it and an open "(" to match; otherwise
					// -3660 is reported.
					if ((active == null) || (openParensCount <= 0))
					{
						handleQueryDefinitionException(-3660, errors, "", request);
						
						return null;
					}
					ConditionGroup current = groups.peek();
					current.addCondition(active);
					// When the top group has andOr 1, it is an inner group opened inside these
					// parentheses and is popped first, so the next pop reaches the parenthesised
					// group.
					if (current.getAndOr() == 1) {
						groups.pop();
					}
					// The closed group becomes the active operand, so the following AND or OR
					// attaches it like a single condition.
					active = (Condition)groups.pop();
					openParensCount--;
				}
				else if (logicPart.equalsIgnoreCase("AND"))
				{
					// AND with no operand before it is reported as -3660.
					if (active == null)
					{
						handleQueryDefinitionException(-3660, errors, "", request);
						return null;
					}
					ConditionGroup group = groups.peek();
					
					// Unless the top group already has andOr 1, the active condition goes into a
					// new nested group, which is pushed so that later operands join it.
					if (group.getAndOr() != 1)
					{
						ConditionGroup andGroup = new ConditionGroup();
						group.addCondition(andGroup);
						group = andGroup;
						groups.push(group);
					}
					group.addCondition(active);
					active = null;
					lastPart = logicPart;
				}
				else if (logicPart.equalsIgnoreCase("OR"))
				{
					ConditionGroup group = groups.peek();
					if (active == null)
					{
						handleQueryDefinitionException(-3660, errors, "", request);
						
						return null;
					}
					// When the top group's andOr is not 2, the active condition finishes that
					// nested group, which is then popped so that later operands attach one level
					// up.
					if (group.getAndOr() != 2)
					{
						group.addCondition(active);
						groups.pop();
					}
					else
					{
						group.addCondition(active);
					}
					active = null;
					lastPart = logicPart;
				}
				else
				{
					try
					{
						Integer.parseInt(logicPart);
						// Two operands in a row without AND or OR between them are rejected with
						// -3660.
						if ((lastPart.length() > 0) && (!lastPart.equals("AND")) && 
								(!lastPart.equals("OR")))
						{
							handleQueryDefinitionException(-3660, errors, "", request);
							return null;
						}
						// remove, rather than get, marks the condition as used: a label used twice
						// is missing the second time and is reported as -3663, and leftovers are
						// caught after the loop.
						JSONObject obj = objMap.remove(logicPart);
						if (obj == null)
						{
							active = null;
							handleQueryDefinitionException(-3663, errors, logicPart, request);
							return null;
						}
						// The pending negation is put on the new condition and then cleared.
						Condition condition = buildCondition(obj, logicPart, errors, objectTypeId, request);
						condition.setNot(inverseOp);
						inverseOp = false;
						active = condition;
						lastPart = logicPart;
					}
					catch (NumberFormatException e)
					{
						handleQueryDefinitionException(-3663, errors, logicPart, request);
						return null;
					}
					
				}
			}
		}
		// The last operand joins whatever group is on top of the stack at the end.
		if (active != null)
		{
			groups.peek().addCondition(active);
		}
		if (openParensCount > 0)
		{
			handleQueryDefinitionException(-3660, errors, "", request);
			
			return null;
		}
		// Conditions sent but never referenced in the logic are listed, comma-separated, and
		// reported as -3662. The check is skipped when errors already holds messages.
		if ((objMap.size() > 0) && ((errors == null) || (errors.size() == 0)))
		{
			String missingConditions = "";
			for (String label : objMap.keySet())
			{
				if (missingConditions.length() > 0) {
					missingConditions = missingConditions + ", ";
				}
				missingConditions = missingConditions + label;
			}
			
			handleQueryDefinitionException(-3662, errors, missingConditions, request);
			
			return null;
		}
		// The whole tree hangs from top, the only condition on the criteria.
		ContentTypeCriteria criteria = new ContentTypeCriteria(objectTypeId);
		List<Condition> conditions = new ArrayList<Condition>();
		conditions.add(top);
		criteria.setConditions(conditions);
		
		return criteria;
	}
	


	/**
	 * With an error collection, the code and argument are recorded and the method returns
	 * normally, so callers must return null themselves. With null errors it throws a
	 * QueryDefinitionException whose only parameter is the argument.
	 */
	private static void handleQueryDefinitionException(int code, ActionMessages errors, String argument, HttpServletRequest request) throws QueryDefinitionException
	{
		if (errors != null)
		{
			ErrorHandler.handleError(code, errors, false, argument, request);
		}
		else
		{
			List<String> params = new ArrayList<String>();
			params.add(argument);
			throw new QueryDefinitionException(code, null, params);
		}		
	}

	/**
	 * Turns one condition object into a Condition. The JSON dataType 100 (actor) and 99 (direct
	 * and indirect flags) are checked first. After them the property's own data type picks a
	 * branch: 7 enum values, 6 boolean, 4 date ranges, 3 or 11 text, 5 currency, 2 decimal, 1
	 * integer. Every result is labelled and includes null values.
	 */
	@SuppressWarnings("unused")
	public static Condition buildCondition(JSONObject jso, String label, ActionErrors errors, 
			ContentTypeId objectTypeId, HttpServletRequest request) throws Exception
	{
		Object o = null;
		JSONObject operation = (JSONObject)jso.get("operation");
		if (operation == null) 
		{
			return null;			
		}
		// propertyTypeId must be a JSON string; a number fails the String cast.
		Long propertyTypeId = new Long((String)jso.get("propertyTypeId"));
		
		MetaDataService metaDataService =  HttpContext.getMetadataService(request);
		PropertyType propertyType = metaDataService.getPropertyType(
				new PropertyTypeId(propertyTypeId.longValue()));
	
		int dataType = propertyType.getDataType();
		
		Object value = operation.get("value");
		String operator = (String)operation.get("operator");
		// dataType must arrive as a Long for this unboxing to work.
		if (100L == ((Long)jso.get("dataType")).longValue())
		{
			o = buildActorCondition(propertyType, value, request, objectTypeId);	
		}
		else if (99L == ((Long)jso.get("dataType")).longValue())
		{
			boolean direct = ((Boolean)((JSONObject)value).get("direct")).booleanValue();
			boolean indirect = ((Boolean)((JSONObject)value).get("indirect")).booleanValue();
			
			// direct only gives 1, indirect only gives 2, and both keep 3. Neither reports -3663,
			// but the condition is still built with 3.
			int orphanValue = 3;
			if (direct)
			{
				if (!indirect)
				{
					orphanValue = 1;
				}
			}
			else if (indirect)
			{
				orphanValue = 2;
			}
			else
			{
				ErrorHandler.handleError(-3663, errors, false, "", request);
			}
			o = new SimpleCondition(
					new PropertyTypeId(propertyTypeId.longValue()), 
			1, Integer.toString(orphanValue));
		}
		else if (dataType == 7)
		{
			// Each enum value string is turned into an EnumValId and mapped to its id within the
			// property's enum type; all of them go into one InCondition with operator 9.
			o = new InCondition();
			((Condition)o).setAttribute(propertyType.getPropertyTypeId());
			((Condition)o).setOperator(9);
			Object[] values = ((JSONArray)value).toArray();
			for (int i = 0; i < values.length; i++)
			{
				String enumValue = (String)values[i];
				EnumValId enumValId = StringUtil.
					stringToEnumValId (enumValue);
				Integer enumId = BundlePropertyUtil.findValueById(enumValId, propertyType.getEnumType());
				((InCondition)o).addValue(enumId.intValue());
			}
		} 
		else if (dataType == 6)
		{
		    o = new SimpleCondition(
		            propertyType.getPropertyTypeId(), 
		    1, 
			Boolean.parseBoolean(value.toString()));
		}
		else if (dataType == 4)
		{
			// Dates are parsed with the same date and time style as the calendar widget, so the
			// client must send text in that format.
			String dateFormat = I18NClient.getFormatString(I18NClient.getCalendarWidgetDateStyle(request), I18NClient.getCalendarWidgetTimeStyle(request), request);
			o = new RangeCondition();
			((Condition)o).setAttribute(new PropertyTypeId(propertyTypeId));
			RangeCondition con = (RangeCondition)o;
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			// Day counts use Calendar.DATE, the field numbered 5. within_the_last N goes from
			// NOW_LOW minus N days up to NOW_HIGH; in_the_next N goes from NOW_LOW to NOW_LOW plus
			// N days. A non-numeric count throws NumberFormatException.
			if ("within_the_last".equals(operator))
			{
				con.setHighValue(FilterConstants.NOW_HIGH);
				Date now = FilterConstants.NOW_LOW;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(now);
				String days = (String)value;
				calendar.add(5, -new Integer(days).intValue());
				con.setLowValue(calendar.getTime());
			}
			else if ("in_the_next".equals(operator))
			{
				con.setLowValue(FilterConstants.NOW_LOW);
				Date now = FilterConstants.NOW_LOW;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(now);
				String days = (String)value;
				calendar.add(5, new Integer(days).intValue());
				con.setHighValue(calendar.getTime());
			}
			else if ("on_this_date".equals(operator))
			{
				// The day's end is the parsed date plus one day minus one second (Calendar.SECOND
				// is 13), so a date parsed as 00:00:00 covers up to 23:59:59 that day. A parse
				// failure reports -3385 and leaves the bounds unset.
				try
				{
					Date date = format.parse((String)value);
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					c.add(5, 1);
					c.add(13, -1);
					Date endDate = c.getTime();
					con.setHighValue(endDate);
					con.setLowValue(date);
				}
				catch (ParseException e)
				{
					ErrorHandler.handleError(-3385, errors, true, 
							I18NClient.
								getFieldString
									(new PropertyTypeId(propertyTypeId.longValue()), request).getSingularLabel(), request);
				}				
				
			}
			else if ("in_the_range".equals(operator))
			{
				try
				{
					// Only the end date is pushed to one second before the next day, so the range
					// includes the whole final day.
					String start = (String)((JSONObject)value).get("startDate");
					String end = (String)((JSONObject)value).get("endDate");
					Date endDate = format.parse(end);
					Date startDate = format.parse(start);
					Calendar c = Calendar.getInstance();
					c.setTime(endDate);
					c.add(5, 1);
					c.add(13, -1);
					endDate = c.getTime();

					con.setHighValue(endDate);
					con.setLowValue(startDate);
				}
				catch (ParseException e)
				{
					ErrorHandler.handleError(-3385, errors, true, 
							I18NClient.getFieldString(new PropertyTypeId(propertyTypeId.longValue()), request).getSingularLabel(), request);
				}
			}
		}
		
		else if (  (3 == dataType) || ( 11 == dataType) )
		{
			// Operators named containing, starting_with and ending_with, and any property named
			// Location, use search operator 7; all others use 1. The search text comes from the
			// inherited assembleStringSearchValue for that operator.
			String strVal = value.toString();
			
			int searchOperator = 1;
			String propertyTypeName = propertyType.getName();
			
		    ContentType contentType = metaDataService.getContentType(objectTypeId);
		    Boolean isSelfContained = com.prilaro.apps.common.objecttype.ObjectTypeUtil.isSelfContainedOrMasterObjectType(contentType);
		    
		    String searchValue = assembleStringSearchValue(strVal, operator, propertyTypeName);
		    
			if (operator.equals("containing") || operator.equals("starting_with") || operator.equals("ending_with")
					|| "Location".equals(propertyTypeName))
			{
				searchOperator = 7;
			}
			
			// Location is searched as a folder path, with a flag for whether the list's type is
			// self-contained or master. The cast below treats both results as SimpleCondition.
			o = "Location".equals(propertyTypeName) ? new FolderPathCondition(new PropertyTypeId(propertyTypeId.longValue()), 
						   searchOperator,
						   searchValue,
						   isSelfContained.booleanValue()) 
						   : new SimpleCondition(new PropertyTypeId(propertyTypeId.longValue()), 
						  searchOperator,
						  searchValue);
			
			((SimpleCondition)o).setCompareAsCaseInsensitive(true);
		} 
		else if (5 == propertyType.getDataType())
		{
			// Currency is filtered on its base amount property, but error messages use the
			// currency field's label.
			CurrencyPropertyType curPropType = (CurrencyPropertyType)propertyType;
			PropertyTypeId pid = 
				curPropType.getBaseAmountProperty().getPropertyTypeId();
			
			// between gives operator 8, and the value is then an object with lowValue and
			// highValue, joined as "low:high" for parseNumericRange.
			int searchOperator =getNumericSearchOperator(operator); 
			if ( searchOperator == 8)
			{
				JSONObject jsonVal = (JSONObject)value;
				String val = jsonVal.get("lowValue") + ":" + jsonVal.get("highValue");
				List<Value> searchValue = parseNumericRange(val, errors, curPropType.getPropertyTypeId(), request);
				o = new RangeCondition(pid, searchValue.get(0), searchValue.get(1));
								
			}	
			else
			{
				try
				{
					// A non-range value is parsed as a localised number with style 2. A parse
					// failure or an invalid double reports -3384.
					Number number = I18NClient.parseNumber(((String)value).trim(), 2, request);
					
					double searchValue = number.doubleValue();
					number = new Double(searchValue);
					if (!ValidationUtil.isValidDouble((Double)number)) {
						ErrorHandler.handleError(-3384, errors, true, 
								I18NClient.getFieldString(curPropType.getPropertyTypeId(), request).getSingularLabel(), request);
					}
					o = new SimpleCondition(pid, 
							searchOperator,
							searchValue);
				} catch (ParseException p)
				{
					ErrorHandler.handleError(-3384, errors, true, 
							I18NClient.getFieldString(curPropType.getPropertyTypeId(), request).getSingularLabel(), request);
				}
			}
		}
		else if (2 == propertyType.getDataType())
		{
			
			// Same as the currency branch but on the property itself.
			int searchOperator =getNumericSearchOperator(operator); 
			if ( searchOperator == 8)
			{
				JSONObject jsonVal = (JSONObject)value;
				String val = jsonVal.get("lowValue") + ":" + jsonVal.get("highValue");
				List<Value> searchValue = parseNumericRange(val, errors, propertyType.getPropertyTypeId(), request);
				o = new RangeCondition(propertyType.getPropertyTypeId(), searchValue.get(0), searchValue.get(1));
								
			}
			else
			{
				try
				{
					Number number = I18NClient.parseNumber(((String)value).trim(), 2, request);
					
					double searchValue = number.doubleValue();
					number = new Double(searchValue);
					if (!ValidationUtil.isValidDouble((Double)number)) {
						ErrorHandler.handleError(-3384, errors, true, I18NClient.getFieldString(propertyType.getPropertyTypeId(), request).getSingularLabel(), request);
					}
					o = new SimpleCondition(propertyType.getPropertyTypeId(), 
							searchOperator,
							number.doubleValue());
				} catch (ParseException p)
				{
					ErrorHandler.handleError(-3384, errors, true, I18NClient.getFieldString(propertyType.getPropertyTypeId(), request).getSingularLabel(), request);
				}

			}
		}
		else if (1 == propertyType.getDataType())
		{
			
			// Integer properties parse with style 1 and take intValue; range bounds also go
			// through the integer path of parseNumericRange.
			int searchOperator =getNumericSearchOperator(operator); 

			if ( searchOperator == 8)
			{
				JSONObject jsonVal = (JSONObject)value;
				String val = jsonVal.get("lowValue") + ":" + jsonVal.get("highValue");
				List<Value> searchValue = parseNumericRange(val, true, errors, propertyType.getPropertyTypeId(), request);
				o = new RangeCondition(propertyType.getPropertyTypeId(), searchValue.get(0), searchValue.get(1));
								
			}
			else
			{
				try
				{
					// A value that fails ValidationUtil.isValidInteger reports -3383, and the
					// condition is still built from searchValue.
					int searchValue =   I18NClient.parseNumber(((String)value).trim(), 1, request).intValue();
					Integer number = new Integer(searchValue);
					if (!ValidationUtil.isValidInteger(number)) {
						ErrorHandler.handleError(-3383, errors, true, I18NClient.getFieldString(propertyType.getPropertyTypeId(), request).getSingularLabel(), request);
					}
					o = new SimpleCondition(propertyType.getPropertyTypeId(),
							searchOperator,
							searchValue);
				} catch (ParseException p)
				{
					ErrorHandler.handleError(-3383, errors, true, I18NClient.getFieldString(propertyType.getPropertyTypeId(), request).getSingularLabel(), request);
				}
				

			}				
		}		
	
		((Condition)o).setLabel(label);
		((Condition)o).setIncludeNullValues(true);
		
		// Returns the typed condition, labelled and set to include null values.
		return (Condition)o;
	}
	
	/**
	 * Uses 1 as the andOr for grouping several actors.
	 */
	public static Condition buildActorCondition(PropertyType propertyType, Object value, HttpServletRequest request, ContentTypeId objectTypeId)
		throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException, ProfileNotFoundException

	{
		return buildActorCondition(propertyType, value, 1, request, objectTypeId);
	}	
	
	/**
	 * Builds a condition from an actor value whose names are separated by "$;". For the four group
	 * selector display types, the whole string becomes one ActorInGroupCondition. Otherwise each
	 * non-empty name gets its own condition, and two or more are grouped with
	 * multiActorAndOrConstant. Example: "userA$;userB" gives a group of two conditions.
	 */
	@SuppressWarnings("unused")
	public static Condition buildActorCondition(PropertyType propertyType, Object value, int multiActorAndOrConstant, HttpServletRequest request, ContentTypeId objectTypeId)
	throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException, ProfileNotFoundException

	{
		String actorString = value.toString();
		// Exactly one separator is simply removed, e.g. "userA$;" becomes "userA". Strings with
		// two or more separators are split below instead.
		if(org.springframework.util.StringUtils.countOccurrencesOf(actorString, "$;")==1)
			actorString = actorString.replace("$;", "");
				
		Condition condition = null;
		
		PropertyTypeId propertyTypeId = new PropertyTypeId(propertyType.getPropertyTypeId().getId());
		
		IDisplayType dType = BundlePropertyUtil.getPropertyDisplayType(objectTypeId,
																	   propertyType.getPropertyTypeId(), 
																	   request);		

		AdminService adminService = 
			HttpContext.getAdminService(request);
		DisplayType displayType = 
			adminService.getDisplayType(dType.getDisplayTypeId());  

		// The display type's name, not its id, decides the branch, so these exact names must match
		// the configured display types.
		if (displayType.getName().equals("User/Group Selector") || 
				displayType.getName().equals("Multi Valued User/Group Selector") ||
				displayType.getName().equals("Group Selector") ||
				displayType.getName().equals("Multi Valued Group Selector"))
		{
			condition  = 
			new ActorInGroupCondition(propertyTypeId, actorString);
		}
		else
		{
			List<Condition> conditions = new ArrayList<Condition>();
			// Splitting leaves empty pieces, e.g. from a doubled separator, and these are skipped
			// below.
			String[] usernames = actorString.split("\\$;");
			
			int length = usernames.length;
			
			for (int i = 0; i < length; i++)
			{
				String username = usernames[i];
			
				if(username.length()!=0)
				{
					Condition actorCondition = null;
					// Properties of data type 1 compare numeric user ids; the logged-in-user
					// placeholder becomes -1 instead of a looked-up id.
					if (propertyType.getDataType() == 1)
					{
						int iUserId;
						
						if ( String.valueOf("##{logged in user}##").equals(username))
						{
							iUserId = -1;
						}
						else
						{
							// The actor's long object id is narrowed to int for the value.
							Actor actor = UserClient.getActor(username, request);
							iUserId = (int) actor.getObjectId().getId(); 
						}
						Value userValue = new Value(iUserId);
						actorCondition = new SimpleCondition
							(new PropertyTypeId(propertyType.
									getPropertyTypeId().getId()), 
									1, 
									userValue);
						
					}
					else if ( String.valueOf("##{logged in user}##").
							equals(username) ||  
							displayType.getName().equals("User Selector"))
					{
						// The logged-in-user placeholder and the User Selector display type use
						// operator 1 with the name itself; other names use operator 7.
						actorCondition = new SimpleCondition
							(new PropertyTypeId(propertyType.getPropertyTypeId().getId()), 
										1, 
										username);

					} 
					else 
					{
						actorCondition = new SimpleCondition
							(new PropertyTypeId(propertyType.getPropertyTypeId().getId()), 
										7, 
										username);
					}

					conditions.add(actorCondition);
					
				}
			}
			
			// A single name returns its own condition, without a wrapping group.
			if (conditions.size() > 1)
			{
				ConditionGroup actorConditions = new ConditionGroup();
				actorConditions.setConditions(conditions);
				actorConditions.setAndOr(multiActorAndOrConstant);
				condition = actorConditions;
			}
			else
			{
				condition = conditions.get(0);
			}
		}		
		return 	 condition;
	}

	/**
	 * Uses the decimal parsing path.
	 */
	public static List<Value> parseNumericRange(String value, ActionErrors errors, 
			PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	{
		return parseNumericRange(value, false, errors, propertyTypeId, request);
	}
	/**
	 * Splits "low:high" into exactly two parts, falling back to "-" and then ";". Example: "1-5"
	 * gives one part on ":" and then ["1","5"] on "-". Any other part count throws
	 * IllegalOperationException(-14001). Parse or validation failures report -3383 for integers or
	 * -3384 for decimals, and the affected Values are returned as constructed.
	 */
	public static List<Value> parseNumericRange(String value, boolean isInteger, 
			ActionErrors errors, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception
	{
		
		Value lowValue = new Value();
		Value highValue = new Value();		
		List <Value> rtn = new ArrayList<Value>(2);
		
		// ":" is tried first so that negative bounds are not split on their sign
		String values[] = value.split(":");
		if (values.length != 2) {
			values = value.split("-"); 
		}		
		if (values.length != 2) {
			values = value.split(";");
		}
		if (values.length != 2)
		{			
			throw new IllegalOperationException(-14001);
		}
		
		if (isInteger) {


			try
			{
				// Each bound is trimmed and parsed as a localised integer; an int outside
				// ValidationUtil's range is reported.
				Number lowInt = I18NClient.parseNumber(values[0].trim(), 1, request);
				lowValue.setValue(lowInt.intValue());
				Number highInt = I18NClient.parseNumber(values[1].trim(), 1, request);
				highValue.setValue(highInt.intValue());
				lowInt = new Integer(lowInt.intValue());
				highInt = new Integer(highInt.intValue());
				if (!ValidationUtil.isValidInteger((Integer)lowInt) ||
						!ValidationUtil.isValidInteger((Integer)highInt)) 
				{
					ErrorHandler.handleError(-3383, errors, true, I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
				}
				
			} catch (ParseException p)
			{
				ErrorHandler.handleError(-3383, errors, true, I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
			}


		}
		else
		{
			
			// Decimal bounds are parsed with style 2 and checked with isValidDouble.
			try
			{
				Number lowNumber = I18NClient.parseNumber(values[0].trim(), 2, request);
				lowValue.setValue(lowNumber.doubleValue());
				Number highNumber = I18NClient.parseNumber(values[1].trim(), 2, request);
				highValue.setValue(highNumber.doubleValue());
				lowNumber = new Double(lowNumber.doubleValue());
				highNumber = new Double(highNumber.doubleValue());
				if (!ValidationUtil.isValidDouble((Double)lowNumber) || 
						!ValidationUtil.isValidDouble((Double)highNumber)) {
					ErrorHandler.handleError(-3384, errors, true, I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
				}
				} catch (ParseException p)					
				{
					ErrorHandler.handleError(-3384, errors, true, I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
				}

			}	
		// The low value always comes first and the high value second; callers read them by index 0
		// and 1.
		rtn.add(lowValue);
		rtn.add(highValue);
		
		return rtn;
		
	}
	
	/**
	 * Maps more_than to 5, less_than to 3 and between to 8; any other operator, including null,
	 * gives 1.
	 */
	public static int getNumericSearchOperator(String operator)
	{
		int searchOperator = 1;
		if ( "more_than".equals(operator)) {
			searchOperator = 5;
		}
		else if ( "less_than".equals(operator)) {
			searchOperator = 3;
		}
		else if ("between".equals(operator)) {
			searchOperator = 8;
		}
		return searchOperator;
	}
	
	
	/**
	 * Splits logic text into upper-cased tokens. Spaces separate tokens, and "(" and ")" are
	 * always tokens of their own. Example: "1 and (2 or not 3)" gives 1, AND, (, 2, OR, NOT, 3, ).
	 * When StringUtil.isGood rejects the text, it returns "1 AND 2 ... AND size" instead; size 0
	 * gives an empty array.
	 */
	public static String[] parseLogic(String logicString, int size)
	{
		List<String> logicParts = new ArrayList<String>();
		
		if (StringUtil.isGood(logicString))
		{
			// Upper-casing lets later matches of AND, OR and NOT accept any case.
			logicString = logicString.toUpperCase();
			char[] cs;
			int length = (cs = logicString.toCharArray()).length;
			String part = "";
			for(int i = 0; i < length; i++)
			{
			    char ch = cs[i];
			    // Only the space character separates tokens; tabs and other whitespace become part
			    // of a token.
			    switch(ch)
			    {
			    default:
				part = part + ch;
				break;

			    case ' ':  
				if (StringUtil.isGood(part))
				{
				    logicParts.add(part);
				    part = "";
				}
				break;
				 
			    case '(':  
			    case ')':
                if (StringUtil.isGood(part))
				{
                	logicParts.add(part);
                	part = "";
				}
                logicParts.add(Character.toString(ch));
                break;
			    }
			}
			// The last token has no space after it, so it is added after the loop.
			if (StringUtil.isGood(part))
			{
				logicParts.add(part);
			}
			
		}
		else	
		{
			// Example: size 3 gives 1, AND, 2, AND, 3.
			for (int i = 1; i <= size; i++)
			{
				logicParts.add(Integer.toString(i));
				
				if (i < size)
				{
					logicParts.add("AND");
				}
			}
		}
		
		return 
		logicParts.toArray(new String[logicParts.size()]);

	}
	
	/**
	 * Builds a quick filter query on the name and description fields.
	 * 
	 * @param contentTypeId
	 * @param filter
	 */
	public static QueryDefinition createQuickFilter(ContentTypeId contentTypeId,
			String filter, HttpServletRequest request)throws Exception {
		
		// The Name and Description property ids come from the System Fields bundle.
		BundleTypeId bundleTypeId = 
			MetadataCache.getBundleType("System Fields").getBundleTypeId();
		
		MetaDataService metaDataService = 
			HttpContext.getMetadataService(request);
				
		PropertyTypeId nameTypeId =
			metaDataService.getPropertyTypeId(bundleTypeId, "Name");
		
		PropertyTypeId descTypeId =
			metaDataService.getPropertyTypeId(bundleTypeId, "Description");

		QueryDefinition queryDef = new QueryDefinition();
		queryDef.setContentTypeId(contentTypeId);
		
		ContentTypeCriteria criterion = new ContentTypeCriteria( contentTypeId);
		ConditionGroup nameAndDescCondition = new ConditionGroup();
		// The criterion has andOr 1 and the inner group of the two conditions has andOr 2.
		criterion.setAndOr(1);
		nameAndDescCondition.setAndOr(2);
		
		// Both conditions use operator 7 with the search value that assembleStringSearchValue
		// builds for containing.
		SimpleCondition nameCondition = new SimpleCondition(nameTypeId,
															7,
				assembleStringSearchValue(filter, "containing", "Name"));
				
		SimpleCondition descCondition = new SimpleCondition(descTypeId, 
															7,
				assembleStringSearchValue(filter, "containing", "Description"));
	
		nameAndDescCondition.addCondition(nameCondition);
		nameAndDescCondition.addCondition(descCondition);
		
		nameCondition.setCompareAsCaseInsensitive(true);
		descCondition.setCompareAsCaseInsensitive(true);
		
		criterion.addCondition(nameAndDescCondition);
		
		// Only the criteria are set here; paging, sort and other runtime options are left for
		// buildQueryDefinition to apply.
		HierFindResourceOptions options = new HierFindResourceOptions();
		
		options.addCriteria(criterion);
			
		queryDef.setOptions(options);	
	
		return queryDef;
		
	}
	
}
