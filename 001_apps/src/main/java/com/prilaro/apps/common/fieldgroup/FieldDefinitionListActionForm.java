/*
 * Holds the data for the list of field definitions shown inside a field group page: the group's
 * BundleType, whether the system uses that group, and the per-field forms to list. A loader fills
 * it through the setters, and clear resets all three together.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.sdk.metadata.BundleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Struts Action Form for the FieldDefinition List Layout
 *
 */
public class FieldDefinitionListActionForm
    extends AbstractFieldGroupActionForm
{
    /**
     * Stays null until setFieldGroup or clear runs; clear puts an empty BundleType here instead of
     * null.
     */
    private BundleType _bundleType = null;
	private boolean _inUseBySystem;
	
    /**
     * The setter stores the list it is given, so the caller and the form refer to the same list
     * object.
     */
    private List _fieldDefintionActionForms = new ArrayList();
    
    //===================================================================
    // Constructor
    //===================================================================
    public FieldDefinitionListActionForm()
    {
        super();
    }

    //===================================================================
    // Setter Method setFieldGroup
    //===================================================================
    public void setFieldGroup( BundleType bundleType )
    {
        _bundleType = bundleType;
    }

    //===================================================================
    // Getter Method getFieldSummaryActionForms
    //===================================================================
    public List getFieldSummaryActionForms()
    {
        // The getter and setter are named for field summaries but read and write this one list.
        return _fieldDefintionActionForms;
    }

    //===================================================================
    // Setter Method setFieldSummaryActionForms
    //===================================================================
    public void setFieldSummaryActionForms( List fieldDefinitions )
    {
        _fieldDefintionActionForms = fieldDefinitions;
    }
    
    //===================================================================
    // Setter Method setInUseBySystem
    //===================================================================
	public void setInUseBySystem( boolean inUseBySystem )
	{
        _inUseBySystem = inUseBySystem;
	}
  
    //===================================================================
    // Getter Method getInUseBySystem
    //===================================================================
	public boolean getInUseBySystem()
	{
	    return _inUseBySystem;
	}
	
    //===================================================================
    // Getter Method getFieldGroup
    //===================================================================
    public BundleType getFieldGroup()
    {
        return _bundleType;
    }

    //===================================================================
    // Method clear
    //===================================================================
    public void clear()
    {
    	// The parent state is cleared first, then this form goes back to not in use, an empty
    	// bundle type and a new empty list.
    	super.clear();
        _inUseBySystem = false;
        _bundleType = new BundleType();
        _fieldDefintionActionForms = new ArrayList();
    }
    
}
