package com.prilaro.apps.service.object;

import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.AbstractOPAppService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.NotUpToDateException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Manages various object related tasks such as create, update, lock objects etc.
 */
public class ObjectService extends AbstractOPAppService {

	/**
	 * Bound lazily in connect and reused by every later call.
	 */
	private IObjectServiceDelegate service;
    
	public ObjectService(OPAppSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		super(session);
		// Connecting here binds the delegate before the first operation; each operation still
		// calls connect again.
		connect();
	}
	
	public String getName() {
		return "ObjectService";
	}
	
    public String getDescription() {
		return "A service that manages objects";
	}
    
    @Override
    protected void connect() throws OpenpagesSessionException, OpenpagesServiceException
	{
    	// The parent connect runs on every call, while the delegate lookup below happens only the
    	// first time.
    	super.connect();
    	if(service == null)
    		service = (IObjectServiceDelegate) getService(IObjectServiceDelegate.class);
    		
	}
	/**
	 * Creates an object resource/instance of the given type using specified data in <code>bundles</code>. 
	 * @param name name of the object to be created
     * @param bundles multiple bundles of meta-data describing the object to be created
     * @param objectTypeName name of the object type
     * @param options object create options {@link com.prilaro.apps.service.object.CreateObjectOptions}
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws AccessDeniedException
	 * @throws ResourceExistsException
	 * @throws LocationNotFoundException
	 * @throws ResourceNameInvalidException
	 */
	public Resource create(String name, List bundles, String objectTypeName, CreateObjectOptions options) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceExistsException, LocationNotFoundException, ResourceNameInvalidException {
		// Every operation connects first so the delegate is bound even if the constructor's lookup
		// left it null.
		connect();		
		try {
			return service.create(name, bundles, objectTypeName, options);
		}catch(ServiceException se) {
			// The delegate reports repository failures wrapped in ServiceException; unwrapping
			// lets callers catch the specific exceptions this method declares.
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof ResourceExistsException) {
				throw (ResourceExistsException) throwable;
			}
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof LocationNotFoundException) {
				throw (LocationNotFoundException) throwable;
			}
			if(throwable instanceof ResourceNameInvalidException) {
				throw (ResourceNameInvalidException) throwable;
			}else throw se;
		} catch(RemoteException re) {
			// RemoteException is not declared here, so it is rewrapped as ServiceException.
			throw new ServiceException(re);
		}
		
	}
	
	/**
	 * Updates/replaces an existing resource/instance referenced by<code>objectId</code>
     * with a new resource represented by <code>bundles</code>
     *
     * @param objectId id of the object to be updated
     * @param bundles multiple bundles of metadata describing the new object
     * @param options object update options {@link com.prilaro.apps.service.object.UpdateObjectOptions}
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws AccessDeniedException
	 * @throws ResourceLockedException
	 * @throws ResourceNotFoundException
	 * @throws IllegalOperationException
	 */
    public Resource update(ResourceId objectId, List bundles, UpdateObjectOptions options) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceLockedException, ResourceNotFoundException, IllegalOperationException
    {
    	connect();
    	try
    	{
    		// Unlike update(Resource), this form does not unwrap NotUpToDateException, so that
    		// cause stays inside ServiceException.
    		return service.update(objectId, bundles, options);
    	}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceLockedException) {
				throw (ResourceLockedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			if(throwable instanceof IllegalOperationException) {
				throw (IllegalOperationException) throwable;
			}else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }
	
    /**
     * Updates/replaces an existing resource/instance with the specified <code>Resource</code>.
     *
     * @param object resource to update
     * @return updated resource
     */
    public Resource update(Resource object) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceLockedException, ResourceNotFoundException, IllegalOperationException
    {
    	connect();	
    	try
    	{
    		return service.update(object);
    	}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceLockedException) {
				throw (ResourceLockedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			if(throwable instanceof IllegalOperationException) {
				throw (IllegalOperationException) throwable;
			}
			// Only the Resource-based and batch updates surface NotUpToDateException on its own.
			if (throwable instanceof	NotUpToDateException ) {
				throw (NotUpToDateException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }
    
    /**
     * Updates/replaces multiple existing objects in a single batch.
     * 
     * @param objects resources to be updated. 
     */
    public List update(List<Resource> objects) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceLockedException, ResourceNotFoundException, IllegalOperationException{
       
    	connect();	
    	try
    	{
    		return service.update(objects);
    	}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceLockedException) {
				throw (ResourceLockedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			if(throwable instanceof IllegalOperationException) {
				throw (IllegalOperationException) throwable;
			}
			// A batch fails with the first unwrapped cause the delegate reports; results for the
			// other objects are not returned.
			if (throwable instanceof	NotUpToDateException ) {
				throw (NotUpToDateException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }

    /**
     * Locks the specified object.
     *
     * @param resourceId id of the object to be locked
     */
    public void lock(ResourceId resourceId) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceLockedException, ResourceNotFoundException, IllegalOperationException {
       connect();
       try
       {
    	   service.lock(resourceId);
   		}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			// Only lock unwraps ResourceLockedException; unlock and unlockAll leave that cause
			// wrapped.
			if(throwable instanceof ResourceLockedException) {
				throw (ResourceLockedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			if(throwable instanceof IllegalOperationException) {
				throw (IllegalOperationException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }
	
    /**
     * Unlocks the specified object.
     *
     * @param resourceId id of the object to be unlocked
     */
    public void unlock(ResourceId resourceId) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException, IllegalOperationException {
    	connect();
    	try
    	{
    		service.unlock(resourceId);
   		}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			if(throwable instanceof IllegalOperationException) {
				throw (IllegalOperationException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }
    
    /**
     * Removes existing locks on specified resource.
     *
     * @param objectId id of the object whose locks are to be removed
     */
    public void unlockAll(ResourceId objectId)  throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException {
		// Only access and not-found causes are unwrapped here; IllegalOperationException stays
		// inside ServiceException.
		connect();
    	try
    	{
    		service.unlockAll(objectId);
   		}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}

    }

    /**
     * Retrieves the objects associated with the root object for the given association type,
     * view, profile, reporting period and list options.
     *
     * @param rootObjectId id of the root object
     * @param viewId id of the profile view
     * @param profileId id of the object profile
     * @param associationType association type
     * @param childViewType view type of the associated objects
     * @param reportingPeriodId id of the reporting period
     * @param options list options
     * @exception AccessDeniedException if access is denied by the repository
     * @exception ResourceNotFoundException if the resource with specified identifier cannot be found.
     */

    public AssociatedObjects retrieveAssociated(ResourceId rootObjectId,  ProfileViewId viewId, ObjectProfileId profileId, int associationType, ViewTypeId childViewType, LabelId reportingPeriodId, NodeListOptions options) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException
    {
    	connect();
    	try
    	{
    		// associationType is passed through unchecked; the returned object's getObjects
    		// accepts only 1 or 2.
    		return service.retrieveAssociated(rootObjectId, viewId, profileId, associationType, childViewType, reportingPeriodId, options);
    	}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }

    /**
     * Retrieves the object hierarchy under the root object for the given view, profile
     * and reporting period.
     *
     * @param rootObjectId id of the root object for which to retrieve hierarchical relationships.
     * @param viewId id of the profile view for which to retrieve hierarchical relationships
     * @param profileId id of the object profile for which to retrieve hierarchical relationships
     * @param reportingPeriodId id of the reporting period for which to retrieve hierarchical
     *	relationships  
     * @exception AccessDeniedException if access is denied by the repository
     * @exception ResourceNotFoundException if the resource with specified identifier cannot be found.
     */
    
    public ResourceNode retrieveHierarchy(ResourceId rootObjectId,  ProfileViewId viewId, ObjectProfileId profileId, LabelId reportingPeriodId) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException
    {
    	connect();
    	try
    	{
    		return service.retrieveHierarchy(rootObjectId, viewId, profileId, reportingPeriodId);
    	}catch(ServiceException se) {
			Throwable throwable = getOriginalCause(se);
			if(throwable instanceof AccessDeniedException) {
				throw (AccessDeniedException) throwable;
			}
			if(throwable instanceof ResourceNotFoundException) {
				throw (ResourceNotFoundException) throwable;
			}
			else throw se;
		} catch(RemoteException re) {
			throw new ServiceException(re);
		}
    }
    
	/**
	 * Returns true if the object is auto-named for the object type and operation
	 * given in the parameters.
	 */
	public boolean isAutoNamed(AutoNameParameters parms)
		throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException
	{
		// Runs locally without connect or the delegate, and ignores the parent object id; a null
		// parms throws NullPointerException.
		return ObjectNameUtil.isAutoNamed(
				parms.getObjectTypeName(), parms.getOperation());
	}
    
}
