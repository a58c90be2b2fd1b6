/*
 * Loads the roles assigned to a group or to a user, chosen by the tile attribute "load.context".
 * Each assignment is wrapped in a detail form whose status comes from its role template. doLoad
 * picks the actor id from the request, fetches that actor's role assignments from the security
 * service, and converts them through createRoleActionForms and createRoleActionForm. The result is
 * stored on the RoleListActionForm that createActionFormInstance creates.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RoleListLoaderAction extends AbstractBodyLoaderAction
{
	
	protected void doLoad(AbstractActionForm abstractActionForm,
								       ActionErrors actionErrors,
								       ComponentContext componentContext,
			                           HttpServletRequest httpServletRequest,
			                           HttpServletResponse httpServletResponse,
			                           ServletContext servletContext)
			                           throws Exception
	{
		RoleListActionForm actionForms = (RoleListActionForm) abstractActionForm;
		List<RoleAssignment> roles = new ArrayList<RoleAssignment>();
		List roleActionForms = null ;
		
		// Only the exact values "group" and "user" load anything. For any other value, including a
		// missing attribute, the form's list is set to null.
		String loadContext = (String)componentContext.getAttribute("load.context");
		if("group".equals(loadContext)){
			
		     ActorId groupId = ActorUtil.getGroupId(httpServletRequest);
			 SecurityService securityService = HttpContext.getSecurityService(httpServletRequest);
		
			 roles = securityService.getActorRoleAssignments(groupId);
			 roleActionForms = createRoleActionForms(roles, componentContext, httpServletRequest,servletContext);
        }
		else if("user".equals(loadContext)){
		    
			 // The user branch matches the group branch step for step; only the source of the
			 // actor id differs.
			 ActorId userId = ActorUtil.getUserId(httpServletRequest);
			 SecurityService securityService = HttpContext.getSecurityService(httpServletRequest);
			
			 roles = securityService.getActorRoleAssignments(userId);
			 roleActionForms = createRoleActionForms(roles, componentContext, httpServletRequest,servletContext);
			
		}
		// This runs for every context, so whatever list an earlier load left on the form is
		// replaced.
		actionForms.setActionForms(roleActionForms);
	}
	
	 /**
	  * Builds one detail form per assignment, in the order the service returned them. An empty
	  * list gives an empty list.
	  */
	 protected List<RoleDetailActionForm> createRoleActionForms(List<RoleAssignment> roleList, ComponentContext componentContext, HttpServletRequest httpServletRequest, ServletContext servletContext)
	    throws Exception
	    {
	        List<RoleDetailActionForm> actionForms = new ArrayList<RoleDetailActionForm>();
	        for (RoleAssignment roleAssignment : roleList)
	        {
	            RoleDetailActionForm actionForm = createRoleActionForm(roleAssignment, componentContext, servletContext, httpServletRequest);
	            actionForms.add(actionForm);
	        }
	        return actionForms;
	    }
	 
	 /**
	  *  Creates the action form that will get passed to the screen.
	  */
	 protected AbstractActionForm createActionFormInstance()
	 {
	     // doLoad casts its form argument to RoleListActionForm, so the two must match.
	     return new RoleListActionForm();
	 }
	 
	 protected RoleDetailActionForm createRoleActionForm(RoleAssignment role, 
             ComponentContext context, 
             ServletContext servletContext, 
             HttpServletRequest httpServletRequest) throws Exception 
     {
         RoleDetailActionForm form = new RoleDetailActionForm();
         form.setRoleAssignment(role);
         
         //Now add the status of the role assignment.  This is determined
         //by looking at the status of the role template.  If the template
         //is disabled, then the role assignment is disabled.
         RoleTemplateId roleTemplateId = role.getRoleTemplateId();
         // The template is looked up once per assignment, so assignments that share a template
         // each repeat the lookup.
         RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(roleTemplateId, httpServletRequest);
         // The status text comes from RoleTemplateUtil for the looked-up template and replaces the
         // form's empty-string default.
         form.setStatus(RoleTemplateUtil.getRoleTemplateStatus(roleTemplate, httpServletRequest));
         
         return form;
     }

}
