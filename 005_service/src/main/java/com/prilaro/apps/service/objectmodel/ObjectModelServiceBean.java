/*
 * Stateless session bean that serves the object-model operations and delegates every call. Each
 * method fetches the ServiceContext, attaches the bean's injected SessionContext, builds a fresh
 * ObjectModelServiceManager on that context and forwards its arguments unchanged, returning the
 * manager's result. The bean keeps no per-call state of its own.
 */
package com.prilaro.apps.service.objectmodel;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ObjectExistsException;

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
 * SUPPORTS is the class default, so a method without its own attribute joins a caller's
 * transaction if there is one and otherwise runs without one. Every business method here overrides
 * this with REQUIRED.
 */
@Stateless (name="ObjectModelService", mappedName="ObjectModelService")
@TransactionManagement (TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(value={IObjectModelServiceRemote.class})
@Local(value={IObjectModelServiceLocal.class})
public class ObjectModelServiceBean extends AbstractService implements IObjectModelServiceRemote, IObjectModelServiceLocal  {
    // Injected by the container; it is passed into the ServiceContext on each call and is not read
    // by the bean itself.
    @Resource
    SessionContext ctx;

    // REQUIRED joins the caller's transaction or starts a new one, so the manager's work runs
    // inside a transaction.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List createDependencies(SecurityToken securityToken, OPAppContext appCtx, List dependencies) throws OpenpagesServiceException, OpenpagesSessionException {
        ServiceContext serviceContext = ServiceContext.getContext();
        // Set before the manager is constructed so that the manager receives a context that
        // already carries this bean's SessionContext.
        serviceContext.setSessionContext(this.ctx);
        // A new manager is built per call rather than kept in a field, matching the stateless
        // bean.
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        return srvMgr.createDependencies(securityToken, appCtx, dependencies);
    }

    // Runs in a transaction like createDependencies; nothing is returned.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removeDependentPicklistsByController(SecurityToken securityToken, OPAppContext appCtx, List fieldIds) throws OpenpagesServiceException, OpenpagesSessionException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        srvMgr.removeDependentPicklistsByController(securityToken, appCtx, fieldIds);
    }

    // ObjectExistsException from the manager passes straight through to the caller.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List createSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        return srvMgr.createSubSystemFields(securityToken, appCtx, fieldDescriptors);
	}
  
    // Returns whatever List the manager's update yields.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List updateSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        return srvMgr.updateSubSystemFields(securityToken, appCtx, fieldDescriptors);
	}
    
    // Same context setup and transaction as the other methods; the manager does the deletion.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void deleteSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        srvMgr.deleteSubSystemFields(securityToken, appCtx, fieldDescriptors);
	}
    
    // All three lists go to one manager call, so their changes share one transaction.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void crudSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List createFieldDescriptors, List updateFieldDescriptors, List deleteFieldDescriptors) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectModelServiceManager srvMgr = new ObjectModelServiceManager(serviceContext);
        srvMgr.crudSubSystemFields(securityToken, appCtx, createFieldDescriptors, updateFieldDescriptors, deleteFieldDescriptors);
	}
}
