/*
 * Handles the exclusion list page. Editing passes the first selected field on to the edit page.
 * Removing deletes every exclusion row stored for each selected field under the context object
 * type.
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.objecttype.FieldGroupListActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubSystemExclusionListAction extends BaseAction {
	
	protected ActionForward handleUpdate(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
		
		FieldGroupListActionForm subSystemListActionForm = (FieldGroupListActionForm)actionForm;	   
	    String[] selections = subSystemListActionForm.getSelectedItems();
	    // With nothing selected, the default mapping is returned and no request attribute is set.
	    if (!StringUtil.isGood(selections))
	    {
	       return getDefaultMapping(mapping, request);
	    }
	    // Only the first selection is passed on, under the request attribute name that
	    // SubSystemExclusionLoaderAction reads in edit mode.
	    request.setAttribute("propertyTypeId",selections[0]);
	    return mapping.findForward("edit");
		
  	}

	 protected ActionForward handleRemove(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
		      HttpServletRequest request) throws Exception
		   {
		      FieldGroupListActionForm subSystemListActionForm = (FieldGroupListActionForm)actionForm;
		      ActionForward af = getDefaultMapping(mapping, request);	      
		      String[] selections = subSystemListActionForm.getSelectedItems();

		      // With no selection, the default mapping already in af is kept and nothing is
		      // deleted. Otherwise each selection is parsed into a PropertyTypeId, all of them are
		      // deleted together, and the action forwards to "delete".
		      if (StringUtil.isGood(selections))
		      {
		         int subSystemFieldSize = selections.length;
		         List<PropertyTypeId> propertyTypeIds = new ArrayList<PropertyTypeId>();
		         for (int i = 0; i < subSystemFieldSize; i++)
		         {
		        	PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(selections[i]);
		            propertyTypeIds.add(propertyTypeId);
		            
		         }
		         
		         SubSystemExclusionUtil.deleteSubSystemFields(propertyTypeIds, request);
		         af = mapping.findForward("delete");
		      }

		      return af;
		   }
	
}
