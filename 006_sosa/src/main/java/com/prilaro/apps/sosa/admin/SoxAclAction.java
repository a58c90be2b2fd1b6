package com.prilaro.apps.sosa.admin;

import com.prilaro.apps.common.admin.ACLAction;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Overrides the default ACLAction for OPSS. This class performs additional checks to ensure that
 * adding and removing of the system administrative user and group are not removed from a resources
 * ACL.
 * 
 */
public class SoxAclAction extends ACLAction {

	/**
	 * 
	 * Returns true if the input ACL is valid; otherwise, returns false.
	 * 
	 * @param acl
	 *            The ACL.
	 * @param actionErrors
	 *            The action errors.
	 * @param request
	 *            The HTTP request.
	 * @return True if the ACL is valid; otherwise, false.
	 */
	@Override
	protected boolean checkAcl(Acl acl, ActionErrors actionErrors,
			HttpServletRequest request) throws Exception {
		boolean result = true;

                // When role-based security is enabled, every check is skipped and the ACL is
                // always accepted.
                if(!RoleTemplateUtil.isRoleBasedSecurityEnabled()) {
		// All three checks run even after one fails, so each can add its own errors.
		if (!super.checkAcl(acl, actionErrors, request))
			result = false;

		// The administrative group and the administrative user are each checked against the ACL.
		if (!checkAcl(acl, ActorUtil.getAdminstrativeGroup(), actionErrors,
				request))
			result = false;

		if (!checkAcl(acl, ActorUtil.getAdministrativeUser(), actionErrors,
				request))
			result = false;
                }

		return result;
	}

	/**
	 * 
	 * Returns true if the input global object name can be removed from the
	 * current ACL; otherwise, returns false.
	 * 
	 * @param aclResource
	 *            The global object to remove.
	 * @param acl
	 *            The current ACL.
	 * @param errors
	 *            The errors.
	 * @param request
	 *            The HTTP request.
	 * @return The flag that specifies whether or not the global object can be
	 *         removed.
	 */
	@Override
	protected boolean canRemove(ResourceSummary aclResource, Acl acl,
			ActionErrors errors, HttpServletRequest request) throws Exception {
		boolean result = true;

                // When role-based security is enabled, removal is always allowed.
                if(!RoleTemplateUtil.isRoleBasedSecurityEnabled()) {
		if (!super.canRemove(aclResource, acl, errors, request))
			result = false;

		String groupName = ActorUtil.getAdminstrativeGroup();
		// Get the inheritance status of the ACL for the resource
		if (!aclResource.getIsAclInherited()) {

			Actor actor = UserClient.getActor(acl.getActorId(), request);
			// Add the error if the name matches
			if (groupName.equals(actor.getName())) {

				// Removal is refused when the ACL's actor has the administrative group's name, and
				// that name is passed as the error argument.
				ErrorHandler.addError(errors,
						"com.validation.acl.remove", groupName);
				result = false;
			}
		}
                }
		return result;
	}
}
