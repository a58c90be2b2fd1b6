/*
 * Client-side wrapper that forwards activity view requests to an IObjectProfileServiceDelegate
 * obtained through the base AbstractOPAppService. The constructor calls connect, which runs the
 * base connection and then looks the delegate up once. Each public method passes its arguments
 * straight through and turns RemoteException into ServiceException, while the SDK exceptions pass
 * through unchanged.
 */
package com.prilaro.apps.service.objectprofile;

import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.AbstractOPAppService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;

import java.rmi.RemoteException;
import java.util.Map;

public class ObjectProfileService extends AbstractOPAppService {
    
    /**
     * Null until connect runs; it is set once and reused by every call after that.
     */
    private IObjectProfileServiceDelegate service;
    
    public ObjectProfileService( OPAppSession session ) throws OpenpagesSessionException, OpenpagesServiceException {
        super( session );
        // Called here so the delegate exists before any public method dereferences it.
        connect();
    }

    /**
     * A fixed name and description identify this service; neither depends on session state.
     */
    public String getName() {
        return "ObjectProfileService";
    }

    public String getDescription() {
        return "A service that manages the Object Profile";
    }
    
    @Override
    protected void connect() throws OpenpagesSessionException, OpenpagesServiceException {
        super.connect();
        // The null check means repeated connect calls still reach super.connect but do not replace
        // an existing delegate.
        if ( service == null ) {
            // The result of getService is cast to the interface type it was requested by.
            service = (IObjectProfileServiceDelegate)getService( IObjectProfileServiceDelegate.class );
        }
    }
    
    public ProfileObjectType createActivityView( ObjectProfileId profileId
                                               , ProfileObjectType rootObjectType
                                               , FieldView rootView
                                               , Map<String, QueryDefinitionId> viewFilterMap
                                               ) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            return service.createActivityView( profileId, rootObjectType, rootView, viewFilterMap );
        } catch ( RemoteException re ) {
            // Remote transport failures surface as ServiceException, while
            // OpenpagesSessionException and OpenpagesServiceException from the delegate propagate
            // as themselves.
            throw new ServiceException(re);
        }
    }

    public IProfileView updateActivityView( ObjectProfileId profileId
                                          , ProfileObjectTypeId rootObjectTypeId
                                          , FieldView rootView
                                          , Map<String, QueryDefinitionId> viewFilterMap
                                          ) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            return service.updateActivityView( profileId, rootObjectTypeId, rootView, viewFilterMap );
        } catch ( RemoteException re ) {
            throw new ServiceException(re);
        }
    }

    public void deleteActivityView( ObjectProfileId profileId, ProfileObjectType rootObjectType, ProfileViewId viewId
                                  ) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            service.deleteActivityView( profileId, rootObjectType, viewId );
        } catch ( RemoteException re ) {
            throw new ServiceException(re);
        }
    }

}
