/*
 * Saves changes made on the object field detail page. handleUpdate passes the whole form to
 * ObjectProfileUtil.update and forwards to success, or to whatever handleException returns on
 * failure. handleUpdateOrder edits the field's current display type in place; for an actor
 * selector it sets the starting group, sub-group inclusion and a minimum access.
 * setDisplayTypeProperties then parses the form's size fields into the display type, and
 * AdminService saves it for the profile, parent object type and field id.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.InLineType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Updates a selected object field based on changes to its display type.
 */
public class ObjectFieldDetailAction extends BaseAction {
	
	/**
	 * Saves the object field through {@link ObjectProfileUtil#update}.
	 */
	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping,
											ActionErrors errors, HttpServletRequest request)	throws Exception {
		ObjectFieldForm actionForm = (ObjectFieldForm) abstractActionForm;
		ActionForward af = getDefaultMapping(mapping,request);
		try {
			ObjectProfileUtil.update(actionForm,request);
			af = mapping.findForward("success");
		}
		catch ( Exception e ) {
			af = handleException(e,actionForm, mapping, errors, request);
		}
		return af;
	}

	/**
	 * Unlike handleUpdate, exceptions here are not passed to handleException; they are thrown to
	 * the caller.
	 */
	@Override
	protected ActionForward handleUpdateOrder(AbstractActionForm abstractActionForm, ActionMapping mapping,
											ActionErrors errors, HttpServletRequest request)	throws Exception {
        ObjectFieldForm actionForm = (ObjectFieldForm) abstractActionForm;
        PropertyTypeField typeField = actionForm.getObjectSummary();
        AdminService adminService = HttpContext.getAdminService( request ); 
        ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
        AbstractDisplayType displayType = (AbstractDisplayType) typeField.getDisplayType();
        if ( displayType instanceof ActorSelector )
    	{
    		SecurityService securityService = HttpContext.getSecurityService(request);
    		// A non-empty group name makes that group the starting group, with sub-groups
    		// included. An empty or null name clears the starting group and turns sub-groups off.
    		if ( !StringUtils.isEmpty(actionForm.getGroupName()) )
    		{
    			Actor actor = securityService.getActor(actionForm.getGroupName());
    			((ActorSelector)displayType).setStartingGroup(actor.getActorId());
    			((ActorSelector)displayType).setIncludeSubGroups(true);
			}
    		else
    		{
    			((ActorSelector)displayType).setStartingGroup(null);
    			((ActorSelector)displayType).setIncludeSubGroups(false);
    		}
    		// the minimum access is the sum of the selected privilege values
    		int minimumAccess = 0;
    		// Selected privileges are parsed as integers and added, so selecting "1" and "4" gives
    		// a minimum access of 5. A non-numeric value throws NumberFormatException before
    		// anything is saved. Without permissions the form is cleared and the minimum access
    		// stays 0.
    		if ( actionForm.getHasPermissions() )
    		{
				String[] selectedPriveleges = actionForm.getSelectedOptions();
    			if ( StringUtil.isGood(selectedPriveleges) ) 
    			{
    				int noOfSelectedItems = selectedPriveleges.length;
    				for (int i=0; i< noOfSelectedItems; ++i ) 
    				{
    					minimumAccess = minimumAccess + Integer.parseInt(selectedPriveleges[i]);
    				}
				}
    		}
    		else
    		{
    			actionForm.clear();
    		}
			((ActorSelector)displayType).setMinimumAccess(minimumAccess);
    	}
        // Runs after the actor settings, so one updateObjectProfileDisplayType call saves both
        // sets of changes.
        setDisplayTypeProperties(actionForm, displayType );
    	adminService.updateObjectProfileDisplayType(profileId , actionForm.getParentObjectTypeId(), typeField.getFieldId(), displayType );
		actionForm.setLoadStatusSuccess();
		return mapping.findForward( "success" );
	}
	
	/**
	 * Reverses the detail loader's setDisplayTypeProperties: it uses the same instanceof order but
	 * parses the form's strings back into ints, for example columns "40" becomes 40. A blank or
	 * non-numeric value in a field a branch reads throws NumberFormatException out of
	 * handleUpdateOrder before the save. Display types outside these four classes get no size
	 * changes here.
	 */
	private void setDisplayTypeProperties(ObjectFieldForm actionForm, AbstractDisplayType displayType)
    {
        if (displayType instanceof RichText)
        {
            RichText richText = (RichText) displayType;
            richText.setRows(Integer.parseInt(actionForm.getRows()));
            richText.setColumns(Integer.parseInt(actionForm.getColumns()));
        }
        else if (displayType instanceof TextArea)
        {
            TextArea textArea = (TextArea) displayType;
            textArea.setRows(Integer.parseInt(actionForm.getRows()));
            textArea.setColumns(Integer.parseInt(actionForm.getColumns()));
        }
        else if (displayType instanceof Text)
        {
            Text text = (Text) displayType;
            text.setColumns(Integer.parseInt(actionForm.getColumns()));
            text.setMaxLength(Integer.parseInt(actionForm.getMaxLength()));
        }
        else if (displayType instanceof InLineType)
        {
            InLineType inType = (InLineType) displayType;
            inType.setHeight(Integer.parseInt(actionForm.getHeight()));
        }
    }

}
