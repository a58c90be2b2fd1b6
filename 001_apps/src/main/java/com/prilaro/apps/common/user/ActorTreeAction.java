package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.InvalidMembershipException;
import com.prilaro.sdk.security.MemberAlreadyExistException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Tree action that links to a user or group page and adds memberships between users and groups.
 */
public class ActorTreeAction
  extends AbstractTreeAction
{
  // keys ...
  static final String FORWARD_GROUP = "group";
  static final String FORWARD_USER = "user";

  // error handling ...
  static Log logger = LoggerFactory.getLogger();
  
  /**
   * To handle the 'link' action
   */
  protected ActionForward handleLink(
    AbstractActionForm actionForm,
    ActionMapping mapping,
    ActionErrors errors,
    HttpServletRequest request)
    throws Exception
  {
    // pick a forward ...
    String forward = "link";
    // A group id wins over a user id. With neither, the "link" forward is used.
    ActorId groupId = getGroupId(request);
    // get the appropriate forward key ...
    if (groupId != null) {
      // locate corresponding forward key ...
      forward = ActorUtil.determineGroupForwardKey(
        FORWARD_GROUP, groupId, request);
    } else {
      // check for user ...
      ActorId userId = getUserId(request);
      if (userId != null) {
        // default user forward ... 
        forward = FORWARD_USER;
      }
    }
    return mapping.findForward(forward);
  } 

  /**
   * To handle the 'associate' action
   */
  protected ActionForward handleAssociate(
    AbstractActionForm abstractForm,
    ActionMapping mapping,
    ActionErrors errors,
    HttpServletRequest request)
    throws Exception 
  {
    ActionForward af = getDefaultMapping(mapping, request);

    // get form
    TreeNodeListActionForm actionForm =
      (TreeNodeListActionForm) abstractForm;

    // get node
    TreeContext treeContext = HttpContext.getTreeContext(request);
    ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
    // get actor
    Actor actor = (Actor) node.getObject();
    // forward key ...
    String forwardKey = "success";

    // For a group node, the selected users join it. For a user node, the user joins the selected
    // groups. For any other actor, nothing is added, but the selection is still cleared.
    try {
      // determine if we are adding members or groups ...
      if (actor.isGroup()) {
        ActorId actorId = actor.getActorId();
        // add users to this group ...
        addUsers(actorId, actionForm, request);
        // modify the forward ...
        forwardKey = ActorUtil.determineGroupForwardKey(forwardKey, actorId, request);
      } else if (actor.isUser()) {
        // add this user to selected groups ...
        addUserToGroups(actor.getActorId(), actionForm, request);
      }
      // done with adding ...
      // clear the selected nodes
      actionForm.setSelectedNodes(new String[] {});
      // get forward ...
      af = mapping.findForward(forwardKey);
    }
    catch (Exception e) {
      // Only these two membership errors become form errors. In those cases af stays the default
      // mapping and the selection is not cleared. Every other exception is rethrown.
      if (e instanceof InvalidMembershipException) {
        InvalidMembershipException ime = (InvalidMembershipException) e;
        logger.error("The following exception occurred: ", ime);
        ErrorHandler.addError(
          errors,
          "com.exception.group.membership");
      } else if (e instanceof MemberAlreadyExistException) {
        MemberAlreadyExistException maee = (MemberAlreadyExistException) e;
        // Expects parameter 0 to be the member id string and parameter 1 to be the group id
        // string.
        List params = maee.getParameters();
        // get ids ...
        ActorId memberId = StringUtil.stringToActorId((String)params.get(0));
        ActorId groupId = StringUtil.stringToActorId((String)params.get(1));
        // get objects ...
        Actor member = UserClient.getActor(memberId, request);
        Actor group = UserClient.getGroup(groupId, request);
        // setup params ...
        Object[] args = new Object[] {
          member.getName(), group.getName()
        };
        // handle error ... 
        ErrorHandler.handleError(maee.getCode(), errors, true, args, request);
      } else {
        throw e;
      }
    }

    return af;
  }

  /**
   * 
   * Method addUsers
   * 
   * Adds the selected users to the given group
   */
  protected void addUsers(
    ActorId groupId,
    TreeNodeListActionForm actionForm,
    HttpServletRequest request) throws Exception 
  {
    // get selected nodes ...
    String[] selections = actionForm.getSelectedNodes();
    // Does nothing when the selection fails StringUtil.isGood.
    if (!StringUtil.isGood(selections)) {
      // do nothing ...
      return;
    }
    // for each selected node, get corresponding ...
    for (int i = 0; i < selections.length; i++) {
      // get the actor ...
      String selection = selections[i];
      // convert to user id ...
      ActorId userId = StringUtil.stringToActorId(selection);
      // try to add the user to the group ...
      try {
        // The first failure stops the loop. Members already added by earlier iterations are not
        // removed here.
        UserClient.addGroupMember(userId, groupId, request);
      }
      catch (Exception e) {
        // rethrow ...
        throw e;
      }
    }
  }

  /**
   * 
   * Method addUserToGroups
   * 
   * Adds the given user to the selected groups.
   */
  protected void addUserToGroups(
    ActorId userId,
    TreeNodeListActionForm actionForm,
    HttpServletRequest request) throws Exception 
  {
    // get selected nodes ...
    String[] selections = actionForm.getSelectedNodes();
    if (!StringUtil.isGood(selections)) {
      // just return ...
      return;
    }
    // for each selected node, get corresponding ...
    for (int i = 0; i < selections.length; i++) {
      // get the actor ...
      String selection = selections[i];
      // get the group ...
      ActorId groupId = StringUtil.stringToActorId(selection);
      try {
        // The first failure stops the loop. Groups already joined by earlier iterations are kept.
        UserClient.addGroupMember(userId, groupId, request);
      }
      catch (Exception e) {
        // rethrow ...
        throw e;
      }
    }
  }

  /**
   * 
   * Method getGroupId
   * 
   * Gets the group id from the given request
   */
  protected ActorId getGroupId(HttpServletRequest request) {
    return RequestUtil.getGroupId(request);
  }

  /**
   * 
   * Method getUserId
   * 
   * Gets the user id from the given request
   */
  protected ActorId getUserId(HttpServletRequest request) {
    return RequestUtil.getUserId(request);
  }

  /**
   * To handle the 'cancel' action
   */
  public ActionForward handleCancel(
    ActionForm form,
    HttpServletRequest request,
    ActionMapping mapping)
    throws Exception
  {
    // The parent's forward is kept unless the request was cancelled and a usable cancel forward
    // key is found.
    ActionForward af = super.handleCancel(request, mapping);
    // cast form ... 
    TreeNodeListActionForm actionForm =
      (TreeNodeListActionForm) form;
    
    if(isCancelled(request)) {
      String forwardKey = 
        ActorUtil.determineActorCancelForwardKey(actionForm, request);
      if(StringUtil.isGood(forwardKey)) {
        af = mapping.findForward(forwardKey);      
      }
    }     
    return af;
   }
}
