/*
 * Remote delegate contract for connecting an application session with a parameter map and
 * disconnecting it. Being remote, its calls can also fail with RemoteException.
 */
package com.prilaro.apps.service.connect;

import com.prilaro.apps.service.IServiceDelegate;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppSession;

import java.rmi.RemoteException;
import java.util.Map;

public interface IConnectionServiceDelegate extends IServiceDelegate {


    void connect(OPAppSession appSession, Map params)
            throws ServiceException, RemoteException;

    void disconnect()
            throws ServiceException, RemoteException;

}
