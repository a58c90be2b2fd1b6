/*
 * Remote EJB view of IConnectionService, adding no methods; ConnectionServiceBean implements it.
 */
package com.prilaro.apps.service.connect;

import javax.ejb.Remote;

@Remote
public interface IConnectionServiceRemote extends IConnectionService {
	
}
