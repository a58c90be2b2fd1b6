package com.prilaro.apps.service.folder;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

/**
 * Folder service contract shared by the local and remote views. Here Resource is the SDK
 * repository type, which matches the fully qualified return type in FolderServiceBean.
 */
public interface IFolderService extends IService{
	/**
     * This is a method to create a folder in the OpenPages Repository.
     *  
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param name {@link String} - name of the folder
     * @param description {@link String} - description of the folder
     * @param parentId {@link ResourceId} - parent resource id. 
     * @return the created folder resource.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public Resource create (SecurityToken token, OPAppContext appContext, String name, String description, ResourceId parentId)
			throws OpenpagesServiceException, OpenpagesSessionException;
}
