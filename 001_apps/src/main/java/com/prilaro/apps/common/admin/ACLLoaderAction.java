package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.AclId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads {@link ACLActionForm} with the specified aclId parameter.
 * <p>
 * aclId parameter {@link RequestUtil#getAclId(HttpServletRequest)} is expected during the edit.
 * <p>
 * The action populates the following context values:<ul>
 * <li><b>users</b> - set of users and groups.
 * </ul>
 * 
 * This component has the following configuration parameters:<p>
 * <ul>
 * <li><b>form.mode</b> - whether the page is a create or edit
 * </ul>
 */
public class ACLLoaderAction extends AbstractResourceLoaderAction {
	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Registry setting holding a comma-separated list of actor names to leave out of the
	 * create-mode actor list.
	 */
	private static final String REGISTRY_KEY_FILTER_ACTORS = "Access Control List Administration/Filter Actors";

	/**
	 * Registry setting read as a boolean. Only "true", in any case, includes disabled actors.
	 */
	private static final String REGISTRY_KEY_SHOW_DISABLED = "Access Control List Administration/Show Disabled";

	protected void doLoad(
		AbstractActionForm actionForm,
		ActionErrors actionErrors,
		ComponentContext context,
		HttpServletRequest request,
		HttpServletResponse response,
		ServletContext servletContext)
		throws Exception {

		ACLActionForm aclForm = (ACLActionForm) actionForm;

		// process fileId first, then fall back to folderId
		ResourceId resourceId = RequestUtil.getFileId(request);
		aclForm.setFileId(StringUtil.objectIdToString(resourceId));
		if (resourceId == null) {
			resourceId = RequestUtil.getFolderId(request);
			aclForm.setFolderId(StringUtil.objectIdToString(resourceId));
		}
		if (resourceId == null) {
			throw new IllegalStateException("ResourceId not found");
		}
		aclForm.setResourceId(StringUtil.objectIdToString(resourceId));

		// get the mode
		String mode = (String) context.getAttribute("form.mode");
		// A mode other than "edit" or "create" leaves the form with only the resource ids and the
		// mode set.
		aclForm.setMode(mode);

		// for edit - populate from an existing acl
		if ("edit".equals(mode)) {
			AclId aclId = RequestUtil.getAclId(request);
			if (aclId == null) {
				// An edit request without an aclId returns with the ACL fields left unset.
				return;
			}
			Acl acl = ACLUtil.getAcl(resourceId, aclId, request);
			ACLUtil.populateACLActionForm(acl, aclForm, request);
		}

		// for create mode - populate list of actors
		if ("create".equals(mode)) {
			SecurityService securityService = HttpContext.getSecurityService(request);
			List users = null;
			String strShowDisabled = FrameworkConfiguration.getSetting(REGISTRY_KEY_SHOW_DISABLED, "", request);
			// The default "" parses as false, so only active actors are listed unless the setting
			// says "true".
			if (Boolean.valueOf(strShowDisabled).booleanValue()) {
				// get both active and inactive users and groups
				users = securityService.getActorList();
			}
			else {
				users = securityService.getActiveActorList();
			}
			// Filtering happens before sorting so that removed actors never reach the sorted
			// collection.
			filterActors(users, request);
			// now, sort the list. process only the ui view of the list
			Collection col = ActorUtil.getSortedActorWrapperCollection(users, 1, request);
			context.putAttribute("users", col);
		}

	}

	/**
	 * Removes actors in place through the iterator, so the list passed in must support removal. An
	 * actor is removed if it is hidden, if it is an entity group, or if its name is in the
	 * registry filter list.
	 */
	private static void filterActors(List users, HttpServletRequest request) throws Exception {
		// remove those actors who are flagged as isHidden, those actors who names
		//  are the entity group names, and those who are
		// filtered by value from the registry
		String filterActors = FrameworkConfiguration.getSetting(REGISTRY_KEY_FILTER_ACTORS, "", request);
		// Names are matched exactly as written between the commas, with no trimming. So "a, b"
		// filters "a" and " b", not "b".
		String[] actorNames = filterActors.split(",");
		List filterActorsCollection = new ArrayList();
		for (String actorName : actorNames) {
			filterActorsCollection.add(actorName);
		}
		for (Iterator iter = users.iterator(); iter.hasNext();) {
			Actor actor = (Actor) iter.next();
			if (actor.getIsHidden() || ActorUtil.isEntityGroup(actor, request) || filterActorsCollection.contains(actor.getName())) {
				iter.remove();
			}
		}

	}

	protected AbstractActionForm createActionFormInstance() {
		return new ACLActionForm();
	}

}
