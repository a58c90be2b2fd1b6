/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesException;
import java.util.HashMap;
import java.util.List;

public class NodeExistsException extends OpenpagesException {
	private static final long serialVersionUID = 1L;

	private HashMap duplicateAssociations;

	public NodeExistsException(AuroraAccessToken token, ErrorMessage errorMessage, String errorNumber, List parameters, HashMap duplicateAssociations) {
		super(token, errorMessage, errorNumber, parameters, null);
		this.duplicateAssociations = duplicateAssociations;
	}

	/**
	 * For each resource, the resources already associated with it.
	 */
	public HashMap getDuplicateAssociations() {
		return duplicateAssociations;
	}
}
