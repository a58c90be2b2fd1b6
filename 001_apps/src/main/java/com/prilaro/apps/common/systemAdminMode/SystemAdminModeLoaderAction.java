/*
 * Loads the status panel for system administration mode: it asks the admin service whether the
 * mode is on, stores that flag on the form, and stores the translated enabled or disabled message
 * for display. createActionFormInstance supplies a SystemAdminModeActionForm, which is the type
 * doLoad casts to. Both the admin service and the translation are resolved from the request.
 */
package com.prilaro.apps.common.systemAdminMode;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.i18n.I18NApplicationString;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Action to determine if the system is in system administrator mode and send one of two messages to the front end. Should only
 * be hooked with forms that are permissioned so that only powerful users can see the form.
 * 
 */

public class SystemAdminModeLoaderAction extends AbstractBodyLoaderAction {

    private static final Log logger = LoggerFactory.getLogger();
    /**
     * Application string keys for the two status messages; the enabled key is chosen when the mode
     * is on, the disabled key otherwise.
     */
    private static final String SAM_ENABLE_MESSAGE = "com.admin.system.admin.mode.enabled";
    private static final String SAM_DISABLE_MESSAGE = "com.admin.system.admin.mode.disabled";

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
     * org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errorMessages,
            ComponentContext tileContext, HttpServletRequest request, HttpServletResponse response,
            ServletContext context) throws Exception {
        SystemAdminModeActionForm form = (SystemAdminModeActionForm) actionForm;

        AdminService adminService = HttpContext.getAdminService(request);
        boolean isInAdminMode = adminService.isInSystemAdministrationMode();
        form.setIsInSystemAdminMode(isInAdminMode);
        // Only the key differs between the branches; both look up the string for the request and
        // copy its translated text onto the form.
        I18NApplicationString translationString = null;
        if (isInAdminMode) {
            translationString = I18NClient.getApplicationString(SAM_ENABLE_MESSAGE, request);
            form.setMessage(translationString.getTranslatedString());
        } else {
            translationString = I18NClient.getApplicationString(SAM_DISABLE_MESSAGE, request);
            form.setMessage(translationString.getTranslatedString());
        }
    }

    /**
     * Supplies the form type that doLoad casts to; returning any other type would make that cast
     * fail.
     */
    protected AbstractActionForm createActionFormInstance() {
        return new SystemAdminModeActionForm();
    }

}
