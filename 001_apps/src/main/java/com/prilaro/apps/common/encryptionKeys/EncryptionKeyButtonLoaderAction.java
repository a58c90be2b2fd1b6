package com.prilaro.apps.common.encryptionKeys;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.security.OPKeyStore;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Sets the disabled, hidden and onclick state of one encryption key toolbar button per call.
 */
public class EncryptionKeyButtonLoaderAction extends ButtonLoaderAction
{

	private final String COM_BUTTON_ENABLE = "com.system.admin.mode.button.enable";
	private final String COM_BUTTON_DISABLE = "com.system.admin.mode.button.disable";
    private final String COM_BUTTON_EDIT = "com.button.edit.without.apostrophe";
    private final String COM_BUTTON_REFRESH = "com.button.refresh";	

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception
	{

		// Call super
		super.doLoad(abstractActionForm, errors, componentContext, request,
				response, servletContext);

        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;

        boolean isInSystemAdminMode = HttpContext.getAdminService(request)
                .isInSystemAdministrationMode();

        AdminService admSvc = HttpContext.getAdminService(request);

        OPKeyStore keystore = admSvc.getconfigureKeyStore();
        boolean isInProgress = false;
        try 
        {
        	// Any failure reading the latest process leaves isInProgress false, so the buttons are
        	// not hidden for that reason.
        	isInProgress = !admSvc.getLatestProcess(54).getIsFinished();
        } catch (Exception e) {}
        // A key store with a null or empty name counts as not configured.
        boolean isEmpty = (keystore.getName() == null) || ("".equals(keystore.getName()));
        boolean isActive = keystore.isEnabled();
        
        // #1 Key is empty: disable every button except edit and refresh
        if ( isEmpty && !buttonForm.getFormElementId().equals(this.COM_BUTTON_EDIT) 
        		     && !buttonForm.getFormElementId().equals(this.COM_BUTTON_REFRESH))
        {
        	buttonForm.setDisabled(true);
        }
       
        // #2 Job is running: hide every button except refresh
        if ( (isInProgress && !buttonForm.getFormElementId().equals(this.COM_BUTTON_REFRESH)) ||
        	 // #3 Button enable: Key is already enabled do not display the button
        	 (isActive && buttonForm.getFormElementId().equals(this.COM_BUTTON_ENABLE)) ||
        	 // #4 Button disable: Key is already disabled do not display the button
        	 (!isActive && buttonForm.getFormElementId().equals(this.COM_BUTTON_DISABLE)))
        {
        	buttonForm.setHidden(true);
        }
        else
        {
        	buttonForm.setHidden(false);
        }

        // Add SAM mode tip to the onclick string of every button except refresh
        // if the system is not in Admin mode
        if (!isInSystemAdminMode &&
                !buttonForm.getFormElementId().equals(COM_BUTTON_REFRESH))
        {
            // Outside system administration mode, a click only shows the tip. The trailing "return
            // false" stops the button's default action.
            buttonForm.setOnClick("openpages.widget.encryptionkey.showTipSAM(); return false;");
        }


	}
}
