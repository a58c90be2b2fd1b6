/*
 * Stateless session bean that serves signature create and revoke by delegation. Each call places
 * the injected SessionContext in the ServiceContext, builds a new SignatureServiceManager on that
 * context and forwards its arguments unchanged. Both methods run under REQUIRED rather than the
 * class-level SUPPORTS.
 */
package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@Stateless (name="SignatureService", mappedName="SignatureService")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(value={ISignatureServiceRemote.class})
@Local(value={ISignatureServiceLocal.class})
public class SignatureServiceBean extends AbstractService implements ISignatureServiceRemote, ISignatureServiceLocal  {
	// Fixed serialization version for the bean class.
	private static final long serialVersionUID = 5748065674394975816L;

	// This is javax.annotation.Resource, imported for injection, which is why create spells out
	// the repository Resource type in full.
	@Resource
    SessionContext ctx;

    // Fully qualified return type avoids a clash with the imported javax.annotation.Resource
    // annotation.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public com.prilaro.sdk.repository.Resource create(SecurityToken securityToken, OPAppContext appCtx, CreateSignatureOptions createSignatureOptions, List signatureAttachments, ResourceId attachment) throws OpenpagesServiceException, OpenpagesSessionException {
        ServiceContext serviceContext = ServiceContext.getContext();
        // Set before the manager is built so it receives this bean's SessionContext.
        serviceContext.setSessionContext(this.ctx);
        SignatureServiceManager srvMgr = new SignatureServiceManager(serviceContext);
        return srvMgr.create(securityToken, appCtx, createSignatureOptions, signatureAttachments, attachment);
    }

    // Joins or starts a transaction; the signature id and justification go to the manager
    // unchanged.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void revoke(SecurityToken securityToken, OPAppContext appCtx, ResourceId signature, String justification) throws OpenpagesServiceException, OpenpagesSessionException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        SignatureServiceManager srvMgr = new SignatureServiceManager(serviceContext);
        srvMgr.revoke(securityToken, appCtx, signature, justification);
    }
}
