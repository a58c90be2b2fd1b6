package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleAssignmentFolder;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;
import com.prilaro.sdk.security.role.RoleTemplateOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * Loads the pages to assign a role to a given actor and resource.
 * The actor is assumed to be in the HttpContext and created/modified through
 * the actor details pages.  The resource is assumed to be a folder and is 
 * typically returned as a result of search.   
 */
public class RoleAssignmentLoaderAction extends AbstractBodyLoaderAction 

{
	protected void doLoad(AbstractActionForm abstractActionForm, 
								       ActionErrors actionErrors, 
								       ComponentContext componentContext, 
			                           HttpServletRequest httpServletRequest,
			                           HttpServletResponse httpServletResponse, 
			                           ServletContext servletContext) 
			                           throws Exception 	
	{	
		//Let's not do anything if we have errors
	    ActionErrors actionErrorsFromMap = fetchErrors(httpServletRequest);
	    // If earlier errors are waiting, the form is left as submitted and nothing is reloaded, so
	    // the user's input survives the redisplay.
	    if(actionErrorsFromMap != null && actionErrorsFromMap.size() > 0)
	    {
	        return;
	    }
	    
		RoleAssignmentActionForm actionForm = (RoleAssignmentActionForm) abstractActionForm;
		SecurityService service = HttpContext.getSecurityService(httpServletRequest);
		
		//Current step
        String currentStep = (String)componentContext.getAttribute("currentstep");
        // The step comes from the tile attribute, not the form. Later logic in this method
        // compares the form's value against "step3".
        actionForm.setCurrentStep(currentStep);
		
        //==========================================================================
        // Set the role types up in the form
        // Load all the role types.  
        //==========================================================================
		List<LabelValueBean> roleTypeValueBeans = RoleTemplateUtil.getRoleTemplateTypeLabelValueBeans(httpServletRequest);
		actionForm.setRoleTypes(roleTypeValueBeans);
		
		//==========================================================
		//Deterimine which type was selected
		//==========================================================
		String roleType = actionForm.getRoleType();
		// The first object type in the security model is the default, so that list must not be
		// empty, or get(0) throws.
		if(StringUtil.isGood(roleType) == false)
		{
			//The role type is not set default to the first one in the 
			//list
			List<String> objectTypes = ObjectTypeUtil.getObjectTypesInvolvedInSecurityModel();
			String defaultType = objectTypes.get(0);
			actionForm.setRoleType(defaultType);
		}
		
		roleType = actionForm.getRoleType();

		//==========================================================
		//Load up all the roles that a particular object type can be assigned to.  For
		//example, a for a control, a role might be control owner, control assessor/tester
		//==========================================================
		RoleTemplateOptions templateOptions = new RoleTemplateOptions();
		ContentTypeId contentTypeId = null;
		// This is only false if the default type itself is not good. Then contentTypeId stays
		// null, no type filter is set on the templates, and the folder search below also gets a
		// null type.
		if(StringUtil.isGood(roleType))
		{
			ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(roleType, HttpContext.getOpenpagesSession(httpServletRequest));
			contentTypeId = objectType.getContentTypeId();
			templateOptions.setRoleTemplateTypeId(contentTypeId);
		}
	
		//==========================================================
		//Pass the names of the selected objects
		//==========================================================
		Map<String, String> selectedActorNames = new HashMap<String, String>();
		String[] actorNames = actionForm.getActorNames();
		String[] hiddenActorNames = actionForm.getHiddenActorNames();
		// hiddenActorNames must be at least as long as actorNames. If a name repeats, the later
		// hidden value replaces the earlier one in the map.
		if(StringUtil.isGood(actorNames) && StringUtil.isGood(hiddenActorNames))
		{
			actionForm.setSelectedActorNames(selectedActorNames);
			for(int j = 0, size = actorNames.length; j < size; j++)
			{
				selectedActorNames.put(actorNames[j], hiddenActorNames[j]);
			}
			actionForm.setSelectedActorNames(selectedActorNames);
		}
		//==========================================================
		//Now get the roles
		//==========================================================
		Map<RoleTemplateId, String> roles = new HashMap<RoleTemplateId, String>();
		//Exclude disabled templates from the list.
		templateOptions.setIsIncludeDisabledTemplate(false);
		// With no type id set, templates are not narrowed by type, but disabled ones are still
		// left out.
		List<RoleTemplate> roleTemplates = service.getRoleTemplates(templateOptions);	
		for(RoleTemplate r: roleTemplates)
		{
			roles.put(r.getRoleTemplateId(), r.getName());
		}
		actionForm.setRoleTemplates(roles);

		// Target folders are searched only on step three. On other steps resourceFolders keeps
		// whatever the form already holds.
		if("step3".equals(actionForm.getCurrentStep()))
		{
			ActorId groupId = ActorUtil.getGroupId(httpServletRequest);
			Actor group = UserClient.getActor(groupId, httpServletRequest);
			
			//The "Security Domains" group searches without a context resource
			ResourceId resourceId = null;
			// Every other group limits the search to its own context resource. A group without one
			// passes null, the same as "Security Domains".
			if(!group.getName().equals("Security Domains")){
				 resourceId = group.getContextResourceId();
			}
			String filter = actionForm.getFilter();
			List<Condition> conditions = new ArrayList<Condition>();
			// For example, filter "audit" becomes "%audit%", which matches names that contain it
			// anywhere.
			if(StringUtil.isGood(filter))
			{
				//Build up the wild carded string
				Value value = new Value("%" + filter + "%");
				//Operator 7 matches the wild carded name
				SimpleCondition simpleCondition = 
					     new SimpleCondition("name", 7, value);
				
					conditions.add(simpleCondition);
			}
			SetId setId = ApplicationParameters.getAssociationSetId(HttpContext.getOpenpagesSession(httpServletRequest));

			List<RoleAssignmentFolder> resourceFolders = new ArrayList<RoleAssignmentFolder>();
			 resourceFolders = service.getTargetFoldersForRoleAssignments(setId,
                                              resourceId,  
                                              contentTypeId,  
                                              conditions);

		actionForm.setResourceFolders(resourceFolders);
		}
			
	}
	
	//Creates an actionform used to load up the roles
	protected AbstractActionForm createActionFormInstance()
    {
        return new RoleAssignmentActionForm();
    }

}
