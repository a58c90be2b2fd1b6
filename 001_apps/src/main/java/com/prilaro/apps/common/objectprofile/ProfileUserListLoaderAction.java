/*
 * Loads the users associated with the object profile of the current tree node into an actor list
 * form and caps how many are shown unless show all was requested.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.user.AbstractActorLoaderAction;
import com.prilaro.apps.common.user.ActorListActionForm;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ProfileUserListLoaderAction extends AbstractActorLoaderAction 
{

    @Override
    protected void doLoad( 
    		AbstractActionForm agf, 
    		ActionErrors errors,
            ComponentContext tileContext, 
            HttpServletRequest request,	
            HttpServletResponse response, 
            ServletContext context ) throws Exception 
    {

        ActorListActionForm form = (ActorListActionForm) agf;
        
        ObjectTreeNode treeNode = (ObjectTreeNode)ObjectProfileUtil.getCurrentTreeNode( request );
        
        ObjectProfileId objectProfileId = (ObjectProfileId)treeNode.getObjectId();
        
        // The page size comes from the registry, with
        // StringConstants.DEFAULT_MAXIMUM_USERS_LISTING passed as the default.
        int maxUsers = Registry.getIntValue( "/OpenPages/Common/Users Listing/Max entries per page", StringConstants.DEFAULT_MAXIMUM_USERS_LISTING );
        
        List<User> users = ObjectProfileUtil.getActorsAssociatedToProfile( objectProfileId, request );
        List<User> usersToDisplay = new ArrayList<User>();
        
        // The list is cut only when it exceeds the limit and show all is off. For example, with a
        // limit of 50 and 120 users, the first 50 are shown with a show all button. With 50 users
        // or fewer, all of them are shown and there is no button.
        if( users.size() > maxUsers && !form.getIsShowAll() ) {
            
        	for( int i = 0; i < maxUsers; i++ ) {       
                usersToDisplay.add( users.get( i ) );
            }
            
        	form.setDisplayShowAllButton( true );
        }
        else {        
            form.setDisplayShowAllButton( false );
            usersToDisplay = users;
        }
        
        List domainUserActionForms = createUserActionForms( usersToDisplay,	tileContext,
                                                            request, context );                   
        
        form.setActorActionForms( (ArrayList)domainUserActionForms );
        // Resets show all, so the next load is limited again unless ProfileUserListAction sets the
        // flag once more.
        form.setIsShowAll( false );
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ActorListActionForm();
    }
}
