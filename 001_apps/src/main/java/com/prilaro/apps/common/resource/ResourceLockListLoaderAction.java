package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the locks of a resource from the resource repository. 
 */
public class ResourceLockListLoaderAction extends AbstractResourceLoaderAction {
	/***
	 * loggerFactory instance.
	 */
	static Log logger = LoggerFactory.getLogger();

	/**
	 * @see AbstractResourceLoaderAction#doLoad(AbstractActionForm, ActionErrors, ComponentContext, HttpServletRequest, HttpServletResponse, ServletContext)
	 */
	protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		// The cast only succeeds on the form built by createActionFormInstance, which is always a
		// ResourceLockListActionForm.
		ResourceLockListActionForm resourceLockListActionForm = (ResourceLockListActionForm) actionForm;

		// Fetch the parent resource that locks are being listed for
		PageParameters params = getParameters(context, request);
		// The primary object ID from the page parameters names the resource whose locks are
		// listed.
		ResourceId resourceId = ResourceUtil.getResourceId(PageParameterUtil.getPrimaryObjectId(params));
		// A missing resource ID is a hard failure, so the page never shows a lock list with no
		// owning resource.
		if (resourceId == null)
			throw new IllegalStateException("ResourceId not found");
		// The form keeps the ID as a string, so the page can point back to the same resource.
		resourceLockListActionForm.setResourceId(StringUtil.objectIdToString(resourceId));

		// Create the lock ActionForms
		List<ResourceLock> resourceLocks = ResourceClient.getLocks(resourceId, request);
		// Forms come back in the same order as the locks returned by ResourceClient.getLocks.
		List<ResourceLockActionForm> resourceLockActionForms = createLockActionForms(resourceLocks, errors, context, request, servletContext);

		// Set the lock ActionForms on this
		resourceLockListActionForm.setResourceLockActionForms(resourceLockActionForms);
	}

	/**
	 * Creates a list of {@link com.prilaro.apps.common.resource.ResourceLockActionForm}s for a list of {@link ResourceLock}s.
	 *
	 * @param resourceLocks The list of locks to create ActionForms for
	 * @param errors The errors to pass to {@link #createLockActionForm(ResourceLock, ActionErrors, ComponentContext, HttpServletRequest, ServletContext)}
	 * @param context The context to pass to {@link #createLockActionForm(ResourceLock, ActionErrors, ComponentContext, HttpServletRequest, ServletContext)}
	 * @param request The request to pass to {@link #createLockActionForm(ResourceLock, ActionErrors, ComponentContext, HttpServletRequest, ServletContext)}
	 * @param servletContext The servletContext to pass to {@link #createLockActionForm(ResourceLock, ActionErrors, ComponentContext, HttpServletRequest, ServletContext)}
	 * @return A list of {@link com.prilaro.apps.common.resource.ResourceLockActionForm}s
	 * @throws Exception
	 */
	protected List<ResourceLockActionForm> createLockActionForms(List<ResourceLock> resourceLocks, ActionErrors errors, ComponentContext context,
											 HttpServletRequest request, ServletContext servletContext) throws Exception {
		// A new list is built on every call, so callers always get a non-null list they can
		// change.
		List<ResourceLockActionForm> resourceLockActionForms = new ArrayList<ResourceLockActionForm>();

		// If there are no locks, exit now
		if (resourceLocks == null)
			return resourceLockActionForms;

		// Create the ResourceLockActionForm objects
		for (ResourceLock resourceLock : resourceLocks)
			resourceLockActionForms.add(createLockActionForm(resourceLock, errors, context, request, servletContext));

		// Holds exactly one form per lock, or is empty when resourceLocks is null or empty.
		return resourceLockActionForms;
	}

	/**
	 * Creates a {@link com.prilaro.apps.common.resource.ResourceLockActionForm} for a {@link ResourceLock}.
	 *
	 * @param resourceLock The lock to create an ActionForm for
	 * @param errors Errors
	 * @param context Components context
	 * @param request HTTP servlet request
	 * @param servletContext Servlet context
	 * @return A {@link com.prilaro.apps.common.resource.ResourceLockActionForm}
	 */
	protected ResourceLockActionForm createLockActionForm(ResourceLock resourceLock, ActionErrors errors, ComponentContext context,
														HttpServletRequest request, ServletContext servletContext) throws Exception {
		// The form wraps the lock. The owner and type below are filled in as display text for the
		// page.
		ResourceLockActionForm resourceLockActionForm = new ResourceLockActionForm(resourceLock);
		// The owner stored on the lock is an ID. It is resolved to an Actor so a readable name can
		// be shown instead.
		Actor owner = UserClient.getActor(resourceLock.getOwner(), request);
		resourceLockActionForm.setOwner(DisplayNameGenerator.generateDisplayName(owner, request));

		// The numeric lock type is replaced by a localized name. See getLockType.
		resourceLockActionForm.setType(getLockType(resourceLock.getType(), request));

		// Set any icons
		resourceLockActionForm.setIcons(getIcons(resourceLock, context, request));

		return resourceLockActionForm;
	}

	/**
	 * Gets the lock type in a user-readable format
	 */
	protected String getLockType(Integer lockType, HttpServletRequest request) {
		// A lock with no type is rejected rather than shown with a blank type.
		if (lockType == null)
			throw new IllegalArgumentException("lockType is null");

		// Codes other than 1, 2 and 3 fall through the switch, so an unknown type shows as an
		// empty string.
		String lockTypeName = "";
		switch (lockType.intValue()) {
			case 3 :
				lockTypeName = RequestUtil.getMessage(request, "com.lock.type.name.manage");
				break;
			case 2 :
				lockTypeName = RequestUtil.getMessage(request, "com.lock.type.name.write");
				break;
			case 1 :
				lockTypeName = RequestUtil.getMessage(request, "com.lock.type.name.read");
				break;
		}// end switch

		return lockTypeName;
	}
	
	/**
	 * Gets the icons for the lock.  Currently, it only gets the icon for
	 * indicating whether the lock is explicit or inherited.
	 *
	 * @param resourceLock The lock to get icons for
	 * @param context Components context
	 * @param request HTTP servlet request
	 * @return List of icons, if any, for the lock
	 * @throws Exception
	 */
	protected List<String> getIcons(ResourceLock resourceLock, ComponentContext context, HttpServletRequest request) throws Exception {
		// Always holds exactly one icon: the inherited-lock icon or the plain locked icon.
		List<String> icons = new ArrayList<String>();

		if (resourceLock.getIsInherited())
			icons.add("/images/icon-inherited-lock.gif");
		else
			icons.add("/images/icon-locked.gif");

		return icons;
	}

	/**
	 * Create an {@link com.prilaro.apps.common.resource.ResourceLockListActionForm}
	 * @return an {@link com.prilaro.apps.common.resource.ResourceLockListActionForm}
	 */
	protected AbstractActionForm createActionFormInstance() {
		// Supplies the form type that doLoad casts to.
		return new ResourceLockListActionForm();
	}

}
