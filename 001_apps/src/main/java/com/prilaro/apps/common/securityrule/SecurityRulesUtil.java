package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a utility class for security rule.
 */
public class SecurityRulesUtil
{
	
	public static final String SECURITY_RULE_SUMMARY_MESSAGE_KEY = "rls.summary.page.breadcrumb.title";
	
	public static final String SECURITY_RULE_DETAILS_MESSAGE_KEY = "rls.details.page.breadcrumb.title";
	
	public static final String SECURITY_RULE_DETAILS_ACTION = "admin.object.type.for.securityRules.detail.do";
	
	/**
     * Get objectType related link.
     * 
     * @param request The HttpServletRequest from the client 
     * @param link The link url  
     * @param targetTree The targetTree  
     * @param objectName The object name
     * @param mainForm  The contentType form
     * 
     * @return String The link of contentType 
     * @throws OpenpagesException 
     */
    public static String getContextTreeLink( HttpServletRequest request, String link,String targetTree, String objectName, ContentType mainForm ) 
        throws OpenpagesException
    {
    	// Get parameters of the contentType form link.
		Map<String, String>  parameterMap = TreeContextUtil.getLinkParameters( mainForm, targetTree, request );

		// Get the pageParameters.
		PageParameter  pagePara = PageParameterUtil.assembleParameter(objectName, request);
		PageParameters pageParas = new PageParameters(pagePara, pagePara);

		// Add PageParameters to PageParameterMap
		parameterMap.putAll(PageParameterUtil.createMap(pageParas));

		//put all the parameters together 
	    String stringPar = "";
		// Values are appended as they are, in the map's iteration order. For example, a=1 and b=2
		// give "&a=1&b=2".
		for ( Map.Entry<String, String> entry : parameterMap.entrySet() )
		{
			stringPar += "&" + entry.getKey() + "=" + entry.getValue();
		}
		
		// Drops the leading "&", so the example becomes link?a=1&b=2. An empty map returns ""
		// rather than the bare link.
		if (stringPar.length() > 0)
			stringPar = link + "?" + stringPar.substring(1);
		
		return stringPar;
		
    }
    
	/**
     * Get objectType label.
     * 
     * @param request The HttpServletRequest from the client 
     * @param contentTypeSummary The objectType summary 
     * 
     * @return String The objectType label 
     */
    public static String getObjectTypeLabel( HttpServletRequest request, ContentTypeSummary contentTypeSummary ) 
	throws Exception, OpenpagesServiceException, ContentTypeNotFoundException
	{
        ContentTypeId	objTypeId = contentTypeSummary.getContentTypeId(); 
		ContentType		objectType = ObjectTypeUtil.getContentType( request, objTypeId );
		String			objectName = I18NClient.getObjectTypeLabel( objectType, false, request );
		
		return 	objectName;
	}
    
    /**
     * Remove system object type from list
     * 
     * @param contentTypeSummaryList 
     * 
     * @return List<ContentTypeSummary> 
     */
    public static List<ContentTypeSummary> filterSystemObjectType( List<ContentTypeSummary> contentTypeSummaryList )
    {
    	// Builds a new list, so the caller's list is never changed. An empty input gives an empty
    	// result.
    	List<ContentTypeSummary>	newContentTypeSummaryList = new ArrayList<ContentTypeSummary>();
    	for ( ContentTypeSummary contentType : contentTypeSummaryList )
    	{
    		// A type is dropped if it is named SOXProject or has category 4.
    		if (    !( "SOXProject".equals(contentType.getName()) )
    				&&
    				!( contentType.getCategoryId() == 4)
    		   )
    		{ 
    			newContentTypeSummaryList.add( contentType );
    		}
    	}
    	return newContentTypeSummaryList;
    		
    }
    
    /**
	 * The getObjectRLSRules method is used to get RLS rules applied to the specified ContentType Id.
	 *
	 * @param contentTypeId <tt>ContentTypeId</tt> ContentTypeId
	 * @param request  The HttpServletRequest from the client
	 * @return <tt>RLSContentTypeRules</tt> 
	 * @throws OpenpagesSessionException 
	 * @throws OpenpagesServiceException 
	 */
	public static RLSContentTypeRules getObjectRLSRules( ContentTypeId contentTypeId, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException
	{
		RLSContentTypeRules rules = null;
		try 
		{
			// Get Admin Service
			AdminService adminService = HttpContext.getAdminService( request );
			// get the ContentTypeRules
			rules = adminService.getRLSRules(contentTypeId);
		}
		catch (OpenpagesServiceException e) 
		{		
			// Error code -710 is swallowed and null is returned, so callers must handle null
			// rules. Every other service code is rethrown.
			if (e instanceof OpenpagesServiceException)
			{
				int code = e.getCode();
				
				if (code == -710)
				{
					// error code -710 is ignored and null is returned
				}
				else
				{
					throw e;
				}
			}
		}
		catch (OpenpagesSessionException opSessionException) 
		{
			// Session exceptions go to the caller unchanged.
			throw opSessionException;
		}
		return rules;
	}
	
	/**
	 * Get the error message contrast string.
	 * 
	 * @param exception
	 * @param request
	 * @return String.
	 * @throws Exception.
	 */
	public static String getErrorMessagesContrastString( Throwable exception, HttpServletRequest request )
	throws Exception
	{
		Throwable	e = exception;
        Object[]	args = null;
        String		errorCode = "";
        String		errorNumber = "";
        
    	// A ServiceException is unwrapped only when its original cause is an IOpenpagesException.
    	// Otherwise the wrapper itself is examined.
    	if ( exception instanceof ServiceException )
    	{
    		ServiceException	serviceException = (ServiceException)exception;
    		if ( serviceException.getOriginalCause() instanceof IOpenpagesException) 
            {
    			e = serviceException.getOriginalCause();
            }
    	}
    	
    	// Any other exception leaves both fields empty, giving "[ - ]".
    	if (e instanceof IOpenpagesException) 
        {
            IOpenpagesException openpagesException = (IOpenpagesException) e;
            List params = openpagesException.getParameters();
            if (params != null) 
            {
                args = new Object[params.size()];
                args = params.toArray(args);
            }
            errorCode = openpagesException.getCodeString();
            errorNumber = openpagesException.getErrorNumber();
        }
    	
		// Formats as "[number - code]", e.g. number 12 and code X give "[12 - X]".
		return "[" + errorNumber + " - " + errorCode + "]";
	}
	
	/**
	 * Returns true when the object type has enabled RLS rules containing an enabled rule
	 * with logical operator 2 and access 1 switched on.
	 */
	public static boolean canNavigateByRLS( ContentTypeId contentTypeId, HttpServletRequest request )
	throws Exception
	{
		// Null rules (the swallowed -710 case) and a disabled rule set both return false. One
		// matching enabled rule is enough to return true.
		boolean objectTypeAccess = false;
		RLSContentTypeRules rules = null;
		rules = SecurityRulesUtil.getObjectRLSRules(contentTypeId, request);

		if (rules != null)
		{
			if (rules.getEnabled())
			{
				for (RLSRule rule : rules.getRules())
				{
					if (rule.getEnabled())
					{
						if (rule.getRbsLogicalOperator().intValue() == 2 && rule.isAccessOn(1))
						objectTypeAccess = true;
					}
				}
			}
		}
		
		return objectTypeAccess;
	}
	
	
}
