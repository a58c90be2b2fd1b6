/*
 * Declares signature operations: create, which returns a repository Resource, and revoke, which
 * takes a signature ResourceId and a justification String.
 */
package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

public interface ISignatureService extends IService {
    /**
     * Takes options, a raw List of signature attachments and a single attachment ResourceId.
     */
    public Resource create(SecurityToken securityToken, OPAppContext appCtx, CreateSignatureOptions createSignatureOptions, List signatureAttachments, ResourceId attachment) throws OpenpagesServiceException, OpenpagesSessionException;

    public void revoke(SecurityToken securityToken, OPAppContext appCtx, ResourceId signature, String justification) throws OpenpagesServiceException, OpenpagesSessionException;
}
