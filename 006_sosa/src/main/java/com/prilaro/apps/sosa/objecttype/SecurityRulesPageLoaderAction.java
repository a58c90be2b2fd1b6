package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.sosa.SoxPageLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Page loader for the object type security rules page. It picks the help key from the
 * detailPageFor parameter and adds two messages as script variables.
 */
public class SecurityRulesPageLoaderAction extends SoxPageLoaderAction {
	
	//Values of the detailPageFor request parameter
	private static final String RLS = "RLS";
	private static final String FLS = "FLS";
	
	//Names of the help key attributes in the component context
	private static final String HELP_RLS_DETAIL = "help.context.rls";
	private static final String HELP_FLS_DETAIL = "help.context.fls";
	
	/**
	 * Override the <code>PageLoaderAction</code> assembleHelpKey method, to pick the help key
	 * of the RLS or FLS detail page when one is requested.
	 *
	 *
	 * @param actionForm - the PageActionForm object
	 * @param componentContext - the ComponentContext object
	 * @param request - the HttpServletRequest object
	 * @param servletContext - the ServletContext object
	 * @return helpKey - the key value corresponding to help key in the *.properties file
	 * @throws Exception
	 **/
	@Override
	protected String assembleHelpKey(
			PageActionForm actionForm,
			ComponentContext componentContext,
			HttpServletRequest request, 
			ServletContext servletContext )throws Exception{	

		String helpKey = "";
		
		String typeOfSecurityRule = request.getParameter( "detailPageFor" );
					
		// The match is case-sensitive and safe for null. An absent parameter, or any value other
		// than exactly RLS or FLS, falls through to the inherited help key.
		if( RLS.equals( typeOfSecurityRule ) ){
			
			helpKey = (String)componentContext.getAttribute( HELP_RLS_DETAIL );
		}
		else if( FLS.equals( typeOfSecurityRule ) ){
			
			helpKey = (String)componentContext.getAttribute( HELP_FLS_DETAIL );
		}
		else{
			helpKey = super.assembleHelpKey(actionForm, componentContext, request, servletContext);
		}
		
		
		
		return helpKey;
	}

	
	@Override
	protected void setScriptVariables(
			String objectTypeName, 
			PageActionForm pageActionForm, 
			HttpServletRequest request ) throws Exception {
		
		// Inherited script variables are set first; the two messages below are added on top of
		// them.
		super.setScriptVariables( objectTypeName, pageActionForm, request );

		RenderScriptVariablesUtil.addMessageAsScriptVariable( "com.label.none", request );
		
		RenderScriptVariablesUtil.addMessageAsScriptVariable( "com.option.all", request );
	}
	
}
