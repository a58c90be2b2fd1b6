/*
 * Remote EJB view of IObjectService, adding no methods; ObjectServiceBean implements it.
 */
package com.prilaro.apps.service.object;

import javax.ejb.Remote;

@Remote
public interface IObjectServiceRemote extends IObjectService {
	
}
