package com.prilaro.apps.service.object;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.session.OPAppContext;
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

import java.util.List;

/**
 * 
 * Object service interface.
 * 
 * Object service provides functionality to create, update, lock, unlock, 
 * move and retrieve the objects.
 * 
 *
 */
public interface IObjectService  extends IService{
	 /**
     * This is a method used to lock an object in the repository.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} - resource id of the resource object 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public void lock (SecurityToken token, OPAppContext appContext,
			ResourceId resourceId ) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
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
	public Resource create(SecurityToken token, OPAppContext appContext,
			String name, List fieldValues, String typeName,
			CreateObjectOptions options) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
	/**
     * This is a method to unlock an object in the Open Pages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} - resource id. 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public void unlock(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
	/**
     * This is a method to update an object in the OpenPages repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resource {@link Resource} - Resource object to be updated.
     * @return the updated resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public Resource update(SecurityToken token, OPAppContext appContext,
			Resource resource) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
	/**
     * This is a method used to update the resource's properties.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} .
     * @param fieldValues {@link List} - field values to update.
     * @param options {@link UpdateObjectOptions} .
     * @return the updated resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public Resource update(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId, List fieldValues, UpdateObjectOptions options) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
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
	public List update(SecurityToken token, OPAppContext appContext,
			List resources) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
	/**
     * This is a method to unlock all objects for the given resource id in the OpenPages Repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param resourceId {@link ResourceId} . 
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public void unlockAll(SecurityToken token, OPAppContext appContext,
			ResourceId resourceId) throws OpenpagesServiceException,
			OpenpagesSessionException;
	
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
	public void move(SecurityToken token, OPAppContext appContext,
			List resources, ResourceId targetId, MoveObjectOptions options) 
	throws OpenpagesSessionException,
			OpenpagesServiceException;
	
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
	public AssociatedObjects retrieveAssociated(SecurityToken token,
			OPAppContext appContext, ResourceId resourceId,
			ProfileViewId profileViewId,
			ObjectProfileId objectProfileId, int depth,
			ViewTypeId viewTypeId, LabelId labelId,
			NodeListOptions nodeListOptions) throws OpenpagesSessionException, OpenpagesServiceException;
	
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
	public ResourceNode retrieveHierarchy(SecurityToken token,
			OPAppContext appContext, ResourceId resourceId,
			ProfileViewId profileViewId, ObjectProfileId objectProfileId,
			LabelId labelId) throws OpenpagesSessionException,
			OpenpagesServiceException;

}
