/*
 * Handles an update from the security rule field picker by marking the form's object type as
 * changed and forwarding to "next".
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityRuleFieldPickerAction extends BaseAction{

	@Override
	protected ActionForward handleUpdate(AbstractActionForm form,
			ActionMapping mapping, ActionErrors messages,
			HttpServletRequest request) throws Exception
	{
		SecurityRuleFieldPickerActionForm frm = (SecurityRuleFieldPickerActionForm)form;
		// SecurityRuleFieldPickerLoaderAction reads this flag to keep the form's current state
		// instead of clearing it, and then sets it back to false.
		frm.setObjectTypeChanged(true);
		
		return mapping.findForward("next");
	}
}
