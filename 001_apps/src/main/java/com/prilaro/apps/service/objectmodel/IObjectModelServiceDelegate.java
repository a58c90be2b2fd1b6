/*
 * Declares the remote contract for object model changes: adding picklist dependencies, detaching
 * controllers from them, and creating, updating and deleting sub system fields one list at a time
 * or in one combined call. Every method declares RemoteException, which the ObjectModelService
 * wrapper turns into ServiceException.
 */
package com.prilaro.apps.service.objectmodel;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemFieldId;
import com.prilaro.sdk.common.ObjectExistsException;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.rmi.RemoteException;
import java.util.List;

public interface IObjectModelServiceDelegate {
    
    public List<Dependency> createDependencies(List<Dependency> dependencies) throws OpenpagesServiceException, OpenpagesSessionException, RemoteException;
    
    public void removeDependentPicklistsByController(List<ControllerId> controllerIds) throws OpenpagesServiceException, OpenpagesSessionException, RemoteException;
    
    /**
     * Only this method and crudSubSystemFields declare ObjectExistsException, the exception for a
     * sub system field that already exists.
     */
    public List<SubSystemField> createSubSystemFields(List<SubSystemField> subSystemFields) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException, RemoteException;
    
    public List<SubSystemField> updateSubSystemFields(List<SubSystemField> subSystemFields) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;
    
    public void deleteSubSystemFields(List<SubSystemFieldId> subSystemFieldIds) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;
    
    /**
     * Takes new fields, changed fields and the IDs of fields to remove, all in one call.
     */
    public void crudSubSystemFields(List<SubSystemField> addedFields, List<SubSystemField> updatedFields, List<SubSystemFieldId> deletedFieldIds) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException, RemoteException;
}
