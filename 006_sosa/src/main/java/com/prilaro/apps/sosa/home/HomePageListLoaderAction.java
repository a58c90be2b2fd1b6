/*
 * Loads the object list shown inside one home page portlet and prepares its title, icon and "More"
 * link. setTableText finds the portlet definition for the current tile body, stores it on the
 * form, and sets the localized query name and object-type icon. doLoad and retrieveObjectList
 * later read that stored definition back from the form. For a portlet that is not closed, doLoad
 * picks the list view, lets the parent load the rows, then builds link parameters back to the full
 * query results and rewrites the title with the row counts.
 */
package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.homepage.HomePageUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.apps.sosa.SosaPropertyListLoaderAction;
import com.prilaro.apps.sosa.filter.FilterUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * The class responsible for loading the data used to construct the home page
 * portlets' contents.
 */
public class HomePageListLoaderAction extends SosaPropertyListLoaderAction
{
    /**
     * @see com.prilaro.apps.sosa.SosaPropertyListLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
     *      org.apache.struts.action.ActionErrors,
     *      org.apache.struts.tiles.ComponentContext,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse,
     *      javax.servlet.ServletContext)
     */
    @Override
    protected void doLoad(AbstractActionForm af, ActionErrors errors, ComponentContext context,
                          HttpServletRequest request, HttpServletResponse response, ServletContext application)
                                                                                                      throws Exception {
    	
    	SosaListActionForm form = (SosaListActionForm)af;
    
        // Expects a definition already stored on the form, as setTableText does; nothing in doLoad
        // sets it.
        PortletDefinition definition = form.getPortletDefinition();

        // Only populate the list of resources if the portlet state is not 0
        		
        if (definition.getState() != PortletDefinition.CLOSED)
        {
            // Cleared first so that a missing or -1 list view leaves no view id from an earlier
            // load.
            form.setViewId(null);
            
            if ( StringUtil.isGood( definition.getListView() ))
    		{
    			// A non-numeric list view throws NumberFormatException here; "42" sets view id
    			// "42", while "-1" leaves it null.
    			long value = Long.parseLong( definition.getListView() );
    			// -1 is not a real ID so it can be ignored.
    			if ( value != -1 )
        	        form.setViewId( definition.getListView() );
    		}
    		
    		// load the object list
            super.doLoad(form,errors,context,request,response,application);

            // need this for the "More" link.
            QueryDefinition q = QueryDefinitionCache.getQueryDefinition( definition.getQueryDefId() );
            // Resolves the query's content type to its name, which drives both the "More" link
            // target and the object view start below.
            String objectTypeName = MetadataCache.getContentType(q.getContentTypeId()).getName();
            form.setObjectTypeName(objectTypeName);

            // build the link parameters used by a link back to the full query results list
            HashMap<String,String> linkParameters = new HashMap<String,String>(6);
            // The "More" link re-applies the same query against the full object folder view for
            // this type.
            linkParameters.put( "submitAction", "apply" );
            linkParameters.put( "queryId", definition.getQueryDefId().toString() );
            linkParameters.put( "start", SOXUtil.assembleObjectViewStart(objectTypeName, "objectFolderView" ) );
            linkParameters.put( "target", objectTypeName );
            
            // add the page parameters
            linkParameters.putAll( PageParameterUtil.createMap( af.getParameters() ));
        
            // Page parameters were merged last, so any entry with the same key overrides the four
            // fixed link parameters.
            form.setLinkParameters( linkParameters );
            
            // update the portlet title text
            String updatedTitle = HomePageUtil.createPortletTitleText( 
            		form.getTitleText(), 
            		form.getResourceSummaryActionForms().size(), 
            		form.getResultCount(), 
            		request );
            
            // The title set in setTableText is rebuilt from the number of rows loaded here and the
            // total count recorded by retrieveObjectList, e.g. 5 rows of 23 results.
            form.setTitleText( updatedTitle );
        }
    }

    /**
     * @see com.prilaro.apps.sosa.SosaPropertyListLoaderAction#setTableText(com.prilaro.apps.common.AbstractActionForm,org.apache.struts.tiles.ComponentContext,
     * javax.servlet.http.HttpServletRequest,
     * javax.servlet.ServletContext)
     */
    @Override
    protected void setTableText(AbstractActionForm af, ComponentContext context, HttpServletRequest request,
                		ServletContext servletContext) throws Exception
    {
       String objectTypeName = getObjectTypeName( context, servletContext, request );
       ComplianceObjectLoaderUtil.setTableText( objectTypeName, af, context, request, servletContext );

       // The tile's own definition name identifies which portlet definition in the request belongs
       // to this body.
       String bodyDefinitionName = (String) context.getAttribute( "this.definition.name" );            
       PortletDefinition definition = FilterUtil.getPortletDefinition( request, bodyDefinitionName );
       
       // save the portlet definition on the form for later use
       SosaListActionForm form = (SosaListActionForm)af;
       // Stored so that doLoad and retrieveObjectList can read the same definition later.
       form.setPortletDefinition( definition );
       
       LocaleId localeId = HttpContext.getOpenpagesSession( request ).getLocaleId();
       // The cast assumes a query definition id yields an I18NQueryDefinitionString; any other
       // type throws ClassCastException.
       I18NQueryDefinitionString objString = (I18NQueryDefinitionString)I18NClient.getObjectString( definition.getQueryDefId(), localeId, request );
       
       // The portlet title starts as the localized query name; doLoad may later add the counts to
       // it.
       af.setTitleText( objString.getName() );
       
       // replace the icons with the one of the object type
       String icon = findIcon( af, context, request, servletContext );
       // Existing icons are kept when no object type icon can be determined.
       if ( icon != null )
       {
    	   af.clearIcons();
    	   af.addIcon( icon );
       }
       
       return;
    }
    
    
    /**
     * Returns null when the object type name fails StringUtil.isGood; otherwise derives the icon
     * path from the type's category id and name.
     */
    protected String findIcon( AbstractActionForm af, ComponentContext context, HttpServletRequest request, ServletContext servletContext )
    	throws Exception
    {
        String iconPath = null;
        
        String objectTypeName = getObjectTypeName( context, servletContext, request );
        
        // determine the icon path of the object type
        if ( StringUtil.isGood(objectTypeName) )
        {
        	// Looks the type up through the session's metadata service; a name unknown to it would
        	// fail here.
        	int categoryId = HttpContext.getOpenpagesSession( request ).getMetaDataService()
                .getContentType(objectTypeName).getCategoryId();
        	iconPath = ObjectTypeUtil.determineIconPath(categoryId, objectTypeName);
        }        
        
        return iconPath;
    	
    }

    
    /**
     *
     * @see com.prilaro.apps.sosa.SosaPropertyListLoaderAction#retrieveObjectList(com.prilaro.apps.sosa.SosaListActionForm,
     *      PageParameters,java.util.List,
     * 	 	org.apache.struts.tiles.ComponentContext,
     * 	 	javax.servlet.ServletContext,
	 *		javax.servlet.http.HttpServletRequest)
     */
    protected List<Resource> retrieveObjectList(SosaListActionForm form,PageParameters pageParameters, List<PropertyTypeId> fieldIds,
            ComponentContext context,ServletContext servletContext, HttpServletRequest request) throws Exception
    {
    	// The query definition is read from the search service here, whereas doLoad reads it from
    	// QueryDefinitionCache.
    	PortletDefinition definition = form.getPortletDefinition();
        QueryDefinitionId queryDefId = definition.getQueryDefId();
        SearchService searchService = HttpContext.getSearchService(request);
        QueryDefinition queryDef = searchService.getQueryDefinition(queryDefId);
        
        // Rows come back already ordered by name, so the page does not sort them again.
        form.setDoesPageNeedSorting( false ); // do not re-sort the list on return
        form.setSortByField( "name" );
        // Limits the query to the registry's maximum objects, 5 by default, starting at index 1,
        // with the requested fields.
        FilterUtil.insertCommonOptions( queryDef, form, queryDef.getContentTypeId(), getResultsPerPage(),1/*startIndex*/,fieldIds, request );

        FilterUtil.setRuntimeSettings( queryDef, request );
        
        List<Resource> resources = searchService.executeQuery(queryDef);
        // The cast assumes executeQuery returns a FindResourceList; the total count can exceed the
        // rows returned, e.g. 23 results but 5 rows.
        form.setResultCount( ((FindResourceList)resources).getTotalResultCount() );
        
        return resources;
    }

    /**
     * @see com.prilaro.apps.sosa.SosaPropertyListLoaderAction#
     *   createLinkMap(org.apache.struts.tiles.ComponentContext,
     *  com.prilaro.sdk.repository.Resource, java.lang.String,
     *  javax.servlet.http.HttpServletRequest)
     *
     * This overridden implementation adds the queryId used.
     */
	protected Map<String,String> createLinkMap( ComponentContext context, Resource resource, String typeName, HttpServletRequest request )
		throws Exception
	{
		Map<String,String> map = super.createLinkMap( context, resource, typeName, request );
		// Adds the queryId only when the tile context holds one; when present it replaces any
		// queryId the parent map already had.
		QueryDefinitionId id = (QueryDefinitionId)context.getAttribute( "queryId" );
		if ( id != null )
		{
			map.put( "queryId", id.toString() );
		}
		
		return map;
	}
	
	private int getResultsPerPage()
	{
		// Falls back to 5 objects per portlet when the registry setting is absent.
		int results = Registry.getIntValue( "/OpenPages/Applications/GRCM/Home Page/Maximum Objects", 5 );
		return results;
	}
	
    /**
     * Returns the fixed label "Home Page" as this loader's view type.
     */
    protected String getViewType()
    {
        return "Home Page";
    }
}
