/*
 * Prepares an EnumListActionForm before the enum value list page is shown. doLoad reads the
 * property type and its associated field group from the request through FieldGroupUtil, stores
 * both on the form, and sets the row forms built by the inherited createEnumActionForms.
 * createActionFormInstance supplies the form type that doLoad casts to.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Enum list page loader action.
 * 
 * @role UI.Action
 */
public class EnumListLoaderAction extends AbstractFieldGroupLoaderAction 
{
	@Override
	public void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) throws Exception 
    {
        	
        EnumListActionForm anEnumListActionForm = (EnumListActionForm)abstractActionForm;
        PropertyType propertyType               = FieldGroupUtil.getPropertyType(httpservletrequest);
        anEnumListActionForm.setFieldDefintion(propertyType);
    	ActionErrors existingErrors = fetchErrors(httpservletrequest);
    	// Selections are cleared only when fetchErrors returns no errors, so after a failed action
    	// the user's checked items stay checked on redisplay.
    	if (existingErrors.isEmpty()) {
          anEnumListActionForm.setSelectedItems(new String[0]);		    		
    	}
		BundleType bundleType = FieldGroupUtil.getAssociatedFieldGroup(httpservletrequest);
		// The hide, delete and reorder handlers throw IllegalStateException when this id is not
		// good, so it must be set on every load.
		String fieldGroupId = StringUtil.objectIdToString(bundleType.getBundleTypeId());
				
		anEnumListActionForm.setFieldGroupId(fieldGroupId);
		List fieldDefActionForms = createEnumActionForms(propertyType, componentcontext, httpservletrequest, servletcontext);
		anEnumListActionForm.setFieldSummaryActionForms(fieldDefActionForms);
    }

    @Override
    protected AbstractActionForm createActionFormInstance(){
        // Must stay the type cast at the start of doLoad, or that cast fails with
        // ClassCastException.
        return new EnumListActionForm();    
    }
}
