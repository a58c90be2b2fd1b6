package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * 
 * This class implements Object service remote interface. It delegates to the 
 * object service manager. It uses underlying logic provided by {@link AbstractService}.
 * Implementation is done using a stateless session bean with container managed transactions.
 * 
 * Object service provides functionality to create, update, lock, unlock, 
 * move and retrieve the objects.
 * 
 *
 */
@Stateless(name="ObjectService", mappedName ="ObjectService")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(IObjectServiceRemote.class)
@Local(IObjectServiceLocal.class)
public class ObjectServiceBean extends AbstractService implements IObjectServiceRemote, IObjectServiceLocal {
	/**
	 * Fixed so the serialized form stays compatible across recompiles.
	 */
	private static final long serialVersionUID = -2464496237818721441L;
	
	/**
	 * Injected by the container. Every method hands it to the ServiceContext before building a
	 * manager.
	 */
	@Resource SessionContext ctx;
	
	 /**
     * This is a method used to lock an object in the repository.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} - resource id of the resource object 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void lock(SecurityToken token, OPAppContext appContext, ResourceId resourceId) throws OpenpagesServiceException,OpenpagesSessionException{
		// Every method follows the same order: fetch the ServiceContext, attach this bean's
		// session context, then build a new manager from it. So the manager never receives a
		// context without the session context. REQUIRED makes the lock join the caller's
		// transaction or start one.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	srvMgr.lock(token, appContext, resourceId);
    }
	
	/**
     * This is a method used to create an object in the OpenPages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param name {@link String} - name of the object
     * @param fieldValues {@link List} - field values of the object
     * @param typeName {@link String} - type of the object user is trying to create.
     * @param options {@link CreateObjectOptions} - Object related options.
     * @return the created object resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public com.prilaro.sdk.repository.Resource create(SecurityToken token, OPAppContext appContext,
			String name, List fieldValues, String typeName,
			CreateObjectOptions options) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// The simple name Resource refers to the javax.annotation.Resource annotation in this
		// file. So the SDK Resource type is written fully qualified in signatures.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	return srvMgr.create(token, appContext, name, fieldValues, typeName, options);
	}
	
	/**
     * This is a method to unlock an object in the Open Pages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} - resource id. 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void unlock(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// Runs under REQUIRED like lock, so a lock and an unlock made by one caller inside a
		// single transaction share that transaction.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	srvMgr.unlock(token, appContext, resourceId);
	}
	
	/**
     * This is a method to update an object in the OpenPages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resource {@link com.prilaro.sdk.repository.Resource} - Resource object to be updated.
     * @return the updated resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public com.prilaro.sdk.repository.Resource update(SecurityToken token, OPAppContext appContext,
			com.prilaro.sdk.repository.Resource resource) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// This is one of three update overloads. The call chooses one by the static type of the
		// third argument: a Resource, a ResourceId with field values and options, or a List of
		// resources.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	return srvMgr.update(token, appContext, resource);
	}

	/**
	 * Updates by id from a list of field values rather than from a full Resource. It runs under
	 * REQUIRED like the other updates.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public com.prilaro.sdk.repository.Resource update(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId, List fieldValues, UpdateObjectOptions options) throws OpenpagesServiceException,
			OpenpagesSessionException {
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	return srvMgr.update(token, appContext, resourceId, fieldValues, options);
	}
	
	/**
     * This is a method to update objects in the OpenPages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resources {@link List} - list of Resource objects.
     * @return the updated resources.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List update(SecurityToken token, OPAppContext appContext,
			List resources) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// Under REQUIRED the whole list is updated inside one container transaction, the caller's
		// if it has one. The list is handed to the manager as is.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	return srvMgr.update(token, appContext, resources);
	}

	/**
     * This is a method to unlock all objects for the given resource id in the OpenPages Repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} . 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void unlockAll(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId) throws OpenpagesServiceException,
			OpenpagesSessionException {
		// Takes a single ResourceId, not a list. What "all" covers is decided by the manager.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	srvMgr.unlockAll(token, appContext, resourceId);
	}
	
	/**
     * This is a service call to move a list of objects in the OpenPages Repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resources {@link List} - list of objects to move. 
     * @param targetId {@link ResourceId} - target id. 
     * @param options {@link MoveObjectOptions} - move object options. 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void move(SecurityToken token, OPAppContext appContext,
			List resources, ResourceId targetId, MoveObjectOptions options) 
	throws OpenpagesSessionException,
			OpenpagesServiceException{
		// Moves the whole list to targetId within one REQUIRED transaction.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	{
    		srvMgr.move(token, appContext, resources, targetId, options);
    	}
		
	}
	
	/**
     * This is a service call to retrieve associated objects.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} .
     * @param profileViewId {@link ProfileViewId} . 
     * @param objectProfileId {@link ObjectProfileId} . 
     * @param depth int .
     * @param viewTypeId {@link ViewTypeId} .
     * @param labelId {@link LabelId} .
     * @param nodeListOptions {@link NodeListOptions} .
     * @return the associated objects.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
	@Override
	public AssociatedObjects retrieveAssociated(SecurityToken token,
			OPAppContext appContext, ResourceId resourceId,
			ProfileViewId profileViewId,
			ObjectProfileId objectProfileId, int depth,
			ViewTypeId viewTypeId, LabelId labelId,
			NodeListOptions nodeListOptions) throws OpenpagesSessionException, OpenpagesServiceException{
		// No method-level attribute, so the class default SUPPORTS applies. This read joins a
		// caller's transaction if there is one and otherwise runs without one. depth is passed
		// through as given.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
    	return srvMgr.retrieveAssociated(token, appContext, resourceId, profileViewId, objectProfileId, depth, viewTypeId, labelId, nodeListOptions);
	}
			

	    /**
     * This is a method to retrieve objects hierarchy.
     *
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} . 
     * @param profileViewId {@link ProfileViewId} . 
     * @param objectProfileId {@link ObjectProfileId} . 
     * @param labelId {@link LabelId} . 
     * @return the hierarchy root node.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
	    @Override
	    public ResourceNode retrieveHierarchy(SecurityToken token,
		OPAppContext appContext, ResourceId resourceId,
            ProfileViewId profileViewId, ObjectProfileId objectProfileId,
   LabelId labelId) throws OpenpagesSessionException,
   			OpenpagesServiceException{
    		// Also SUPPORTS by default, like retrieveAssociated. It returns the root node of the
    		// hierarchy built by the manager.
    		ServiceContext serviceContext = ServiceContext.getContext();
        	serviceContext.setSessionContext(ctx);
        	ObjectServiceManager srvMgr = new ObjectServiceManager(serviceContext);
        	return srvMgr.retrieveHierarchy(token, appContext, resourceId, profileViewId, objectProfileId, labelId);
	}
	
}
