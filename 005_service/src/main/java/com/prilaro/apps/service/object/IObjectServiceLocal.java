/*
 * Local EJB view of IObjectService, adding no methods; ObjectServiceBean implements it.
 */
package com.prilaro.apps.service.object;

import javax.ejb.Local;

@Local
public interface IObjectServiceLocal extends IObjectService {
	
}
