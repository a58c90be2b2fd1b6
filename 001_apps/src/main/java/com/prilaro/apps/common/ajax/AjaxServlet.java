package com.prilaro.apps.common.ajax;

import com.prilaro.apps.common.OPMessageResources;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.repository.Label;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;

/**
 * Provides global management of AJAX requests generated within the UI and abstracts the 
 * creation of the appropriate AJAX handler.  It also manages the creation and handling 
 * of the response XML string.
 * 
 * Formal XML Response:
 * <p><code>
 * &lt;op_ajax&gt;
 *   &lt;status&gt;complete&lt;/status&gt;
 *   &lt;result&gt;
 *     &lt;data&gt;...&lt;/data&gt;
 *   &lt;/result&gt;
 * </code></p>
 * 
 * XML Response when exception occured:
 * <p><code>
 * &lt;op_ajax&gt;
 *   &lt;status&gt;error&lt;/status&gt;
 *   &lt;error&gt;
 *     &lt;message&gt;...&lt;/message&gt;
 *     &lt;localized_message&gt;...&lt;/localized_message&gt;
 *   &lt;/error&gt;
 * </code></p>
 * The stack trace of the error goes to the log only.
 * 
 * Nothing is written to the response when the request has been cancelled.
 */
public class AjaxServlet extends HttpServlet
{
    /* Data Members */
    private static final Log logger = LoggerFactory.getLogger();


    /**
     * Handles GET requests.
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected final void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        handleRequest(request, response);
    }

    /**
     * Handles POST requests.
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected final void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        handleRequest(request, response);
    }

    /**
     * Common handling for GET and POST requests.
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected final void handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        StringBuffer responseXML = new StringBuffer();
        Throwable throwable = null;

        AjaxRequestStatus status = null;
        IAjaxRequestHandler ajaxRequestHandler = null;
        String ajaxSessionId = null;
        String handlerSessionKey = null;

        try
        {
            // Make sure the session has not timed out
            boolean isValidSession = HttpContext.isValidSession(request);
            // Session expiry is checked before anything else, cancel requests included. An expired
            // session always gets an error response (-48).
            if (!isValidSession)
            {
                throw new OpenpagesSessionException(null,
                    ErrorMessageCache.getMessage(-48), null, null);
            }

            // Check to see if this request was a request to cancel a previous one
            String cancelSessionId = request.getHeader(AjaxConstants.AJAX_CANCELLATION_REQUEST);
            if (StringUtil.isGood(cancelSessionId))
            {
                // Tell the Ajax Request Listener to cancel the handler with the associated session Id
                AjaxRequestListener.cancelHandlerRequests(sessionScopedId(request, cancelSessionId));

                // Set the status to indicate that the request has been cancelled
                status = AjaxRequestStatus.CANCELLED;

                // No more work should be done for cancellation requests
                return;
            }

            // Grab message resources and put in request scope, then we can reference them in the UI
            OPMessageResources messageResources = (OPMessageResources) getServletContext().getAttribute("org.apache.struts.action.MESSAGE");
            // The servlet-context message resources are exposed in request scope so pages rendered
            // by handlers can resolve messages.
            request.setAttribute("org.apache.struts.action.MESSAGE", messageResources);
            
            //add the current reporting period label, if any at userContext
            UserContext userContext = HttpContext.getUserContext(request);
            Label selectedLabel = userContext.getSelectedReportingPeriod(); 
            if (selectedLabel != null){
                request.setAttribute("labelId", selectedLabel.getLabelId().toString());
            }
            // Pull out the AJAX session Id
            ajaxSessionId = request.getHeader(AjaxConstants.AJAX_SESSION_ID);
            if (!StringUtil.isGood(ajaxSessionId))
            {
                throw new Exception("Missing AJAX Session Id"); //$NON-NLS-1$
            }
            handlerSessionKey = sessionScopedId(request, ajaxSessionId);

            // Get the ajax handler key
            String ajaxHandlerKey = request.getPathInfo();
            if (!StringUtil.isGood(ajaxHandlerKey))
            {
                throw new Exception("Missing AJAX Handler Key"); //$NON-NLS-1$
            }

            // Remove the "/" and get the trailing part of the handler key
            ajaxHandlerKey = ajaxHandlerKey.replaceAll("/", ""); //$NON-NLS-1$ //$NON-NLS-2$

            // Now get the handler
            ajaxRequestHandler = AjaxRequestHandlerFactory.getInstance(ajaxHandlerKey);

            // Register the handler
            AjaxRequestListener.registerHandler(handlerSessionKey, ajaxRequestHandler);

            // Handle the request, catching any exception that occurs
            status = ajaxRequestHandler.handleRequest(responseXML, request);

            // If we didn't receive a status something screwy is going on
            // Do not throw an exception because that will only mask the issue
            if (status == null)
            {
                // A null status is reported as ERROR with no throwable. The client still receives
                // whatever was appended to responseXML.
                status = AjaxRequestStatus.ERROR;
            }
        }
        catch (Throwable t)
        {
            logger.error("Error occured while processing AJAX request" //$NON-NLS-1$
                              + (ajaxSessionId != null ? " for " + ajaxSessionId + ":\r\n" : ":\r\n") //$NON-NLS-1$ //$NON-NLS-2$
                              , t);

            // Save off the throwable so that we can script out an error response
            throwable = t;

            // Wrap non-OP exceptions in a generic Ajax exception; OP specific exceptions are left alone because
            // we may want to show a specific error to the end user
            if (!(throwable instanceof IOpenpagesException))
            {
                // The original throwable is kept as the cause of this exception, and its text is
                // only logged above. The client sees the generic -2 message.
                throwable = new AjaxException(-2, throwable);
            }

            // Set status to indicate that an error occured
            status = AjaxRequestStatus.ERROR;
        }
        finally
        {
            // If the request was cancelled then we shouldn't continue
            if (status == AjaxRequestStatus.CANCELLED)
            {
                return;
            }

            // Set the content type the front end will need to parse this as XML
            response.setContentType("text/xml; charset=utf-8");     //$NON-NLS-1$

            // Mark the response as not cachable in the browser
            response.setHeader("Cache-Control", "no-cache");        //$NON-NLS-1$ //$NON-NLS-2$

            PrintWriter printWriter = response.getWriter();

            // Start the response
            printWriter.print(AjaxConstants.AJAX_START_TAG);

            // Write out the status message
            printWriter.print(AjaxConstants.STATUS_START_TAG);
            printWriter.print(status.getStatus());
            printWriter.print(AjaxConstants.STATUS_END_TAG);

            // If a throwable was caught include error information in the result
            if (throwable != null)
            {
                printWriter.print(assembleThrowableXML(throwable));
            }
            // otherwise include the responseXML in the response
            else
            {
                printWriter.print(AjaxConstants.RESULT_START_TAG);
                printWriter.print("<![CDATA[");                    //$NON-NLS-1$
                // Handler output is placed inside CDATA, so it is passed to the client without XML
                // parsing.
                printWriter.print(responseXML.toString().replace("]]>", "]]]]><![CDATA[>")); //$NON-NLS-1$ //$NON-NLS-2$
                printWriter.print("]]>");                         //$NON-NLS-1$
                printWriter.print(AjaxConstants.RESULT_END_TAG);
            }

            // Close the response
            printWriter.print(AjaxConstants.AJAX_END_TAG);

            // Unregister this handler
            if (StringUtil.isGood(handlerSessionKey) && (ajaxRequestHandler != null))
            {
                AjaxRequestListener.unregisterHandler(handlerSessionKey, ajaxRequestHandler);
            }
        }
    }

    /**
     * Builds the key under which handlers are registered, scoping the AJAX session Id
     * to the HTTP session of the request.
     */
    private static String sessionScopedId(HttpServletRequest request, String ajaxSessionId)
    {
        // For example, HTTP session "ABC" with AJAX id "7" gives the key "ABC:7".
        return request.getSession().getId() + ":" + ajaxSessionId; //$NON-NLS-1$
    }


    /**
     * Assembles the supplied throwable into a well formed XML string which contains error
     * status and details.
     * 
     * @param throwable object to assemble into an XML string.
     * @return the resulting XML string
     */
    protected String assembleThrowableXML(Throwable throwable)
    {
        StringBuffer throwableXML = new StringBuffer();

        throwableXML.append(AjaxConstants.ERROR_START_TAG);

        // General error information
        throwableXML.append(AjaxConstants.MESSAGE_START_TAG);
        // The message is appended XML-escaped. A null message appears as the text "null".
        throwableXML.append(StringEscapeUtils.escapeXml(throwable.getMessage()));
        throwableXML.append(AjaxConstants.MESSAGE_END_TAG);

        // For OpenPages exceptions include detailed error information
        if (throwable instanceof OpenpagesException)
        {
            throwableXML.append(AjaxConstants.LOCALIZED_MESSAGE_START_TAG);
            throwableXML.append(StringEscapeUtils.escapeXml(((OpenpagesException) throwable).getLocalizedMessage()));
            throwableXML.append(AjaxConstants.LOCALIZED_MESSAGE_END_TAG);
        }
        else if (throwable instanceof OpenpagesRuntimeException)
        {
            throwableXML.append(AjaxConstants.LOCALIZED_MESSAGE_START_TAG);
            throwableXML.append(StringEscapeUtils.escapeXml(((OpenpagesRuntimeException) throwable).getLocalizedMessage()));
            throwableXML.append(AjaxConstants.LOCALIZED_MESSAGE_END_TAG);
        }

        throwableXML.append(AjaxConstants.ERROR_END_TAG);

        return throwableXML.toString();
    }


}
