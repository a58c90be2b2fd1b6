/*
 * Local EJB view of IConnectionService, adding no methods; ConnectionServiceBean implements it.
 */
package com.prilaro.apps.service.connect;

import javax.ejb.Local;

@Local
public interface IConnectionServiceLocal extends IConnectionService {
	
}
