/*
 * Struts action for an object profile's detail page. Update saves the edited name, description and
 * default and fallback flags inside a transaction, while delete, enable and disable each make one
 * AdminService call on the profile id. Each of the four handlers sets the cached menu item bean to
 * null after its change and returns its own named forward.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.common.OPTransaction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectProfileDetailAction extends BaseAction
{
	

    /*
     * (non-Javadoc)
     * 
     * @see com.prilaro.apps.common.BaseAction#handleUpdate(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
     */
	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
			throws Exception
	{
		
		// The form's ObjectProfile already carries the edited name and description, because the
		// form's setters write straight into it.
		ObjectProfileDetailForm actionForm = (ObjectProfileDetailForm) abstractActionForm;
		ObjectProfile objectProfile = null;
		// The transaction comes from the request, and it is begun, committed or rolled back only
		// within this method.
		OPTransaction opTransaction = TransactionUtil.getTransaction(request);
		
		try
		{
			AdminService adminService = HttpContext.getAdminService(request);
			objectProfile = actionForm.getObjectSummary();
			
			opTransaction.begin();
			
			// Browsers do not submit unchecked checkboxes, so a missing parameter means false.
			// Without this reset, a flag the user cleared would keep its earlier true value on the
			// form.
			if(!StringUtil.isGood(RequestUtil.getValue(request, "isDefault")))
			{
				actionForm.setIsDefault(false);
			}
			
			if(!StringUtil.isGood(RequestUtil.getValue(request, "isFallback")))
			{
				actionForm.setIsFallback(false);
			}
			
			// Runs inside the transaction and before the update, so whatever it writes commits or
			// rolls back together with the profile save.
			ObjectProfileUtil.resetDefaultAndFallbackProfiles(actionForm, objectProfile, request);
	
			adminService.updateObjectProfile(objectProfile);
	        
			// The menu cache and load status change only after a successful commit.
			opTransaction.commit();
		
	        // Reset the cached menu item bean
            HttpContext.setMenuItemBean(null, request);
	                
			actionForm.setLoadStatusSuccess();
			
		}
		catch (Exception e)
		{
			// Any failure rolls back and is passed to handleException; the method returns the
			// "success" forward in either case.
			opTransaction.rollback();
			handleException(e, actionForm, mapping, errors, request);
		}

		return mapping.findForward("success");
	}
	
	@Override
	protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	throws Exception{
	    
	    ObjectProfileDetailForm actionForm = (ObjectProfileDetailForm) abstractActionForm;
        ObjectProfile profile = actionForm.getObjectSummary();

        AdminService adminService = HttpContext.getAdminService(request);
        // Delete, enable and disable run without an explicit transaction and let exceptions
        // propagate to the caller.
        adminService.deleteObjectProfile(profile.getObjectProfileId());
        
        // Reset the cached menu item bean
        HttpContext.setMenuItemBean(null, request);
        
        // Forwards to "delete" rather than "success", so the mapping can send the user away from
        // the page of a profile that has been removed.
        return mapping.findForward("delete");
	}
	
	protected ActionForward handleEnable(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
	throws Exception
	{
        ObjectProfileDetailForm actionForm = (ObjectProfileDetailForm) abstractActionForm;
        ObjectProfile profile = actionForm.getObjectSummary();

        AdminService adminService = HttpContext.getAdminService(request);
        adminService.enableObjectProfile(profile.getObjectProfileId());
        
        // Reset the cached menu item bean
        HttpContext.setMenuItemBean(null, request);
        
        // Enable and disable each use a forward of their own name, just as delete does.
        return mapping.findForward("enable");	    
	}
    
    protected ActionForward handleDisable(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ObjectProfileDetailForm actionForm = (ObjectProfileDetailForm) abstractActionForm;
        ObjectProfile profile = actionForm.getObjectSummary();

        AdminService adminService = HttpContext.getAdminService(request);
        adminService.disableObjectProfile(profile.getObjectProfileId());
        
        // Reset the cached menu item bean
        HttpContext.setMenuItemBean(null, request);
        
        return mapping.findForward("disable");       
    }
}
