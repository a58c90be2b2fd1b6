/*
 * Fills a permission list form for one user or group before its page is shown. doLoad resolves the
 * actor id from the focused tree node or from request parameters. load then walks the permission
 * tree depth first, starting from the permission named "All". Each visited permission becomes one
 * PermissionActionForm, in visit order, with its depth as the indent. Permissions the actor
 * already holds, matched by full name, become the form's selected permissions.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ActorPermissionLoaderAction extends AbstractBodyLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
            ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception {
        
        PermissionListActionForm actionForm = (PermissionListActionForm)abstractActionForm;
        
        ActorId actorId = getActorId( componentContext, request );
        
        // getActorId returns null when neither the tree nor the request names an actor, so the
        // load stops here rather than querying with no id.
        if (actorId == null) {
            throw new IllegalStateException( "ActorId not found the in the request" );
        }
        
        load( actionForm, actorId, request );
    }

    private void load( PermissionListActionForm actionForm, ActorId actorId, HttpServletRequest request ) throws Exception {
        
        Actor actor = UserClient.getActor( actorId, request );
        // Only one of the two ids is set here, which matters to an update that prefers the group
        // id over the user id.
        if ( actor.isGroup() ) {
            actionForm.setGroupId( StringUtil.objectIdToString(actorId ) );
        } else {
            actionForm.setUserId( StringUtil.objectIdToString(actorId ) );
        }
        
        // The map is keyed by permission full name, which is why loadPermissions matches each
        // permission by getFullName rather than by its id.
        Map<String, ObjectId> actorPermissions = UserClient.getPermissions( actorId, request );
        SecurityService ss =  HttpContext.getSecurityService( request );
        ApplicationPermission rootPermission = ss.getApplicationPermission( "All" );

        List<String> selectedPermissions = new ArrayList();
        
        ArrayList<PermissionActionForm> permissionActionForms = new ArrayList();
        int indent = 0;
        loadPermissions( 
                rootPermission.getApplicationPermissionId(), 
                actorPermissions, 
                indent, 
                selectedPermissions,
                permissionActionForms,
                request );
        
        actionForm.setPermissionActionForms( permissionActionForms );
        // The form keeps its selections as a String array, so the list is copied over; an actor
        // holding none of the permissions gets an empty array.
        String[] selections = new String[ selectedPermissions.size() ];
        for ( int i = 0; i < selectedPermissions.size(); i ++ ) {
            selections[ i ] = selectedPermissions.get( i );
        }
        actionForm.setSelectedPermissions( selections );
    }

    /**
     * Pre-order recursion adds each parent before its children, so the list reads as an indented
     * tree: for example, All at indent 0, its direct sub-permissions at 1 and their children at 2.
     */
    private void loadPermissions(
            ApplicationPermissionId permissionId, 
            Map<String, ObjectId> actorPermissions, 
            int indent,
            List<String> selectedPermissions, 
            List<PermissionActionForm> permissionActionForms,
            HttpServletRequest request 
            ) throws Exception {
        
        ApplicationPermission permission =  UserClient.getPermission( permissionId, request );
        PermissionActionForm actionForm = createActionForm(permission, indent, request);
        permissionActionForms.add( actionForm );

        String fullname = permission.getFullName();
        if ( actorPermissions.containsKey( fullname ) ) {
            selectedPermissions.add( fullname );
        }
        
        List<ApplicationPermission> subPermissions = permission.getSubPermissions();
        // The increment changes only this call's copy of indent, so every child of this permission
        // gets the same depth, and the later decrement has no effect on the caller.
        indent ++;
        for ( ApplicationPermission subPermission : subPermissions ) {
            loadPermissions( 
                    subPermission.getApplicationPermissionId(),
                    actorPermissions, 
                    indent,
                    selectedPermissions,
                    permissionActionForms,
                    request );
        }
        indent --;
            
            
    }

    private PermissionActionForm createActionForm( 
            ApplicationPermission permission, 
            int indent,
            HttpServletRequest request ) {
        
        PermissionActionForm actionForm = new PermissionActionForm();
        actionForm.setPermission( permission );
        actionForm.setIndent( indent );
        return actionForm;
    }

    protected ActorId getActorId( ComponentContext context, HttpServletRequest request ) {
        TreeContext treeContext = HttpContext.getTreeContext( request );
        // A missing tree context is treated as a broken page state rather than a missing actor, so
        // this throws instead of returning null.
        if ( treeContext == null ) {
            throw new IllegalStateException( "Unable to locate TreeContext" );
        }
        TreeNode treeNode = treeContext.getCurrentTreeNode();
        if ( treeNode == null ) {
            // nothing is in focus in the tree. fall back to the request:
            ActorId actorId = ActorUtil.getGroupId( request );
            if ( actorId == null ) {
                actorId = ActorUtil.getUserId( request );
            }
            return actorId;
        }
        // When the focused node is not an actor, this falls back to the request, checking the user
        // id before the group id, the reverse of the order used when no node is in focus.
        ObjectId objectId = treeNode.getObjectId();
        if ( objectId instanceof ActorId ) {
            return (ActorId) objectId;
        }
        ActorId id = RequestUtil.getUserId( request );
        if ( id == null ) {
            id = RequestUtil.getGroupId( request );
        }
        return id;
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new PermissionListActionForm();
    }

}
