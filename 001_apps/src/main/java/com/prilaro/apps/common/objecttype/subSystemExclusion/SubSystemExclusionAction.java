/*
 * Creates sub-system exclusions for each field chosen on the form. Each field id, together with
 * the form's selected sub-systems, is handed to SubSystemExclusionUtil, and the action then
 * forwards to "success".
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.PropertyTypeId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubSystemExclusionAction extends BaseAction {
	
	protected ActionForward handleCreate(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		
		SubSystemExclusionActionForm subSystemActionForm = (SubSystemExclusionActionForm)actionForm;
		
		String[] fieldIds = subSystemActionForm.getFieldId();
		int fieldsLength = fieldIds.length;
	      
	    // loop through the field(s) to add the exclusions
	    for (int i = 0; i< fieldsLength; i++) {
		    // Only the text before the first comma is used as the field id, so an entry "a,b"
		    // yields "a". An entry with no comma is used whole.
		    String idString = fieldIds[i].split(",")[0];
		    PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(idString);
		    SubSystemExclusionUtil.createSubSystemField(subSystemActionForm, propertyTypeId, request);
	    	
	    }
	    
	   return mapping.findForward("success");
	}	
}
