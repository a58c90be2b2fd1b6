/*
 * Declares the remote operations for creating a signature under a parent object and revoking an
 * existing one with a comment.
 */
package com.prilaro.apps.service.signature;

import com.prilaro.apps.service.IServiceDelegate;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.rmi.RemoteException;
import java.util.List;

public interface ISignatureServiceDelegate extends IServiceDelegate{

	 /**
	  * Returns the created signature resource; bundles carries the property bundles for the new
	  * signature.
	  */
	 public Resource create(CreateSignatureOptions options ,List bundles,ResourceId parentObjectId) throws OpenpagesServiceException, OpenpagesSessionException, RemoteException ;
	 public void  revoke(ResourceId signatureId,String comment)  throws OpenpagesServiceException, OpenpagesSessionException, RemoteException;

}
