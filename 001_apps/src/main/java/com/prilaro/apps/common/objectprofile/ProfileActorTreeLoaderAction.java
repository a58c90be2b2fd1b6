/*
 * Loads the actor tree used to pick actors for an object profile and hides users already
 * associated with that profile. Both the root groups and each expanded group's children are
 * filtered against ObjectProfileUtil.getActorsAssociatedToProfile. The children are returned as
 * copies that carry friendly names.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.user.ActorTreeLoaderAction;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ProfileActorTreeLoaderAction extends ActorTreeLoaderAction
{
	 @Override
	 protected List loadChildren( AbstractObject parent, 
			 				      ComponentContext cc, 
			 				      HttpServletRequest request,
			 				      ServletContext context  ) throws Exception {
		 
		 Actor parentGroup = (Actor)parent;
		 ActorId actorId = parentGroup.getActorId();
  
		 List actorList = (java.util.List)UserClient.getActors( actorId, true, request );
		 ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId( request );
		 List actorsAssociatedToProfile = ObjectProfileUtil.getActorsAssociatedToProfile( objectProfileId, request );
		 
		 Iterator iterator = actorsAssociatedToProfile.iterator();
		 User user = null;
		 while (iterator.hasNext()) 
		 {
			user = (User)iterator.next();
			// Removal relies on the equals of the list elements, so an associated user is dropped
			// only when it compares equal to a child entry.
			if (actorList.contains(user)) 
			{
				actorList.remove(user);
			}
		 }//end while (iterator.hasNext()) 
		 
		 // rebuild a list containing localized user names
		 List<Actor> availableActorList = new ArrayList<Actor>();
		 for (Object obj : actorList)
		 {
			 Actor actor = (Actor) obj;
			 // The name is set on a clone, so the actors in actorList keep their stored names; the
			 // friendly name is computed from the original actor.
			 Actor clonedActor = (Actor) actor.clone();
			 String localizedName = ActorUtil.getFriendlyActorName(actor, request);
			 clonedActor.setName(localizedName);
			 availableActorList.add(clonedActor);
		}

		 return availableActorList;
	 }//end protected List loadChildren
	 
	 
	 
	 /**
	 * Returns the root groups of the tree, without the users that are
	 * already associated to the current object profile.
	 */
	@Override
	 protected List getRootGroups( ComponentContext testContext, HttpServletRequest request, ServletContext context ) throws Exception
	{
		// Root groups from ActorTreeLoaderAction are filtered the same way as children, so a user
		// already associated with the profile does not appear at the top level either.
		List rootGroups = super.getRootGroups(testContext, request, context);		
		ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId( request );
		List<User> actorsAssociatedToProfile = ObjectProfileUtil.getActorsAssociatedToProfile( objectProfileId, request );
		for (User user : actorsAssociatedToProfile)
		{
			if (rootGroups.contains(user))
				rootGroups.remove(user);
		}//end for (User user : actorsAssociatedToProfile)
		return rootGroups;
	}//end protected List getRootGroups
}
