package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAclId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Actions related to list of admin.
 */
public class GroupAdminACLListAction extends BaseAction
{
   /**
    * @see com.prilaro.apps.common.AbstractAction#handleRevoke(
    *                                  AbstractActionForm,
    *                                  ActionMapping,
    *                                  ActionErrors,
    *                                  HttpServletRequest)
    */
   protected ActionForward handleRevoke(
           AbstractActionForm abstractActionForm,
           ActionMapping mapping,
           ActionErrors errors,
           HttpServletRequest request)
           throws Exception
   {

       // Default forward.
       ActionForward af = getDefaultMapping(mapping, request);
      
       // The strings held in selectedActors are parsed as ACL ids, not actor ids.
       ActorListActionForm listForm =
               (ActorListActionForm) abstractActionForm;
       
   	   // retrieve groupId from request
       ActorId entityGroupId = ActorUtil.getGroupId(request);  
       List<ActorAclId> actorAclIds = new ArrayList<ActorAclId>();
       
       // Get the selected acl ids.
       String[] selectedItems = listForm.getSelectedActors();
       // An empty selection sends an empty list to revokeActorAcls.
       int itemsLength = selectedItems.length;       
       
       // Get the security service
       SecurityService service = HttpContext.getSecurityService(request);
       
       for (int i = 0; i < itemsLength; i++)
       {   
           // Get the id.
    	   ActorAclId actorAclId = StringUtil.stringToActorAclId(selectedItems[i]);
               
           // Record the id.
           actorAclIds.add(actorAclId);
       }
       
       // Only IllegalOperationException is caught. The forward handleException returns is replaced
       // below, so both outcomes return the group forward key, with errors possibly recorded.
       try
       {
           // Delete actor acls
    	   service.revokeActorAcls(actorAclIds);
       }
       catch(IllegalOperationException e)
       {
    	   af = handleException(e, listForm, mapping, errors, request);
       }
       
      
      // Determine the forward key.
      String forwardKey = ActorUtil.determineGroupForwardKey(
              "success", entityGroupId, request);
      af = mapping.findForward(forwardKey);
       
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
   protected Object[] determineErrorArguments(
           Throwable exception,
           AbstractActionForm abstractActionForm,
           HttpServletRequest request)
   {      
   		// The argument is the group's friendly name.
   		ActorId entityGroupId = ActorUtil.getGroupId(request);
       Object[] args = new Object[] {};
       // Any failure during the lookup leaves args empty, so error formatting still proceeds
       // without a name.
       try
       {
           Actor actor = 
               UserClient.getActor(entityGroupId, request);
           String actorName = 
               ActorUtil.getFriendlyActorName(actor, request);
           args = new Object[] { actorName};
       }
       catch(Exception e)
       {} 
       
       return args;
   }
}
