/*
 * Sets whether the create and delete buttons for registry settings are hidden, based on the "Allow
 * Create and Delete Settings" configuration entry read for the current request. The base loader
 * runs first, and then the hidden flag is set on the button form. The buttons are hidden when the
 * setting is "false" in any letter case, with FALSE passed as the default, and shown for any other
 * value.
 */
package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.util.StringConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class checks if we can permit users to create a New Setting or Folder.
 */
public class RegistryButtonLoaderAction extends ButtonLoaderAction {

    private static final String ALLOW_CREATE_DELETE_SETTINGS = "Configuration/Allow Create and Delete Settings";
    
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        // Runs the base loader before the hidden flag is set here, so the base load cannot
        // overwrite that flag.
        super.doLoad(abstractActionForm, errors, context, request, response, servletContext);
         
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
        final String configurationValue = FrameworkConfiguration.getSetting(ALLOW_CREATE_DELETE_SETTINGS, StringConstants.FALSE, request);
        
        // Only a case-insensitive "false" hides the buttons; "true", "yes" or any other text shows
        // them.
        if (configurationValue.equalsIgnoreCase(StringConstants.FALSE)) {
            buttonForm.setHidden(true);
        }
        else {
            buttonForm.setHidden(false);
        }
    }
}
