/*
 * Local business view of the signature service, with no added methods.
 */
package com.prilaro.apps.service.signature;

import javax.ejb.Local;

@Local
public interface ISignatureServiceLocal extends ISignatureService {
}
