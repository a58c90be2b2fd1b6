/*
 * Struts entry point for SCOR pages: following a link rebuilds the tree context from the request
 * parameters and then forwards to the "link" forward.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.sosa.SosaBaseAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <P> The controller entry point for different SCOR flows
 */
public class SCORAction extends SosaBaseAction
{
	protected ActionForward handleLink(AbstractActionForm form, 
            ActionMapping mapping, 
            ActionErrors errors, 
            HttpServletRequest request) throws Exception
    {
		// Rebuilding comes before the forward, so the page reached through it reads a tree context
		// taken from this request.
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		
		return mapping.findForward("link");
	}
}
