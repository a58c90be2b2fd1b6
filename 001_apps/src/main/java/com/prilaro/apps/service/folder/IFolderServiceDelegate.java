/*
 * Remote delegate contract for creating a named, described folder under a parent folder id.
 * FolderService calls it, unwraps ServiceException causes, and wraps any RemoteException.
 */
package com.prilaro.apps.service.folder;

import com.prilaro.apps.service.IServiceDelegate;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.rmi.RemoteException;

public interface IFolderServiceDelegate extends IServiceDelegate {

    Resource create(
            String name,
            String description,
            ResourceId parentFolderId)
            throws OpenpagesServiceException, OpenpagesSessionException,
                   RemoteException;

}
