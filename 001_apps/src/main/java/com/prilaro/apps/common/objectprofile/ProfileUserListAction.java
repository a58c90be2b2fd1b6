/*
 * Handles the actions on the list of users associated with an object profile. Disassociate
 * converts the selected actor strings to ids, removes them from the profile through the admin
 * service and then clears the selection. Show all sets a flag that ProfileUserListLoaderAction
 * reads to skip its page limit. Link opens the profile of the actor selected in the tree after a
 * browse permission check.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.user.ActorListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorAclModel;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProfileUserListAction extends BaseAction
{

	@Override
	protected ActionForward handleDisassociate(AbstractActionForm openPagesForm,
            ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {

		ActorListActionForm listForm = (ActorListActionForm)openPagesForm;
		
		ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId( request );
		
		disassociateActorsFromProfile( profileId, listForm, request );
		
		// clear out the selected actors array
		listForm.setSelectedActors(new String[0]);
		
        return mapping.findForward( "success" );
    
		}
    
	protected void disassociateActorsFromProfile( ObjectProfileId objectProfileId,	
			                                      ActorListActionForm form,			
			                                      HttpServletRequest request ) throws Exception {

		String[] selectedIds = form.getSelectedActors();
		// An empty or rejected selection returns before the admin service is touched.
		if( !StringUtil.isGood(selectedIds) )
			return;
		
		List actorIdList = new ArrayList();
		ActorId actorId = null;
		// Each selected id is passed on as given; unlike the associate action, groups are not
		// expanded into their users here.
		for( int i=0;i<selectedIds.length; i++ ) {
			String string = selectedIds[i];
			actorId = StringUtil.stringToActorId( string );
			actorIdList.add(actorId);
		}

		AdminService adminService = HttpContext.getAdminService( request );
		HttpContext.setMenuItemBean( null, request );
		
		adminService.disassociateActorsFromObjectProfile( objectProfileId, actorIdList );

		
	}
	
    @Override
    protected ActionForward handleShowAll(AbstractActionForm af, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {
    	
        ActorListActionForm form = (ActorListActionForm) af;
        
        // The loader resets this flag after each load, so show all lasts for one rendering only.
        form.setIsShowAll(true);
        return mapping.findForward( "success" );
    }
    
    /**
     * Go to user profile. Handler for the "link" type of action forward.
     */
    @Override
    protected ActionForward handleLink(AbstractActionForm agf, ActionMapping mapping, 
                                 ActionErrors ae,	HttpServletRequest request) throws Exception {
        
    	SecurityService securityService = HttpContext.getSecurityService( request );
        
        // Obtain the selected node and build the treeContext
        TreeContext treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );
        ObjectTreeNode node = (ObjectTreeNode)treeContext.getCurrentTreeNode();
        Actor actor = (Actor)node.getObject();
        // The actor's node is popped straight away, and when browsing is denied it is popped a
        // second time before the exception, so on that path two nodes are removed in all.
        TreeUtil.popCurrentTreeNode( treeContext );
        
        ActorAclModel aclModel = securityService.getActorPermissionOnActor( actor.getActorId() );
		if( !aclModel.getCanBrowse() ) {
			// set correct tree_node on tree_context 
   			TreeUtil.popCurrentTreeNode( treeContext );
			List<String> errorArguments = new ArrayList<String>();
			errorArguments.add( actor.getName() );
			// The actor's name is the single argument passed with error code -5500.
			throw new IllegalOperationException( -5500, errorArguments );
		}
    	
		// The actor id's string form is appended to the configured "link" path, and the new
		// forward is not a redirect.
		String path = mapping.findForward( "link" ).getPath();
		ActorId actorId = actor.getActorId();
		path += actorId.toString();
		
        return new ActionForward( path, false );
    }			
}
