/*
 * Adjusts the delete and validate buttons of the field-definition page after the superclass has
 * loaded their default state. The delete button is disabled, with permission denied, when the
 * associated field group is in use. The validate button is hidden for an existing field that is
 * not computed, and disabled when no existing field is loaded.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.PropertyType;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FieldDefinitionButtonLoaderAction extends ButtonLoaderAction
{
   @Override
   protected void doLoad( AbstractActionForm form,
                          ActionErrors actionErrors,
                          ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ServletContext servletContext) throws Exception
   {
      // The superclass sets the base state first. The branches below only ever set disabled or
      // hidden to true, so they can only restrict it.
      super.doLoad( form, actionErrors, componentContext, request, response, servletContext );

      ButtonLoaderActionForm buttonLoaderForm = (ButtonLoaderActionForm) form;

      if(buttonLoaderForm.isDelete())
      {
         BundleType bundle = FieldGroupUtil.getAssociatedFieldGroup( request );
         if(FieldGroupUtil.inUse( bundle, request ))
         {
            buttonLoaderForm.setDisabled( true );
            buttonLoaderForm.setPermission( "denied" );
         }
      }
      else if (buttonLoaderForm.isValidate())
      {
         PropertyType pt = FieldGroupUtil.getPropertyType( request );
         // An existing field that isn't computed gets no validate button
         if(pt!=null && pt.getPropertyTypeId()!=null && !pt.getIsComputed())
         {
            buttonLoaderForm.setHidden( true);
            buttonLoaderForm.setPermission("denied");
         }
         // Otherwise the button is disabled unless the field exists and is computed
         else if(pt==null || pt.getPropertyTypeId()==null || !pt.getIsComputed())
         {
            buttonLoaderForm.setDisabled( true );
         }
      }
   }

}
