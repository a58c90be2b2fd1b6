/*
 * Handles the link request for security rules. It rebuilds the tree context from the request
 * parameters first, so the page behind the "link" forward sees the rebuilt context.
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityRuleAction extends BaseAction {
	@Override
	protected ActionForward handleLink(AbstractActionForm form,
			ActionMapping mapping, ActionErrors messages,
			HttpServletRequest request) throws Exception
	{
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		return mapping.findForward("link");
	}
	

}
