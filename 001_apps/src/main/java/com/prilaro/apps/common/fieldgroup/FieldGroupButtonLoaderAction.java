/*
 * Adjusts a field group page button after the standard button loading: when the button form asks
 * for validation, the button is disabled and marked denied unless the current field group's
 * computed property types pass BundlePropertyUtil's check.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.sdk.metadata.BundleType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FieldGroupButtonLoaderAction
    extends ButtonLoaderAction
{
    //===================================================================
    // Constructor
    //===================================================================
    public FieldGroupButtonLoaderAction()
    {
        super();
    }

    protected void doLoad( AbstractActionForm       abstractActionForm,
                           ActionErrors              errors, 
                           ComponentContext         context, 
                           HttpServletRequest          request,
                           HttpServletResponse        response,
                           ServletContext        servletContext )
        throws Exception
    {
       // The base load runs first so its disabled and permission settings exist before this method
       // may override them.
       super.doLoad( abstractActionForm, errors, context, request, response, servletContext );
       
       ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
       
       if( buttonForm.isValidate() )
       {
           BundleType bundleType = FieldGroupUtil.getBundleType( request );
           // The field group is wrapped in a one-element list because the lookup takes a list of
           // bundle types.
           List bundleTypes = new ArrayList();
           bundleTypes.add( bundleType );
           
           List computedPropertyTypes = BundlePropertyUtil.findComputedPropertyTypes( bundleTypes, false );
           if( ! BundlePropertyUtil.hasValidatedComputedPropertyTypes( computedPropertyTypes ) )
           {
               // Both settings change together; a passing check leaves whatever the base load set.
               buttonForm.setDisabled( true );
               buttonForm.setPermission( "denied" );
           }
       }
    }
}
