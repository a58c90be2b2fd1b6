/*
 * Revokes the role assignments a user ticked in a list. Each selected entry carries a role
 * template id, an actor id and a resource id joined by commas. Each entry is parsed and passed to
 * the security service in turn, and then control forwards to the "revoke" mapping.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplateId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleAssignmentListAction extends BaseAction {
	
	@Override
	protected ActionForward handleRevoke(AbstractActionForm abstractActionForm,
	ActionMapping actionMapping,
	ActionErrors actionMessages,
	HttpServletRequest httpServletRequest)
	throws Exception {
//	get selected role assignments and revoke
//	Grab the security service used to revoke the roles
		ActorListActionForm actionForm = (ActorListActionForm)abstractActionForm;
		// An empty array means nothing is revoked, but the same forward is still returned.
		String[] selectedItems = actionForm.getSelectedActors();
		SecurityService service = HttpContext.getSecurityService(httpServletRequest);
		RoleTemplateId roleTemplateId;
		ActorId actorId;
		ResourceId resourceId;
			// Each selected item is "roleTemplateId,actorId,resourceId"
			for(int i = 0, size = selectedItems.length; i<size ; i++){
				String selectedRole = selectedItems[i];
				// An entry such as "t,a,r" splits into three parts in a fixed order: part 0 is the
				// template, part 1 the actor and part 2 the resource, and each part goes to its
				// own parser.
				String[] objectIds = selectedRole.split(",");
				roleTemplateId = StringUtil.stringToRoleTemplateId(objectIds[0]);
				actorId = StringUtil.stringToActorId(objectIds[1]);
				resourceId = StringUtil.stringToResourceId(objectIds[2]);
                // Each revocation is a separate call. An exception here leaves the loop, so later
                // entries are not revoked.
                service.revokeRole(roleTemplateId,actorId,resourceId);
			}
		return actionMapping.findForward("revoke") ;
	}
	
}
