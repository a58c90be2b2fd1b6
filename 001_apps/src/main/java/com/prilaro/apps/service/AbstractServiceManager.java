package com.prilaro.apps.service;

import com.prilaro.apps.service.util.ServiceContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.apps.session.OPAppSessionFactory;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.NullArgumentException;
import com.prilaro.sdk.common.OpenpagesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AbstractServiceManager acts as the base class for all service manager classes.
 */
public abstract class AbstractServiceManager {

    /*
    * The EJB container context.
    */
    private ServiceContext ctx;

    /**
     * Shared by every manager in the JVM, keyed by token id boxed as Long. Put and remove lock on
     * the map itself.
     */
    private static Map opSessionCache = new HashMap();

    /**
     * Instantiates a new {@code AbstractServiceManager} with the service context specified by the
     * {@code ctx} argument.
     *
     * @param ctx The EJB container context.
     */
    public AbstractServiceManager(ServiceContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Puts the current transaction into rollback only mode.
     */
    protected void setRollbackOnly() {
        ctx.setRollbackOnly();
    }

    /**
     * Replaces any session already cached under the same token id.
     */
    protected void putOPSession(OPAppSession session) {
        synchronized (opSessionCache) {
            opSessionCache.put(
                                new Long(session.getTokenId()),
                                session
            );
        }
    }

    /**
     * Returns the session that was cached for this token id, or null if there was none. The token
     * must not be null.
     */
    protected OPAppSession removeOPSession(SecurityToken token) {
        OPAppSession session = null;
        synchronized (opSessionCache) {
            session = (OPAppSession) opSessionCache.remove(new Long(token.getTokenId()));
        }
        return session;
    }

    /**
     * Looks in the cache first, then rebuilds the session from the access token. Re-init failures
     * are logged rather than thrown, so callers may receive null.
     */
    protected OPAppSession getOPSession(SecurityToken token) {

        OPAppSession session = null;
        synchronized (opSessionCache) {
            session = (OPAppSession) opSessionCache.get(new Long(token.getTokenId()));
        }
        // Re-init needs an access token. Without one, a cache miss returns null.
        if (session == null
                && token != null && token.getToken() != null) {
            try {
                session = OPAppSessionFactory.reInitSession(
                                                            token.getToken()
                );
                // Caching the rebuilt session lets the next lookup with the same token id skip
                // re-initialisation.
                putOPSession(session);
            } catch (Exception e) {
                LoggerFactory.getLogger().error("Session Re-Init ERROR!", e);
            }
        }

        return session;
    }


    /**
     * Gets the {@link ErrorMessage}, corresponding to the specified error message identifier,
     * from the error message repository.
     *
     * @param messageId The error message id.
     *
     * @return The resolved error message.
     *
     * @throws OpenpagesSessionException If there was a failure when integrating with the session
     *                                   (or one of the legacy session providers).
     * @throws OpenpagesServiceException If there was a failure establishing a connection to the
     *                                   OpenPages back end.
     */
    protected ErrorMessage getErrorMessage(ErrorMessageId messageId)
            throws OpenpagesSessionException, OpenpagesServiceException {

        return ErrorMessageCache.getMessage(messageId);

    }


    /**
     * Gets the {@link ErrorMessage}, corresponding to the specified error code,
     * from the error message repository.
     *
     * @param code The error code.
     *
     * @return The resolved error message.
     *
     * @throws OpenpagesSessionException If there was a failure when integrating with the session
     *                                   (or one of the legacy session providers).
     * @throws OpenpagesServiceException If there was a failure establishing a connection to the
     *                                   OpenPages back end.
     */
    protected ErrorMessage getErrorMessage(int code)
            throws OpenpagesSessionException, OpenpagesServiceException {
        // Wraps the numeric code so both overloads resolve through ErrorMessageCache.
        return getErrorMessage(new ErrorMessageId(code));
    }

    /**
     * Throws a new null argument exception.
     *
     * @param code  The null argument error code.
     * @param token The security token of the user who initiated the operation that caused the
     *              null argument.
     *
     * @throws NullArgumentException     For the specified arguments.
     * @throws OpenpagesSessionException If there was a failure when integrating with the session
     *                                   (or one of the legacy session providers).
     * @throws OpenpagesServiceException If there was a failure establishing a connection to the
     *                                   OpenPages back end.
     */
    protected void throwNullArgError(int code, SecurityToken token)
            throws OpenpagesSessionException, OpenpagesServiceException {

        // Always throws, but the method is declared void, so the compiler does not treat a call as
        // ending the caller's flow.
        throw new NullArgumentException(getAccessToken(token),
                getErrorMessage(code),
                null,
                null);

    }

    /**
     * Throws a new invalid argument exception.
     *
     * @param code  The invalid argument error code.
     * @param token The security token of the user who initiated the operation that caused the
     *              invalid argument.
     *
     * @throws InvalidArgumentException  For the specified arguments.
     * @throws OpenpagesSessionException If there was a failure when integrating with the session
     *                                   (or one of the legacy session providers).
     * @throws OpenpagesServiceException If there was a failure establishing a connection to the
     *                                   OpenPages back end.
     */
    protected void throwInvalidArgError(int code, SecurityToken token)
            throws OpenpagesSessionException, OpenpagesServiceException {
        // Passes an empty list rather than null, so the exception always carries a parameter list.
        throwInvalidArgError(code, new ArrayList(), token);
    }

    /**
     * Throws a new invalid argument exception with the specified parameters.
     *
     * @param code       The invalid argument error code.
     * @param parameters The parameters that correspond to the error message.
     * @param token      The security token of the user who initiated the operation that caused the
     *                   invalid argument.
     *
     * @throws InvalidArgumentException  For the specified arguments.
     * @throws OpenpagesSessionException If there was a failure when integrating with the session
     *                                   (or one of the legacy session providers).
     * @throws OpenpagesServiceException If there was a failure establishing a connection to the
     *                                   OpenPages back end.
     */
    protected void throwInvalidArgError(int code,
            List parameters,
            SecurityToken token)
            throws OpenpagesSessionException, OpenpagesServiceException {

        throw new InvalidArgumentException(getAccessToken(token),
                getErrorMessage(code),
                null,
                parameters);

    }

    /**
     * Returns the aurora access token for the specified {@link SecurityToken} instance.
     *
     * @param token The security token to use.
     *
     * @return The aurora access token.
     */
    protected AuroraAccessToken getAccessToken(SecurityToken token) {
        // The token must not be null.
        return token.getToken();
    }


    /**
     * Processes a life-cycle action, which involves calling {@code preProcess}, followed by  {@code
     * process}, and finally {@code postProcess}, in that order.
     *
     * @param action The  action.
     *
     * @return The result (if any) from {@code postProcess}.
     *
     * @throws OpenpagesException If there was a failure caused by an OpenPages exception.
     */
    protected Object processLifecycleAction(IServiceAction action)
            throws OpenpagesException {

        // Steps run strictly in this order. If one throws, the later ones do not run. validate is
        // not called here, so callers must invoke it beforehand if they need it.
        action.preProcess();
        action.process();
        return action.postProcess();

    }
}
