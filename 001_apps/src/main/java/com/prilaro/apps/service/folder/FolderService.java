/*
 * Client-side folder service that fetches an IFolderServiceDelegate through its base class and
 * forwards folder creation to it. The constructor and each create call run connect first, so the
 * delegate is looked up lazily and then reused. Delegate failures are unwrapped so that repository
 * errors reach callers with their own exception types.
 */
package com.prilaro.apps.service.folder;

import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.AbstractOPAppService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNameInvalidException;

import java.rmi.RemoteException;

public class FolderService extends AbstractOPAppService {

    private IFolderServiceDelegate service;

    public FolderService(OPAppSession session) throws OpenpagesSessionException,
                                                      OpenpagesServiceException {
        super(session);
        // Runs after super(session), so the delegate is available as soon as construction
        // finishes.
        connect();
    }

    public String getName() {
        return "FolderService";
    }

    public String getDescription() {
        return "A service that manages folders";
    }

    protected void connect() throws OpenpagesSessionException,
                                    OpenpagesServiceException {
        super.connect();
        // Later connect calls still run super.connect but keep the cached delegate.
        if (service == null) {
            service = (IFolderServiceDelegate) getService(
                    IFolderServiceDelegate.class);
        }
    }

    public Resource create(
            String name,
            String description,
            ResourceId parentFolderId)
            throws OpenpagesSessionException, OpenpagesServiceException,
                   AccessDeniedException, ResourceExistsException,
                   LocationNotFoundException, ResourceNameInvalidException {
        // Reconnecting here ensures service is set even if a subclass left it null.
        connect();
        try {
            return service.create(
                    name,
                    description,
                    parentFolderId
            );

        } catch (ServiceException se) {
            /*
            * The following exceptions should be thrown without wrapping by a
            * ServiceException wrapper (even if they were originally thrown
            * from one!).
            */

            Throwable throwable = se.getOriginalCause();

            // For example, a ServiceException whose original cause is a ResourceExistsException is
            // rethrown as that ResourceExistsException. Any other cause, including null, rethrows
            // the ServiceException itself.
            if (throwable instanceof AccessDeniedException) {
                throw (AccessDeniedException) throwable;
            } else if (throwable instanceof ResourceExistsException) {
                throw (ResourceExistsException) throwable;
            } else if (throwable instanceof LocationNotFoundException) {
                throw (LocationNotFoundException) throwable;
            } else if (throwable instanceof ResourceNameInvalidException) {
                throw (ResourceNameInvalidException) throwable;
            } else {
                throw se;
            }
        } catch (RemoteException re) {
            // RemoteException is not declared by this method, so it is wrapped in a
            // ServiceException, which is an OpenpagesServiceException.
            throw new ServiceException(re);
        }
    }

}
