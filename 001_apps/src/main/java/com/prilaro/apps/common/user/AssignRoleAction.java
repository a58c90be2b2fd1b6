/*
 * Handles the assign action by clearing the role assignment form and returning the "assign"
 * forward from the mapping. The form passed in must be a RoleAssignmentActionForm, or the cast
 * fails before any forward is chosen.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssignRoleAction extends BaseAction {

	protected ActionForward handleAssign( 
			AbstractActionForm form, 
			ActionMapping mapping, 
			ActionErrors errors,
			HttpServletRequest request 
	) throws Exception {
		((RoleAssignmentActionForm)form).clear();
		ActionForward output = mapping.findForward( "assign" );
		
		return output;
	}
	
	

}
