/*
 * Stateless session bean that serves activity-view create, update and delete by delegation. Each
 * method takes the ServiceContext, stores the injected SessionContext in it, constructs a new
 * ObjectProfileServiceManager on it and passes every argument through unchanged. Every method runs
 * under REQUIRED, overriding the class-level SUPPORTS.
 */
package com.prilaro.apps.service.objectprofile;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Class-level SUPPORTS applies only to methods without their own attribute; all three here declare
 * REQUIRED.
 */
@Stateless (name="ObjectProfileService", mappedName="ObjectProfileService")
@TransactionManagement (TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(value={IObjectProfileServiceRemote.class})
@Local(value={IObjectProfileServiceLocal.class})
public class ObjectProfileServiceBean extends AbstractService implements IObjectProfileServiceRemote, IObjectProfileServiceLocal  {
	// Fixed serialization version for the bean class.
	private static final long serialVersionUID = -7432654299981287746L;
	// Container-injected; handed to the ServiceContext before the manager is created.
	@Resource
    SessionContext ctx;

    // Joins the caller's transaction or starts one; returns the manager's ProfileObjectType.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public ProfileObjectType createActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profileId, ProfileObjectType objectType, FieldView fieldView, Map viewXMLAttrs) throws OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        // Must come before the manager is built, since the manager takes this context.
        serviceContext.setSessionContext(this.ctx);
        ObjectProfileServiceManager srvMgr = new ObjectProfileServiceManager(serviceContext);
        return srvMgr.createActivityView(securityToken, appCtx, profileId, objectType, fieldView, viewXMLAttrs);
    }

    // The FieldView and Map of XML attributes go to the manager unchanged.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public IProfileView updateActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profileId, ProfileObjectTypeId objectTypeId, FieldView fieldView, Map viewXMLAttrs) throws OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectProfileServiceManager srvMgr = new ObjectProfileServiceManager(serviceContext);
        return srvMgr.updateActivityView(securityToken, appCtx, profileId, objectTypeId, fieldView, viewXMLAttrs);
    }

    // The parameter named profilId is forwarded as is to the manager's deleteActivityView.
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void deleteActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profilId, ProfileObjectType objectType, ProfileViewId viewId) throws OpenpagesSessionException, OpenpagesServiceException {
        ServiceContext serviceContext = ServiceContext.getContext();
        serviceContext.setSessionContext(this.ctx);
        ObjectProfileServiceManager srvMgr = new ObjectProfileServiceManager(serviceContext);
        srvMgr.deleteActivityView(securityToken, appCtx, profilId, objectType, viewId);
    }
}
