/*
 * Backs the field group detail form with a BundleType edited in place and a list of per-field
 * forms. validate is the Struts entry point: it skips all checks for the back and cancel actions
 * and otherwise runs the name and description checks into one ActionErrors. The property type list
 * and object id are read from whichever bundle type is current, so they depend on a constructor or
 * setGenericObject having supplied one.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.BundleType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Struts ActionForm for the FieldGroup Layout
 *
 */
public class FieldGroupActionForm
    extends AbstractFieldGroupActionForm
{
    /**
     * Starts as an empty BundleType rather than null, so getters work on a new form; the second
     * constructor and setGenericObject can replace it, null included.
     */
    private BundleType _bundleType = new BundleType();
    private List _fieldDefinitionActionForms = new ArrayList();
    
    //===================================================================
    // Contructor
    //===================================================================
    public FieldGroupActionForm()
    {
        super();
    }
    
    //===================================================================
    // Contructor
    //===================================================================
    public FieldGroupActionForm( BundleType bundleType )
    {
        super();
        _bundleType = bundleType;
    }

    //===================================================================
    // Getter Method getGenericObject
    //===================================================================
    public BundleType getGenericObject()
    {
        return _bundleType;
    }

    //===================================================================
    // Setter Method setFieldSummaryActionForms
    //===================================================================
    public void setFieldSummaryActionForms( List fieldDefinitionObjects )
    {
        _fieldDefinitionActionForms = fieldDefinitionObjects;
    }
    
    //===================================================================
    // Getter Method getFieldSummaryActionForms
    //===================================================================
    public List getFieldSummaryActionForms()
    {
        return _fieldDefinitionActionForms;
    }

    //===================================================================
    // Getter Method getPropertyTypes
    //===================================================================
    public ArrayList getPropertyTypes()
    {
        // Reads the list from the bundle type that is current at call time.
        return _bundleType.getPropertyTypes();
    }
    
    //===================================================================
    // Method validate
    //===================================================================
    public ActionErrors validate( ActionMapping       mapping, 
                                  HttpServletRequest request )
    {
        ActionErrors errors = new ActionErrors();
        // Back and cancel submissions return an empty error set, so leaving the page never fails
        // validation.
        if( "back".equals( getSubmitAction() ) || 
            "cancel".equals( getSubmitAction() ) )
        {
            return errors;
        }
        // Both checks add to the same errors, so a blank name together with an overlong
        // description reports two messages.
        validateName( mapping, request, errors );
        validateDescription( mapping, errors, request );
        return errors;
    }
    
    //===================================================================
    // Method validateName
    //===================================================================
    protected void validateName( ActionMapping       mapping,
                                 HttpServletRequest request, 
                                 ActionErrors errors )
    {
        // With no bundle type there is no name to check, so no error is added.
        if( getGenericObject() == null )
        {
            return;
        }
        String  name = getGenericObject().getName();
        // A null, empty or whitespace-only name is reported with error -105, and the length check
        // is then skipped.
        if( ! ( StringUtil.isGood( name ) ) || StringUtil.containsOnlyWhitespace( name ))
        {
            ErrorHandler.handleError( -105, errors, request );
        }
        else if( ! ( ValidationUtil.isValidLength( name, FIELD_OBJECT_NAME_MAX_LENGTH ) ) )
        {          
            // ValidationUtil decides the length against FIELD_OBJECT_NAME_MAX_LENGTH; the
            // arguments give the localized label, the character count, the encoded length and the
            // limit, so the message can show both counts beside the maximum.
            Object[] args = new Object[] { RequestUtil.getMessage( request, "com.label.name" ), 
            		new Integer( name.length() ), 
            		new Integer( ValidationUtil.getEncodedStringLength( name ) ), 
            		new Integer( FIELD_OBJECT_NAME_MAX_LENGTH ) };               
            ErrorHandler.handleError( -3381, errors, false, args, request );
        }
    }    
    
    //===================================================================
    // Method validateDescription
    //===================================================================
    protected void validateDescription( ActionMapping       mapping, 
                                        ActionErrors errors, 
                                        HttpServletRequest request )
    {

        String description = getGenericObject().getDescription();
        
        // An empty or missing description is allowed; only a non-empty one failing
        // ValidationUtil's check against DESCRIPTION_MAX_LENGTH adds an error, with the same
        // argument layout as the name check.
        if( StringUtil.isGood( description ) && 
            ! ( ValidationUtil.isValidLength( description, DESCRIPTION_MAX_LENGTH ) ) )
        {
            Object[] args = new Object[] { RequestUtil.getMessage( request, "com.label.description" ), 
			        					   new Integer( description.length() ), 
										   new Integer( ValidationUtil.getEncodedStringLength( description ) ),
										   new Integer( DESCRIPTION_MAX_LENGTH ) };        
            ErrorHandler.handleError( -3381, errors, false, args, request );
        }
    }
    
    //===================================================================
    // Method getObjectId
    //===================================================================
    public long getObjectId()
    {
    	// The id comes from the bundle type's BundleTypeId, so one must be set on the current
    	// bundle type.
    	return _bundleType.getBundleTypeId().getId();
    }
    
    //===================================================================
    // Setter Method setGenericObject
    //===================================================================
    public void setGenericObject( BundleType bundleType )
    {
        _bundleType = bundleType;
    }
  
    //===================================================================
    // Method clear
    //===================================================================
    public void clear()
    {
    	// Resets the parent state, then gives the form a new empty bundle type and a new empty
    	// list.
    	super.clear();
        _bundleType = new BundleType();
        _fieldDefinitionActionForms = new ArrayList();
    }
    
}
