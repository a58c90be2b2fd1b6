/*
 * Converts between repository Acl objects, whose five permissions are Integer values -1, 0 or 1,
 * and ACLActionForm fields that hold the matching label strings. Each method gets the repository
 * or security service from the request on every call, so no state is kept between calls. ACLs for
 * a resource are read through getAcls, then either searched by id in findAcl or turned into one
 * form each, while createACL goes the other way and builds a new Acl from a submitted form.
 */
package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidArgumentException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ValidationException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.AclId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Util for processing ACL actions
 */
public class ACLUtil {

	/**
	 * These three labels are the strings the form permission fields carry; the convertAclValue
	 * pair maps them to and from the numbers noted beside each.
	 */
	public static final String GRANTED = "Granted"; //value = 1

	public static final String NOT_GRANTED = "Inherited"; //value = 0

	public static final String DENIED = "Denied"; //value = -1

	static List getAcls(ResourceId resourceId, HttpServletRequest request)
		throws
			OpenpagesSessionException,
			OpenpagesServiceException,
			AccessDeniedException,
			ResourceNotFoundException,
			ValidationException {
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.getResourceAcls(resourceId);
	}

	static Acl getAcl(ResourceId resourceId, AclId aclId, HttpServletRequest request)
		throws
			OpenpagesSessionException,
			OpenpagesServiceException,
			AccessDeniedException,
			ResourceNotFoundException,
			ValidationException {
		if (resourceId == null)
			throw new IllegalArgumentException("resourceId is null");
		if (aclId == null)
			throw new IllegalArgumentException("aclId is null");
		// Fetches the whole list for the resource and scans it, so the result is null when no ACL
		// on the resource has that id.
		List acls = getAcls(resourceId, request);
		return findAcl(aclId, acls);
	}

	static Acl findAcl(AclId aclId, List acls) {
		if (aclId == null)
			throw new IllegalStateException("aclId is null");
		Acl ret = null;
		if (acls != null) {
			// Linear scan that stops at the first match by equals, so with duplicate ids the
			// earlier list entry wins.
			for (int i = 0; i < acls.size(); i++) {
				Acl acl = (Acl) acls.get(i);
				if (acl.getAclId().equals(aclId)) {
					ret = acl;
					break;
				}
			}
		}
		return ret;
	}

	static List createACLActionForms(ResourceId resourceId, HttpServletRequest request)
		throws
			OpenpagesSessionException,
			OpenpagesServiceException,
			AccessDeniedException,
			ResourceNotFoundException,
			ActorNotFoundException,
			ValidationException,
			InvalidArgumentException {

		List ret = new ArrayList();
		List acls = getAcls(resourceId, request);
		// A null list from the repository yields an empty result rather than an exception.
		if (acls == null) // no ACLs
			acls = new ArrayList();
		for (int i = 0; i < acls.size(); i++) {
			Acl acl = (Acl) acls.get(i);
			// Each ACL needs a security service lookup for its actor inside createACLActionForm,
			// so the cost grows with the number of ACLs.
			ret.add(createACLActionForm(acl, request));
		}
		return ret;

	}

	static ACLActionForm createACLActionForm(Acl acl, HttpServletRequest request)
		throws
			OpenpagesSessionException,
			OpenpagesServiceException,
			AccessDeniedException,
			ResourceNotFoundException,
			ActorNotFoundException,
			ValidationException,
			InvalidArgumentException {
		SecurityService ss = HttpContext.getSecurityService(request);

		String resourceId = StringUtil.objectIdToString(acl.getResourceId());
		ActorId actorId = acl.getActorId();
		Actor actor = ss.getActor(actorId);
		ss.getActor(actorId).getName();

		ACLActionForm af = new ACLActionForm();
		af.setAcl(acl);
		af.setResourceId(resourceId);
		af.setActorId(StringUtil.objectIdToString(acl.getActorId()));
		// The list form carries a generated display name, whereas populateACLActionForm sets the
		// plain actor name through setName instead.
		af.setDisplayName(DisplayNameGenerator.generateDisplayName(actor, request));
		af.setCanRead(convertAclValue(acl.getCanRead()));
		af.setCanWrite(convertAclValue(acl.getCanWrite()));
		af.setCanDelete(convertAclValue(acl.getCanDelete()));
		af.setCanManage(convertAclValue(acl.getCanManage()));
		af.setCanAssociate(convertAclValue(acl.getCanAssociate()));

		return af;

	}

	static void populateACLActionForm(Acl acl, ACLActionForm aclForm, HttpServletRequest request)
		throws
			OpenpagesSessionException,
			OpenpagesServiceException,
			AccessDeniedException,
			ResourceNotFoundException,
			ActorNotFoundException,
			ValidationException,
			InvalidArgumentException {
		String resourceId = StringUtil.objectIdToString(acl.getResourceId());
		ActorId actorId = acl.getActorId();
		Actor actor = getActor(actorId, request);
		String actorName = actor.getName();
		aclForm.setAcl(acl);
		aclForm.setResourceId(resourceId);
		aclForm.setActorId(StringUtil.objectIdToString(acl.getActorId()));
		aclForm.setName(actorName);
		aclForm.setCanRead(convertAclValue(acl.getCanRead()));
		aclForm.setCanWrite(convertAclValue(acl.getCanWrite()));
		aclForm.setCanDelete(convertAclValue(acl.getCanDelete()));
		aclForm.setCanManage(convertAclValue(acl.getCanManage()));
		aclForm.setCanAssociate(convertAclValue(acl.getCanAssociate()));

	}

	/**
	 * Creates ACL from the actionForm and resourceId.
	 * The actorId in the actionForm should be set
	 */
	static Acl createACL(ResourceId resourceId, ACLActionForm actionForm, HttpServletRequest request) {

		if (resourceId == null) {
			throw new IllegalArgumentException("ResourceId is null");
		}
		// The actor id string from the form is parsed here; a null result means the form carried
		// no usable actor.
		ActorId actorId = StringUtil.stringToActorId(actionForm.getActorId());
		if (actorId == null) {
			throw new IllegalStateException("ActorId is not set in actionForm");
		}
		// An empty or "Inherited" label becomes 0, "Granted" becomes 1 and "Denied" becomes -1;
		// for example canRead "Denied", canWrite "Granted" and an empty canDelete give -1, 1 and
		// 0.
		Integer canRead = convertAclValue(actionForm.getCanRead());
		Integer canWrite = convertAclValue(actionForm.getCanWrite());
		Integer canDelete = convertAclValue(actionForm.getCanDelete());
		Integer canManage = convertAclValue(actionForm.getCanManage());
		Integer canAssociate = convertAclValue(actionForm.getCanAssociate());

		// an unset canManage becomes denied when read, write or delete is denied
		if (!StringUtil.isGood(actionForm.getCanManage())) {
			// Continuing the example, canRead is -1 and canManage was empty, so canManage is
			// replaced by -1; canAssociate is never adjusted this way.
			if (canRead.intValue() == -1
				|| canWrite.intValue() == -1
				|| canDelete.intValue() == -1)
				canManage = new Integer(-1);
		}

		return new Acl(resourceId, actorId, canRead, canWrite, canDelete, canManage, canAssociate);
	}

	private static Actor getActor(ActorId actorId, HttpServletRequest request)
		throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException {
		SecurityService securityService = HttpContext.getSecurityService(request);
		return securityService.getActor(actorId);
	}

	private static String convertAclValue(Integer i) {
		String ret = "";
		// Null and 0 both map to "Inherited", so a missing value shows as inherited; any other
		// number, such as 2, falls through and returns the empty string.
		if (i == null || i.intValue() == 0) {
			ret = ACLUtil.NOT_GRANTED;
		}
		else if (i.intValue() == -1) {
			ret = ACLUtil.DENIED;
		}
		else if (i.intValue() == 1) {
			ret = ACLUtil.GRANTED;
		}
		return ret;
	}

	private static Integer convertAclValue(String s) {
		Integer i = null;
		// Empty input counts as 0, so an unset field reads as inherited; any text other than the
		// three label constants returns null.
		if ((!StringUtil.isGood(s)) || (s.equals(ACLUtil.NOT_GRANTED))) {
			i = new Integer(0);
		}
		else if (s.equals(ACLUtil.GRANTED)) {
			i = new Integer(1);
		}
		else if (s.equals(ACLUtil.DENIED)) {
			i = new Integer(-1);
		}
		return i;
	}
	
	/**
	 * Builds an Acl granting all five permissions (value 1) to the actor on the resource without
	 * calling any service or checking either id for null.
	 */
	public static Acl createFullAccessACL (ResourceId resourceId, ActorId actorId) throws Exception {
		
		Integer canRead = new Integer (1);
		Integer canWrite = new Integer (1);
		Integer canDelete = new Integer (1);
		Integer canManage = new Integer (1);
		Integer canAssociate = new Integer (1);
		
		return new Acl(resourceId, actorId, canRead, canWrite, canDelete, canManage, canAssociate);
	}

}
