package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
* Loads a list of Actors into an ActorListActionForm, depending on the 'load.context' attribute.
*/
public class ActorListLoaderAction extends AbstractActorLoaderAction {


	/**
	 * load.context value for loading the groups of a specific user.
	 */
	private static final String LOAD_CONTEXT_GROUP = "group";

	/**
	 * load.context value for loading the Entity Groups associated with a specific actor.
	 */
	private static final String LOAD_CONTEXT_ENTITYGROUP = "entitygroup";

	/**
	 * load.context value for loading the subgroups of a specific group.
	 */
	private static final String LOAD_CONTEXT_SUBGROUP = "subgroup";

	/**
	 * load.context value for loading the sub Entity Groups of a specific Entity Group.
	 */
	private static final String LOAD_CONTEXT_SUBENTITYGROUP = "subentitygroup";

	/**
	 * load.context value for loading the users associated with a specific group.
	 */
	private static final String LOAD_CONTEXT_USER = "user";

    /**
     * This method is responsible for reading the Request parameters and populating the
     *  Actor Form bean.
     */
    protected void doLoad(
	    AbstractActionForm form,
	    ActionErrors errors,
	    ComponentContext context,
	    HttpServletRequest request,
	    HttpServletResponse response,
	    ServletContext servletContext
    ) throws Exception {

		ActorListActionForm listForm = (ActorListActionForm)form;

		List actorForms = null;

		// Both flags are read for every context, but only the subgroup and user branches use them.
		boolean bIncludeSubgroups = ActorLoaderUtil.includeSubgroups(context, request);
		boolean bIncludeInactiveUsers = ActorLoaderUtil.includeInactiveActors(context, request);

		String loadContext = (String)context.getAttribute("load.context");

		if (LOAD_CONTEXT_GROUP.equals (loadContext)) {
			ActorId userId = ActorUtil.getUserId(request);
			actorForms =
				loadGroupActionForms(userId, context, request, servletContext);
		}
		else if (LOAD_CONTEXT_ENTITYGROUP.equals (loadContext)) {
			// The entity group context reads its id with getUserId, the same as the group context,
			// not with getGroupId.
			ActorId groupId = ActorUtil.getUserId(request);
			actorForms =
				loadEntityGroupActionForms(groupId, context, request, servletContext);
		}
		else if (LOAD_CONTEXT_SUBGROUP.equals (loadContext)) {
			ActorId groupId = ActorUtil.getGroupId(request);
			actorForms =
				loadSubgroupActionForms (groupId, bIncludeInactiveUsers, context, request,
										 servletContext);
			// This runs after the subgroups are loaded, and only in the subgroup context.
			ActorUtil.handleStandaloneUsersAndGroup(groupId, context, request);
		}
		else if (LOAD_CONTEXT_SUBENTITYGROUP.equals (loadContext)) {
			
			ActorId groupId = ActorUtil.getGroupId(request);
			// Inactive actors are always excluded here, whatever the request asked for.
			actorForms =
					loadSubEntityGroupActionForms (groupId, false, context, request,
												 servletContext);
		}
		else if (LOAD_CONTEXT_USER.equals(loadContext)) {
			ActorId groupId = ActorUtil.getGroupId(request);

			Collection users =
				ActorLoaderUtil.loadAssociatedUsers(groupId, bIncludeSubgroups, bIncludeInactiveUsers,
													context, request, servletContext);

			actorForms =
				createUserActionForms(users, context, request, servletContext);
		}
		else {
			// A null or unrecognised load.context fails the load, and the form's existing list is
			// left unchanged.
			throw new IllegalStateException("Invalid load.context value: " + loadContext);
		}

		// Replace the list in the form bean with the new list.
		listForm.setActorActionForms((ArrayList) actorForms);
    }

	/**
	 * Supplies the form type that doLoad casts to.
	 */
	protected AbstractActionForm createActionFormInstance(){
		return new ActorListActionForm();
	}
}
