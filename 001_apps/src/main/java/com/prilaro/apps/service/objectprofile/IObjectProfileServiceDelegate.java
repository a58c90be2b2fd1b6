/*
 * Declares the delegate contract for creating, updating and deleting activity views on an object
 * profile, and extends IServiceDelegate; every method can also fail with RemoteException.
 */
package com.prilaro.apps.service.objectprofile;

import com.prilaro.apps.service.IServiceDelegate;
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

public interface IObjectProfileServiceDelegate extends IServiceDelegate {
    
    /**
     * Takes the whole root object type and returns a ProfileObjectType, while update below
     * identifies the type only by its ID and returns the view.
     */
    ProfileObjectType createActivityView(ObjectProfileId profileId, ProfileObjectType rootObjectType,
            FieldView rootView, Map<String, QueryDefinitionId> viewFilterMap) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;
    
    IProfileView updateActivityView(ObjectProfileId profileId, ProfileObjectTypeId rootObjectTypeId,
            FieldView rootView, Map<String, QueryDefinitionId> viewFilterMap) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;
    
    /**
     * Identifies the view to remove by ProfileViewId within the given root object type.
     */
    void deleteActivityView(ObjectProfileId profileId, ProfileObjectType rootObjectType, ProfileViewId viewId) throws OpenpagesSessionException, OpenpagesServiceException, RemoteException;

}
