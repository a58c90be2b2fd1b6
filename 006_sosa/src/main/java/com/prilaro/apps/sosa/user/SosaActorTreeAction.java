/*
 * Extends the actor tree controller so that one particular failure on the link action becomes a
 * user-facing error and an emptied tree, and so that group and user ids come from the selected
 * tree node when its kind matches. handleLink rebuilds the tree context before delegating, which
 * lets the error path read the current object id. The two id getters fall back to the parent's
 * logic whenever the current node is missing or of another kind.
 */
package com.prilaro.apps.sosa.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.ActorTreeAction;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Controller for viewing and editing actors based on the sosa tree.
 */
public class 
SosaActorTreeAction
extends ActorTreeAction
{
    @Override
    protected
    ActionForward handleLink( AbstractActionForm actionForm, ActionMapping mapping,
                               ActionErrors errors, HttpServletRequest request ) 
        throws Exception
    {
        TreeContext treeContext =
            TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );
        // Preset to the default forward so that a handled failure still returns a target instead
        // of null.
        ActionForward af = getDefaultMapping( mapping, request );

        try
        {
            af = super.handleLink( actionForm, mapping, errors, request );
        }
        catch ( IllegalOperationException e )
        {
            int errorCode = e.getCode();

            // Only this error code is handled; any other IllegalOperationException is rethrown
            // unchanged.
            if ( -5500 == errorCode )
            {
                // The current tree object's id is rewrapped as an ActorId to fetch the actor,
                // whose friendly name is passed to the error handler along with the code.
                ActorId actorId = new ActorId( treeContext.getCurrentObjectId().getId() );
                Actor actor = UserClient.getActor( actorId, request );

                String actorName = ActorUtil.getFriendlyActorName( actor, request );
                ErrorHandler.handleError( errorCode, errors, true,
                                          actorName,
                                          request );

                //Clear tree
                treeContext.setNodes( new ArrayList() );
            }
            else
            {
                throw e;
            }
        }

        return af;
    }

    /**
     * override getGroupId() from base class to allow group editing,
     * might be editing a user if one of the group trees is shown
     */
    @Override
    protected ActorId 
    getGroupId(HttpServletRequest request)
    {
        TreeNode currentNode = getCurrentTreeNode(request);
        if(currentNode != null && 
           "group".equals(currentNode.getNodeName())) {
            // The cast through Object compiles whatever type getObjectId declares; if the id is
            // not an ActorId at run time, a ClassCastException is thrown.
            return (ActorId)(Object)currentNode.getObjectId();
        }else {
            return super.getGroupId(request);
        }
    }    

    /**
     * override getUserId() from base class to allow user editing,
     * might be editing a group if one of the user trees is shown
     */
    @Override
    protected ActorId 
    getUserId(HttpServletRequest request)
    {
        TreeNode currentNode = getCurrentTreeNode(request);
        if(currentNode != null && 
           "user".equals(currentNode.getNodeName())) {
            return (ActorId)(Object)currentNode.getObjectId();
        }else {
            return super.getUserId(request);
        }
    }

    private TreeNode getCurrentTreeNode(HttpServletRequest request)
    {
        TreeContext context = HttpContext.getTreeContext(request);
        return context.getCurrentTreeNode();
    }    
}
