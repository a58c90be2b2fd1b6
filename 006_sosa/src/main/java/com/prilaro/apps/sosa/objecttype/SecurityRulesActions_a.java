/*
 * Handles a rule action request and writes a JSON or error reply to the JSP output. doMain runs
 * doMain_throw and turns any exception into formatErrorMessage output. doMain_throw checks the
 * session user and the object type, stores actionType and ruleType, and reads the rule keys from
 * the form field that matches the action. It passes those keys to doActions_throw, which does
 * nothing here and is overridden by SecurityRulesActions. It then reloads the rules and writes
 * them back as a JSON array.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.rls.RLSRuleException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class SecurityRulesActions_a extends SecurityRulesOp
{
	protected static Logger log = Logger.getLogger(SecurityRulesActions_a.class.getName());
	/**
	 * Set for each request by doMain_throw and read by the subclass's doActions_throw, so they are
	 * meaningful only during that call.
	 */
	protected String actionType;
	protected String ruleType;
	
	
	/**
	 * Scans every parameter name and returns the value of the one equal to inputId, or null when
	 * none matches. Each name is logged at FINE.
	 */
	protected String getMessage(String objectTypeName, HttpServletRequest request, String inputId) throws SecurityRulesException
	{
		String ans = null;
		
		Enumeration<String> enumeration = request.getParameterNames();
		while (enumeration.hasMoreElements()) {
			String k = enumeration.nextElement();	
			Object o = request.getParameter(k);
			String v = null;
			if (o != null) {
				v = o.toString();
			}
			if (log.isLoggable(Level.FINE)) {
				log.fine("k: " + k);
			}
			if (inputId.equals(k)) {
				ans = v;
			}
		}
		
		return ans;
	}
	
	protected boolean doActions_throw(String username, String objectTypeName, HttpServletRequest request, PageContext pageContext, String param) 
			throws OpenpagesSessionException, 
			OpenpagesServiceException, 
			RLSRuleException,
			CacheException, 
			ContentTypeNotFoundException, 
			IOException, 
			SecurityRulesException, 
			OpenpagesException,
			Exception 
	{	
		// Default hook: it changes nothing and returns false.
		return false;
	}
	
	/**
	 * Synchronized on the instance, so with a shared instance such as
	 * SecurityRulesActions.Instance, one request at a time runs here. Another request therefore
	 * cannot overwrite actionType and ruleType partway through a call.
	 */
	private synchronized void doMain_throw(PageContext pageContext, HttpServletRequest request, HttpServletResponse response, JspWriter jspWriter) throws IOException, SecurityRulesException, CacheException, OpenpagesException, Exception {
		
		HttpSession httpSession = request.getSession();
		String username = (String) httpSession.getAttribute("username");
		if (username == null) {
			throw new SecurityRulesException(SecurityRulesConsts.INVALID_USERNAME);
		}

		String objectTypeName = request.getParameter("objectTypeName");
		if (objectTypeName == null) {
			throw new SecurityRulesException(SecurityRulesConsts.INVALID_OBJECTTYPE);
		}

		actionType = request.getParameter("actionType");
		
		// none | rls | fls 
		this.ruleType = request.getParameter("ruleType");
		// Only delete and enable pick a key field. For any other actionType, ruleKey stays null,
		// and the subclass returns false on a null param.
		String ruleKey = null;
		if (actionType.equals("delete")) { 
			ruleKey = getMessage(objectTypeName, request, "rule.delete");
		} else if (actionType.equals("enable")) {
			ruleKey = getMessage(objectTypeName, request, "rule.change.status");				
		} 	
		
		doActions_throw(username, objectTypeName, request, pageContext, ruleKey);
		
		Map<String,JsonSecurityRule> existingMap = new LinkedHashMap<String,JsonSecurityRule>();
		Map<String,JsonSecurityRuleForFLS> existingFLSMap = new LinkedHashMap<String,JsonSecurityRuleForFLS>();
		// Rules are loaded again after the action, so the reply is built from what the load
		// returns at that point.
		SecurityRulesLoad.Instance.doLoadToMap_throw(objectTypeName, request, pageContext, existingMap, existingFLSMap);
		
		// update default rule in rule panel
		if (ruleType.equals("rls")) {
			SecurityRulesLoad.Instance.setDefaultRule(objectTypeName, existingMap);
		}
		
	    StringBuffer sb = new StringBuffer();				
	    
	    // response message should correspond to rule type
	    if (ruleType.equals("rls")) {
	    	doResponse(existingMap, sb);
	    } else if (ruleType.equals("fls")) {
	    	Map<String, JsonSecurityRuleForFLS> FLSRules = SecurityRulesLoad.Instance.getAllFLSRules();
	    	SecurityRulesSave.Instance.doResponseForFLS(FLSRules, sb);
	    }	    
	    jspWriter.append(sb.toString()); 		
	}
	
	/**
	 * Writes each rule as a JSON object inside one array, with a comma before every object except
	 * the first; an empty map yields "[]". tempKey is written only when it is non-null. Every
	 * field call passes true except the last, accessRightAssociate, which passes false.
	 */
	protected void doResponse(Map<String,JsonSecurityRule> map, StringBuffer sb) {
		boolean addComma = false;
	
		sb.append("[");
		for (JsonSecurityRule r : map.values()) 
		{
			if (addComma) {
				sb.append(",");
			} else {
				addComma = true;
			}
			
			sb.append("{");
			doResponse_addString(sb, "key", r.key, true);
			if (r.tempKey != null) {
				doResponse_addString(sb, "tempKey", r.tempKey, true);
			}
			doResponse_addInteger(sb, "errorCode", r.errorCode, true);
			doResponse_addInteger(sb, "state", r.state, true);
			doResponse_addString(sb, "errorMsg", r.errorMsg, true);
			doResponse_addString(sb, "key", r.key, true);
			doResponse_addString(sb, "name", r.name, true);
			doResponse_addString(sb, "description", r.description, true);
			doResponse_addBoolean(sb, "enabled", r.enabled, true);
			doResponse_addString(sb, "folder", r.folder, true);
			doResponse_addString(sb, "formula", r.formula, true);
			doResponse_addBoolean(sb, "accessRightCreate", r.accessRightCreate, true);
			doResponse_addBoolean(sb, "accessRightRead", r.accessRightRead, true);
			doResponse_addBoolean(sb, "accessRightUpdate", r.accessRightUpdate, true);
			doResponse_addBoolean(sb, "accessRightDelete", r.accessRightDelete, true);
			doResponse_addBoolean(sb, "accessRightAssociate", r.accessRightAssociate, false);
			sb.append("}");						
		}
		sb.append("]");
	}	

	public void doMain(PageContext pageContext, HttpServletRequest request, HttpServletResponse response, JspWriter jspWriter)
	{						
		// Every Exception ends up in ans and is written to the same JSP output as an error
		// message. If formatting or writing that message fails, the stack trace is printed and
		// nothing more is written. Throwables that are not Exceptions are not caught here.
		Throwable ans = null;
		try {				
			doMain_throw(pageContext, request, response, jspWriter);			
		}
		catch (IOException e) {
			ans = e;
		}
		catch (SecurityRulesException e) {
			ans = e;					
		} 
		catch (Exception e) {
			ans = e;
		}
		
		if (ans != null) {
			try {
				jspWriter.append(formatErrorMessage(ans, request));					
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
