/*
 * Adapts the object-type filter list loader to object views. The view id comes from the
 * "objectView" tree context. The "load.context" tile attribute selects either the query
 * definitions already associated with that view or those of the content type that are not yet
 * associated. Whichever list results is also serialized as JSON into the page's filter attributes.
 */
package com.prilaro.apps.common.objectprofile;

import com.ibm.json.java.JSONArray;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeFilterListLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ObjectViewFilterListLoaderAction extends ObjectTypeFilterListLoaderAction {

	/**
	 * Returns null when the request holds no "objectView" tree context.
	 */
	@Override
	/**
	 * Returns the ProfileViewId of the current object view from the tree context.
	 */
	protected ProfileViewId getProfileViewId(HttpServletRequest request) {
		TreeContext treeContext = HttpContext.getTreeContextFromMap("objectView", request);
		if(null!=treeContext) {
			return (ProfileViewId)treeContext.getCurrentObjectId();
		} else {
		    return null;
		}
	}
	
	/**
	 * The same options, type 4, visibility 8 and this view id, are used both for the associated
	 * list and to find what to exclude from the unassociated list.
	 */
	protected QueryDefinitionListOptions getQueryOptions(ProfileViewId profileViewId, HttpServletRequest request) throws Exception {
        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
        options.setType(4);
        options.setVisibility(8);
        options.setProfileViewId(profileViewId);
        
        return options;
	}
	
	@SuppressWarnings("unchecked")
	protected List getQueryList(ProfileViewId profileViewId, ContentTypeSummary contentType, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
		List queryList = new ArrayList();
		SearchService sService = HttpContext.getSearchService(request);
		String loadContext = (String)context.getAttribute("load.context");
		
		if("associated".equals(loadContext)) {
			QueryDefinitionListOptions options = getQueryOptions(profileViewId, request);
			queryList = sService.getQueryDefinitions(options);
		} else if("notAssociated".equals(loadContext)) {
			QueryDefinitionListOptions options = new QueryDefinitionListOptions();
			options.setType(4);
			ContentTypeId contentTypeId = contentType.getContentTypeId();
            options.setContentTypeId(contentTypeId);
			
			// All type 4 queries of the content type are loaded first. The view's associated
			// queries are then fetched with the view options.
			List<QueryDefinition> allQueries = sService.getQueryDefinitions(options);
			options = getQueryOptions(profileViewId, request);

			List associatedQueries = sService.getQueryDefinitions(options);
			Iterator queryIterator = allQueries.iterator();
			
			while(queryIterator.hasNext()) {
				QueryDefinition queryDef = (QueryDefinition)queryIterator.next();
				// Exclusion relies on QueryDefinition equality. For example, with queries A, B and
				// C of which B is associated, the list becomes A and C.
				if(!associatedQueries.contains(queryDef)) {
					queryList.add(queryDef);
				}
			}
		}
		
		//Add the current query list as json to the dojo filter definition attributes
        JSONArray jsonQueryInfo = new JSONArray();
        // The query info is refreshed on every call, so the filter attributes always match the
        // returned list.
        FilterUtil.setQueriesInfo(jsonQueryInfo, queryList, request);
        FilterUtil.updateDojoFilterDefAttributes("queries", jsonQueryInfo.serialize(), request);
		
		return queryList;
	}
}
