/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service;

import java.util.List;
import com.ibm.openpages.api.metadata.Id;

public interface IResourceService {

	/** The types of the list that the user may create objects of. */
	List<Id> canCreateObjectsForTypes(Id userId, List<Id> typeIds);

	/** The types of the list that may have new objects under the given parent. */
	List<Id> canCreateObjectsForTypes(List<Id> typeIds, Id parentId);
}
