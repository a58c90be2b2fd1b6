/*
 * Chooses and builds the IServiceAction for each object operation. Every method is static and
 * package-private, so only classes in this package can call it. Create and move choose between two
 * action classes by asking ObjectTypeUtil.isMaster about a content type, while update, batch
 * update and both retrieve methods always construct one fixed action class. Each action is handed
 * the OpenpagesSession it will use; the factory only constructs actions and never runs them.
 */
package com.prilaro.apps.service.object;

import com.prilaro.apps.service.IServiceAction;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.ActorId;

import java.util.List;

/**
 * Action factory. Creates actions
 *
 */
public class ObjectServiceActionFactory {
	
	/**
	 * setId is passed through unchanged to whichever create action is built.
	 */
	static IServiceAction getCreateAction(String name, List <Bundle>bundles,  String objectTypeName, CreateObjectOptions options, SetId setId, OpenpagesSession session) throws OpenpagesException {
		IServiceAction action = null;
		MetaDataService mdService = session.getMetaDataService();
		// The type name is resolved through the session's MetaDataService because isMaster needs a
		// ContentTypeId rather than a name; any OpenpagesException from the lookup propagates to
		// the caller.
		ContentTypeId objectTypeId = mdService.getContentTypeId(objectTypeName);
		// Master types get ObjectServiceCreateMasterAction and all others get
		// ObjectServiceCreateAction; both receive identical arguments.
		if(ObjectTypeUtil.isMaster(objectTypeId)) 
			action = new ObjectServiceCreateMasterAction(name, bundles, objectTypeName, options, setId, session);
		else 
			action = new ObjectServiceCreateAction(name, bundles, objectTypeName, options, setId, session);
		return action;
	}
	
	
	/**
	 * Name, description and comment travel as separate arguments here, unlike the delegate's
	 * update(objectId, bundles, options) signature.
	 */
	static IServiceAction getUpdateAction(ResourceId objectId, String name, String description, List <Bundle>bundles, String comment, OpenpagesSession session) throws OpenpagesException {
		IServiceAction action = new ObjectServiceUpdateAction(objectId, name, description, bundles, comment, session);
		return action;
	}

	static IServiceAction getBatchUpdateAction(List<Resource> objects, OpenpagesSession session) throws OpenpagesException {
		return new ObjectServiceBatchUpdateAction(objects, session);
	}
	
	/**
	 * The branch depends on the target's type, not on the sources' types: a master target gets
	 * ObjectServiceMoveToMasterAction and any other target gets ObjectServiceMoveToFolderAction.
	 * targetObject must be non-null because its content type is read.
	 */
	static IServiceAction getMoveAction(List <ResourceId> sourceObjectIds, Resource targetObject, ActorId userId, MoveObjectOptions options, OpenpagesSession session) throws OpenpagesException {
		IServiceAction action = null;
		if(ObjectTypeUtil.isMaster(targetObject.getContentTypeId())) 
			action = new ObjectServiceMoveToMasterAction(sourceObjectIds, targetObject, userId, options,  session);
		else 
			action = new ObjectServiceMoveToFolderAction(sourceObjectIds, targetObject, userId, options,  session);
		return action;
	}
	
	/**
	 * Takes a list of view types, whereas the direct-associations variant below takes a single int
	 * association type.
	 */
	static IServiceAction getRetrieveAssociatedObjectsAction(ResourceId rootObjectId, ProfileViewId viewId, ObjectProfileId profileId, List<ViewTypeId> viewTypes, LabelId reportingPeriodId, NodeListOptions options, SetId setId, OpenpagesSession session) throws OpenpagesException {
		return new RetrieveAssociatedObjectsAction(rootObjectId, viewId, profileId, viewTypes, reportingPeriodId, options, setId, session);
	}

	static IServiceAction getRetrieveDirectAssociationsAction(ResourceId rootObjectId, ProfileViewId viewId, ObjectProfileId profileId, int associationType, LabelId reportingPeriodId, NodeListOptions options, SetId setId, OpenpagesSession session) throws OpenpagesException {
		return new RetrieveDirectAssociationsAction(rootObjectId, viewId, profileId, associationType, reportingPeriodId, options, setId, session);
	}


}
