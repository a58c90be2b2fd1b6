/*
 * Saves the application permissions checked on a permission list form to one user or group. Each
 * selected permission name is resolved to its permission id through UserClient. The ids are then
 * set on the actor named by the form, and the "success" forward is returned.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.ApplicationPermission;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActorPermissionAction extends BaseAction {

    @Override
    protected ActionForward handleUpdate(AbstractActionForm actionForm,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request) throws Exception {
        
        // Any other form type is a programming error, so this fails before any permission lookup
        // is made.
        if ( !( actionForm instanceof PermissionListActionForm ) ) {
            throw new IllegalStateException( 
                    "Expected PermissionListActionForm, got: " + actionForm );
        }
        PermissionListActionForm form = (PermissionListActionForm)actionForm;
        String[] permissions = form.getSelectedPermissions();
        ArrayList grantedPermissions = new ArrayList();
        for ( int i = 0; i < permissions.length; i ++ ) {
            ApplicationPermission p = UserClient.getApplicationPermission( permissions[i], request );
            grantedPermissions.add( p.getApplicationPermissionId() );
        }
                
        // The group id wins when both are set and the user id is only a fallback; with neither,
        // the update is refused before anything is written.
        String id = form.getGroupId();
        if ( !StringUtil.isGood( id ) ) {
            id = form.getUserId();
        }
        
        if ( !StringUtil.isGood( id ) ) {
            throw new IllegalStateException( "No user or group id in actionForm!" );
        }
        UserClient.setPermissions( StringUtil.stringToActorId( id ), grantedPermissions, request );
        return mapping.findForward( "success" );
    }


}
