/*
 * Declares the remote operations that ObjectService forwards to once its connect() has looked up
 * an implementation through getService(IObjectServiceDelegate.class). Every method may throw
 * OpenpagesServiceException, OpenpagesSessionException or RemoteException. For each forwarding
 * method, ObjectService rethrows specific repository exceptions found as the root cause of a
 * ServiceException, and wraps RemoteException in a new ServiceException.
 */
package com.prilaro.apps.service.object;

import com.prilaro.apps.service.IServiceDelegate;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;

import java.rmi.RemoteException;
import java.util.List;

public interface IObjectServiceDelegate extends IServiceDelegate {
	
	/**
	 * The ObjectService wrapper rethrows ResourceExistsException, AccessDeniedException,
	 * LocationNotFoundException and ResourceNameInvalidException when one is the root cause.
	 */
	public Resource create(String name, List bundles, String objectTypeName, CreateObjectOptions options) throws OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	
	public Resource update(ResourceId objectId, List bundles, UpdateObjectOptions options) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	/**
	 * Unlike the id-based update above, ObjectService also surfaces NotUpToDateException from this
	 * overload and from the batch overload below, which returns a raw List.
	 */
	public Resource update(Resource rs) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	public List update(List<Resource> rsList) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	
	public void lock(ResourceId objectId) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	public void unlock(ResourceId objectId) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	public void unlockAll(ResourceId objectId) throws  OpenpagesServiceException, OpenpagesSessionException, RemoteException;
	
	public void move(List sourceObjectIds, ResourceId targetObjectId, MoveObjectOptions options) throws  OpenpagesSessionException, OpenpagesServiceException, RemoteException;
	
	/**
	 * The returned AssociatedObjects keys resource lists by ContentTypeId. Its
	 * getObjects(associationType) returns children for ASSOCIATED_CHILDREN and parents for
	 * ASSOCIATED_PARENTS, and throws InvalidArgumentException for any other value. Its count
	 * methods read totals from the NodeListOptions it carries.
	 */
	public AssociatedObjects retrieveAssociated(ResourceId rootObjectId, ProfileViewId viewId, ObjectProfileId profileId, int associationType, ViewTypeId childViewType, LabelId reportingPeriodId, NodeListOptions options) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;

	public ResourceNode retrieveHierarchy(ResourceId rootObjectId, ProfileViewId viewId, ObjectProfileId profileId, LabelId reportingPeriodId) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;
	
}
