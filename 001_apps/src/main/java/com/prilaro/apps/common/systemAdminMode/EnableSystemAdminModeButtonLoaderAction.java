/*
 * Prepares the button that switches system administration mode, choosing its label key and
 * confirmation prompt from the mode the admin service currently reports. The base button loader
 * runs first, then the form is filled in. The button always offers the opposite of the current
 * state, so confirming it means toggling the mode.
 */
package com.prilaro.apps.common.systemAdminMode;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Action to load the system administration button
 */
public class EnableSystemAdminModeButtonLoaderAction extends ButtonLoaderAction {
    @SuppressWarnings("unused")
    private static final Log logger = LoggerFactory.getLogger();

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
     * org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errorMessages, ComponentContext tileContext,
                          HttpServletRequest request, HttpServletResponse response, ServletContext context)
            throws Exception {
        // Runs the base button loading first, so the key and confirm text assigned below replace
        // anything it set on those fields.
        super.doLoad(actionForm, errorMessages, tileContext, request, response, context);

        // The cast requires the configured form to be a ButtonLoaderActionForm, otherwise it
        // throws ClassCastException.
        ButtonLoaderActionForm form = (ButtonLoaderActionForm) actionForm;

        AdminService adminService = HttpContext.getAdminService(request);
        boolean isInAdminMode = adminService.isInSystemAdministrationMode();
        // When the mode is on, the button reads as disable with the disable warning; otherwise it
        // reads as enable with the enable warning; both prompts are built with null message
        // arguments.
        if (isInAdminMode) {
            form.setKey("com.button.user.disable");
            form.setConfirmText(MessageHelper.constructJSConfirmText(request,
                    "com.system.admin.mode.disable.warning.msg", null));
        } else {
            form.setKey("com.button.user.enable");
            form.setConfirmText(MessageHelper.constructJSConfirmText(request,
                    "com.system.admin.mode.enable.warning.msg", null));
        }
    }

}
