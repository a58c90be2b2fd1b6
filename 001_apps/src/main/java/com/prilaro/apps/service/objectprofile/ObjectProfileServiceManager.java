/*
 * Handles activity views on object profiles through the AdminService of the session resolved from
 * the caller's SecurityToken. Each method writes its change through AdminService. Only when
 * viewFilterMap has entries does it do extra work on the returned or reloaded profile objects. The
 * session lookup sits inside each try block, so any failure, including a failed getOPSession,
 * calls setRollbackOnly and then either rethrows the two SDK exceptions unchanged or wraps other
 * exceptions in ServiceException.
 */
package com.prilaro.apps.service.objectprofile;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.apps.service.util.ObjectProfileViewUtil;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;

import java.util.Map;

public class ObjectProfileServiceManager extends AbstractServiceManager {
	
	public ObjectProfileServiceManager(ServiceContext ctx) {
		super(ctx);
	}
	
//-------------------------------------------------------------------------------------------------	
// Activity View
//-------------------------------------------------------------------------------------------------	
	public ProfileObjectType createActivityView(SecurityToken token
	                                          , OPAppContext appContext
	                                          , ObjectProfileId profileId
	                                          , ProfileObjectType rootObjectType
	                                          , FieldView rootView
	                                          , Map<String, QueryDefinitionId> viewFilterMap
	                                          ) throws OpenpagesSessionException, OpenpagesServiceException {
	    
	    try {
	        OpenpagesSession session = getOPSession(token);
            AdminService aService = session.getAdminService();
	        // The root object type is saved as a whole, and the method returns the object the
	        // service gives back rather than the argument.
	        ProfileObjectType updatedRootObjectType = aService.updateObjectProfileObjectType(profileId, rootObjectType);
            // viewFilterMap must be non-null. When it has entries, the view with rootView's name
            // is looked up in the saved type, and any exception from that lookup reaches the catch
            // below.
            if (!viewFilterMap.isEmpty()) {
                ObjectProfileViewUtil.getView(rootView.getName(), updatedRootObjectType);
            }
            return updatedRootObjectType;
        } catch (Exception e) {
            // Failures from any step reach this point, so the rollback request covers both the
            // save and the view lookup.
            setRollbackOnly();
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
	}
	    
    public IProfileView updateActivityView(SecurityToken token
                                         , OPAppContext appContext
                                         , ObjectProfileId profileId
                                         , ProfileObjectTypeId rootObjectTypeId
                                         , FieldView rootView
                                         , Map<String, QueryDefinitionId> viewFilterMap
                                         ) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            OpenpagesSession session = getOPSession(token);
            AdminService aService = session.getAdminService();
            // The root view is saved under the given profile and object type ID, and this saved
            // view is what the method returns.
            IProfileView updateRootView = aService.updateObjectProfileView(profileId, rootObjectTypeId, rootView);
            if (!viewFilterMap.isEmpty()) {
                // When filters are present, the profile is reloaded through the session and the
                // saved view is set on its matching object type.
                ObjectProfile profile = ObjectProfileUtil.getProfile(profileId, session);
                ProfileObjectType rootObjectType = ObjectProfileUtil.getProfileObjectType(profile, rootObjectTypeId);
                rootObjectType.setView(updateRootView);
            }
            return updateRootView;
        } catch (Exception e) {
            setRollbackOnly();
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
    }
    
    public void deleteActivityView(SecurityToken token
                                 , OPAppContext appContext
                                 , ObjectProfileId profileId
                                 , ProfileObjectType rootObjectType
                                 , ProfileViewId viewId
                                 ) throws OpenpagesSessionException, OpenpagesServiceException {
        try {
            OpenpagesSession session = getOPSession(token);
            AdminService adminService = session.getAdminService();
            // The view is looked up before removal, and any exception from either call lands in
            // the catch below and marks rollback.
            rootObjectType.getView( viewId );
            // This changes the caller's rootObjectType in place, so the caller's object has lost
            // the view even if the save below fails.
            rootObjectType.removeView( viewId );
            // The deletion is saved by writing back the whole object type rather than through a
            // view-specific call.
            adminService.updateObjectProfileObjectType( profileId, rootObjectType );
        } catch (Exception e) {
            setRollbackOnly();
            if (e instanceof OpenpagesServiceException)
            {
                throw (OpenpagesServiceException)e;
            }
            else if (e instanceof OpenpagesSessionException)
            {
                throw (OpenpagesSessionException)e;
            }
            else 
            {
                throw new ServiceException(e);
            }
        }
    }
    
}
