/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.common.valueobject.ResourceDetailVO;

public class RepositoryVOMapper {
	public static ResourceDetailVO getResourceDetailVO(Resource resource) {
		throw new UnsupportedOperationException();
	}

	public static Resource getResource(ResourceDetailVO resourceDetail) {
		throw new UnsupportedOperationException();
	}
}
