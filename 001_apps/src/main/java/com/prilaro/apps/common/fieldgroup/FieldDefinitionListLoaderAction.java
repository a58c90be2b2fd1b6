/*
 * Loads the list of field definitions for the field group named in the current request. doLoad
 * resolves the group's id and BundleType, stops with an exception if none is found, then stores
 * the group, its in-use flag and a list of per-field forms on the FieldDefinitionListActionForm
 * that createActionFormInstance supplies.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Field Definition list loader for inside the field group page.  
 *
 */
public class FieldDefinitionListLoaderAction
    extends AbstractFieldGroupLoaderAction
{
    //===================================================================
    // Protected Method doLoad
    //===================================================================
    protected void doLoad( AbstractActionForm      actionForm,
                           ActionErrors             errors, 
                           ComponentContext        context, 
                           HttpServletRequest         request,
                           HttpServletResponse       response,
                           ServletContext       servletContext )
        throws Exception
    {
        // The cast requires the form made by createActionFormInstance below.
        FieldDefinitionListActionForm fieldDefinitionListActionForm = (FieldDefinitionListActionForm)actionForm; 	
        
		BundleTypeId bundleTypeId = FieldGroupUtil.getBundleTypeId( request );
        BundleType bundleType = FieldGroupUtil.getBundleType( request, bundleTypeId );
        
        // The null check comes before any use of the bundle type, since the in-use check and form
        // building both read it; a missing group ends the load with an IllegalStateException
        // carrying a localized message.
        if( bundleType == null )
        {
            // Unexpected error
            String message = MessageHelper.construct( "com.exception.field.group.not.null", request );

            throw new IllegalStateException( message );
        }

        // Set the field group form
        fieldDefinitionListActionForm.setFieldGroup( bundleType );

        // Set the in use by system flag
        boolean bundleInUse = FieldGroupUtil.inUse( bundleType, request );
        fieldDefinitionListActionForm.setInUseBySystem( bundleInUse );

        // Set the list of field definition action forms
        List fieldDefActionForms = createFieldDefinitionActionForms( bundleType, context, request, servletContext );
        fieldDefinitionListActionForm.setFieldSummaryActionForms( fieldDefActionForms );
	}
	

    //===================================================================
    // Method createActionFormInstance
    //===================================================================
    public AbstractActionForm createActionFormInstance()
    {
        return new FieldDefinitionListActionForm();
    }

}
