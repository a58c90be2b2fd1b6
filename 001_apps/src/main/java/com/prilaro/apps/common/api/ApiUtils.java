package com.prilaro.apps.common.api;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.service.IServiceFactory;
import com.ibm.openpages.api.service.ServiceFactory;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;

/**
* Utility to manage the IServiceFactory object in session.
*/
public class ApiUtils {

    /** Key constant used when adding a service factory to the user's http session. */
    public static final String API_SERVICE_FACTORY_KEY = "SERVICE_FACTORY";

    private static final Log logger = LoggerFactory.getLogger();

    /**
     * Private constructor to prevent instantation.
     */
    private ApiUtils()
    {
        super();
    }

    /**
     * Creates an IServiceFactory for the given application session and stores it in the
     * http session, if one exists.
     * 
     * @param request
     *        The current HttpServletRequest object.
     * @param response
     *        The current HttpServletResponse object.
     * @param opSession
     *        The application session containing an authenticated OpenPages Session.
     */
    public static void putServiceFactoryInSession(HttpServletRequest request, HttpServletResponse response, OPAppSession opSession)
    {
        // getSession(false) never creates a session. Without one, no factory is stored and only a
        // debug message is logged.
        HttpSession session = request.getSession(false);
        if (session != null) {
            IServiceFactory serviceFactory = null;
            try {
                Context apiContext = new Context();
                // The application session is put into the API context under this key so that the
                // factory is built for that user's session.
                apiContext.put("com.ibm.openpages.sdk.service.session", opSession);
                serviceFactory = ServiceFactory.getServiceFactory(apiContext);
            } catch (Exception e){
                // Any failure while building the factory is rethrown as an unchecked
                // SecurityException, and the session attribute is left as it was.
                throw new SecurityException("REST API not initialized for /openpages.", e);
            }

            // Replaces any factory already stored under this key in the session.
            session.setAttribute(API_SERVICE_FACTORY_KEY, serviceFactory);
        } else
            logger.debug("HttpSession was null. REST API not initialized for /openpages");
    }

    /**
     * Removes service factory from session.
     * 
     * @param session
     *        the HttpSession object.
     */
    public static void removeServiceFactoryInSession(HttpSession session)
    {
        // A null session is ignored, so this is safe to call after the session is gone.
        if (session != null) {
            session.removeAttribute(API_SERVICE_FACTORY_KEY);
        }
    }
}
