package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.AbstractOPAppService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Signature service.
 */
public class SignatureService extends AbstractOPAppService {
    
    // service delegator
    private ISignatureServiceDelegate service;
    
    /**
     * Constructor
     * 
     * @param session
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    public SignatureService(OPAppSession session) throws OpenpagesSessionException, OpenpagesServiceException
    {
        // The base class is initialised before connect(), so the delegate can be looked up through
        // it.
        super(session);
        // Connecting in the constructor means a missing delegate fails here rather than on the
        // first create or revoke.
        connect();
    }
    
    /**
     * Gets a service name.
     * 
     * @return a service name
     */
    public String getName()
    {
        return "SignatureService";
    }

    /**
     * Gets a service description.
     * 
     * @return a service description
     */
    public String getDescription()
    {
        return "A service that manages Signatures";
    }

    /**
     * Connects to the service.
     * 
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     */
    protected void connect() throws OpenpagesSessionException, OpenpagesServiceException
    {
        // Ensure super connection has happened if it needs to.
        super.connect();
        
        // Ensure the service ref has been retrieved, if needed.
        if (service == null) {
            // Looked up only while the field is null; later connect() calls reuse the cached
            // delegate.
            service = (ISignatureServiceDelegate) getService(ISignatureServiceDelegate.class);
        }
    }
   
    /**
     * Forwards to the delegate and unwraps a ServiceException to its original cause when that
     * cause is one of the declared repository exceptions, so callers can catch the specific type.
     * Any other cause is rethrown as the ServiceException itself.
     */
    public Resource create(CreateSignatureOptions options ,List bundles,ResourceId parentObjectId)
	throws OpenpagesSessionException, OpenpagesServiceException,AccessDeniedException, ResourceExistsException,
           LocationNotFoundException, ResourceNameInvalidException,
           NodeExistsException, InvalidAssociationException 
    {
        // First, ensure we have have a connection.
        connect();
        
        // Let the service do its thing...
        try {
            return service.create(options ,bundles,parentObjectId);
        } catch (ServiceException se) {
            // Try to rethrow the root cause exception on the client depending on Exception type.
            Throwable t = se.getOriginalCause();
            // The first matching instanceof wins, so a subtype must be tested before any supertype
            // it extends.
            if (t instanceof ResourceExistsException) {
                throw (ResourceExistsException)t;
            }
            if (t instanceof AccessDeniedException) {
                throw (AccessDeniedException)t;
            }
            if (t instanceof LocationNotFoundException) {
                throw (LocationNotFoundException)t;
            }
            if (t instanceof ResourceNameInvalidException) {
                throw (ResourceNameInvalidException)t;
            }  
            if (t instanceof NodeExistsException) {
                throw (NodeExistsException)t;
            }             
            if (t instanceof InvalidAssociationException) {
                throw (InvalidAssociationException)t;
            }   
            // If we couldn't find it, just rethrow the original.
            throw se;
        } catch (RemoteException re) {            
            // A transport failure is wrapped, so callers of this method never receive a
            // RemoteException.
            throw new ServiceException(re);
        }
    }
    
    
    /**
     * Same pattern as create: connect, forward, then unwrap the original cause if it is a declared
     * type.
     */
    public void  revoke(ResourceId signatureId,String comment)
	throws OpenpagesSessionException,OpenpagesServiceException,AccessDeniedException,ResourceLockedException,CheckOutException,ResourceNotFoundException,
           IllegalOperationException,InvalidPropertyException,LocationNotFoundException,ResourceNotFoundException,ResourceVersionNotFoundException
    {
        // First, ensure we have have a connection.
        connect();
        
        // Let the service do its thing...
        try {
        	// The delegate returns nothing; success is signalled only by the absence of an
        	// exception.
        	service.revoke( signatureId,comment);
        	
        } catch (ServiceException se) {
            // Try to rethrow the root cause exception on the client depending on Exception type.
            Throwable t = se.getOriginalCause();
            if (t instanceof AccessDeniedException) {
                throw (AccessDeniedException)t;
            }
            if (t instanceof ResourceLockedException) {
                throw (ResourceLockedException)t;
            }
            if (t instanceof CheckOutException) {
                throw (CheckOutException)t;
            }
            if (t instanceof ResourceNotFoundException) {
                throw (ResourceNotFoundException)t;
            }
            if (t instanceof IllegalOperationException) {
                throw (IllegalOperationException)t;
            }
            if (t instanceof InvalidPropertyException) {
                throw (InvalidPropertyException)t;
            }
            if (t instanceof LocationNotFoundException) {
                throw (LocationNotFoundException)t;
            }
            if (t instanceof ResourceNotFoundException) {
                throw (ResourceNotFoundException)t;
            }
            if (t instanceof ResourceVersionNotFoundException) {
                throw (ResourceVersionNotFoundException)t;
            }
            
            
            // If we couldn't find it, just rethrow the original.
            throw se;
        } catch (RemoteException re) {            
            // A transport failure is wrapped, so RemoteException never escapes to callers.
            throw new ServiceException(re);
        }
    }  
    
}
