/*
 * Builds the column layout of home-page portlets for the current user's object profile. doLoad
 * collects item ids from the profile's registry setting and its home-page filters, narrowed by the
 * form's portlet id list. Each item is turned into a Tiles body definition, and one is created
 * from a base definition when it is missing. Embedded-report portlets are then appended, up to a
 * registry maximum, and everything is grouped into columns by column index and ordered by ordinal.
 * setScriptVariables then copies the user's state, column and ordinal preferences onto each
 * definition and publishes the preference paths as script variables.
 */
package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tiles.OPTilesFactorySet;
import com.prilaro.apps.common.user.UserPreferenceConstants;
import com.prilaro.apps.common.user.UserPreferencesUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.filter.FilterUtil;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ViewUtil;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

public class HomePagePortletsLoaderAction extends AbstractBodyLoaderAction {

	/**
	 * Item names that map straight to fixed body definitions; assembleDefinition returns these as
	 * they are, with no object type lookup and no definition creation.
	 */
	private static final Map<String, String> PREDEFINED_LISTS_MAPPING = new HashMap<String, String>(){

        {
            this.put( "myReports", "home.reports.list.body" );
            this.put( "myCheckedOutFiles", "my.checkout.file.list.body" );
            this.put( "embeddedReports", "home.inline.report.body" );
        }
    };

    /**
     * Selection predicate over item ids, compared by toString. A null list means no restriction,
     * so every item passes. For example, "12,myReports" passes only those two ids.
     */
    class PortletFilter implements Predicate {
        
        private List<String> validPortlets;
        
        public PortletFilter(String thesePortletsOnly) {
            // A null or blank argument leaves validPortlets null, which accepts everything.
            if (thesePortletsOnly != null) {
                addPortlets(thesePortletsOnly);
            }
        }
        
        private void addPortlets(String portletsString) {
            if (!StringUtil.isGood(portletsString))
                return;
            if (validPortlets == null)
                validPortlets = new ArrayList<String>();

            // "none" leaves an empty list, so evaluate rejects every item; any other value is
            // split on commas.
            if (!portletsString.equals("none"))
                validPortlets.addAll(StringUtil.split(portletsString, ","));
        }
        
        public boolean evaluate( Object o ) {
            if (validPortlets == null)
                return true;

            if (o == null)
                return false;
                
            String portletId = o.toString();
            return validPortlets.contains(portletId);
        }
    }

   	/**
   	 * Order matters here: definitions must be stored on the form before setScriptVariables,
   	 * because that method reads them back from the form.
   	 */
   	protected void doLoad(AbstractActionForm form, ActionErrors errors,
			ComponentContext context, HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		HomePortletsActionForm hpForm = (HomePortletsActionForm)form;
        PortletFilter portletFilter = new PortletFilter(hpForm.getPortletIDs());
		
		Collection<TreeMap<Short, PortletDefinition>> portletDefinitions =assemblePortletListDefinitions(context, request,
                servletContext, portletFilter);	

		//if the profile yields no portlets, give a warning
		if( portletDefinitions.size() == 0 ){
			ObjectProfile profile = AdminClient.getObjectProfile( request );
            // The profile name fills the message's argument, and the message is posted under the
            // Struts global message key so the page still renders with a warning.
            ActionMessage message = ErrorHandler.getErrorMessage(
                                      -50544,
                                      new String[]{ profile.getName() } , request );
            super.addActionMessage("org.apache.struts.action.GLOBAL_MESSAGE", message, request);
        }

        hpForm.setPortletDefinitions(portletDefinitions);
        setScriptVariables(hpForm, request);
        addErrors(errors, request);
        

        // The second argument is the value used for the registry flag when the key is absent.
        hpForm.setMyWorkHomePageCanBePersonalized(Registry.getBooleanValue("/OpenPages/Applications/GRCM/Home Page/My Work Home Page Can Be Personalized",
        		true
        ));
	}

	@Override
	protected AbstractActionForm createActionFormInstance() {
		return new HomePortletsActionForm();
	}

    /**
     * For every definition and every preference suffix, builds a path such as "/Home
     * Page/Portlets/<path from getUniqueId>/<suffix>" and registers it as a script variable. When
     * a stored value exists, it is parsed into State, ColumnIndex or Ordinal; other suffixes are
     * only registered. A non-numeric stored value makes Short.valueOf throw, and the exception
     * leaves doLoad.
     */
    private void setScriptVariables(HomePortletsActionForm hpForm, HttpServletRequest request)
	                           throws Exception {
		Collection<TreeMap<Short, PortletDefinition>> portletDefMapCollection = hpForm.getPortletDefinitions();
		for (TreeMap<Short, PortletDefinition> map : portletDefMapCollection) {
            for (PortletDefinition portletDefinition : map.values()) {
				for (String prefSuffix : UserPreferenceConstants.HomePage.PORTLET_PREFERENCES ) {
					String preferencePath = new StringBuilder("/Home Page/Portlets/").append(
						UserPreferencesUtil.constructUserPreferencePath(portletDefinition.getUniqueId() )).append("/").append(prefSuffix).toString();
					//add the key string to the script variable.
					RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable( preferencePath, request );
					// now set the value of the preference, if there is one
					String prefValue = UserPreferencesUtil.getStringValue(preferencePath, request);
					if(StringUtil.isGood(prefValue)) {
                        if ( "State".equals(prefSuffix)) {
                            portletDefinition.setState(Short.valueOf(prefValue));
                        }
                        // Similarly, 'ColumnIndex'
                        else if ("ColumnIndex".equals(prefSuffix)) {
                            portletDefinition.setColumnIndex(Short.valueOf(prefValue));
                        }
                        //and 'Ordinal'
                        else if ("Ordinal".equals(prefSuffix)) {
                            portletDefinition.setOrdinal(Short.valueOf(prefValue));
                        }	
                    }
                } 
            }   
		}
		
		//expose the portlet preference base path to scripts as registryEntries.PORTLET_PATH
		String scriptBasePath = "/Home Page/Portlets/".substring( 1, "/Home Page/Portlets/".length() - 1 );
	    // The substring drops the leading and trailing slash, leaving "Home Page/Portlets", which
	    // is converted to script-path form with "__" appended.
	    scriptBasePath = UserPreferencesUtil.constructScriptPath(scriptBasePath) + "__";
        RenderScriptVariablesUtil.addScriptVariable("PORTLET_PATH", "registryEntries" , scriptBasePath,request);
	}


	/**
	* Get a list of components that represent the portlets that should appear on the home page for
	* a given profile.
	*
	*
	*/
	protected Collection<TreeMap<Short, PortletDefinition>> assemblePortletListDefinitions(ComponentContext componentContext,
                                                            HttpServletRequest request,
                                                            ServletContext servletContext, PortletFilter portletFilter)
                                                            throws Exception {

		// Delegates unchanged, so subclasses can override either level.
		Collection<TreeMap<Short, PortletDefinition>> portletDefinitions = assemblePortletDefinitions( componentContext,
                                                                                                        request, servletContext, portletFilter);
		return portletDefinitions;

	}

	/**
	* Get a list of components that represent the portlets that should appear on the home page for
	* a given profile.
	*
	* @return Collection
	*/
	protected Collection<TreeMap<Short, PortletDefinition>> assemblePortletDefinitions(ComponentContext componentContext,
																	HttpServletRequest request,
																	ServletContext servletContext,
                                                                    PortletFilter portletFilter)
															throws Exception {

		List<PortletDefinition> portletDefinitions = new ArrayList<PortletDefinition>();
        
        // A null filter becomes an accept-all filter, so callers may pass none.
        if (portletFilter == null)
            portletFilter = new PortletFilter(null);
            
		List<String> items = getHomePageItems( request, portletFilter);
		// The counter is shared by both loops below, and only items that produce a definition
		// advance it. Columns therefore alternate through ++i%2: three items and then one report
		// get columns 0, 1, 0, 1.
		int i = -1;
		for (String item : items ) {

			SOXObjectType objectType = getObjectType(item, request);
			String definitionName = assembleDefinition( objectType, item,
														componentContext,
														request, servletContext );
			if ( definitionName != null ) {

				// Items with no object type, such as predefined lists, get -1 and a null name in
				// both page parameters.
				String objectTypeName = objectType != null ? objectType.getName() : null;
				long objectTypeId = objectType != null ? objectType.getContentTypeId().getId() : -1;
				PageParameter contextParameter = new PageParameter(-1L, objectTypeId, objectTypeName);
				PageParameter primaryParameter = new PageParameter(-1L, objectTypeId, objectTypeName);

				PageParameters parameters = new PageParameters(contextParameter, primaryParameter);

				String listView = null;
				String linkView = null;
				String showAllView = null;

                // Only numeric items are query definition ids. Their list, detail-link and
                // show-all view ids come from registry keys under the profile and query name.
                // Other items keep null views.
                if (StringUtil.isLong(item)) {
                    ObjectProfile profile = AdminClient.getObjectProfile(request);
                    QueryDefinition qd = QueryDefinitionCache.getQueryDefinition(new QueryDefinitionId(Long.parseLong(item)));
    				if (profile != null && qd != null) {
                        listView = getViewIdFromRegistry(profile.getName(), qd.getName(), "Fields", objectType, request );
                        linkView = getViewIdFromRegistry(profile.getName(), qd.getName(), "Detail Link", objectType, request );
                        showAllView = getViewIdFromRegistry(profile.getName(), qd.getName(), "Show All Link", objectType, request );
                    }
                }
									                
				// State and ordinal start as UNDEFINED. UNDEFINED is not CLOSED, so the portlet is
				// kept, and getOrdinalIndex later turns the -1 ordinal into a real position.
				PortletDefinition portletDefinition = new  PortletDefinition( PortletDefinition.UNDEFINED, definitionName, (short)(++i%2),
					 		PortletDefinition.UNDEFINED, parameters, listView, linkView, showAllView );

				portletDefinition.setPortletId(item);									

				// Setting the query id changes getUniqueId to the "_filter_" form, which keys this
				// portlet's preference paths.
				if ( StringUtil.isLong( item ) ) { //For the items that correspond to query definitions, set the query definition id
					portletDefinition.setQueryDefId( new QueryDefinitionId( Long.parseLong( item ) ) );
				}
				FilterUtil.addPortletDefinitionToRequest( request, portletDefinition );
				portletDefinitions.add(portletDefinition);
			}
		}
		List<ResourceId>myInlineReportIds = getMyInlineReports(request);
		// Two embedded reports are allowed when the registry key is absent.
		int maxEmbeddedReports = Registry.getIntValue( "/OpenPages/Applications/GRCM/Home Page/Maximum Embedded Reports", 2);
		int j = 0;
		for(ResourceId id : myInlineReportIds) {
			// j counts reports before the check, so a maximum of 0 or less adds none.
			if (++j > maxEmbeddedReports)
				break;
			//This portlet is "id" specific
			PortletDefinition portletDefinition = new  PortletDefinition( PortletDefinition.UNDEFINED, "home.inline.report.body",
		  					(short)(++i%2), PortletDefinition.UNDEFINED, new PageParameters(null, null), null, null, null );

			// The resource id makes getUniqueId return "home_inline_report_body_resource_<id>", so
			// each report keeps its own preferences.
			portletDefinition.setPortletResourceId(id.toString());
			// The name is null when the report's page values have no name key.
			portletDefinition.setPortletName(getLocalizedReportName(id, request));
			portletDefinition.setPortletId(Long.toString(id.getId()));
			portletDefinitions.add(portletDefinition);
		}
		return getSortedPortletDefinitions(portletDefinitions);
	}

	/**
	* @return Collection of "column of portlet definitions", in sorted order
	*/
	private Collection<TreeMap<Short, PortletDefinition>> getSortedPortletDefinitions( List<PortletDefinition> portletDefinitions )
                                 throws Exception {

		//columnMap contains a map of PortletDefintions keyed by the column index
		TreeMap<Short, TreeMap<Short, PortletDefinition>> columnMap = new TreeMap<Short, TreeMap<Short, PortletDefinition>>();

		// Groups definitions into a TreeMap of columns keyed by column index, each an
		// ordinal-keyed TreeMap. The returned columns and their portlets therefore come out in
		// ascending key order.
		for (PortletDefinition portletDefinition : portletDefinitions) {
			short columnIndex = portletDefinition.getColumnIndex();
			TreeMap<Short, PortletDefinition> ordinalMap = columnMap.get(columnIndex);
			// A new column map is stored only when a non-closed definition is put into it, so a
			// column whose portlets are all closed does not appear at all.
			if( ordinalMap == null ) ordinalMap = new TreeMap<Short, PortletDefinition>();

			// Assigned ordinals are written back to the definition even when it is closed. If two
			// definitions in a column share an ordinal, the later put replaces the earlier one.
			short ordinal = getOrdinalIndex( portletDefinition.getOrdinal(), ordinalMap );
			portletDefinition.setOrdinal( ordinal );

			//If the state of the portlet is closed, then don't add it to the map: this means
			//it won't be rendered on the home page.
			if (portletDefinition.getState() != PortletDefinition.CLOSED) {
				ordinalMap.put( ordinal, portletDefinition );
				columnMap.put( columnIndex, ordinalMap );
			}
		}
		return columnMap.values();
	}

	/**
	 * Leaves an explicit ordinal as it is. An UNDEFINED (-1) ordinal becomes 0 in an empty column,
	 * or one past the largest key: with keys 0 and 3, it becomes 4.
	 */
	private short getOrdinalIndex(short index, TreeMap<Short, PortletDefinition>map) {
		short rtnIndex = index;
		if (index == -1) {
			if( !map.isEmpty()) {
				rtnIndex = (short) (1 + Short.parseShort(map.lastKey().toString()) );
			}
			else {
				rtnIndex = 0;
			}
		}
		return rtnIndex;
	}

	/**
	 * Returns the body definition name for an item, or null to leave it off the page. The checks
	 * run in order: checkout-disabled files, then the predefined mapping, then items with no
	 * object type.
	 */
	private String assembleDefinition(SOXObjectType objectType, String item,
											ComponentContext componentContext,
											HttpServletRequest request,
											ServletContext servletContext ) throws Exception {

		//If the filter is myCheckedOutFiles, but file checkout is not enabled, then
		//don't add any body definition.
		if ( "myCheckedOutFiles".equals( item ) && ! SOXConfiguration.isFileCheckoutEnabled(request))
			return null;

		//Check if there is already a body definition defined for the specified item
		if( PREDEFINED_LISTS_MAPPING.containsKey( item ) ) {
			return PREDEFINED_LISTS_MAPPING.get( item );
		}
		else if( objectType == null ) {
			return null;
		}

		// For object type "X" and item "1234", the name is "X.1234.my.object.list.home.body".
		String definitionName = new StringBuilder( String.valueOf( objectType.getName() ) ).append( "." ).append(
									item ).append( "." ).append( "my.object.list.home.body" ).toString();
		ComponentDefinition bodyDefinition = TilesUtil.getDefinition ( definitionName,
																	  request,
																	  servletContext );
		// The definition is built only when Tiles does not already have one under this name.
		if ( bodyDefinition == null ) {
			//create a new body definition based on the home page list body
			createBodyDefinition( definitionName, objectType.getName(), "my.object.list.home.body",
								  null, request, servletContext );
		}
		return definitionName;
	}

	/**
	 * Clones the base definition's attributes, path, controller and controller type under a new
	 * name. It overrides the object type, tree node, form id and its own definition name, then
	 * registers the clone with the Tiles factory. A missing base definition raises
	 * InvalidStateException carrying the base name.
	 */
	protected void createBodyDefinition(String definitionName,
										String bodyObjectTypeName,
										String baseDefinitionName,
										String newLoadContext,
										HttpServletRequest request,
										ServletContext servletContext) throws Exception {

		ComponentDefinition baseDefinition = TilesUtil.getDefinition ( baseDefinitionName,
																	  request,
																	  servletContext );
		if ( baseDefinition == null ) {
			List args = new ArrayList();
			args.add( baseDefinitionName );
			throw new InvalidStateException( InvalidStateException.TILES_DEFINITION_NOT_FOUND, args );
		}

		Map baseAttributes = baseDefinition.getAttributes();
		// The attributes are copied into a new map, so the overrides below leave the base
		// definition's map unchanged.
		Map<String, String> attributes = new HashMap<String, String>(baseAttributes);
		attributes.put( "objectType", bodyObjectTypeName );
		attributes.put( "tree.node", bodyObjectTypeName );
		// form id is set to the concrete type
		attributes.put( "formId", bodyObjectTypeName);
		attributes.put( "this.definition.name", definitionName );


		ComponentDefinition definition = new ComponentDefinition( definitionName,
																  baseDefinition.getPath(),
																  attributes );
		definition.setController( baseDefinition.getController() );
		definition.setControllerType ( baseDefinition.getControllerType() );
		OPTilesFactorySet factory = getTilesFactory( request, servletContext );
		factory.putDefinition( definition );
	}

	/**
	 * Items from the profile's registry setting come first, filtered and kept in written order,
	 * followed by the home-page filter ids. The two sources are not deduplicated, so an id present
	 * in both appears twice.
	 */
	private List<String> getHomePageItems( HttpServletRequest request,
                                           PortletFilter portletFilter) throws Exception {
		ObjectProfile pf = AdminClient.getObjectProfile( request );
		String objectProfileName = pf.getName();
		List<String> items = new ArrayList<String>();

		// The path is checked for existence before reading, and a blank setting adds nothing.
		if (Registry.exists(new StringBuilder("/OpenPages/Applications/GRCM/Home Page/").append( objectProfileName ).append( "/Items" ).toString())) {
			String setting = Registry.getStringValue(
				new StringBuilder("/OpenPages/Applications/GRCM/Home Page/").append( objectProfileName ).append( "/Items" ).toString(),
				null
			);
			if (StringUtil.isGood(setting))
				items.addAll(CollectionUtils.select(StringUtil.split(setting, ","), portletFilter));
		}

		items.addAll(getHomePageFilters(pf.getObjectProfileId(), request, portletFilter));

		return items;
	}
	
	/**
	 * Reads a view name from "/OpenPages/Applications/GRCM/Home Page/<profile>/<filter>/<key>" and
	 * resolves it for the object type's content type. It returns null when there is no object
	 * type, no view name, or no matching view.
	 */
	private String getViewIdFromRegistry(String profileName, String filterName, String key, GRCObjectType objectType, HttpServletRequest request) throws Exception {
 		String viewId = null;
				
		if (objectType == null) 
			return null;
				
		String viewName = Registry.getStringValue(
			new StringBuilder("/OpenPages/Applications/GRCM/Home Page/").append( profileName ).append( "/" ).append( filterName ).append( "/" ).append( key ).toString(),
		 	null);
		if (StringUtil.isGood(viewName)) {				 
			IProfileView view = ViewUtil.getView(viewName, objectType.getContentTypeId(), HttpContext.getOpenpagesSession( request ));
			if (view != null)
 				viewId = view.getViewId().toString();	
 		}
 		return viewId;	
	}
	
	/**
	 * Converts the filter query definitions to their id strings so they can join the item list
	 * alongside registry items.
	 */
	private List<String> getHomePageFilters(ObjectProfileId objectProfileId, HttpServletRequest request, PortletFilter portletFilter) throws Exception {
		List<String> filters = new ArrayList<String>();
		for(QueryDefinition filter : FilterUtil.getHomePageFilters(objectProfileId, request, portletFilter)) {
			filters.add(filter.getQueryDefinitionId().toString());
		}
		return filters;
	}

	/**
	 * Checked-out files use the SOXDocument type. Other non-numeric items have no type. A numeric
	 * item goes through its query definition, then the content type, then the object type, and
	 * yields null if any step finds nothing.
	 */
	private SOXObjectType getObjectType(String item, HttpServletRequest request) throws Exception {

		if( "myCheckedOutFiles".equals( item ) ) {
			return SOXConfiguration.getObjectType("SOXDocument", request);
		}
		else if ( ! StringUtil.isLong( item ) ) {
			return null;
		}
		SearchService searchService= HttpContext.getSearchService( request );
		QueryDefinition filter = searchService.getQueryDefinition ( new QueryDefinitionId( Long.parseLong( item ) ) );
		if ( filter == null ) return null;
		ContentType contentType = MetadataCache.getContentType( filter.getContentTypeId() );
		if ( contentType == null ) return null;
		return SOXConfiguration.getObjectType( contentType.getName(), request );

	}

	/**
	 * Returns the report resource ids associated with the profile, in association order;
	 * assemblePortletDefinitions caps how many are used.
	 */
	private List<ResourceId> getMyInlineReports( HttpServletRequest request ) throws Exception {

		ObjectProfile pf = AdminClient.getObjectProfile( request );

		List<ObjectProfileResourceAssociation>reportIdAssociations = pf.getResourceAssociations(8);
		List<ResourceId> reportIdList = new ArrayList<ResourceId>();
		for (ObjectProfileResourceAssociation asso : reportIdAssociations) {
			reportIdList.add(asso.getResourceId());
		}
		return reportIdList;
	}

	/**
	 * Uses the published page's "reportNameKey" value as an application text key. It returns null
	 * when the key is absent, which leaves the portlet name null.
	 */
	protected String getLocalizedReportName( ResourceId resourceId, HttpServletRequest request ) throws Exception {
		PublishService ps = HttpContext.getPublishService( request );
		HashMap pageValues = ps.getPageValues( resourceId );
		if ( pageValues.containsKey( "reportNameKey" ) ) {
			String appStringKey = (String) pageValues.get( "reportNameKey" );
			// Look up the localized report name from its application text key
			return I18NClient.getApplicationText( appStringKey, request );
		}
		return null;
	}

}
