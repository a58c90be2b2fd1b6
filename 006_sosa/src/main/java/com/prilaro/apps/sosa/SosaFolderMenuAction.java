/*
 * Decides whether a folder menu request should be redirected to the folder view page before the
 * normal menu handling runs. It resolves the profile object type from the page parameters and
 * looks up a view id for that type's content type. Any view id found is stored in the session
 * under the ctxtId request parameter. The redirect is skipped when the request is marked explicit.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ResponseUtil;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.util.MenuUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SosaFolderMenuAction extends SosaMenuAction {
	
	@Override
	public ActionForward performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
	
		ActionErrors errors = fetchErrors(request);
		try {
			
			PageParameters parms = PageParameterUtil.get(request);
	        ProfileObjectType objectType = ActivityViewUtil.getProfileObjectType(parms, request);
	        
	        // A null view id leaves the session untouched and goes straight to the superclass
	        // handling.
	        final ProfileViewId viewId = MenuUtil.getViewId(request, objectType.getContentTypeId());
	        final String objectTypeIdStr = request.getParameter("ctxtId");
	        
	        if (viewId != null) {
	            MenuUtil.setViewIdInSession(request, objectTypeIdStr, viewId.toString());

	            // do not automatically select a view when there is no view
	            // (the object type does not support views)
	            // and, if the request was not explicitly redirected, send a redirect.
	            if (viewId.getId() != -2L && !MenuUtil.isRequestExplicit(request)) {
	                ResponseUtil.sendRedirect(request, response, "app/jspview/flv?" + request.getQueryString());
	                // Returning null tells Struts the response is already committed by the
	                // redirect, so no forward is rendered.
	                return null;
	            }
	        }
		} catch ( Exception ex ) {
			handleException(ex, (AbstractActionForm)form, mapping, errors, request);
		}
		
		// Also reached after an exception, so the base menu still renders with any recorded
		// errors.
		return super.performAction(mapping, form, request, response);
	}
}
