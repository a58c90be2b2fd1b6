/*
 * Remote business view of the signature service, with no added methods.
 */
package com.prilaro.apps.service.signature;

import javax.ejb.Remote;

@Remote
public interface ISignatureServiceRemote extends ISignatureService {
}
