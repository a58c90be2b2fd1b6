/*
 * Builds the service actions that the signature manager runs, one for creating a signature and one
 * for revoking it. Both factory methods are package-private and static.
 */
package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.IServiceAction;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

import java.util.List;

public class SignatureServiceActionFactory {
	/**
	 * The manager passes a null name, because the create action generates the name itself in
	 * preProcess.
	 */
	static IServiceAction getCreateAction(String name, List bundles,
			String objectTypeName, CreateSignatureOptions options,
			SetId setId, OpenpagesSession session) throws OpenpagesException {

		return new SignatureServiceCreateAction(name, bundles, objectTypeName,
				options, setId, session);
	}

	/**
	 * Building the revoke action loads the signature from the repository, before validate runs.
	 */
	static IServiceAction getRevokeAction(ResourceId signatureId, String comment, SetId setId,
			OpenpagesSession session) throws OpenpagesException {
		IServiceAction action = new SignatureServiceRevokeAction(signatureId,comment, setId,
				session);
		return action;
	}
}
