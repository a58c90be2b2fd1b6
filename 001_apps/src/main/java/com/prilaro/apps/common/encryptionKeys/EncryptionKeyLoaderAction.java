/*
 * Prepares the encryption key page before rendering. It fills an EncryptionKeyActionForm with the
 * key store to show, the algorithm list, and the percent complete and finished state of the latest
 * process returned for 54. It then registers localized dialog texts as script variables in the
 * "messages" group. Failures in the algorithm and process lookups are swallowed, so the page still
 * renders with default values.
 */
package com.prilaro.apps.common.encryptionKeys;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.aurora.service.common.ObjectNotFoundException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.security.EncryptionAlgorithm;
import com.prilaro.sdk.security.OPKeyStore;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class EncryptionKeyLoaderAction extends AbstractBodyLoaderAction
{
	/**
	 * Cached on this action instance. A failed fetch leaves it null so the next load retries, and
	 * after one success later loads reuse the same list.
	 */
	private List<EncryptionAlgorithm> algoList = null;

    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
            ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception
   {
        EncryptionKeyActionForm keyActionForm = (EncryptionKeyActionForm) abstractActionForm;
        AdminService as = HttpContext.getAdminService(request);

        OPKeyStore encryptionKey;
        // With no pending errors the stored key store is shown. After errors, the key already held
        // by the form is kept instead of being reloaded.
        if (this.fetchErrors(request).size() == 0)
        {
            encryptionKey = as.getconfigureKeyStore();
        }
        else
        {
            encryptionKey = keyActionForm.getEncryptionKey();
        }
        try
        {
        	if(algoList==null)
        	{
        		algoList = new ArrayList<EncryptionAlgorithm>(as.getAlgorithmList());
        	}
        }
        catch (Exception e)
        {
        }        
        try {
			// If the lookup throws, the form keeps its previous percentage, which is -1 for a new
			// form.
			keyActionForm.setPercentComplete(as.getLatestProcess(54).getPercentComplete());
		} catch (Exception e) {}
        
		try {
			keyActionForm.setIsFinished(as.getLatestProcess(54).getIsFinished());
		} catch (Exception e) 
		{
			// When the service reports that no such process was found, the process is treated as
			// finished. Any other failure counts as not finished.
			if (e instanceof OpenpagesServiceException && ((OpenpagesServiceException) e).getOriginalCause() instanceof ObjectNotFoundException) {
				keyActionForm.setIsFinished(true);
			} else {
				keyActionForm.setIsFinished(false);
			}
		}
		
        keyActionForm.setEncryptionKey(encryptionKey);
        // The form always gets a non-null list, even when the algorithms could never be fetched.
        keyActionForm.setAlgorithmList(algoList != null ? algoList : new ArrayList<EncryptionAlgorithm>());
        this.setScriptVariables(request);
    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // Struts builds the form from this method, so this loader always works on an
        // EncryptionKeyActionForm.
        return new EncryptionKeyActionForm();
    }

    /**
     * Each text is looked up by message key and published to page scripts under the given name.
     * Any lookup exception propagates out of doLoad.
     */
    private void setScriptVariables( HttpServletRequest request ) throws Exception{
        RenderScriptVariablesUtil.addScriptVariable(
                "dialog_title", "messages",
                I18NClient.getApplicationText( "admin.encryption.key.prompt.title", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "dialog_contents", "messages",
                I18NClient.getApplicationText( "admin.encryption.key.prompt.content", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "dialog_password_label", "messages",
                I18NClient.getApplicationText( "admin.encryption.key.prompt.pwd.label", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "disable_key", "messages",
                I18NClient.getApplicationText( "com.warning.encryption.key.disable.key", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "enable_key", "messages",
                I18NClient.getApplicationText( "com.warning.encryption.key.enable.key", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "tipSAM", "messages",
                I18NClient.getApplicationText( "com.exception.disabled.system.mode.operation", request ),
                request );
        RenderScriptVariablesUtil.addScriptVariable(
                "error_password", "messages",
                I18NClient.getApplicationText( "exception.encryption.key.wrong.passcode", request ),
                request );

    }

}
