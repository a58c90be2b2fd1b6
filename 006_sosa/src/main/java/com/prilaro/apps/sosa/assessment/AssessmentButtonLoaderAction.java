package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.security.SecurityService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class AssessmentButtonLoaderAction extends ButtonLoaderAction {
    static Log logger = LoggerFactory.getLogger(); 
    private static final String PERMISSION_KEY = "permission";
    private static final String ID_FILE = "fileId";
    
    protected void doLoad(
            AbstractActionForm form,
            ActionErrors errors,
            ComponentContext context,
            HttpServletRequest request,
            HttpServletResponse response,
            ServletContext servletContext
    ) throws Exception {
        super.doLoad(form, errors, context, request, response, servletContext);
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)form;
        try {
             // The permission name is read from the Tiles component context, so every tile
             // definition that uses this loader has to supply it.
             String permission = (String)context.getAttribute(PERMISSION_KEY);
             if (!StringUtil.isGood(permission))
                 throw new IllegalStateException("The permission is not specified in the Tiles specification.");             
            SecurityService securityService = HttpContext.getSecurityService(request);
            // Users without the named permission get the "fileId" checkbox type.
            if (!securityService.hasPermission(permission)) {
                buttonForm.setCheckBoxType(ID_FILE);
            }
            // Only the rename action is affected; the button is hidden when ObjectNameUtil says
            // the type's auto name is not editable.
            if ("rename".equals(buttonForm.getSubmitAction())) {
            	if (!ObjectNameUtil.isAutoNameEditable(buttonForm.getObjectTypeName()))
            		buttonForm.setHidden(true);
            }
        } catch (Exception e) {        	
            // Every failure here is logged and swallowed, including the IllegalStateException for
            // a missing permission, so doLoad returns normally with the form as changed so far.
            logger.error("The following exception occurred: ", e);
        }
    }

}
