/*
 * Wraps service-layer failures in an OpenPages service exception. When a numeric code is given,
 * the message is resolved from ErrorMessageCache. The original cause is always kept, so callers
 * such as FolderService can unwrap it later.
 */
package com.prilaro.apps.service;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.admin.ErrorMessageCache;

import java.util.List;

public class ServiceException extends OpenpagesServiceException {

    // Service framework error code constants
    public static final int DEFAULT = -24;

    public static final int CONNECT_FAILURE = -4;

    public ServiceException(int errorCode, List parameters, Throwable originalCause) {
        super(null,
                ErrorMessageCache.getMessage(errorCode),
                null,
                parameters,
                originalCause);
    }

    public ServiceException(int errorCode, Throwable originalCause) {
        super(null,
                ErrorMessageCache.getMessage(errorCode),
                null,
                originalCause);
    }

    /**
     * With no error code, the message is null and the exception carries only the cause.
     */
    public ServiceException(Throwable originalCause) {
        super(null, null, null, null, originalCause);
    }

}
