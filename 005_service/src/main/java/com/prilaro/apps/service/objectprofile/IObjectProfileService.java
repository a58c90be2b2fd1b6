/*
 * Declares the activity-view operations on an object profile, each taking a SecurityToken and an
 * OPAppContext first. Create takes the full ProfileObjectType and returns a ProfileObjectType.
 * Update takes only a ProfileObjectTypeId and returns an IProfileView. Delete names the view by
 * ProfileViewId. Create and update also take a raw Map of view XML attributes.
 */
package com.prilaro.apps.service.objectprofile;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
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

public interface IObjectProfileService extends IService {
    /**
     * Returns a ProfileObjectType rather than the view on its own.
     */
    public ProfileObjectType createActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profileId, ProfileObjectType objectType, FieldView fieldView, Map viewXMLAttrs) throws OpenpagesSessionException, OpenpagesServiceException;

    /**
     * Identifies the object type by id instead of the full ProfileObjectType taken by create.
     */
    public IProfileView updateActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profileId, ProfileObjectTypeId objectTypeId, FieldView fieldView, Map viewXMLAttrs) throws OpenpagesSessionException, OpenpagesServiceException;

    public void deleteActivityView(SecurityToken securityToken, OPAppContext appCtx, ObjectProfileId profilId, ProfileObjectType objectType, ProfileViewId viewId) throws OpenpagesSessionException, OpenpagesServiceException;
}
