package com.prilaro.apps.service.objectmodel;

import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.AbstractOPAppService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.common.ObjectExistsException;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Client-side wrapper that forwards each call unchanged to the delegate. RemoteException becomes
 * ServiceException, so callers only handle the OpenPages checked exceptions declared here.
 */
public class ObjectModelService extends AbstractOPAppService {
    
    private IObjectModelServiceDelegate service;

    public ObjectModelService(OPAppSession session) throws OpenpagesSessionException, OpenpagesServiceException {
        super(session);
        // connect must run in the constructor, because every method dereferences service and it
        // stays null until connect assigns it.
        connect();
    }

    public String getName() {
        return "ObjectModelService";
    }

    public String getDescription() {
        return "A service that manages the metadata object model";
    }

    @Override
    protected void connect() throws OpenpagesSessionException, OpenpagesServiceException {
        // The parent connect runs first, before getService is asked for the delegate.
        super.connect();
        // The null check makes repeated calls to connect reuse the delegate already obtained
        // instead of fetching a new one.
        if (service == null) {
            service = (IObjectModelServiceDelegate)getService(IObjectModelServiceDelegate.class);
        }
    }
    
    /**
     *  Creates dependencies.
     * 
     *  @param dependencies The dependencies to be created.
     *  @return The created dependencies.
     *  @throws OpenpagesServiceException
     *  @throws OpenpagesSessionException
     */
    public List<Dependency> createDependencies(List<Dependency> dependencies) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            return service.createDependencies(dependencies);  
        } catch (RemoteException re) {
            // ServiceException is thrown from a method that declares only
            // OpenpagesSessionException and OpenpagesServiceException. It therefore compiles only
            // as one of those or as an unchecked exception.
            throw new ServiceException(re);
        }
    }
    
    /**
     *  Removes dependent picklists by controller.
     * 
     * @param controllerIds The controller IDs.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public void removeDependentPicklistsByController(List<ControllerId> controllerIds) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            service.removeDependentPicklistsByController(controllerIds);    
        } catch (RemoteException re) {
            throw new ServiceException(re);
        }
    }

    /**
     * Creates Sub System Fields.
     * 
     * @param subSystemFields The Sub System Fields to be created.
     * @return The created subSystemFields.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ObjectExistsException
    */
    public List<SubSystemField> createSubSystemFields(List<SubSystemField> subSystemFields) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException {
        try {
            // ObjectExistsException passes straight through from the delegate, and only
            // RemoteException is converted.
            return service.createSubSystemFields(subSystemFields);
        } catch (RemoteException re) {
            throw new ServiceException(re);
        }
    }
    
    /**
     * Updates Sub System Fields.
     * 
     * @param subSystemFields The Sub System Fields to be updated.
     * @return The updated subSystemFields.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
    */
    public List<SubSystemField> updateSubSystemFields(List<SubSystemField> subSystemFields) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            return service.updateSubSystemFields(subSystemFields);
        } catch (RemoteException re) {
            throw new ServiceException(re);
        }
    }
    
    /**
     * Deletes Sub System Fields.
     * 
     * @param subSystemFieldIds The Sub System Field IDs to be deleted.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
    */
    public void deleteSubSystemFields(List<SubSystemFieldId> subSystemFieldIds) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            service.deleteSubSystemFields(subSystemFieldIds);
        } catch (RemoteException re) {
            throw new ServiceException(re);
        }
    }
    
    /**
     *  addedFields -> create Sub System Fields
     *  updatedFields -> update Sub System Fields
     *  deletedFields -> delete Sub System Fields
     */
    public void crudSubSystemFields(List<SubSystemField> addedFields, List<SubSystemField> updatedFields, List<SubSystemFieldId> deletedFields) throws OpenpagesSessionException, OpenpagesServiceException, ObjectExistsException {
        try {
            // No empty or null checks happen here, and the three lists reach the delegate exactly
            // as given.
            service.crudSubSystemFields(addedFields, updatedFields, deletedFields);
        } catch (RemoteException re) {
            throw new ServiceException(re);
        }
    }

}
