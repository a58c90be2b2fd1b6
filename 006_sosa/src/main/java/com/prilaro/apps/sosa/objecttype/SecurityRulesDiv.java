package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.OpenpagesException;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class SecurityRulesDiv
{
    private SecurityRulesDiv()
    {
	}

    // SecurityRulesException is a direct Throwable subclass, so it is declared separately.
    public void doMain_throw
    (
        PageContext pageCtx,
        HttpServletRequest request,
        HttpServletResponse response,
        OutBuffer indent
    )
        throws
        IOException,
        SecurityRulesException,
        CacheException,
        OpenpagesException,
        Exception
    {
        HttpSession httpSession = request.getSession();
        String username = (String)httpSession.getAttribute( "username" );
        if ( username == null )
            throw new SecurityRulesException( SecurityRulesConsts.INVALID_USERNAME );

        String objectTypeName = (String)request.getAttribute( "objectTypeName" );
        if ( objectTypeName == null )
            throw new SecurityRulesException( SecurityRulesConsts.INVALID_OBJECTTYPE );

        // Struts transaction token, passed on as a hidden form field
        String key = "org.apache.struts.action.TOKEN";
        String value = (String)pageCtx.getAttribute( key, PageContext.SESSION_SCOPE );
        indent.print( "<input type=\"hidden\" name=\"org.apache.struts.taglib.html.TOKEN\" value=\"" + value + "\" />" );

        // Check for menu request (the detail page shown is selected)
        String detailPageFor = RequestUtil.getValue( request, SecurityRulesConsts.DETAILPAGEFOR );
        if ( StringUtil.isGood( detailPageFor ) == false )
            detailPageFor = "";

        String locationHash = RequestUtil.getValue( request, SecurityRulesConsts.LOCATIONHASH );

        String addNewFromSummaryPage = RequestUtil.getValue( request, SecurityRulesConsts.ADDNEWFROMSUMMARYPAGE );
        if ( StringUtil.isGood( addNewFromSummaryPage ) == false )
            addNewFromSummaryPage = "false";

        long ts = (new Date()).getTime();
        RendererRLS rlsRenderer = new RendererRLS( pageCtx, request, objectTypeName );
        RendererFLS flsRenderer = new RendererFLS( pageCtx, request, objectTypeName );

        rlsRenderer.doText( indent );

        if ( detailPageFor.equalsIgnoreCase( "rls" ) )
            rlsRenderer.render( indent, true );
        else if ( detailPageFor.equalsIgnoreCase( "fls" ) )
            flsRenderer.render( indent, true );
        else if ( detailPageFor.isEmpty() )
        {
            rlsRenderer.render( indent, false );
            flsRenderer.render( indent, false );
        }

        // load the client-side RLS script; the timestamp avoids stale cached copies
        indent.print( "<script type=\"text/javascript\" src=\"include/RLS_Singleton.js?ts=" + ts + "\"></script>" );

        indent.print( "<script>" );
        // register the rules
        SecurityRulesLoad.Instance.registerRules( objectTypeName, detailPageFor, request, pageCtx );

        // sort the rules in ascending order by name
        SecurityRulesLoad.Instance.sortRulesByName( SecurityRulesLoad.Instance.getAllRules(), request );

        //sort FLS rules in ascending order by name
        SecurityRulesLoad.Instance.sortFLSRulesByName
        (
            SecurityRulesLoad.Instance.getAllFLSRules()	,request
        );

        // Render the field list for the FLS detail page
        if ( detailPageFor.equalsIgnoreCase( "fls" ) )
        {
            SecurityRulesLoad.Instance.doLoadFieldtoList( objectTypeName, request );

            // sort FLS field list in ascending order by name
            SecurityRulesLoad.Instance.sortObjectTypeFields
            (
              SecurityRulesLoad.Instance.getObjectTypeFields(),
              request
            );

            SecurityRulesLoad.Instance.renderJs_ObjectTypeFields( indent );
        }
        else // the default rule is only needed outside the FLS detail page
            SecurityRulesLoad.Instance.setDefaultRule( objectTypeName, SecurityRulesLoad.Instance.getAllRules() );

        SecurityRulesLoad.Instance.renderJs
        (
            objectTypeName,
            detailPageFor,
            locationHash,
            addNewFromSummaryPage,
            request,
            indent
        );

        indent.print( "</script>" );
	}

	// non-throwing variant; errors are only printed.
	public void doMain
	(
		PageContext pageCtx,
		HttpServletRequest request,
		HttpServletResponse response,
		JspWriter jspWriter
	)
	{
	    try
	    {
            OutBuffer indent = new OutBuffer();

	        doMain_throw( pageCtx, request, response, indent );

	        jspWriter.print( indent.getString() );
	    }

	    catch ( Exception excep )
	    { excep.printStackTrace(); }
	    catch ( SecurityRulesException sre )
	    { sre.printStackTrace(); }
	}

	public static SecurityRulesDiv Instance = new SecurityRulesDiv();
}
