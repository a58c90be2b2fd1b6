/*
 * Server-side folder creation that checks the arguments, finds the caller's session in the shared
 * cache and creates the folder through FolderSW. Any failure, including its own argument errors,
 * marks the transaction rollback-only. The failure is then rethrown wrapped in a ServiceException,
 * whose cause FolderService unwraps.
 */
package com.prilaro.apps.service.folder;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.repository.FolderSW;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

public class FolderServiceManager extends AbstractServiceManager {


    public FolderServiceManager(ServiceContext ctx) {
        super(ctx);
    }

    public Resource create(SecurityToken token,
            OPAppContext appContext,
            String name,
            String description,
            ResourceId parentFolderId)
            throws OpenpagesServiceException, OpenpagesSessionException {
        try {
            // Names that StringUtil.isGood rejects raise error code -105; because this throw
            // happens inside the try, it is also wrapped below.
            if (!StringUtil.isGood(name)) {
                throwNullArgError(
                        -105,
                        token);
            }

            if (parentFolderId == null) {
                throwNullArgError(
                        -193,
                        token);
            }

            // If the session is missing and re-initialisation fails, getOPSession logs the error
            // and returns null, which is passed on.
            OpenpagesSession session = getOPSession(token);


            Resource newFolder = FolderSW.create(
                    name,
                    description,
                    parentFolderId,
                    session);

            return newFolder;
        } catch (Exception ope) {
            // This must run before rethrowing so the transaction is not committed.
            setRollbackOnly();
            throw new ServiceException(ope);
        }
    }


}
