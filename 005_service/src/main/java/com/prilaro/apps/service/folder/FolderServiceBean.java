package com.prilaro.apps.service.folder;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.ResourceId;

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
 * This class implements remote interface {@link IFolderServiceRemote}. 
 * It delegates to the Folders service manager {@link FolderServiceManager}. 
 * It uses underlying logic provided by {@link AbstractService}. 
 * Implementation is done using a stateless session bean with container 
 * managed transactions.
 * 
 * Folder service provides functionality to create folder.
 *
 */
@Stateless(name="FolderService", mappedName ="FolderService")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(IFolderServiceRemote.class)
@Local(IFolderServiceLocal.class)
public class FolderServiceBean extends AbstractService implements
		IFolderServiceRemote, IFolderServiceLocal {
	/**
	 * Fixed so the serialized form stays compatible across recompiles.
	 */
	private static final long serialVersionUID = -4895265883005938932L;

	/**
	 * Container-injected. It is attached to the ServiceContext on every call.
	 */
	@Resource SessionContext ctx;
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
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public com.prilaro.sdk.repository.Resource create(SecurityToken token, OPAppContext appContext,
			String name, String description, ResourceId parentId)
			throws OpenpagesServiceException, OpenpagesSessionException {
		// The return type is written com.prilaro.sdk.repository.Resource because the simple name
		// Resource in this file means the javax.annotation.Resource annotation. REQUIRED makes
		// folder creation join the caller's transaction or start a new one.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	// A new manager is built per call, after the session context has been set on its
    	// ServiceContext.
    	FolderServiceManager srvMgr = new FolderServiceManager(serviceContext);
        return srvMgr.create(token, appContext, name, description, parentId);
	}

}
