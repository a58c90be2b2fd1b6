package com.prilaro.apps.service.connect;

import com.prilaro.apps.service.IService;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;

import java.util.Map;

/**
 * 
 * Connect service interface. It provides functionality to create and close 
 * connection to OpenPages.
 *
 */
public interface IConnectionService extends IService{
	
	/**
	 *  This is  a method to connect the application to the OpenPages.
     * 
     * @param token {@link SecurityToken} .
     * @param appContext {@link OPAppContext} .
     * @param session {@link OPAppSession} .
     * @param parameters {@link Map} - connection parameters.
     * @throws ServiceException
	 */
	public void connect(SecurityToken token, OPAppContext appContext, OPAppSession session, Map parameters) throws ServiceException;
	
	/**
	 * This is method to disconnect session from the OpenPages.
     * 
     * @param token {@link SecurityToken} .
     * @param opAppContext {@link OPAppContext} .
     * @throws ServiceException
	 */
	public void disconnect(SecurityToken token, OPAppContext opAppContext) throws ServiceException;
	

}
