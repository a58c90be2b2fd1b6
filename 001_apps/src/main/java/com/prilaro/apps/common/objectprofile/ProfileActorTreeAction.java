/*
 * Handles the associate action of the actor tree for an object profile. handleAssociate reads the
 * profile id from the request and passes the selected tree nodes to associateActorsToProfile, then
 * clears the selection and forwards to "success". Selected groups are expanded into their member
 * users, and the resulting actor ids are associated with the profile inside one transaction.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProfileActorTreeAction extends AbstractTreeAction
{
    @Override
    protected ActionForward handleAssociate( AbstractActionForm af,
    										 ActionMapping mapping, 
    										 ActionErrors ae, 
    										 HttpServletRequest request ) throws Exception 
	{		
		ActionForward forward = getDefaultMapping( mapping, request );

		TreeNodeListActionForm form = (TreeNodeListActionForm)af;

		ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId( request );
	
		associateActorsToProfile( objectProfileId, form, request );
		
		// clear out the selected nodes array
		form.setSelectedNodes( new String[0] );
		
		forward = mapping.findForward("success");
		
		return forward;
	}
    
	protected void associateActorsToProfile( ObjectProfileId objectProfileId,	TreeNodeListActionForm form,
	                                         HttpServletRequest request ) throws Exception {

		String[] selectedIds = form.getSelectedNodes();
		// Returns without starting a transaction when StringUtil.isGood rejects the selection
		// array.
		if( !StringUtil.isGood(selectedIds) )
			return;
		
		int size = selectedIds.length;
	
		AdminService adminService = HttpContext.getAdminService( request );
	
		// A set, so an actor reached twice is associated once; for example, selecting group G with
		// members A and B together with user A yields {A, B}.
		Set<ActorId> actorIdSet = new HashSet<ActorId>();
		String selectedId = ""; 
		ActorId actorId = null;
		Actor actor = null;
		Collection<User> users = new ArrayList<User>();
		
		OPTransaction transaction = TransactionUtil.getTransaction( request );
		
		try {
		
			// Actor lookups, group expansion and the association call all run after begin, so a
			// failure anywhere among them leads to rollback instead of commit.
			transaction.begin();
			for( int i=0; i<size; i++ ) {
				selectedId = selectedIds[i]; 
				actorId = StringUtil.stringToActorId( selectedId );
				actor = UserClient.getActor( actorId, request );
			
				// if the actor is a group get all users that belong to the group
				// and add the users to the actorIdSet
				if( actor.isGroup() ) {
					// A group's own id is never added, only the actor ids of the users this call
					// returns for it.
					users = UserClient.getUsers( actorId , true, true, request );
				
					for( Iterator<User> itUsers = users.iterator(); itUsers.hasNext(); ) {
						User user = itUsers.next();
						actorIdSet.add( user.getActorId() );				
					}
				}
				else 
					actorIdSet.add(actorId);
			}

 			List<ActorId> actorIds = new ArrayList<ActorId>( actorIdSet );
			// The set is copied into a list for the admin service, so the order of the ids follows
			// the HashSet and is not defined.
			adminService.associateActorsToObjectProfile( objectProfileId, actorIds );
			
			transaction.commit();
		}
		catch(Exception ex) {
			// Any failure rolls back the whole association. The exception is then passed on to
			// the caller.
			transaction.rollback();
			throw ex;
		}
 
		
	}   
}
