package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.featureconfig.FeatureConfigService;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.homepage.HomePageUtil;
import com.prilaro.apps.common.reportingschema.ReportingSchemaUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserPreferencesUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SoxPageLoaderAction;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.user.UserPreferencesOptions;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.tiles.ComponentContext;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The class responsible for loading the data used to construct the Home page.
 *
 */
public class HomePageLoaderAction extends SoxPageLoaderAction
{

	/**
     * @see com.prilaro.apps.sosa.SoxPageLoaderAction#doLoad(
     * 		  com.prilaro.apps.common.AbstractActionForm, 
     *        org.apache.struts.action.ActionErrors, 
     *        org.apache.struts.tiles.ComponentContext, 
     *        javax.servlet.http.HttpServletRequest,
     *        javax.servlet.http.HttpServletResponse,
     *        javax.servlet.ServletContext)
     */
    @Override
    protected void doLoad(AbstractActionForm af, ActionErrors errors, ComponentContext context,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext application) throws Exception 
            {
    	//For Password which are about to expire.
    	passwordExpiryDayCheck( errors, request );
    

        // The cast relies on createActionFormInstance returning a HomeActionForm.
        HomeActionForm actionForm = (HomeActionForm)af;
        
        // For Loop detection in Object association.
        if( isObjectAssociationLoopsExist() )
        {
        	InvalidStateException invalidStateException = new InvalidStateException(InvalidStateException.OBJECT_ASSOCIATION_LOOPS_EXIST);
            ErrorHandler.handleError( (Exception)invalidStateException, errors, true, request );
        }
       
        //We support home pages only when Reporting Schema exists.
        if (!checkReportingSchemaExistence(application, errors, request))
        {
            // The base page data are loaded before throwing. Body names are emptied so no bodies
            // render, and the errors are placed on the request under the Struts error key so the
            // page can show them.
            super.doLoad(af, errors, context, request, response, application);
            actionForm.setBodyDefinitionNames(Collections.emptyList());
            request.setAttribute(Globals.ERROR_KEY, errors);
            throw new InvalidStateException(InvalidStateException.REPORTING_SCHEMA_DOES_NOT_EXIST);
        }
        
        // If the home page does not have any content, clear the tabs and show a message
        List<TabDefinition> tabDefinitions = assembleTabDefinitions( context, request, application );            

        // For a single portlets tab, this check builds the portlet definitions to decide whether
        // the page has any content.
        if ( isHomePageEmpty( tabDefinitions, context, request, application ))
        {
    		super.doLoad(af, errors, context, request, response, application);
            actionForm.setBodyDefinitionNames(Collections.emptyList());

        	ObjectProfile profile = AdminClient.getObjectProfile( request );        	
        	
        	ActionMessage message = ErrorHandler.getErrorMessage( -50536, new String[] {profile.getName()}, request );
        	addActionMessage(ActionMessages.GLOBAL_MESSAGE, message, request);
        	
        	// Emptied so that line 415 stores no tabs on the form.
        	tabDefinitions.clear();
        }  
        else
        {
        	ObjectProfile profile = AdminClient.getObjectProfile( request );
        	String key = PageStateUtil.getKey(PageStateEnum.CURRENT_HOME_PAGE_TAB, request);
        	// The key is scoped by object profile id, so each profile gets its own first-load
        	// handling of the current tab.
        	String tabStateKey = new StringBuilder(profile.getObjectProfileId().toString())
        		.append("/")
        		.append(key)
        		.toString();
        	// On the first load in the session for this profile, the initial tab comes from
        	// feature config and is serialized to JSON with Jackson. Every later load clears the
        	// stored tab state instead.
        	if (request.getSession().getAttribute(tabStateKey) == null)
        	{
        		FeatureConfigService featureConfigService = new FeatureConfigService();            	
            	Object homePageTab = featureConfigService.getConfigByID(request, key, response);
               	ObjectMapper mapper = new ObjectMapper();
            	String values = mapper.writeValueAsString(homePageTab);
        		PageStateUtil.setPageState(PageStateEnum.CURRENT_HOME_PAGE_TAB, values, request);
        		request.getSession().setAttribute(tabStateKey, true);
        	}
        	else
        	{
            	// The tab state was already set in this session, so clear it.
            	PageStateUtil.clearPageState(PageStateEnum.CURRENT_HOME_PAGE_TAB, request);
        	}
        }
        
    	addErrors( errors, request );
    	
        // In the empty case this is an empty list, because of the clear above.
        actionForm.setTabDefinitions(tabDefinitions);
        // Portlet states are filled from user preferences only when none are already stored in
        // page state.
        getHomePagePortletsState(request);        
        super.doLoad( af, errors, context, request, response, application);
        return;
    }

	/**
	 * doLoad casts the form to HomeActionForm, so this must return that type.
	 */
	protected AbstractActionForm createActionFormInstance()
	{
		return new HomeActionForm();
	}

	@Override
	protected void setScriptVariables(String bodyName, PageActionForm pageActionForm, HttpServletRequest request) throws Exception
	{
		// The parent's script variables are set first, then the two home page states are exposed
		// to the page script.
		super.setScriptVariables(bodyName, pageActionForm, request);
		PageStateUtil.addScriptVariable(PageStateEnum.CURRENT_HOME_PAGE_TAB, request);
		PageStateUtil.addScriptVariable(PageStateEnum.HOME_PAGE_PORTLET_STATES, request);
	}
	
	/**
	 * Checks if the password is about to expire or not.
	 */
	
	public void passwordExpiryDayCheck( ActionErrors errors, HttpServletRequest request ) throws Exception
	{
		OpenpagesSession opSession =  HttpContext.getOpenpagesSession( request );
		// This flag makes the check run once per session. It is set whether or not a warning was
		// added.
		Object isFirstAccess = opSession.getAttribute("user.is.warned.on.password.expiry");
		
		if (isFirstAccess==null)
		{
			long timeToExpiryInMillisecs = opSession.getTimeToPasswordExpiry();
			// Integer division truncates: 36 hours left gives 1 day. A negative remaining time
			// always satisfies the comparison below.
			long daysToExpire = timeToExpiryInMillisecs  / (24 * 60 * 60 * 1000);
		    long notifyBeforeDays = opSession.getNotifyBeforeDays();
		    // Equal values still warn: 3 days left with a notify setting of 3 adds the error.
		    if (daysToExpire <= notifyBeforeDays)
		    {   
		        String formatedDate = ActorUtil.getFormattedDate(timeToExpiryInMillisecs,request);
		        Object[] expiryMsgArgs = {formatedDate};
		            
		        ErrorHandler.addError(errors , "com.validation.user.password.expires.on", expiryMsgArgs);
		    }
		    opSession.setAttribute("user.is.warned.on.password.expiry", StringConstants.TRUE);
		}
	}
	
	/**
	 * Gathers the tabs that should be displayed on the home page.
	 * @param context The tile component context.
	 * @param request The HTTP request.
	 * @param servletContext The servlet context
	 * @return Returns a list of TabDefinitions. This may include both portlet and report tabs.
	 */
	protected List<TabDefinition> assembleTabDefinitions(ComponentContext context, HttpServletRequest request, ServletContext servletContext) 
			throws Exception
	{
		// Tabs are gathered by template type: 16 portlets, 24 tiles, 20 BPM, 12 reports. The sort
		// at the end orders them, and Collections.sort is stable, so this insertion order only
		// decides ties.
		List<TabDefinition> tabDefinitions = new ArrayList<TabDefinition>(); 
		
		// Find all of the predefined templates. These can be different bodies.
		addPredefinedResources( tabDefinitions, 
				16, 
				"home.portlets.body", 
				"com.admin.profile.default.homepage.tab", 
				request );

		addPredefinedResources( tabDefinitions, 
				24,
				"home.tiles.body", 
				"com.admin.profile.tiles.homepage.tab", 
				request);

		// The BPM tab is added only when IBM BPM is enabled.
		if(HomePageUtil.isIBM_BPM_Enabled()) {
		addPredefinedResources( tabDefinitions, 
				20, 
				"home.tab.report.body", 
				"com.admin.profile.ibmbpm.homepage.tab", 
				request);
		}
		
		List<ObjectProfileResourceAssociation> profileResourceAssociations = getAssociatedResources( request, 12 );  
		for ( ObjectProfileResourceAssociation association : profileResourceAssociations )
		{
			if (association.getIsTabEnabled())
			{
				// The tab order is narrowed from int to short, so values outside the short range
				// wrap.
				TabDefinition tabDefinition = 
					new TabDefinition( 12, "home.tab.report.body", new Integer( association.getTabOrder() ).shortValue(), new PageParameters(null, null) );

				// Enabled report associations without a resource id produce no tab.
				if ( association.getResourceId() != null )
				{
					// The report template names are added as tabs.
					
					tabDefinition.setTabResourceId( association.getResourceId().toString() );
					String tabName = getLocalizedReportName( association.getResourceId(), request );
					
					// Falls back to the untranslated report name, without its extension, when no
					// localized name is found.
					if ( !StringUtil.isGood( tabName ) )
					{
						tabName = getReportName( association.getResourceId(), request );
					}
					
					tabDefinition.setTabName( tabName );
					
					assembleWidgetData(tabDefinition, request);

					tabDefinitions.add( tabDefinition );
				}
			}	
		}
		
		// Sorts by TabDefinition's own ordering.
		Collections.sort(tabDefinitions);
		
		return tabDefinitions;
	}
	
	/**
	 * Adds TabDefinition that are defined by the definition body names.
	 */
	private void addPredefinedResources( List<TabDefinition> tabDefinitions, 
										 int templateType, 
										 String bodyDefinition,  
										 String tabLabelMessageKey, 
									     HttpServletRequest request ) 
		throws Exception
	{
		List<ObjectProfileResourceAssociation> profileResourceAssociations = getAssociatedResources( request, templateType );  
		
		for ( ObjectProfileResourceAssociation association : profileResourceAssociations )
		{
			// There can be an association to the template but it is not sufficient to indicate if is to be displayed or not.
			if (association.getIsTabEnabled())
			{
				// Tabs are specified by the definition names.
				
				TabDefinition tabDefinition = 
					new TabDefinition( templateType, bodyDefinition, new Integer( association.getTabOrder() ).shortValue(), new PageParameters(null, null) );
					
				tabDefinition.setTabName( I18NClient.getApplicationText( tabLabelMessageKey, request ) );
				assembleWidgetData(tabDefinition, request);
			
				tabDefinitions.add( tabDefinition );
			}	
		}	
		
	}
	
	/**
	 * Checks whether the Reporting Schema exists and adds a message if it does not.
	 */
	protected boolean checkReportingSchemaExistence(ServletContext application, ActionMessages messages, HttpServletRequest request) throws Exception
	{
	    // Messages go into the collection passed in; doLoad passes its ActionErrors here.
	    boolean rtn = ReportingSchemaUtil.checkReportingSchemaStatusInServletContext(application,request);
	    
	    if (!rtn)
	    {
	        ActionMessage message = new ActionMessage("reporting.schema.required.for.home.page");
            messages.add(ActionMessages.GLOBAL_MESSAGE,message);
	    }
	    
	    return rtn;
	}
	
	/**
	 * Gets the resources of the current object profile linked to the given template type.
	 */
	private List<ObjectProfileResourceAssociation> getAssociatedResources( HttpServletRequest request, int templateType ) 
		throws Exception
	{
		ObjectProfile profile = AdminClient.getObjectProfile( request );
		
		return profile.getResourceAssociations(templateType);
	}
	
	/**
	 * Gets the localized name of the report whose identifier is <code>resourceId</code>.  The page values
	 * of the report are queried for the <code>reportNameKey</code> key, which is used to look up the localized
	 * application text.  If no key is found, then <code>null</code> is returned.
	 * 
	 * @param resourceId The resource identifier from which the key is found.
	 * @param request The servlet request.
	 * @return The localized name of the report or <code>null</code> if it cannot be found.
	 * @throws Exception
	 */
	protected String getLocalizedReportName( ResourceId resourceId, HttpServletRequest request )
		throws Exception
	{
		PublishService ps = HttpContext.getPublishService( request );
		HashMap pageValues = ps.getPageValues( resourceId );
		
		if ( pageValues.containsKey("reportNameKey") )
		{
			// The value is cast to String. A non-string value under reportNameKey throws
			// ClassCastException.
			String appStringKey = (String)pageValues.get( "reportNameKey" );
			
			return I18NClient.getApplicationText( appStringKey, request );
		}
		else
		{
			return null;
		}
	} 
	
	/**
	 * Gets the untranslated name of the report whose identifier is <code>resourceId</code>.
	 * {@link PublishService#getReportNameAndDescription(ResourceId)} is invoked supplying <code>resourceId</code>.
	 * The returned {@link java.util.HashMap} is queried for the <code>name</code> key, and the name
	 * is returned without its extension.
	 *  
	 * @param resourceId The resource identifier.
	 * @param request The servlet request.
	 * @return The untranslated name.
	 * 
	 * @throws Exception
	 */
	protected String getReportName( ResourceId resourceId, HttpServletRequest request ) throws Exception
	{
		PublishService ps = HttpContext.getPublishService(request);
		
		HashMap<String,String> nameAndDescription = ps.getReportNameAndDescription(resourceId);
		// A missing "name" entry passes null to removeExtension.
		String reportName = nameAndDescription.get("name");
		
		return StringUtil.removeExtension( reportName );
	}
	
	/**
	 * Checks if loops were detected in Object Associations.
	 * @return
	 */
	private boolean isObjectAssociationLoopsExist()
	{
		return Registry.getBooleanValue( "/OpenPages/Platform/Repository/Resource/Association rules/Loops detected", false );
		
	}
	
	/**
	 * An object profile is not required to have any content. Returns true if there are no tabs,
	 * or if the only tab is the portlets tab and it has no portlet definitions.
	 */	
	private boolean isHomePageEmpty( List<TabDefinition> tabDefinitions, ComponentContext context, HttpServletRequest request, ServletContext servletContext )
		throws Exception
	{
		// No tabs at all means the page is empty.
		if ( tabDefinitions.size() == 0 )
		{
			return true;
		}
		else if ( tabDefinitions.size() == 1 ) 
		{
			TabDefinition tabDefinition = tabDefinitions.get(0);
			
			// A single tab of any type other than portlets counts as content. Two or more tabs
			// always count as content.
			if ( tabDefinition.getType() == 16 )
			{
				HomePagePortletsLoaderAction portletsAction = new HomePagePortletsLoaderAction();
				
				Collection<TreeMap<Short, PortletDefinition>> portlets = portletsAction.assemblePortletDefinitions( context, request, servletContext, null );
				
				if ( portlets != null && portlets.size() != 0 )
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Assembles all the required data needed by TabWidget to create and show the contents.
	 * @param tabDefinition
	 * @param request
	 */
	private void assembleWidgetData(TabDefinition tabDefinition, HttpServletRequest request)
	{
		Map<String, Object> widgetData = new HashMap<String, Object>();
		StringBuffer tabUrl = new StringBuffer();
		
		// Defaults to false. Only report (12) and BPM (20) tabs override it to true.
		widgetData.put( "isIFrame", false );
		
		if(tabDefinition.getType() == 12)
		{
			// The report URL includes the context path, while the portlet URL below does not.
			// Parameters are separated by the entity "&amp;".
			tabUrl.append(request.getContextPath() + "/report.tree.post.do");
			tabUrl.append( "?" );
			tabUrl.append( "submitAction=preview" );
			tabUrl.append( "&amp;" );
			tabUrl.append( "reportId=" + tabDefinition.getTabResourceId());
			widgetData.put( "isIFrame", true );
		} 
		else if (tabDefinition.getType() == 16)
		{
			tabUrl.append( "/home.portlets.do" );
			tabUrl.append( "?" );
			tabUrl.append( "submitAction=link" );
			tabUrl.append( "&amp;" );
			tabUrl.append( "partialPageRefresh=" + StringConstants.TRUE );
			widgetData.put( "isLegacy", true );
			
		}
		else if( tabDefinition.getType() == 24 )
		{
			widgetData.put( "isDashboard", true );
		}
		else if (tabDefinition.getType() == 20 )
		{
			// Without a server URL, tabUrl stays empty, yet the tab is still marked as an iframe
			// with a sandbox.
			String serverURL = Registry.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL", "");
			
			if(StringUtil.isGood(serverURL))
			{	
				StringBuffer bpmUrl = new StringBuffer();
				bpmUrl.append(serverURL);
				
				// The trailing slash is added here and any leading slash on the portal path is
				// trimmed below, so exactly one slash joins the two parts.
				if( !serverURL.endsWith( "/" ) )
	        	{
					bpmUrl.append("/");
	        	}
				
				String portalPagePath = Registry.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Portal Page Path", "");
				
				if( StringUtil.isGood(portalPagePath) )
				{
					if(portalPagePath.startsWith("/"))
					{
						portalPagePath = portalPagePath.substring(1);
					}
					
					bpmUrl.append(portalPagePath);
				}
				else
				{
					//Default URL for ProcessPortal.

					bpmUrl.append("ProcessPortal");
				}

				// The whole BPM URL is appended unencoded after this relative redirect path.
				tabUrl.append("app/redirect/ibmBpm?");
				tabUrl.append(bpmUrl);
			}
			widgetData.put( "isIFrame", true );
			widgetData.put("sandbox", "allow-same-origin allow-forms allow-scripts allow-popups");
		}
		
		widgetData.put( "title", tabDefinition.getTabName() );
		widgetData.put( "tabUrl", tabUrl.toString() );
		
		tabDefinition.setWidgetData(widgetData);
	}
	
  /**
   * Create the portlet states for the users home page from the user preferences,
   * unless the state is already set.
   * @param request the http request
   * @throws Exception
   */
  private void getHomePagePortletsState(HttpServletRequest request) throws Exception
  {
    // An existing state always wins. User preferences are read only when it is blank.
    String portletsState = (String) PageStateClient.getState( PageStateEnum.HOME_PAGE_PORTLET_STATES.name, request ); 

    if(StringUtil.isGood(portletsState))
    {
    	return;
    }		
   
    List actorIds = new ArrayList();
    ActorId actorId = HttpContext.getUserContext(request).getUser().getActorId();	
        
    actorIds.add( actorId ); 
        
    UserPreferencesOptions userPreferencesOption = new UserPreferencesOptions();
    userPreferencesOption.setActorIds( actorIds );
      
    AdminService adminservice = HttpContext.getAdminService(request);
    Map userPreferencesMap = adminservice.getUserPreferences(userPreferencesOption);
    // The preferences map is keyed by ActorId. This cast is unchecked.
    Map<String,String> entries =(Map<String,String>)userPreferencesMap.get(actorId);
    
    if(entries == null)
    {
    	return;
    }
      
    portletsState ="" ;
		
    for (Iterator it=entries.keySet().iterator(); it.hasNext(); )
    {
    	String key = (String) it.next();
 			
    	// Only keys under "/Home Page/Portlets/" that contain "State" are used.
    	if(!(key.startsWith("/Home Page/Portlets/") && (key.contains("State"))))
    	{
    		continue;
    	}
    	
    	// The portlet name is the segment between the prefix and the next '/'. For example, "/Home
    	// Page/Portlets/Tasks/State" yields "Tasks". A key with no further '/' makes substring
    	// throw.
    	int index = key.indexOf('/',"/Home Page/Portlets/".length());
    	String portlet = key.substring( "/Home Page/Portlets/".length(), index );
    	portlet = '"'+ UserPreferencesUtil.constructScriptPath(portlet) + '"';
    	// Builds ,"name":"value" entries; the preference value is inserted verbatim between the
    	// quotes.
    	portletsState = portletsState + "," +  portlet + ":" + '"' + entries.get(key) + '"';
  	}
	
  	// Nothing is stored when no key matched.
  	if(portletsState.length() > 0)
  	{
  		// Drops the leading comma and wraps the entries in braces: ,"A":"x","B":"y" becomes
  		// {"A":"x","B":"y"}.
  		portletsState = "{" + portletsState.substring(1) + "}";
  		PageStateClient.setState( PageStateEnum.HOME_PAGE_PORTLET_STATES.name, portletsState, request );	
  	}
  }
}
