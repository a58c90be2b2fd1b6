/*
 * Sends the browser to a plugin page chosen by the "target" request parameter. "ibpm" returns the
 * forward of that name unchanged. Any other value redirects to the "success" forward's path with
 * submitAction=preview added, and "cognos" adds a reportPath too. Exceptions go to
 * handleException, and the collected errors are saved on the request.
 */
package com.prilaro.apps.common;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PluginRedirectAction extends BaseAction {

	public static final String TARGET = "target";
	public static final String COGNOS = "cognos";
	public static final String IBPM = "ibpm";
	
	@Override
	public ActionForward performAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		// These values are fetched before the try block so the catch block can use them.
		ActionErrors errors = fetchErrors(request);
		ActionForward af = mapping.findForward("success");
		AbstractActionForm actionForm = (AbstractActionForm) form;

		try {

			// Casting a null form gives null without failing, so the null form is caught here and
			// sent to the catch block.
			if (form == null) {
				throw new IllegalStateException("ActionForm is null");
			}

			
			String targetType = request.getParameter(TARGET);
			
			if (IBPM.equals(targetType)) {
				return mapping.findForward(IBPM);
			}
			
			// Query parameters appended to the redirect path
			Map<String, String> linkParameters = new HashMap<String, String>();
			
			linkParameters.put("submitAction", "preview");
			

			if (COGNOS.equals(targetType)) {
				linkParameters.put("reportPath",
						"/_cw_channels/Reporting/CommandCenter Studios/Cognos Connection.pagespec");
			}
			
			// Builds a query string such as "?submitAction=preview&reportPath=...". The values are
			// URL-encoded in UTF-8, so spaces in the report path become "+". HashMap iteration
			// decides the order of the parameters.
			StringBuffer queryString = new StringBuffer();

			for (String key : linkParameters.keySet()) {
				if (queryString.length() == 0) {
					queryString.append("?");
				} else {
					queryString.append("&");
				}
				String value = linkParameters.get(key).toString();

				queryString.append(key);
				queryString.append("=");
				queryString.append(URLEncoder.encode(value, "UTF-8"));
			}

			String path = af.getPath() + queryString.toString();
			
			// The true flag makes Struts send a client redirect, so the browser requests the new
			// URL itself.
			ActionForward redirect = new ActionForward(path, true);
			return redirect;

		} catch (Exception e) {
			af = handleException(e, actionForm, mapping, errors,
					request);
			saveErrors(request, errors);
			return af;
		}
	}

}
