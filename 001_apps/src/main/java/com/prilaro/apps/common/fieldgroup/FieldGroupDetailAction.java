/*
 * Handles submit actions for field groups: updating, creating and deleting BundleType records
 * through the MetaDataService taken from the request, and following links after rebuilding the
 * tree context from request parameters. Each handler casts the incoming form to the type its page
 * uses and returns either the 'success' forward or the default mapping. determineErrorArguments
 * supplies the field group's name for error messages when the parent gives none.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action class to handle FieldGroup Assistant Actions
 *
 */
public class FieldGroupDetailAction
    extends BaseAction
{
    //===================================================================
    // Constructor
    //===================================================================
    public FieldGroupDetailAction()
    {
        super();
    }
    
    //===================================================================
    // Protected Method handleUpdate
    //===================================================================
    protected ActionForward handleUpdate( AbstractActionForm  abstractActionForm, 
                                          ActionMapping             mapping, 
                                          ActionErrors               errors, 
                                          HttpServletRequest         request )
        throws Exception
    {
        // The form's bundle type is sent whole to updateBundleType with its property type list set
        // from the form; afterwards the form is marked as loaded successfully and 'success' is
        // returned, while any service exception propagates to the caller.
        FieldGroupActionForm actionForm = (FieldGroupActionForm)abstractActionForm;
        
        MetaDataService metadataService = HttpContext.getMetadataService( request );
        
        BundleType bundleType = actionForm.getGenericObject();
        // Need to set the propertyTypes.
        bundleType.setPropertyTypes( actionForm.getPropertyTypes() );
        
    	metadataService.updateBundleType( bundleType );
    	
    	actionForm.setLoadStatusSuccess();
    	
        return mapping.findForward( "success" );
    }

    //===================================================================
    // Protected Method handleDelete
    //===================================================================
    protected ActionForward handleDelete( AbstractActionForm abstractActionForm, 
                                          ActionMapping            mapping, 
                                          ActionErrors              errors, 
                                          HttpServletRequest        request )
        throws Exception
    {
        // Delete comes from the list page, so the form is a FieldGroupListActionForm rather than
        // the detail form.
        FieldGroupListActionForm actionForm = (FieldGroupListActionForm)abstractActionForm;
        // The default forward is worked out first and is returned whenever nothing is deleted,
        // either because nothing was selected or because every selection was refused.
        ActionForward af = getDefaultMapping( mapping, request );
        String[] selections = actionForm.getSelectedItems();
        if( StringUtil.isGood( selections ))
        {
            MetaDataService metadataService = HttpContext.getMetadataService( request );
            ArrayList deleteIds = new ArrayList();
            
            int bundleTypeIdsSize = selections.length;
            
            // Each selection is judged on its own: a group in use gets error -1227 and a
            // vendor-supplied one error -1223, both with the group's name, and only the rest are
            // collected. For example, three selections with one in use delete the other two and
            // forward to 'success', while the error for the first is still recorded.
            for( int i = 0; i < bundleTypeIdsSize; i++ )
            {
                BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId( selections[i] );
                // The group is fetched before the checks so its name is available for either error
                // message.
                BundleType bundleType = metadataService.getBundleType( bundleTypeId );
                
                if( metadataService.isInUse( bundleTypeId ) )
                {
                    ErrorHandler.handleError( -1227, errors, false, bundleType.getName(), request );
                }
                else if( bundleType.getIsSuppliedByVendor() )
                {
                    ErrorHandler.handleError( -1223, errors, false, bundleType.getName(), request );
                }
                else
                {   
                    deleteIds.add( bundleTypeId );
                }
            }
            // deleteBundleTypes is called once with all accepted ids, and only then does the
            // forward switch to 'success'.
            if( deleteIds.size() > 0 )
            {
                metadataService.deleteBundleTypes( deleteIds );
                af = mapping.findForward( "success" );
            }
            return af;
        }
        else  // else do nothing
        {
            return af;
        }
    }
    
    //===================================================================
    // Protected Method handleCreate
    //===================================================================
    protected ActionForward handleCreate( AbstractActionForm  abstractActionForm, 
                                          ActionMapping             mapping, 
                                          ActionErrors               errors, 
                                          HttpServletRequest         request )
        throws Exception
    {
        FieldGroupActionForm actionForm = (FieldGroupActionForm)abstractActionForm;
        BundleType bundleType = actionForm.getGenericObject();
        // A new group is given type 3 and an empty property type list before it is added.
        bundleType.setType( 3L );
        bundleType.setPropertyTypes(new ArrayList());
        
        MetaDataService metaDataService = HttpContext.getMetadataService( request );
        // The service returns the added bundle type, and that returned object, not the form's, is
        // put into the tree context under 'bundleType'.
        bundleType = metaDataService.addBundleType( bundleType );
        TreeContextUtil.updateTreeContext( bundleType, "bundleType", request);
        return mapping.findForward( "success" );
    }
    
    /**
     * Override to handle link navigation. 
     * Prior to forwarding the link, we rebuild the tree context from the 
     * link request parameters.
     * 
     * @param abstractActionForm
     * @param mapping
     * @param errors
     * @param request
     * @return an ActionForward.
     * @throws Exception
     */
    protected ActionForward handleLink( AbstractActionForm abstractActionForm,
                                        ActionMapping      mapping,
                                        ActionErrors       errors, 
                                        HttpServletRequest request )
        throws Exception
    {
        TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );
        
        return super.handleLink( abstractActionForm, mapping, errors, request );
    }
    
    //===================================================================
    // Protected Method determineErrorArguments
    //===================================================================
    protected Object[] determineErrorArguments( Throwable           ex,
                                                AbstractActionForm actionForm,
                                                HttpServletRequest    request )
    {
        // Arguments from the parent win when it returns a non-empty array. Otherwise a
        // FieldGroupActionForm supplies its bundle type's name as the only argument and any other
        // form gets an empty array, never null; for example, with no parent arguments and a group
        // named 'Billing', the result is {'Billing'}.
        Object[] fieldGroupArgs = super.determineErrorArguments( ex, actionForm, request );
        
        if( fieldGroupArgs != null &&
            fieldGroupArgs.length > 0 )
        {
            return fieldGroupArgs;
        }
        
        fieldGroupArgs = new Object[0];
        
        if( actionForm instanceof FieldGroupActionForm )
        {
            BundleType bundleType = ((FieldGroupActionForm)actionForm).getGenericObject();
            
            fieldGroupArgs = new Object[] { bundleType.getName() };
        }
        
        return fieldGroupArgs;
    }
}
