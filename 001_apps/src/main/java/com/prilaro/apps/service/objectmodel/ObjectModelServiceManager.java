/*
 * Carries out metadata model changes for a caller identified by a SecurityToken: picklist
 * dependencies through the session's MetaDataService, and sub system fields through its
 * AdminService. Each method resolves an OpenpagesSession from the token, applies its list one
 * element at a time in order, and stops at the first failure. Every failure inside the loop calls
 * setRollbackOnly, then rethrows OpenpagesServiceException and OpenpagesSessionException unchanged
 * and wraps any other exception in ServiceException. crudSubSystemFields is built from the three
 * sub system field methods, so it follows their rollback and exception rules. The class keeps no
 * fields of its own.
 */
package com.prilaro.apps.service.objectmodel;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.common.ObjectExistsException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.List;

public class ObjectModelServiceManager extends AbstractServiceManager {
	
	/**
	 * Hands the service context to the base class, which supplies the getOPSession and
	 * setRollbackOnly methods used below.
	 */
	public ObjectModelServiceManager(ServiceContext ctx) {
		super(ctx);
	}
	
//-------------------------------------------------------------------------------------------------	
// Custom Picklist
//-------------------------------------------------------------------------------------------------	
	/**
     * Creates dependencies.
     * 
     * @param token
     * @param appContext
     * @param dependencies The dependencies to be created.
     * @return The created dependencies.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
	public List<Dependency> createDependencies(SecurityToken token, OPAppContext appContext, List<Dependency> dependencies) 
	        throws OpenpagesServiceException, OpenpagesSessionException {
        // The session is looked up outside the try block, so an exception from getOPSession leaves
        // the method without setRollbackOnly being called.
        OpenpagesSession session = getOPSession(token);
	    MetaDataService mdService = session.getMetaDataService();
        List<Dependency> createdDependencies = new ArrayList<Dependency>();
        try {
            for (Dependency dependency: dependencies) {
            	// Each returned dependency is collected in input order; if the third addition
            	// fails, the first two calls have already been made, and only the rollback flag
            	// set below records the failure.
            	createdDependencies.add(mdService.addDependency(dependency, true));
            }
        } catch (Exception e) {
            // This is called before rethrowing, so every exception path out of the loop carries
            // the rollback request, unchecked exceptions included.
            setRollbackOnly();
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                // Any other exception, such as a RuntimeException from the service, is wrapped in
                // ServiceException rather than thrown as itself.
                throw new ServiceException(e);
            }
        }
        // The returned list has the same size and order as the input; an empty input list makes no
        // service calls and returns an empty list.
        return createdDependencies;
	}
	
	
	
	/**
	 * 
	 * Removes dependent picklists by controller.
     * 
	 * @param token
	 * @param appContext
	 * @param controllerIds
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
    public void removeDependentPicklistsByController(SecurityToken token, OPAppContext appContext, List<ControllerId> controllerIds) 
            throws OpenpagesSessionException, OpenpagesServiceException {
        OpenpagesSession session = getOPSession(token);
        MetaDataService mdService = session.getMetaDataService();
        try {
            for (ControllerId controllerId : controllerIds) {
                // A controller with no dependency is skipped without error, so unknown or already
                // removed controller IDs are tolerated.
                Dependency dependency = mdService.getDependency(controllerId);
                if (dependency == null) {
                    continue;
                }
                // The controller is removed from a clone, which leaves the instance returned by
                // getDependency unmodified.
                dependency = (Dependency) dependency.clone();
                dependency.removeController(controllerId);
                // For example, a dependency driven by controllers A and B keeps B and is updated
                // when A is removed; a dependency driven by A alone has no controllers left and is
                // deleted.
                if (dependency.getControllers().size() > 0) {
                    mdService.updateDependency(dependency, true);
                } else {
                    mdService.deleteDependency(dependency.getDependencyId());
                }
            }
        } catch (Exception e) {
            setRollbackOnly();
            if (e instanceof OpenpagesServiceException) {
                throw (OpenpagesServiceException) e;
            } else if (e instanceof OpenpagesSessionException) {
                throw (OpenpagesSessionException) e;
            } else {
                throw new ServiceException(e);
            }
        }
    }
    
//-------------------------------------------------------------------------------------------------  
// Sub System Field
//-------------------------------------------------------------------------------------------------
    
    /**
     * Creates Sub System Fields.
     * 
     * @param token
     * @param appContext
     * @param subSystemFields The Sub System Fields to be created.
     * @return The created subSystemFields.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ObjectExistsException
    */
    public List<SubSystemField> createSubSystemFields(SecurityToken token, OPAppContext appContext, List<SubSystemField> subSystemFields) 
            throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException { 
        OpenpagesSession session = getOPSession(token);
        AdminService aService = session.getAdminService();
        List<SubSystemField> newSSFs = new ArrayList<SubSystemField>();
        try {
            for (SubSystemField ssf: subSystemFields) {
                // Fields are created one by one, and the list gathers the values that
                // createSubSystemField returns.
                newSSFs.add(aService.createSubSystemField(ssf));
            }
        } catch (Exception e) {
            setRollbackOnly();
            // This is tested first, so a duplicate field is rethrown as the declared
            // ObjectExistsException before the broader checks below.
            if(e instanceof ObjectExistsException) {
            	throw (ObjectExistsException) e;
            }
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
        return newSSFs;
    }
    
    /**
     * Updates Sub System Fields.
     * 
     * @param token
     * @param appContext
     * @param subSystemFields The Sub System Fields to be updated.
     * @return The updated subSystemFields.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
    */
    public List<SubSystemField> updateSubSystemFields(SecurityToken token, OPAppContext appContext, List<SubSystemField> subSystemFields) 
            throws OpenpagesSessionException, OpenpagesServiceException { 
        OpenpagesSession session = getOPSession(token);
        AdminService aService = session.getAdminService();
        List<SubSystemField> updatedSSFs = new ArrayList<SubSystemField>();
        try {
            for (SubSystemField ssf: subSystemFields) {
                // Results are gathered in a new list in input order; the caller's list is only
                // read.
                updatedSSFs.add(aService.updateSubSystemField(ssf));
            }
        } catch (Exception e) {
            setRollbackOnly();
            
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
        return updatedSSFs;
    }
    
    
    /**
     * Deletes Sub System Fields.
     * 
     * @param token
     * @param appContext
     * @param subSystemFieldIds
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
    */
    public void deleteSubSystemFields(SecurityToken token, OPAppContext appContext, List<SubSystemFieldId> subSystemFieldIds) 
            throws OpenpagesSessionException, OpenpagesServiceException { 
        OpenpagesSession session = getOPSession(token);
        AdminService aService = session.getAdminService();
        try {
            for (SubSystemFieldId ssfId : subSystemFieldIds) {
                // Deletion stops at the first failing ID, and the IDs before it have already been
                // passed to deleteSubSystemField.
                aService.deleteSubSystemField(ssfId);
            }
        } catch (Exception e) {
            setRollbackOnly();
            
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
    }
    
    /**
     *  addedFields -> create Sub System Fields
     *  updatedFields -> update Sub System Fields
     *  deletedFields -> delete Sub System Fields
     */
    public void crudSubSystemFields(SecurityToken token, OPAppContext appContext, List<SubSystemField> addedFields, 
    		List<SubSystemField> updatedFields, List<SubSystemFieldId> deletedFields) 
            throws OpenpagesSessionException, OpenpagesServiceException, ObjectExistsException {
    	
    	// The steps run as create, then delete, then update, which is not the parameter order.
    	// Each step is skipped when its list is empty, and every list must be non-null because
    	// isEmpty is called on it.
    	if (!addedFields.isEmpty()) {
    		createSubSystemFields(token, appContext, addedFields);
        }
        // A failure in any step throws out of this method, so later steps do not run; for example,
        // an ObjectExistsException from creation means no deletes or updates are attempted.
        if (!deletedFields.isEmpty()) {
        	deleteSubSystemFields(token, appContext, deletedFields);
        }
        if (!updatedFields.isEmpty()) {
        	updateSubSystemFields(token, appContext, updatedFields);
        }
    }
  
}
