package com.prilaro.apps.common.util;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.service.local.LocalServiceFactory;
import com.ibm.openpages.api.service.local.search.SearchServiceImpl;
import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.aurora.common.Environment;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Provides the application's header files with any client side static
 * information that may be needed.
 */
public class PageLoadUtil 
{

	private static final Map<String, String>	SUBMIT_ACTION_TO_MODE_MAP	= new HashMap<String, String>();
	
	static 
	{
		setupSubmitActionToModeMap();	
	}
	private static void setupSubmitActionToModeMap()
	{
		SUBMIT_ACTION_TO_MODE_MAP.put("add", "create");
		SUBMIT_ACTION_TO_MODE_MAP.put("create", "create");
		SUBMIT_ACTION_TO_MODE_MAP.put("edit", "edit");
		SUBMIT_ACTION_TO_MODE_MAP.put("update",	"edit");
	}

	public static PageActionForm getPageState(HttpServletRequest request,
										HttpServletResponse response,
										ServletContext servletContext) throws Exception
	{
		PageActionForm actionForm = new PageActionForm();
		
		PageParameters pageParameters = actionForm.getParameters();
		if (pageParameters == null)
		{
			pageParameters = PageParameterUtil.get(request);
			actionForm.setParameters( pageParameters );
		}
		String objectTypeName = PageParameterUtil.getPrimaryTypeName( pageParameters );
		actionForm.setObjectTypeName( objectTypeName );
		setSystemAdminMode( actionForm, request, servletContext );
		setAddNewMode(actionForm, request);

		return actionForm;
	}


	public static String getBuildTimestamp(HttpServletRequest request,
										   HttpServletResponse response)
	{
		return("bld-" + Environment.getReleaseNumber().replaceAll("[^0-9]", ""));
	}
	
	public static String getProfileID(HttpServletRequest request, HttpServletResponse response)
			throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException, RegistryException, ActorNotFoundException
	{
		ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
		ObjectProfileId objectprofileId = null;
		if (objectProfile != null)
		{
			 objectprofileId = objectProfile.getObjectProfileId();
			 return objectprofileId.toString();
		}
		else
		{
			return "";
		}
	}

	//determine if the SAM state is on or off, and store that in the action form
	//together with whether the user has the system administration mode permission
	public static void setSystemAdminMode(PageActionForm actionForm, HttpServletRequest request, ServletContext servletContext) throws Exception
	{
		boolean bHasSAMPermission = false;

		if( HttpContext.isValidSession(request) )
		{
			AdminService adminService = HttpContext.getAdminService(request);
			boolean bIsInSystemAdminMode = adminService.isInSystemAdministrationMode();
			actionForm.setIsInSystemAdminMode(bIsInSystemAdminMode);
			String sSAMStateKey = bIsInSystemAdminMode ? "com.message.enabled" : "com.message.disabled";
			actionForm.setSystemAdminModeKey( sSAMStateKey );
			bHasSAMPermission = SecurityUtil.hasPermission("All/Administration/System Administration Mode", request);	
		}
		actionForm.setHasSystemAdminModePermission( bHasSAMPermission );
	}

	/*
	 * This method calls a service API to tell whether the global search is ready for use.
	 */
	public static boolean isGlobalSearchReady(HttpServletRequest request) 
	{
		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		Context context = new Context();
		context.put("com.ibm.openpages.sdk.service.session", opSession);
		LocalServiceFactory serviceFactory = new LocalServiceFactory(context);
		SearchServiceImpl searchService = (SearchServiceImpl) serviceFactory.createSearchService();
		return searchService.isSearchReadyForUse();
	}
	
	/**
	 * This method enables/disables the add new global launch point based on the
	 * object types that are disabled at the launch point.
	 * @param actionForm
	 * @param request
	 * @throws Exception
	 */
	public static void setAddNewMode( PageActionForm actionForm, HttpServletRequest request ) throws Exception
	{
		boolean bHasAddNewGlobalLaunch = true;
		if(HttpContext.isValidSession(request))
		{
			//get all disabled objects types at the launch point
			Set<String> disabledObjectTypes = SecurityUtil.getDisabledObjectTypesAtLauchPoint(request, "/OpenPages/Applications/GRCM/Add New Wizard/Disable Add New Global Launch Point");
			
			/*
			 * The launch point should be enabled if not all wizard objects are disabled (this comparison is done by
			 * containAllTypesAtLauchPoint method). If all wizard objects are disabled, then the launch point 
			 * is automatically disabled. 
			 */
			bHasAddNewGlobalLaunch = !SecurityUtil.containAllTypesAtLauchPoint(disabledObjectTypes);
		}
		actionForm.setHasAddNewGlobalLaunch(bHasAddNewGlobalLaunch);
	}
}
