/*
 * Contract for AJAX handlers: append a response to a buffer, return a status, allow cancellation.
 */
package com.prilaro.apps.common.ajax;

import javax.servlet.http.HttpServletRequest;

public interface IAjaxRequestHandler
{
	AjaxRequestStatus handleRequest(final StringBuffer responseXML, final HttpServletRequest request)
		throws Exception;
	
	void cancelRequest();
}
