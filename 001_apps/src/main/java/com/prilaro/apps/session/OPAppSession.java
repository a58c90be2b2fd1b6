package com.prilaro.apps.session;

import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.connect.IConnectionServiceDelegate;
import com.prilaro.apps.service.folder.FolderService;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.objectmodel.ObjectModelService;
import com.prilaro.apps.service.objectprofile.ObjectProfileService;
import com.prilaro.apps.service.signature.SignatureService;
import com.prilaro.apps.service.util.ServiceDelegateFactory;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.LoginOptions;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.OpenpagesSessionInfo;
import com.prilaro.sdk.admin.ErrorMessageCache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

/**
 * Class for OP App to access all the available services.
 */
public class OPAppSession extends OpenpagesSession {

	private static final long serialVersionUID = 3782980523743864921L;

	/**	Key for the local ejb invocation flag. */
	public static final String LOCAL_INVOCATION = "local.ejb.invocation";
	
	/**
	 * Null until login succeeds. getService hands it to every delegate it creates.
	 */
	private SecurityToken token;

	// service object cache, keyed on the service class name
	private transient Map folderSrvCache   = new HashMap();
	private transient Map objectSrvCache   = new HashMap();
	private transient Map signatureSrvCache   = new HashMap();
	private transient Map objectModelSrvCache = new HashMap();
	private transient Map _objectProfileServiceCache = new HashMap();

	/**
	 * Starts empty. setAppContext replaces the whole context, dropping any attributes set before
	 * it.
	 */
	private OPAppContext context  = new OPAppContext();

	/**
	 * OPAppSession Constructor.
	 * 
	 * @param info
	 *            connection information of the session
	 * @param useLocalServices
	 *            whether local services are used
	 */
	OPAppSession( OpenpagesSessionInfo info, boolean useLocalServices ) {
		super( info, useLocalServices );
	}

	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		folderSrvCache = new HashMap();
		objectSrvCache = new HashMap();
		signatureSrvCache = new HashMap();
		objectModelSrvCache = new HashMap();
		_objectProfileServiceCache = new HashMap();
	}

	public SecurityToken getSecurityToken() {
		return token;
	}

	@Override
	public void login( String username, String password, LoginOptions options ) throws OpenpagesLoginException {
		// super.login must run first, because the Aurora access token exists only afterwards.
		super.login( username, password, options );
		AuroraAccessToken accessToken = super.getAuroraSession().getAccessToken();
		// The token must be set before getService below, which passes it to the delegate factory.
		token = new OPAppSecurityToken( accessToken );
		Map params = new HashMap();
		params.put( "access.token", accessToken );
		// Tells the connection service whether it runs in the same JVM as the server.
		params.put( LOCAL_INVOCATION, AuroraEnv.isLocalJVM() );
		try {
			IConnectionServiceDelegate userService = (IConnectionServiceDelegate) getService( IConnectionServiceDelegate.class );
			userService.connect( this, params );
		}
		catch (ServiceException e) {
			// Any failure of the connection step becomes a login failure that still carries the
			// access token.
			throw new OpenpagesLoginException( accessToken, ErrorMessageCache.getMessage( e.getCode() ), e.getErrorNumber(), e );
		}
		catch (Exception e) {
			// Non-service failures have no code of their own, so message code -24 is used.
			throw new OpenpagesLoginException( accessToken, ErrorMessageCache.getMessage( -24 ), null, e );
		}
	}

	@Override
	public void logout() throws OpenpagesSessionException {
		// If the base logout fails, the connection service is still disconnected before the
		// original failure is rethrown. A failing disconnect is thrown in its place.
		try {
			super.logout();
		}
		catch (Throwable e) {
			try {
				IConnectionServiceDelegate userService =
					(IConnectionServiceDelegate) getService( IConnectionServiceDelegate.class );
				userService.disconnect();
			}
			catch (ServiceException e1) {
				throw new OpenpagesSessionException( null, ErrorMessageCache.getMessage( e1.getCode() ), e1.getErrorNumber(), e1 );
			}
			catch (Exception e1) {
				throw new OpenpagesSessionException( null, ErrorMessageCache.getMessage( -24 ), null, e1 );
			}

			throw e;
		}

		// Reached only after a successful base logout. Disconnecting here uses the token obtained
		// at login.
		try {
			IConnectionServiceDelegate userService = (IConnectionServiceDelegate) getService( IConnectionServiceDelegate.class );
			userService.disconnect();
		}
		catch (ServiceException e) {
			throw new OpenpagesSessionException( null, ErrorMessageCache.getMessage( e.getCode() ), e.getErrorNumber(), e );
		}
		catch (Exception e) {
			throw new OpenpagesSessionException( null, ErrorMessageCache.getMessage( -24 ), null, e );
		}
	}

	public void setAppContext( OPAppContext context ) {
		this.context = context;
	}

	public void setAppContextAttribute( String key, Object value ) {
		context.setAttribute( key, value );
	}

	public Object getAppContextAttribute( String key ) {
		return context.getAttribute( key );
	}

	// 1 = local services, 2 = remote services
	private int getServiceType() {
		return useLocalService ? ServiceDelegateFactory.LOCAL : ServiceDelegateFactory.EJB;
	}

	/**
	 * Builds the JNDI environment on every call; nothing is cached here. The initial context
	 * factory is set only when non-empty, so the default applies otherwise.
	 */
	Object getService(Class serviceClass) throws ServiceException {
		Properties env = new Properties();
		env.put( Context.PROVIDER_URL, this.info.getServiceUrl() );
		String icf = this.info.getInitialContextFactory();
		if( null != icf && !icf.isEmpty() ){
			env.put( Context.INITIAL_CONTEXT_FACTORY, icf );
		}
		Object obj = ServiceDelegateFactory.getDelegate( token, context, serviceClass, getServiceType(), env );
		
		return obj;
	}

	/**
	 * Returns an instance of a service that can be used to access folder
	 * related functionality, such as finding objects in folders and creating
	 * folders.
	 * 
	 * @return instance of the FolderService
	 * @throws OpenpagesServiceException 
	 */
	public FolderService getFolderService() throws OpenpagesSessionException, OpenpagesServiceException {
		// Created on the first call and reused for the life of this session. The other service
		// getters follow the same pattern, each with its own map.
		String key = FolderService.class.getName();
		synchronized( folderSrvCache ) {
			FolderService service = (FolderService)folderSrvCache.get(key);
			if( service == null ) {
				service = new FolderService( this );
				folderSrvCache.put( key, service );
			}
			return service;
		}
	}

	/**
	 * Returns an instance of a service that can be used to perform create,
	 * read, update, delete, and link operations on stored objects.
	 * 
	 * @return instance of the ObjectService
	 * @throws OpenpagesServiceException 
	 */
	public ObjectService getObjectService() throws OpenpagesSessionException, OpenpagesServiceException {
		String key = ObjectService.class.getName();
		synchronized( objectSrvCache ) {
			ObjectService service = (ObjectService)objectSrvCache.get(key);
			if( service == null ) {
				service = new ObjectService( this );
				objectSrvCache.put( key, service );
			}
			return service;
		}
	}

	/**
	 * Returns an instance of a service that can be used to access the Object
	 * Model; for example, the ObjectModelService is used to get an object by
	 * its System Common Name, or to add an option to an enumerated field.
	 * 
	 * @return instance of the ObjectModelService
	 * @throws OpenpagesServiceException 
	 */
	public ObjectModelService getObjectModelService() throws OpenpagesSessionException, OpenpagesServiceException {
		String key = ObjectModelService.class.getName();
		synchronized( objectModelSrvCache ) {
			ObjectModelService service = (ObjectModelService)objectModelSrvCache.get(key);
			if( service == null ) {
				service = new ObjectModelService( this );
				objectModelSrvCache.put( key, service );
			}
			return service;
		}
	}

	/**
	 * Returns an instance of a service that can be used to access the Object
	 * Profile ; for example, the profileObject by object Id and a given
	 * profileConfig.
	 * 
	 * @return instance of the ObjectProfileService
	 * @throws OpenpagesServiceException 
	 */
	public ObjectProfileService getObjectProfileService() throws OpenpagesSessionException, OpenpagesServiceException {
		String key = ObjectProfileService.class.getName();
		synchronized( _objectProfileServiceCache ) {
			ObjectProfileService service = (ObjectProfileService)_objectProfileServiceCache.get(key);
			if( service == null ) {
				service = new ObjectProfileService( this );
				_objectProfileServiceCache.put( key, service );
			}
			return service;
		}
	}

	/**
	 * Returns an instance of a service that can be used to access the
	 * Signatures for an object stored in an audited field.
	 * 
	 * @return instance of the SignatureService
	 * @throws OpenpagesServiceException 
	 */
	public SignatureService getSignatureService() throws OpenpagesSessionException, OpenpagesServiceException {
		String key = SignatureService.class.getName();
		synchronized( signatureSrvCache ) {
			SignatureService service = (SignatureService)signatureSrvCache.get(key);
			if( service == null ) {
				service = new SignatureService( this );
				signatureSrvCache.put( key, service );
			}
			return service;
		}
	}

	/**
	 * OPAppSecurityToken is a wrapper for the Aurora access token.
	 */
	private static class OPAppSecurityToken extends SecurityToken {

		private static final long serialVersionUID = 5002173421485453358L;

		OPAppSecurityToken( AuroraAccessToken token ) {
			super(token);
		}

	}

}
