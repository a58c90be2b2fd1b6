/*
 * Saves registry settings from the detail form. handleCreate looks up the parent folder by its
 * form id, joins the parent's path and the new name into a key, and saves a one-entry map through
 * RegistryUtil. handleUpdate takes the encrypted flag and an optional replacement value from
 * request parameters and saves the summary under its existing path. Both return the default
 * mapping with errors added when saving throws, and the "success" forward otherwise.
 */
package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to handle Registry creation/edition.
 */
public class RegistryDetailAction extends BaseAction {

	private static final Log logger = LoggerFactory.getLogger();

	@Override
	protected ActionForward handleCreate(AbstractActionForm abstractForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {
        
    	// Starts as the default mapping, so any exception below falls through to it. The forward
    	// changes to "success" only after the save completes.
    	ActionForward af = getDefaultMapping(mapping, request);
    	
        try {
        	
            //Add a new registry entry or object
            RegistryActionForm actionForm = (RegistryActionForm)abstractForm;

            //Get the path where the new object should be created
            String parentFolderid = actionForm.getFolderId();
            RegistryEntryId parentId = StringUtil.stringToRegistryEntryId(parentFolderid);
            RegistryEntrySummary parent = AdminClient.getRegistryEntrySummary(parentId);
        	String parentPath = parent.getPath();

            //Get actionForm summary
        	RegistryEntrySummary summary = actionForm.getRegistryEntrySummary();
            String registryName = summary.getName();
            
            Map map = new HashMap();
            StringBuffer path = new StringBuffer();
            
            // A root or blank parent path is skipped so the key becomes "/name" and not "//name".
            // For example, parent "/A/B" and name "x" give "/A/B/x", and parent "/" gives "/x".
            if (StringUtil.isGood(parentPath) && !parentPath.equals("/")) {
            	path.append(parentPath);
            }
            
        	path.append("/");
        	path.append(registryName);
            
            map.put(path.toString(), summary);

            RegistryUtil.saveRegistryEntries(map, request);
            
            af = mapping.findForward("success");
        }
        catch (IllegalArgumentException ae) {
            logger.error(ae);
            // The exception's message is passed on as the error text.
            ErrorHandler.addError(errors, ae.getMessage());
        }
        catch (Exception ex) {
            // The constructed message is used only for the log. The user gets the message key
            // itself.
            final String message = MessageHelper.construct("com.exception.registryentry.create", request);
            logger.error(message, ex);
            ErrorHandler.addError(errors, "com.exception.registryentry.create");
        }
        
    	return af;
	}

	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractForm, ActionMapping mapping,
           ActionErrors errors, HttpServletRequest request) throws Exception {
    	ActionForward af = getDefaultMapping(mapping, request);
        try {
        	 
            //Update the existing registry entry
            RegistryActionForm actionForm = (RegistryActionForm)abstractForm;
            
            Map map = new HashMap();
            RegistryEntrySummary summary = actionForm.getRegistryEntrySummary();
            
            // The encrypted flag comes from whether the request carries a non-blank value for this
            // parameter, not from the form binding.
            String isEncrypted = RequestUtil.getValue(request, ENCRYPTED_KEY);
            if (StringUtil.isGood(isEncrypted)) {
            	summary.setIsEncrypted(true);
            }
            else {
            	summary.setIsEncrypted(false);
            }
        	String encryptedVal = RequestUtil.getValue(request, "settingValue");
            // A blank or missing "settingValue" leaves the value that Struts already bound to the
            // summary.
            if (StringUtil.isGood(encryptedVal)) {
            	summary.setValue(encryptedVal);
            }
            
            // The key is the entry's current path, so the save targets the existing entry instead
            // of creating one under a new path.
            map.put(summary.getPath(), summary);

            RegistryUtil.saveRegistryEntries(map, request);
            af = mapping.findForward("success");
        }
        catch (IllegalArgumentException ae) {
            logger.error(ae);
            ErrorHandler.addError(errors, ae.getMessage());
        }
        
    	return af;
	}

	private static final String ENCRYPTED_KEY = "registryEntrySummary.isEncrypted";
}
