/*
 * Remote EJB view of IFolderService, adding no methods; FolderServiceBean implements it.
 */
package com.prilaro.apps.service.folder;

import javax.ejb.Remote;

@Remote
public interface IFolderServiceRemote extends IFolderService {

}
