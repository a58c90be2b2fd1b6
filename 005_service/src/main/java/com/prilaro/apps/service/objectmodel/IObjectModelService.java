/*
 * Declares the object-model operations that callers invoke through the session beans: creating and
 * removing picklist dependencies, and creating, updating or deleting sub-system fields. Every
 * method takes a SecurityToken and an OPAppContext ahead of its own arguments. The Lists are raw,
 * so element types are not checked at compile time.
 */
package com.prilaro.apps.service.objectmodel;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ObjectExistsException;

import java.util.List;

public interface IObjectModelService extends IService {

    /**
     * Returns a List built from the dependencies passed in.
     */
    List createDependencies(SecurityToken securityToken, OPAppContext appCtx, List dependencies) throws OpenpagesServiceException, OpenpagesSessionException;

    void removeDependentPicklistsByController(SecurityToken securityToken, OPAppContext appCtx, List fieldIds) throws OpenpagesServiceException, OpenpagesSessionException;

	/**
	 * Can throw ObjectExistsException, which the update and delete methods do not declare.
	 */
	List createSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException;

	List updateSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws OpenpagesSessionException, OpenpagesServiceException;

	void deleteSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List fieldDescriptors) throws OpenpagesSessionException, OpenpagesServiceException;

	/**
	 * Takes three separate lists so that creates, updates and deletes are requested together in a
	 * single call.
	 */
	void crudSubSystemFields(SecurityToken securityToken, OPAppContext appCtx, List createFieldDescriptors, List updateFieldDescriptors, List deleteFieldDescriptors) throws ObjectExistsException, OpenpagesSessionException, OpenpagesServiceException;
}
