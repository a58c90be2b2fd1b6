/*
 * Gives application code one place to get the project root object and the association set ID.
 * getRootObject finds the root folder of the SOXProject content type, appends a fixed folder name
 * and file name to its path, and fetches that resource once, keeping it in a static field for all
 * later calls. getAssociationSetId simply delegates to ObjectSW.
 */
package com.prilaro.apps.service.util;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.SetId;

public class ApplicationParameters {

		private static final String ROOT_OBJECT_FOLDER_NAME = "Default";
		private static final String ROOT_OBJECT_FILE_NAME = "Default.txt";
		
		public static final String SET_NAME_PREFIX = "SOX.Project";
		public static final String REGISTRY_APPLICATION_ROOT ="/OpenPages/Applications/GRCM/";
		/**
		 * Set by the first successful getRootObject call and then returned to every caller,
		 * whatever session they pass.
		 */
		private static Resource _rootObject=null;
		
		public static Resource getRootObject(OpenpagesSession session) throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ContentTypeNotFoundException, ResourceNotFoundException{
			
			if (_rootObject==null) {
			
				MetaDataService metaDataService = session.getMetaDataService();
				ContentTypeSummary rootObjectType = metaDataService.getContentTypeSummary("SOXProject");
				Resource rootFolder = MetadataCache.getRootFolder(rootObjectType.getContentTypeId());
				RepositoryService repositoryService = session.getRepositoryService();
				// With a root folder path of /Root, the result is /Root/Default/Default.txt.
				String path = rootFolder.getFullPath() + ApplicationServiceConstants.PATH_DELIMITER + 
					ROOT_OBJECT_FOLDER_NAME+ ApplicationServiceConstants.PATH_DELIMITER +
					ROOT_OBJECT_FILE_NAME;
				// If any lookup throws, the declared exception propagates and the field stays
				// null, so the next call tries again.
				_rootObject = repositoryService.getResource(path);
			}
		return _rootObject;
		
		}
		public static SetId getAssociationSetId(OpenpagesSession session) throws OpenpagesException{
			return ObjectSW.getSetId (session);
		}
}
