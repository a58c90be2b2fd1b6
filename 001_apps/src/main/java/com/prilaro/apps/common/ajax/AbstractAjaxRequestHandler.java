package com.prilaro.apps.common.ajax;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Provides default implementation of the IAjaxRequestHandler interface.
 */
public abstract class AbstractAjaxRequestHandler implements IAjaxRequestHandler
{
    /* Constants */
    protected static final String DATA_ELEMENT_START    = "<data>";         //$NON-NLS-1$
    /**
     * Closes the element opened by DATA_ELEMENT_START. Handler output is wrapped in these tags
     * inside the result shown in AjaxServlet's response layout.
     */
    protected static final String DATE_ELEMENT_END      = "</data>";        //$NON-NLS-1$

    /* Data Members */
    protected volatile boolean cancelled = false;


    /**
     * Appends the result to response, which the servlet wraps in CDATA. Returning null is reported
     * to the client as ERROR, and returning CANCELLED suppresses the whole response.
     */
    public abstract AjaxRequestStatus handleRequest(StringBuffer response, HttpServletRequest request) throws Exception;

    public final void cancelRequest()
    {
        // Only sets a flag. The handler must poll isCancelled() itself to stop work already in
        // progress.
        cancelled = true;
    }

    protected boolean isCancelled()
    {
        return cancelled;
    }


    /**
     * Helper method which retrieves the input stream from an HTTP request and translates the UTF-8 byte data to platform
     * specific character then returns it as a string.
     * 
     * @param request - HTTP request which contains the request that is being handled
     * @return the input stream of the given request.
     * @throws IOException
     */
    public final String getRequestInputStream(HttpServletRequest request) throws IOException
    {
        // Reads the whole body as UTF-8 whatever the request's declared encoding. readLine()
        // strips line terminators, so the lines are joined with no separator: "a\nb" comes back as
        // "ab". The body can be read only once per request.
        ServletInputStream inputStream = request.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");         //$NON-NLS-1$
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringWriter stringWriter = new StringWriter();
        String line = null;
        while ((line = bufferedReader.readLine()) != null)
        {
            stringWriter.write(line);
        }

        return stringWriter.toString();
    }

}
