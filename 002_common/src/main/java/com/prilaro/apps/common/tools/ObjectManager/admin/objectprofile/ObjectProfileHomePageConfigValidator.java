package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.client.objectprofile.homepage.validate.IHomePageConfigurationValidator;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

/**
 * Implement the controller config validator interface to allow for validation of the query definition value.
 */
public class ObjectProfileHomePageConfigValidator implements IHomePageConfigurationValidator {

	private ObjectManagerSession session = null;

	/**
	 * Constructor
	 */
	public ObjectProfileHomePageConfigValidator(ObjectManagerSession session) {
		this.session = session;
	}

	/**
	 * Implement validator method to determine if objectTypeName value is valid
	 */
	@Override
	public boolean isValidObjectTypeName(String objectTypeName) {
		// Stays false on a null content type or any caught exception. A lookup problem therefore
		// reads as invalid rather than failing the caller.
		boolean isValid = false;

		try {
			ContentType contentType = session.getOpenpagesSession().getMetaDataService().getContentType(objectTypeName);
			if (contentType != null) {
				isValid = true;
			}
		} catch (CacheException | OpenpagesSessionException | OpenpagesServiceException | ContentTypeNotFoundException e) {
			//NOOP - If there is a problem, then validation doesn't pass as we couldn't figure out if it's actually valid or not.
		}
		return isValid;
	}

	/**
	 * True only when the type name resolves and a query definition named objectTypeFilter exists
	 * for that type's content type id. Lookup exceptions leave it false.
	 */
	@Override
	public boolean isValidObjectTypeFilter(String objectTypeName, String objectTypeFilter) {
		boolean isValid = false;

		try {
			ContentType contentType = session.getOpenpagesSession().getMetaDataService().getContentType(objectTypeName);
			if (contentType != null) {

				QueryDefinition queryDef = session.getOpenpagesSession().getSearchService().getQueryDefinition(contentType.getContentTypeId(), objectTypeFilter);

				if (queryDef != null) {
					isValid = true;
				}
			}
		} catch (QueryDefinitionNotFoundException | OpenpagesSessionException | OpenpagesServiceException | CacheException | ContentTypeNotFoundException e) {
			//NOOP - if an exception was thrown, validation cannot be fulfilled.
		}
		return isValid;
	}

}
