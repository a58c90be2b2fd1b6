/*
 * Registers and removes application sessions in the static cache that AbstractServiceManager
 * shares across managers. The cache is keyed by token id, so later managers such as
 * FolderServiceManager find the session through getOPSession. If connect was never called,
 * getOPSession tries to re-initialise the session from the token instead.
 */
package com.prilaro.apps.service.connect;

import com.prilaro.apps.service.AbstractServiceManager;
import com.prilaro.apps.service.SecurityToken;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.AuroraEnv;

import java.util.Map;

public class ConnectionServiceManager extends AbstractServiceManager {

    static {
        AuroraEnv.setup();
    }


    public ConnectionServiceManager(ServiceContext ctx) {
        super(ctx);
    }

    public void connect(SecurityToken token,
            OPAppContext appContext,
            OPAppSession session,
            Map params
    )
            throws ServiceException {
        try {
            // The caller's params map is changed in place, so reInit sees the added access token
            // and local-service flag.
            params.put("access.token", getAccessToken(token));
            params.put("use.local.service", new Boolean(true));

            // The session is re-initialised unless this is a local EJB invocation.
            Object isLocal = params.get("local.ejb.invocation");
            // Only the string "true", ignoring case, counts as local; a value such as "yes" still
            // causes reInit.
            if (isLocal == null || Boolean.valueOf(isLocal.toString()) == false) {
                session.reInit(params);
            }

            // The cache key comes from session.getTokenId(), not from the token argument.
            super.putOPSession(session);

        } catch (Exception e) {
            // Any failure, including a null params map, is rethrown wrapped, with a null message.
            throw new ServiceException(e);
        }
    }


    public void disconnect(SecurityToken token, OPAppContext appContext)
            throws ServiceException {
        try {
            removeOPSession(token);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }
}
