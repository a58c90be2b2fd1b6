/*
 * Builds the paged user listing. It reads the root group names and the include-subgroups and
 * include-inactive flags from the tile context and request, then loads the matching users. The
 * list is cut to a configured page size unless the form asks to show all. The users kept are
 * turned into per-user action forms on the list form, and the show-all flag is then cleared so the
 * next load is paged again.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class UserListLoaderAction extends AbstractActorLoaderAction  {
    @Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors actionErrors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        ActorListActionForm actionForm = (ActorListActionForm)abstractActionForm;        
        List rootGroupNames = ActorLoaderUtil.getRootGroupNames(context, request, servletContext);
        boolean includeSubgroups = ActorLoaderUtil.includeSubgroups(context, request);
        boolean includeInactiveUsers = ActorLoaderUtil.includeInactiveActors(context, request);
        // The result may be null; the block below then leaves usersToDisplay empty and does not
        // touch the show-all button flag.
        Collection<User> users = ActorLoaderUtil.loadUsers(rootGroupNames, includeSubgroups, includeInactiveUsers, context, request, servletContext);
        ActorId groupId = ActorUtil.getGroupId(request);
        ActorUtil.handleStandaloneUsersAndGroup(groupId, context, request);

		// Show only the first page of users unless "show all" was requested
		Collection<User> usersToDisplay = new ArrayList<User>();
		// The page size comes from a registry setting and falls back to the shared default
		// constant when the setting is absent.
		int maxRows = Registry.getIntValue("/OpenPages/Common/Users Listing/Max entries per page", StringConstants.DEFAULT_MAXIMUM_USERS_LISTING);
		if (users != null) {
			// Example: 120 users, maxRows 50 and show-all off gives the first 50 users in
			// iteration order and shows the button. With 50 or fewer users, or with show-all on,
			// the whole collection is used and the button is hidden.
			if (users.size() > maxRows && !actionForm.getIsShowAll()) {
				Iterator<User> itr = users.iterator();
				// Reaching this branch means size exceeds maxRows, so next() is called fewer times
				// than there are elements.
				for (int i=0; i<maxRows; i++) {
					usersToDisplay.add(itr.next());
				}
				actionForm.setDisplayShowAllButton(true);
			} else {
				usersToDisplay = users;
				actionForm.setDisplayShowAllButton(false);
			}
		}
        List actorActionForms = createUserActionForms(usersToDisplay, context, request, servletContext);
        actionForm.setActorActionForms((ArrayList)actorActionForms);
        // Clearing the flag makes a show-all request apply to this load only.
        actionForm.setIsShowAll(false);
    }

    @Override
	protected AbstractActionForm createActionFormInstance() {
        return new ActorListActionForm();
    }    
}
