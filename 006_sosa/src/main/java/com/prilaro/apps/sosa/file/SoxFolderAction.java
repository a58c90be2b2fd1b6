package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.ACLUtil;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class uses apps/common to handle folder actions.
 */
public class SoxFolderAction extends com.prilaro.apps.common.file.FolderAction
{
    // --- Class Level Properties ----------------------------------------------
	static Log logger = LoggerFactory.getLogger();

	// --- Methods -------------------------------------------------------------
	/**
	 * This method handles inheritance changes for folders.
	 *
	 * @param abstractActionForm  The action form.
	 * @param mapping     The current action mapping.
	 * @param errors      The errors on the page.
	 * @param request     The request.
	 * @return ActionForward The forward.
	 * @throws Exception is an error occurs during processing
	 */
	protected ActionForward handleInherit( AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request ) throws Exception
	{
		ActionForward af = getDefaultMapping(mapping, request);

		ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;

		actionForm.getResourceSummary();
		
		String submitAction = actionForm.getSubmitAction();
		// The submit action is only logged; the parent handler does the inheritance work.
		logger.debug("submitAction: " + submitAction);
		
		if ("inherit".equals(submitAction)) {
			af = super.handleInherit(abstractActionForm, mapping, errors, request);
		} else {
			af = super.handleInherit(abstractActionForm, mapping, errors, request);
		}

		return af;

	}//eof - handleInherit method

	
	/**
	 * This method adds the admin and adminstrative Acl's to the resource's Acl list.
	 *
	 * @param resourceSummary The resource summary.
	 * @param errors The errors on the page.
	 * @param request The request.
	 * @throws Exception
	 */
	protected void setAdminACL( ResourceSummary resourceSummary, ActionErrors errors, HttpServletRequest request ) throws Exception	{

		// With role-based security on, no admin ACLs are added.
		if (RoleTemplateUtil.isRoleBasedSecurityEnabled()){ return;}

		RepositoryService repositoryService = HttpContext.getRepositoryService( request );
		ArrayList acls = repositoryService.getResourceAcls( resourceSummary.getResourceId() );
			
			// A null ACL list from the repository is treated as empty, so the two admin entries
			// are still written.
			if( acls == null ) {	acls = new ArrayList(); }

			// Full-access ACLs for "OPAdministrators" and the administrative group are appended to
			// the existing ACLs before the list is written.
			acls.add( createACL(resourceSummary.getResourceId(), "OPAdministrators", request) );
			acls.add( createACL(resourceSummary.getResourceId(), ActorUtil.getAdminstrativeGroup(), request) );

			try	{

				repositoryService.setResourceAcls( acls );

			} catch( AccessDeniedException ade )	{
					// A denied write is recorded as a page error and not thrown. Folder names are
					// shown as is; file names are shown without their extension.
					if( resourceSummary.getIsFolder() ) {
							String name = resourceSummary.getName();
							ErrorHandler.addError( errors, "com.exception.folder.access", name );
						} else {
								String name = StringUtil.removeExtension(resourceSummary.getName());
								ErrorHandler.addError( errors, "com.exception.file.access", name );
						}//eof - if _isFolder
				
			}//eof - try/catch

	}//eof - setAdminACL method

	
	/**
	 * This method creates an ACL for the resource id and actor given.
	 *
	 * @param resourceId The resource id.
	 * @param actorName The name of the actor.
	 * @param request The request.
	 * @return Acl The Acl.
	 * @throws Exception
	 */
	protected Acl createACL( ResourceId resourceId, String actorName, HttpServletRequest request ) throws Exception {
		
		// The actor is looked up by name for each call.
		Actor actor = UserClient.getActor( actorName, request );
		// The entry always grants full access.
		Acl acl = ACLUtil.createFullAccessACL( resourceId, actor.getActorId() );
		
		return acl;
		
	}//eof - createACL method

	
	/**
	 * This method removes the admin and adminstrative Acl's from the list set.
	 *
	 * @param resourceSummary The resource summary.
	 * @param errors The errors on the page.
	 * @param request The request.
	 * @throws Exception
	 */
	protected void removeAdminACL( ResourceSummary resourceSummary, ActionErrors errors,	HttpServletRequest request ) throws Exception	{
		
		// With role-based security on, nothing is removed, matching setAdminACL.
		if (RoleTemplateUtil.isRoleBasedSecurityEnabled()){ return;}

		RepositoryService repositoryService = HttpContext.getRepositoryService( request );
		// Only the two admin entries are built here, the same ones setAdminACL adds, so only those
		// are removed.
		ArrayList acls = new ArrayList(); 

		acls.add( createACL(resourceSummary.getResourceId(), "OPAdministrators", request) );
		acls.add( createACL(resourceSummary.getResourceId(), ActorUtil.getAdminstrativeGroup(), request) );

			try	{

				repositoryService.removeResourceAcls( acls );

			} catch( AccessDeniedException ade )	{
				// Errors are reported the same way as in setAdminACL: folder names as is, file
				// names without their extension.
				if( resourceSummary.getIsFolder() ) {
						String name = resourceSummary.getName();
						ErrorHandler.addError( errors, "com.exception.folder.access", name );
					} else {
							String name = StringUtil.removeExtension(resourceSummary.getName());
							ErrorHandler.addError( errors, "com.exception.file.access", name );
					}//eof - if _isFolder

			}//eof - try/catch

	}//eof - removeAdminACL method

	
}// eof - class

//////////////////////////////////////// end of file ////////////////////////////////////////////////////////////
