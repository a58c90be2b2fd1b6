package com.prilaro.apps.service.connect;

import com.prilaro.apps.service.AbstractService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;

import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * 
 * This class implements remote interface {@link IConnectionServiceRemote}. 
 * It delegates to the connect service manager {@link ConnectionServiceManager}. 
 * It uses underlying logic provided by {@link AbstractService}. 
 * Implementation is done using a stateless session bean with container 
 * managed transactions.
 * 
 * Connect service provides functionality to create and close connection to 
 * OpenPages.
 *
 */
@Stateless(name="ConnectionService", mappedName ="ConnectionService")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@Remote(IConnectionServiceRemote.class)
@Local(IConnectionServiceLocal.class)
public class ConnectionServiceBean extends AbstractService implements
		IConnectionServiceRemote, IConnectionServiceLocal {

	/**
	 * Fixed so the serialized form stays compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -8435362890095549382L;

	/**
	 * Injected by the container. It is attached to the ServiceContext on every call so the manager
	 * works against this bean's EJB session context.
	 */
	@Resource SessionContext ctx;
	
	
	/**
	 *  This is  a method to connect the application to the OpenPages.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param session {@link OPAppSession} .
     * @param parameters {@link Map} - connection parameters.
     * @throws ServiceException
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void connect(SecurityToken token, OPAppContext appContext, OPAppSession session, Map parameters) throws ServiceException {
		// REQUIRED: connect joins the caller's transaction or the container starts one. The
		// session context is attached before the manager is built from this ServiceContext. A new
		// manager per call keeps the stateless bean free of per-call state.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ConnectionServiceManager srvMgr = new ConnectionServiceManager(serviceContext);
        srvMgr.connect(token, appContext, session, parameters);
	}
	
	/**
	 * This is method to disconnect session from the OpenPages.
     * 
     * @param token {@link SecurityToken} .
     * @param opAppContext {@link OPAppContext} .
     * @throws ServiceException
	 */
	@Override
	public void disconnect(SecurityToken token, OPAppContext opAppContext) throws ServiceException {
		// This method has no transaction attribute of its own, so the class default SUPPORTS
		// applies. It joins a caller's transaction if one exists and otherwise runs without one.
		ServiceContext serviceContext = ServiceContext.getContext();
    	serviceContext.setSessionContext(ctx);
    	ConnectionServiceManager srvMgr = new ConnectionServiceManager(serviceContext);
        srvMgr.disconnect(token, opAppContext);
	}
}
