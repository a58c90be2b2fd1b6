/*
 * Builds the role-assignment list page for the group held in the current request. It asks the
 * security service for the group's context role assignments and wraps each one in a form that
 * carries a type label and the creator's display name. Those forms are stored on the list form,
 * and the selection is reset. createActionFormInstance supplies the ActorListActionForm that
 * doLoad casts its form argument to.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleAssignment;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RoleAssignmentListLoaderAction extends AbstractBodyLoaderAction{
	
	/**
	 * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors actionErrors, ComponentContext componentContext, HttpServletRequest httpServletRequest,
	HttpServletResponse httpServletResponse, ServletContext servletContext)
	throws Exception
	{
	    ActorListActionForm actionForm = (ActorListActionForm)abstractActionForm;
		List<RoleAssignmentActionForm> actionForms = new ArrayList<RoleAssignmentActionForm>();
		//Get current ActorId
		ActorId groupId = ActorUtil.getGroupId(httpServletRequest);
		SecurityService service = HttpContext.getSecurityService(httpServletRequest);
		// The group id is resolved from the request through ActorUtil. The assignments returned
		// here become the page's rows, in the order the service gives them.
		List<RoleAssignment> roleAssignments = service.getContextGroupRoleAssignments(groupId);
		//get form actionForms from all role assignment objects
		actionForms = createRoleAssignmentActionForms(roleAssignments, componentContext, servletContext, httpServletRequest);
		// The raw cast holds because createRoleAssignmentActionForms in this class builds an
		// ArrayList. An override that returns another List type would break it.
		actionForm.setActorActionForms((ArrayList)actionForms);
		// The selection is reset on every load, so entries ticked on an earlier request do not
		// stay checked in the new list.
		actionForm.setSelectedActors(new String[0]); //clear selected role assignments
		
    }
	
	/**
	 * Builds one form per assignment, in input order. An empty list yields an empty list, and an
	 * exception for any single assignment aborts the whole build.
	 */
	protected List<RoleAssignmentActionForm> createRoleAssignmentActionForms(List<RoleAssignment> roleAssignments, ComponentContext componentContext,
	ServletContext servletContext, HttpServletRequest httpServletRequest)
	throws Exception
	{
		List<RoleAssignmentActionForm> actionForms = new ArrayList<RoleAssignmentActionForm>();
		// for each role assignment object create an action form
		for (RoleAssignment roleAssignment : roleAssignments)
		{
			RoleAssignmentActionForm actionForm = createRoleAssignmentActionForm(roleAssignment, componentContext, servletContext, httpServletRequest);
			actionForms.add(actionForm);
		}
		return actionForms;
	}
	
	protected RoleAssignmentActionForm createRoleAssignmentActionForm(RoleAssignment roleAssignment, ComponentContext componentContext,
	ServletContext servletContext, HttpServletRequest httpServletRequest)
	throws Exception
	{
		RoleAssignmentActionForm actionForm = new RoleAssignmentActionForm();
		
		actionForm.setRoleAssignment(roleAssignment);
		// The role template type picks the singular label that describes what kind of object the
		// assignment covers.
		String roleType = roleAssignment.getRoleTemplateType();
		
		//Set the label for the type of object that this role assignment 
		//represents. 
		actionForm.setObjectTypeLabel(RoleTemplateUtil.getRoleTemplateTypeSingularLabel(roleType, httpServletRequest));
		// The assigner is the actor recorded as creator of the assignment. Its id is resolved to
		// an Actor and then to a display name, so each row costs one actor lookup.
		Actor assigner = UserClient.getActor(roleAssignment.getCreatedBy(), httpServletRequest);
		actionForm.setAssigner(DisplayNameGenerator.generateDisplayName(assigner, httpServletRequest));
		return actionForm;
	}
	
	/**
	 * @see com.prilaro.apps.common.AbstractBodyLoaderAction#createActionFormInstance()
	 */
	protected AbstractActionForm createActionFormInstance()
	{
		// doLoad casts its form to ActorListActionForm, so this factory and that cast must stay in
		// step.
		return new ActorListActionForm();
	}
	
}
