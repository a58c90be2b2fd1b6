/*
 * Local EJB view of IFolderService, adding no methods; FolderServiceBean implements it.
 */
package com.prilaro.apps.service.folder;

import javax.ejb.Local;

@Local
public interface IFolderServiceLocal extends IFolderService{

}
