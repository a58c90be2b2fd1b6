/*
 * Wraps a failure as an OpenpagesException whose message is looked up by error code in
 * ErrorMessageCache and bound to the current context's token.
 */
package com.prilaro.apps.common.ajax;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesExceptionInfo;

import java.util.List;

public class AjaxException extends OpenpagesException
{
    public AjaxException(int errorCode, Throwable originalCause) {

        super(OpenpagesContext.getContext().getToken(), ErrorMessageCache.getMessage(errorCode), null, originalCause);
    }

    public AjaxException(int errorCode, List parameters, Throwable originalCause) {
        // This form also passes the original error number taken from the cause, along with the
        // message parameters.
        super(OpenpagesContext.getContext().getToken(), ErrorMessageCache.getMessage(errorCode),
                OpenpagesExceptionInfo.getOriginalErrorNumber(originalCause), parameters, originalCause);
    }
}
