package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAcl;
import com.prilaro.sdk.security.ActorAclAlreadyExistException;
import com.prilaro.sdk.security.ActorAclOptions;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Actions related to admin acl.
 */
public class GroupAdminACLAction extends BaseAction
{
   /**
    * @see com.prilaro.apps.common.AbstractAction#dispatchAction(
    *                                  AbstractActionForm,
    *                                  ActionMapping,
    *                                  ActionErrors,
    *                                  HttpServletRequest,
    *                                  HttpServletResponse)
    */
    protected ActionForward dispatchAction(
            AbstractActionForm abstractActionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
    {
        // Get the success forward.
        ActionForward af = getDefaultMapping(mapping, request);
        
        // Get the form.
        GroupAdminACLActionForm actionForm =
                (GroupAdminACLActionForm) abstractActionForm;
        // Only "assignNext" is routed here. Every other submit action goes through the superclass
        // dispatch.
        String submitAction = actionForm.getSubmitAction();
        if ("assignNext".equals(submitAction))        
        {
        	af = this.handleAssignNext(actionForm, mapping, errors, request);
        }
        else
        {
        	// Delegate to the parent class.
        	af =  super.dispatchAction
            (actionForm, mapping, errors, request, response);
        }
        return af;
    }
    
    
   /**
    * @see com.prilaro.apps.common.AbstractAction#handleAssign(
    *                                  AbstractActionForm,
    *                                  ActionMapping,
    *                                  ActionErrors,
    *                                  HttpServletRequest)
    */
   protected ActionForward handleAssign(
           AbstractActionForm abstractActionForm,
           ActionMapping mapping,
           ActionErrors errors,
           HttpServletRequest request)
           throws Exception
   {
       // Get the forward.
       ActionForward af = getDefaultMapping(mapping, request);
       
       // Get the form.
       GroupAdminACLActionForm actionForm =
               (GroupAdminACLActionForm) abstractActionForm;

       // retrieve groupId from request
       ActorId entityGroupId = ActorUtil.getGroupId(request);            
       
       // Get the actor ACL from the form.
       ActorAcl actorAcl = getActorAclFromActionForm(actionForm, request);
       // The group whose id is in the request is the securable; the actor named in the form is the
       // grantee.
       actorAcl.setSecurableActorId(entityGroupId);
       
       // Get the security service.
       SecurityService service = HttpContext.getSecurityService(request);
       // createActorAcls takes a list, so the single ACL is wrapped in one.
       List<ActorAcl> actorAclsList = new ArrayList<ActorAcl>();
       actorAclsList.add(actorAcl);
       try
       {
    	   service.createActorAcls(actorAclsList); 
       }
       catch(ActorAclAlreadyExistException e)
       {
    	   // When the ACL already exists, the forward from handleException is returned at once,
    	   // and the form is not cleared.
    	   af = handleException(e, actionForm, mapping, errors, request);
    	   return af;
       }
       // The form is cleared only after creation succeeds.
       actionForm.clear();
       
      // Determine the forward key.
       String forwardKey = ActorUtil.determineGroupForwardKey(
               "assign", entityGroupId, request);
       // Forward to assign.
       af = mapping.findForward(forwardKey);

       return af;

   }
   
   /**
    * Creates an actor acl from the action form.
    */
   private ActorAcl getActorAclFromActionForm(
           GroupAdminACLActionForm actionForm, HttpServletRequest request)
           throws Exception
   {
       // Instantiate a new ActorAcl.
       ActorAcl actorAcl = new ActorAcl();
       
       Actor adminActor = UserClient.getActor(actionForm.getActorName(), request);
       
       actorAcl.setGranteeActorId(adminActor.getActorId());
       
       actorAcl = populateActorAclPermissions(actionForm, actorAcl);

       return actorAcl;
   }

   /**
    * Returns access level 3 if the permission is set, otherwise 0.
    */
   private int getAdminPermission(String permission)
   {
	   // Any value isGood accepts counts as granted and maps to 3; otherwise the result is 0. The
	   // value's content is otherwise ignored.
	   int grant = 0;
	   if(StringUtil.isGood(permission))
	   {
		   grant =  3;
	   }
	   return grant;
   }
   
   /**
    * @see com.prilaro.apps.common.AbstractAction#handleAssignNext(
    *                                  AbstractActionForm,
    *                                  ActionMapping,
    *                                  ActionErrors,
    *                                  HttpServletRequest)
    */
   protected ActionForward handleAssignNext(
           AbstractActionForm abstractActionForm,
           ActionMapping mapping,
           ActionErrors errors,
           HttpServletRequest request)
           throws Exception
   {
       // Get the forward.
       ActionForward af = getDefaultMapping(mapping, request);

       // Get the form.
       GroupAdminACLActionForm actionForm =
               (GroupAdminACLActionForm) abstractActionForm;
       

       // The forward handleAssign returns is discarded. Success is judged only from whether errors
       // is empty.
       handleAssign(actionForm, mapping, errors, request);

       // Make sure there are no errors.
       if (!errors.isEmpty())
       {
           return mapping.getInputForward();
       }

       // Clear the form.
       actionForm.clear();
       
       af = mapping.findForward("assignNext");
       return af;        
   }
      
    /**
    *
    * @param abstractActionForm ActionForm to use.
    * @param mapping ActionMapping to use. 
    * @param errors ActionErrors.
    * @param request HttpServletRequest.
    * 
    * @return forwards update
    * 
    */
   protected ActionForward handleUpdate(
           AbstractActionForm abstractActionForm,
           ActionMapping mapping,
           ActionErrors errors,
           HttpServletRequest request)
           throws Exception
   {

      // Default forward.
      ActionForward af = getDefaultMapping(mapping, request);
     
      GroupAdminACLActionForm actionForm =
              (GroupAdminACLActionForm) abstractActionForm;      
      ActorId entityGroupId = ActorUtil.getGroupId(request); 

      // Get the security service
      SecurityService service = HttpContext.getSecurityService(request);
      
      Actor adminActor = UserClient.getActor(actionForm.getActorName(), request);
      
      // Get the acl.
      ActorAclOptions options = new ActorAclOptions();
      // The lookup matches this group as securable and the named actor as grantee.
      options.addSecurableActorIds(entityGroupId);
      options.addGranteeActorIds(adminActor.getActorId());
      List<ActorAcl> actorAcls = service.getActorAcls(options);
      ActorAcl actorAcl = new ActorAcl();
      // Only the first match is updated. If none is found, a fresh ActorAcl with only permissions
      // set is passed to updateActorAcl.
      if(actorAcls.size() > 0)
      {
    	  actorAcl = actorAcls.get(0);
      }
      actorAcl = populateActorAclPermissions(actionForm, actorAcl);        
      
      // Update the acl.
      service.updateActorAcl(actorAcl);
      
      // Determine the forward key.
      String forwardKey = ActorUtil.determineGroupForwardKey(
              "update", entityGroupId, request);
      af = mapping.findForward(forwardKey);
      
      return af;
   }
   
   /**
    * Populates an actor acl with permissions from the action form.
    */
   private ActorAcl 
   populateActorAclPermissions(
           GroupAdminACLActionForm actionForm, ActorAcl actorAcl)
   {
       // Manage access applies to each of the group management permissions.
       int manageAccess = getAdminPermission(actionForm.getManageAccess());
       // The one manage value drives seven permissions together. For example, a set manage field
       // gives 3 to add members, create, disable, enable, modify, remove actors and remove
       // members.
       actorAcl.setAddMembersAccess(manageAccess);
       actorAcl.setCreateActorsAccess(manageAccess);
       actorAcl.setDisableActorsAccess(manageAccess);
       actorAcl.setEnableActorsAccess(manageAccess);
       actorAcl.setModifyActorsAccess(manageAccess);
       actorAcl.setRemoveActorsAccess(manageAccess);
       actorAcl.setRemoveMembersAccess(manageAccess);       
       // Lock, unlock, reset passwords and browse are each taken from their own form field.
       actorAcl.setLockActorsAccess(getAdminPermission(actionForm.getLockActorsAccess()));
       actorAcl.setUnLockActorsAccess(getAdminPermission(actionForm.getUnLockActorsAccess()));
       actorAcl.setResetPasswordsAccess(getAdminPermission(actionForm.getResetPasswordsAccess()));
       // Browse defaults to "3" in the form, so it is granted unless the field is submitted blank.
       actorAcl.setBrowseActorsAccess(getAdminPermission(actionForm.getBrowseActorsAccess()));
       // Assign and revoke roles always share one value.
       int assignRolesAccess = getAdminPermission(actionForm.getAssignRolesAccess());
       actorAcl.setAssignRolesAccess(assignRolesAccess);
       actorAcl.setRevokeRolesAccess(assignRolesAccess);

       return actorAcl;
   }
      
   /**
    * Determines where to forward when the acl action is cancelled.
    */
   public ActionForward handleCancel(
           ActionForm form,
           HttpServletRequest request,
           ActionMapping mapping)
           throws Exception
   {
       ActionForward af = super.handleCancel(request, mapping);
       GroupAdminACLActionForm actionForm = (GroupAdminACLActionForm) form;
       // Determine key.
       String forwardKey =
               ActorUtil.determineActorCancelForwardKey(actionForm, request);
        // The default cancel forward is kept unless a key that isGood accepts is found.
        if (StringUtil.isGood(forwardKey))
        {
           // Override default.
           af = mapping.findForward(forwardKey);
        }
       return af;
   }
      
    /**
     * Returns an object array of parameters used in error message formatting.
     *
     * @param exception The exception being handled.
     * @param abstractActionForm The action form.
     * @param request The HTTP request.
     * @return an object array of parameters used in error message formatting.
     *
     * @see BaseAction#determineErrorArguments(Throwable, AbstractActionForm, HttpServletRequest)
     */
    protected Object[] 
    determineErrorArguments(
            Throwable exception,
            AbstractActionForm abstractActionForm,
            HttpServletRequest request)
    {
        // Get the form.
        GroupAdminACLActionForm actionForm =
                (GroupAdminACLActionForm) abstractActionForm;
        // Whatever the exception, the only message argument is the actor name from the form.
        Object[] args = new Object[] {};
        args = new Object[] { actionForm.getActorName() };
        return args;
    }   
}
