/*
 * Converts between entity group actor names and repository folder paths. Export uses
 * getUserFriendlyNameFromActorName. readXML uses isActorNameUserFriendlyName to skip such groups.
 */
package com.prilaro.apps.common.tools.ObjectManager.security;

import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.security.Actor;

public class ActorUtil {
	
	public static final String ROOT_ENTITY_FOLDER_NAME = "BusinessEntity";
	public static final String ROOT_ENTITY_GROUP_NAME = "Security Domains";
	
	public static final String ENTITY_GROUP_NAME_ID_SEPARATOR = "^";
	

	 
	/**
	 * Looks the actor up by name and returns the full path of its context resource. It returns
	 * null when the actor has no context resource or the repository returns none.
	 */
	public static String getUserFriendlyNameFromActorName(String actorGroupName, OpenpagesSession session) throws Exception {
		String entityPath = null;
		// Get the Actor object.
		Actor actor = session.getSecurityService().getActor(actorGroupName);
		//Get the context resource id for the actor, if there is one.
		ResourceId resouceId = actor.getContextResourceId();
		
		if (resouceId != null) {
			ResourceOptions resourceOptions = new ResourceOptions();
			Resource resource = session.getRepositoryService().getResource(resouceId, resourceOptions);
			if (resource != null) {
				entityPath = resource.getFullPath();
			}
		}
		return entityPath;
	}
	
	/**
	 * Resolves the folder path to a resource, with not-found giving null. The resource name passed
	 * through StringUtil.removeExtension becomes "Security Domains" when it equals
	 * "BusinessEntity", and name^resourceId otherwise.
	 */
	public static String getActorNameFromUserFriendlyName(String folderPath, OpenpagesSession session) throws Exception {
		String actorName = null;
		Resource resource = null;
		try {
			resource = session.getRepositoryService().getResource(folderPath, false);
		} catch (ResourceNotFoundException rnfe) {
			resource = null;
		}
		
		if (resource != null) {
			String resName = StringUtil.removeExtension(resource.getName());
			if(resName.equals(ROOT_ENTITY_FOLDER_NAME)) {
				actorName = ROOT_ENTITY_GROUP_NAME;
			} else {
				actorName = resName + ENTITY_GROUP_NAME_ID_SEPARATOR + resource.getResourceId();
			}
		}
		
		return actorName;
	}
	
	
	/**
	 * True when the name contains "^"; actorName must not be null.
	 */
	public static boolean isActorNameUserFriendlyName(String actorName) {
		return actorName.contains(ENTITY_GROUP_NAME_ID_SEPARATOR);
	}
	
	
}
